/*
 * Hosts a SummonFragment that callers start for a result with request code 2. The call carries an
 * operator string and a Summon as extras under decoded keys. getFragment keeps the instance it
 * creates so that onBackPressed can route the back button to it.
 */
package norravio.android.scanner.lawyer.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import norravio.android.scanner.event.EditType
import norravio.android.scanner.lawyer.model.Summon
import norravio.android.scanner.lawyer.ui.base.BaseFragmentActivity
import norravio.android.scanner.lawyer.ui.fragment.SummonFragment
import norravio.android.scanner.ui.newbieguide.decode

class SummonActivity : BaseFragmentActivity() {
    companion object {
        private const val REQUEST_CODE_SUMMON = 2
        // 将输入参数和summon传到这个activity
        fun start(ctx: Activity, operator: String, mSummon: Summon) {
            val intent = Intent(ctx, SummonActivity::class.java)
            intent.putExtra(decode(""), operator)
            intent.putExtra(EditType.decode(""), mSummon)
            ctx.startActivityForResult(intent, REQUEST_CODE_SUMMON);
        }

        /**
         * Unlike start, adds no extras and starts nothing; the caller decides how to launch it.
         */
        fun makeIntent(context: Context): Intent {
            return Intent(context, SummonActivity::class.java)
        }
    }

    /**
     * Set only by getFragment and stays null until then.
     */
    private var summonFragment: SummonFragment? = null

    override fun onBackPressed() {
        // The default back handling is never called, so whether the screen closes is up to the
        // fragment; before getFragment runs, back does nothing.
        summonFragment?.onBackPressed()
    }

    override fun getFragment(): Fragment {
        summonFragment = SummonFragment()
        return summonFragment!!
    }
}
