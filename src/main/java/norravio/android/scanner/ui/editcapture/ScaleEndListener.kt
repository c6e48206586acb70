/*
 * When a pinch zoom ends, passes true to setTopAndBottomBarVisible at scale 1 or below, and false
 * once zoomed in, for example at scale 2.5.
 */
package norravio.android.scanner.ui.editcapture

import com.github.chrisbanes.photoview.OnScaleEndListener
import com.github.chrisbanes.photoview.PhotoView

internal class ScaleEndListener(private val adapter: AddPagesCallable, private val imageView: PhotoView) : OnScaleEndListener {
    override fun onScaleEnd() {
        adapter.activity.setTopAndBottomBarVisible(imageView.attacher.scale <= 1)
    }
}
