/*
 * Shows the splash layout and starts a new SplashLaunchTask on every resume. showMainUi picks a
 * route from the launching intent's "requestCode" extra: a scan request opens the main screen for
 * a result and passes that result back to the caller, while anything else just opens the main
 * screen.
 */
package norravio.android.scanner.ui.splash

import android.content.Intent
import android.os.Bundle
import norravio.android.scanner.R
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.main.MainActivity
import norravio.android.scanner.util.IntentUtils

class SplashActivity : BaseActivity() {
    companion object {
        const val REQUEST_GO_SCAN = 10
        private const val delayMillis: Long = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_anniversary)
    }

    override fun onResume() {
        super.onResume()
        SplashLaunchTask(this).execute()
    }

    fun showMainUi() {
        // A missing extra defaults to 0, which takes the plain-launch branch; the !! throws only
        // when there is no intent at all.
        val requestCode = intent?.getIntExtra("requestCode", 0)!!

        if (requestCode == REQUEST_GO_SCAN) {
            val targetIntent = MainActivity.makeIntent(this).putExtra("requestCode", requestCode)
            IntentUtils.transmitWhenLaunchedByOther(this, targetIntent)
            // The splash stays open here so onActivityResult can relay the scan outcome before
            // finishing.
            startActivityForResult(targetIntent, requestCode)
        } else {
            startActivity(MainActivity.makeIntent(this))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GO_SCAN) {
            // Only the result code is passed back; the returned data intent is dropped.
            setResult(resultCode)
            finish()
        }
    }
}
