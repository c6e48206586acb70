package norravio.android.sdk.ui.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the SDK's activities.
 */
open class BaseActivity : AppCompatActivity()
