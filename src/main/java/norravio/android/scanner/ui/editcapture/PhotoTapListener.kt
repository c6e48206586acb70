/*
 * Photo tap listener that calls setTopAndBottomBarVisible(true) on the adapter's activity for
 * every tap, whatever the tap coordinates.
 */
package norravio.android.scanner.ui.editcapture

import android.widget.ImageView
import com.github.chrisbanes.photoview.OnPhotoTapListener

internal class PhotoTapListener(private val adapter: AddPagesCallable) : OnPhotoTapListener {
    override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
        adapter.activity.setTopAndBottomBarVisible(true)
    }
}
