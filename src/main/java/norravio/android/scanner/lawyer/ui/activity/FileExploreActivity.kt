/*
 * Hosts a FileExploreFragment in a single-fragment activity that callers start for a result. The
 * caller's channel string travels as an extra under a key from BackPressedEvent.decode. Activity
 * results are handed on to the fragment after the base handling.
 */
package norravio.android.scanner.lawyer.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import norravio.android.scanner.R
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.lawyer.ui.base.BaseFragmentActivity
import norravio.android.scanner.lawyer.ui.fragment.FileExploreFragment

class FileExploreActivity : BaseFragmentActivity() {
    companion object {
        fun start(ctx: Activity, channel: String) {
            val intent = Intent(ctx, FileExploreActivity::class.java)
            intent.putExtra(BackPressedEvent.decode(""), channel)
            ctx.startActivityForResult(intent, 0);
        }
    }

    override fun getFragment(): Fragment {
        return FileExploreFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.container)
        // Results reach the fragment only when the one found in R.id.container is a
        // FileExploreFragment; otherwise only the base class sees them.
        if (fragment != null && fragment is FileExploreFragment) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
