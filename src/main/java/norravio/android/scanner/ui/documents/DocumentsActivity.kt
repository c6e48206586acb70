/*
 * Shows the documents screen by placing a DocumentsFragment in the content frame, reusing one
 * already restored, and building a DocumentsPresenter with it as the view. The static auto-sync
 * flag is set before the presenter is built. Back presses skip the default handler and go out on
 * the EventBus instead.
 */
package norravio.android.scanner.ui.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.DocumentStoreStrategy

import norravio.android.scanner.Injection
import norravio.android.scanner.R
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.util.GalleroLicenseHelper
import norravio.android.sdk.util.NorravioUtils

import org.greenrobot.eventbus.EventBus

class DocumentsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_documents)
        setupPresenter()
    }

    private fun setupPresenter() {
        var documentsFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.contentFrame)

        // After recreation the fragment manager already holds the fragment, so adding it only on
        // null avoids stacking a second one.
        if (documentsFragment == null) {
          documentsFragment = DocumentsFragment()
          supportFragmentManager.beginTransaction().add(R.id.contentFrame, documentsFragment).commit()
        }

        GalleroSDK(this)
        val sdkPref = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        DocumentStoreStrategy(this, sdkPref)

        val userInfoRepository = Injection.provideUserInfoRepository(this)
        // Auto-sync ends true only when auto-upload is on and no login is needed; auto-upload on
        // with needLogin true gives false.
        DocumentsPresenter.canAutoSync = userInfoRepository.isAutoUpload()
        if (userInfoRepository.needLogin()) {
            DocumentsPresenter.canAutoSync = false
        }

        // The cast throws unless the fragment in contentFrame implements DocumentsContract.View.
        DocumentsPresenter(
                documentsFragment as DocumentsContract.View,
                Injection.provideSchedulerProvider(),
                Injection.provideDocumentRepository(this),
                userInfoRepository
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        GalleroLicenseHelper.getInstance().release()
    }

    /**
     * 屏蔽activity的返回键事件，主动给fragment发送返回键事件
     */
    override fun onBackPressed() {
//        更新引导中不给回退
        if (GuideManager.guideNotCompleted()){
            // Returning without posting leaves the activity open and the fragment unaware of the
            // press.
            return
        }
        EventBus.getDefault().post(BackPressedEvent(""))
    }

    companion object {

        fun makeIntent(context: Context): Intent {
            return Intent(context, DocumentsActivity::class.java)
        }
    }
}
