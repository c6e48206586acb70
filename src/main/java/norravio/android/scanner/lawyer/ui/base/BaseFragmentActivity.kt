/*
 * Hosts a single screen fragment: after BaseActivity's language and system-bar setup, onCreate
 * inflates the container layout and places the fragment that the subclass's getFragment returns
 * into R.id.container.
 */
package norravio.android.scanner.lawyer.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import norravio.android.scanner.R
import norravio.android.scanner.databinding.ActivityBaseFragmentBinding
import norravio.android.scanner.ui.base.BaseActivity

/**
 * Activity that shows the one fragment its subclass gives, in R.id.container.
 */
abstract class BaseFragmentActivity : BaseActivity() {

    abstract fun getFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityBaseFragmentBinding.inflate(layoutInflater).root)
        // replace swaps out whatever the container already holds, so only the fragment from
        // getFragment is shown in it.
        supportFragmentManager.beginTransaction().replace(R.id.container, getFragment()).commit()
    }
}
