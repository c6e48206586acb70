/*
 * A full-screen transparent dialog that highlights the bounds of a caller-supplied view, shrunk by
 * 5 dp on each side, and places an illustration panel 16 dp above that view. The setters return
 * the fragment so they can be chained after newInstance, and they must be called before the view
 * is created, because onViewCreated reads the highlight view only once. If no view was set, the
 * dialog dismisses itself. A tap inside or outside the highlight goes to the matching listener,
 * and the dialog dismisses in both cases.
 */
package norravio.android.scanner.ui.editcapture

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import norravio.android.scanner.R
import norravio.android.scanner.widget.HighlightLayout

class DrawingModeGuideDialogFragment : DialogFragment() {

    // 圈选的组件View
    private var circleHighlightView: View? = null

    // 圈选的组件View点击
    private var highlightViewClickListener: OnHighlightViewClickListener? = null

    // 圈选之外的组件View点击
    private var externalViewClickListener: OnExternalViewClickListener? = null


    /**
     * 圈选的组件View
     */
    fun setCircleHighlightView(circleHighlightView: View): DrawingModeGuideDialogFragment {
        this.circleHighlightView = circleHighlightView
        return this
    }

    /**
     * 圈选的组件View点击
     */
    fun setHighlightViewClickListener(highlightViewClickListener: OnHighlightViewClickListener): DrawingModeGuideDialogFragment {
        this.highlightViewClickListener = highlightViewClickListener
        return this
    }

    /**
     * 圈选之外的组件View点击
     */
    fun setExternalViewClickListener(externalViewClickListener: OnExternalViewClickListener): DrawingModeGuideDialogFragment {
        this.externalViewClickListener = externalViewClickListener
        return this
    }



    interface OnHighlightViewClickListener {
        fun highlightViewOnClick()
    }

    interface OnExternalViewClickListener {
        fun externalViewOnClick()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestWindowFeature only takes effect before the dialog's content is set, so it runs
        // here while the view is still being inflated. The transparent background leaves only the
        // layout's own overlay visible.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_drawing_mode_guide, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (circleHighlightView != null) {
            // getLocationOnScreen fills index 0 with the view's screen x and index 1 with its
            // screen y.
            val highlightViewRect = IntArray(2)
            circleHighlightView!!.getLocationOnScreen(highlightViewRect)
            // Subtracting the top of the visible frame makes y relative to the app's visible area
            // rather than to the physical screen.
            val topDiff = getVisibleTop(circleHighlightView!!)
            // 去掉顶部的偏移量
            highlightViewRect[1] -= topDiff
            val context = this.context!!
            val margin = dpToPx(context, 5)
            // For example, at density 2 the margin is 10 px, so a 200x80 view at (100, 300) gives
            // Rect(110, 310, 290, 370).
            val highlightRect = Rect(
                highlightViewRect[0] + margin,
                highlightViewRect[1] + margin,
                highlightViewRect[0] + circleHighlightView!!.width - margin,
                highlightViewRect[1] + circleHighlightView!!.height - margin
            )

            val rectHighlight = HighlightLayout.RectHighlight(highlightRect)
            val layoutView: HighlightLayout = requireView().findViewById(R.id.highlightLayoutView)

            layoutView.setRectHighlight(rectHighlight)
            // 等待说明View布局渲染
            // 根据圈选的View布局偏移
            requireView().findViewById<LinearLayout>(R.id.ll_illustration_content).post {
                requireView().findViewById<LinearLayout>(R.id.ll_illustration_content).apply {
                    y = (highlightViewRect[1] - height - dpToPx(this@DrawingModeGuideDialogFragment.context!!, 16)).toFloat()
                    visibility = View.VISIBLE
                }
            }

        } else {
            // With no view to highlight the dialog closes, but the click listener below is still
            // registered.
            dismiss()
        }

        // 高亮区域点击
        requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView).setOnClickListener(object : HighlightLayout.OnHighlightClickListener {
            override fun onHighlightViewClick() {
                highlightViewClickListener?.highlightViewOnClick()
                dismiss()
            }

            override fun onExternalViewClick() {
                externalViewClickListener?.externalViewOnClick()
                dismiss()

            }

        })

    }

    /**
     * 查询View顶部的偏移量
     */
    private fun getVisibleTop(view: View): Int {
        val visibleRect = Rect()
        view.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect.top
    }

    /**
     * 将 dp 转换为像素（px）
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density

        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 5 dp at
        // density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (dp * scale + 0.5f).toInt()
    }


    override fun onStart() {
        super.onStart()
        // This runs on every start, once the dialog window exists. Filling the whole screen keeps
        // the overlay in the same screen-based coordinates used for the highlight rectangle.
        val window = dialog?.window
        val params = window?.attributes
        params?.dimAmount = 0f //取消对话框背后的变暗效果
        window?.attributes = params
        //设置对话框布局大小
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    companion object {

        /**
         * No arguments bundle is used; the highlight view and the listeners live only in fields
         * set through the setters.
         */
        fun newInstance(): DrawingModeGuideDialogFragment {
            return DrawingModeGuideDialogFragment()
        }
    }
}
