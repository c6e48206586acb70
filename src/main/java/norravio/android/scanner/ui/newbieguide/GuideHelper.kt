/*
 * Builds and shows a one-page NewbieGuide overlay: the Builder collects a hint string, bubble
 * position, click listener and cancel flag; buildPage turns them into a highlight of the target
 * with a BubbleGuide placed per position; and show displays that page on the activity under a
 * label made from the class name and hint.
 */
package norravio.android.scanner.ui.newbieguide

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions

/**
 * Shows a one-page guide: the target view highlighted and a [BubbleGuide] hint beside it.
 */
class GuideHelper {

    /** Where the hint bubble stands relative to the highlighted view. */
    enum class GuideViewPosition {
        TOP,
        BOTTOM,
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM,
    }

    /**
     * The private constructor takes the activity as a function, so the fragment constructor
     * resolves requireActivity only when show runs, not when the builder is made.
     */
    class Builder private constructor(
        private val activity: () -> Activity,
        private val target: View,
    ) {
        constructor(activity: Activity, target: View) : this({ activity }, target)

        constructor(fragment: Fragment, target: View) : this({ fragment.requireActivity() }, target)

        @StringRes
        private var hintRes: Int = 0
        private var position: GuideViewPosition = GuideViewPosition.BOTTOM
        private var highlightOnClick: View.OnClickListener? = null
        private var cancelable: Boolean = false

        fun setGuideHint(@StringRes hintRes: Int): Builder = apply { this.hintRes = hintRes }

        fun setGuideViewPosition(position: GuideViewPosition): Builder = apply { this.position = position }

        fun setHighlightOnClick(listener: View.OnClickListener?): Builder = apply { highlightOnClick = listener }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun buildPage(): GuidePage {
            // The listener is passed to BubbleGuide as well as to the highlight options.
            val guide = BubbleGuide(target, position, hintRes, highlightOnClick, BubbleGuide.getGravity(position))
            val options = HighlightOptions.Builder()
                .setRelativeGuide(guide)
                .setOnClickListener(highlightOnClick)
                .build()
            return GuidePage.newInstance()
                .addHighLightWithOptions(target, options)
                .setEverywhereCancelable(cancelable)
        }

        fun show(): Controller {
            return NewbieGuide.with(activity())
                .setLabel(GuideHelper::class.java.name + hintRes)
                .alwaysShow(ALWAYS_SHOW)
                .addGuidePage(buildPage())
                .show()
        }
    }

    companion object {
        // Hidden-string accessors: each returns its argument unchanged.
        @JvmStatic
        fun decode(s: String): String = s

        @JvmStatic
        fun decodeString(s: String): String = s

        @JvmStatic
        fun decodeText(s: String): String = s

        @JvmStatic
        fun J(s: String): String = s

        @JvmStatic
        fun a(s: String): String = s
    }
}
