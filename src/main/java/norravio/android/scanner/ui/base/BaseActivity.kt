package norravio.android.scanner.ui.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import norravio.android.sdk.util.LanguageUtil

/**
 * Base of the app's activities: the language the user chose, and content drawn behind the system bars
 * (each screen applies the insets it needs).
 */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LanguageUtil.applyAppLanguageConfiguration(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars(false)
    }

    /** Dark system-bar icons on a light screen, light ones on a dark screen. */
    open fun setupSystemBars(isDarkTheme: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkTheme
            isAppearanceLightNavigationBars = !isDarkTheme
        }
    }
}
