/*
 * Shows a one-page newbie guide that highlights the document card of the grid item at position 1.
 * Its controller is stored on the fragment, so later runs do nothing while a guide exists.
 * Clicking the highlight removes the guide through GuideDismissListener. On removal, the login
 * prompt is shown if the user needs to log in; otherwise the campaign is shown.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import norravio.android.scanner.R
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.GuideManager

class DocumentsGuideRunnable(val fragment: DocumentsFragment) : Runnable {
    override fun run() {
        if (fragment.guideController != null) {
            return
        }
        val glm = fragment.recyclerView.layoutManager as GridLayoutManager

        // If that row isn't laid out, for example because the list has fewer than two items or the
        // row is off screen, no guide is shown.
        val target =
            glm.findViewByPosition(1)?.findViewById<View>(R.id.cv_document)
                ?: return

        val page = with(GuideHelper.Builder(fragment, target)) {
            setGuideViewPosition(GuideHelper.GuideViewPosition.RIGHT_BOTTOM)
            setGuideHint(R.string.guide_hint_document_created)
            setHighlightOnClick(GuideDismissListener(this@DocumentsGuideRunnable))
            setCancelable(true)
            buildPage()
        }

        fragment.guideController = NewbieGuide.with(fragment.activity)
            .setLabel(DocumentByDateDescComparator.decodeString(""))
            .alwaysShow(true)
            .addGuidePage(page)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {}

                override fun onRemoved(controller: Controller) {
                    // Nothing follows the removal if the fragment no longer has a context.
                    fragment.context?.let {
                        if(UserInfoRepository.getInstance(fragment.context).needLogin())
                            GuideManager.showLogin(fragment)
                        else
                            GuideManager.showCampaign(it, true)
                    }
                }
            })
            .show()
    }
}
