/*
 * Shows a page file in the view's SubsamplingScaleImageView and hides the PhotoView only after
 * that view reports the image is loaded.
 */
package norravio.android.scanner.ui.editcapture

import android.net.Uri
import android.util.Size
import android.view.View
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.chrisbanes.photoview.PhotoView
import java.io.File
import norravio.android.scanner.R

/**
 * 加载预览图片
 * 图片加载完成后隐藏 PhotoView
 */
fun loadPreviewImage(view: View, data: Pair<File, Size>) {
    val ssiv = view.findViewById<SubsamplingScaleImageView>(R.id.ssiv)
    // The listener is attached before setImage, so the loaded callback reaches it. Until then, the
    // PhotoView stays visible.
    ssiv.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
        override fun onImageLoaded() {
            view.findViewById<PhotoView>(R.id.photoView).visibility = View.GONE
        }
    })
    // Only the file half of the pair is used here, and the Size is ignored.
    ssiv.setImage(ImageSource.uri(Uri.fromFile(data.first)))
}
