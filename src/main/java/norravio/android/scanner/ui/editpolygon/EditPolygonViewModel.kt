/*
 * Holds the crop corners for one page as LiveData and offers three ways to set them. The stored
 * polygon can be loaded, contours can be detected, or the whole area can be filled. onViewCreated
 * must run first, with editedPage already set, because it records the file and the preview size
 * that analyze and fill read. Every path writes the corners LiveData, which the view observes.
 */
package norravio.android.scanner.ui.editpolygon

import android.graphics.BitmapFactory
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch
import net.kuama.documentscanner.data.Corners
import net.kuama.documentscanner.data.CornersFactory
import net.kuama.documentscanner.domain.FindPaperSheetContours2
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.PolygonHelper
import org.opencv.core.Size

class EditPolygonViewModel : ViewModel() {
    /**
     * Reused for every analyze call.
     */
    private val paperContourFinder = FindPaperSheetContours2()
    val editedPage = MutableLiveData<DSPage>()
    val corners = MutableLiveData<Corners>()
    /**
     * Set only in onViewCreated; analyze and fill return early while these are null.
     */
    private val imageFile = MutableLiveData<File>()
    /**
     * Despite the name, this holds the preview view's measured size, not the image's pixel size.
     */
    private val imageSize = MutableLiveData<Size>()

    fun onViewCreated(cropPreview: View, file: File) {
        viewModelScope.launch {
            // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so
            // the image's dimensions are read cheaply.
            val decodeOptions = BitmapFactory.Options()
                .apply {
                    inJustDecodeBounds = true
                }
            BitmapFactory.decodeFile(file.absolutePath, decodeOptions)
            val (width, height) = decodeOptions.outWidth to decodeOptions.outHeight
            this@EditPolygonViewModel.imageFile.value = file
            // measuredWidth and measuredHeight are 0 until the view has been through a measure
            // pass.
            imageSize.value = Size(cropPreview.measuredWidth.toDouble(), cropPreview.measuredHeight.toDouble())
            // The force unwrap throws if editedPage has not been set before this call. A polygon
            // without exactly four points is replaced by the default polygon.
            val polygon = editedPage.value!!.page.polygon.let {
                if (it.size == 4) {
                    it
                } else {
                    PolygonHelper.defaultPolygon
                }
            }
            // Polygon coordinates are multiplied by the image dimensions, so x 0.25 on a
            // 2000-pixel-wide image becomes 500. The resulting Corners carry the image size as
            // their reference size.
            val corners = CornersFactory.create(listOf<org.opencv.core.Point>(
                polygon[0].run {
                    org.opencv.core.Point((x * width).toDouble(), (y * height).toDouble())
                },
                polygon[1].run {
                    org.opencv.core.Point((x * width).toDouble(), (y * height).toDouble())
                },
                polygon[2].run {
                    org.opencv.core.Point((x * width).toDouble(), (y * height).toDouble())
                },
                polygon[3].run {
                    org.opencv.core.Point((x * width).toDouble(), (y * height).toDouble())
                }
            ), Size(width.toDouble(), height.toDouble()))
            corners
                .let {
                    this@EditPolygonViewModel.corners.value = it
                }
        }
    }

    /**
     * Both values come from onViewCreated; if it has not run, no detection is started.
     */
    fun analyze() {
        val imageFile = imageFile.value ?: return
        val imageSize = imageSize.value ?: return
        viewModelScope.launch {
            // The finder reports through a callback, with null when no sheet was found.
            paperContourFinder(FindPaperSheetContours2.Params(imageFile.absolutePath)) { result ->
                if (result != null) {
                    corners.value = result
                } else {
                    // When nothing is detected, the corners fall back to the full rectangle of the
                    // preview size, clockwise from the top-left.
                    corners.value = CornersFactory.create(
                            listOf(
                                    org.opencv.core.Point(
                                            0.0,
                                            0.0
                                    ),
                                    org.opencv.core.Point(
                                            imageSize.width,
                                            0.0
                                    ),
                                    org.opencv.core.Point(
                                            imageSize.width,
                                            imageSize.height
                                    ),
                                    org.opencv.core.Point(
                                            0.0,
                                            imageSize.height
                                    )
                            ), Size(imageSize.width, imageSize.height)
                    )
                }
            }
        }
    }

    /**
     * The corners are set to the full preview rectangle in the same clockwise order, discarding
     * any detected or loaded shape.
     */
    fun fill() {
        val imageSize = imageSize.value ?: return
        viewModelScope.launch {
            val result = CornersFactory.create(
                    listOf(
                            org.opencv.core.Point(
                                    0.0,
                                    0.0
                            ),
                            org.opencv.core.Point(
                                    imageSize.width,
                                    0.0
                            ),
                            org.opencv.core.Point(
                                    imageSize.width,
                                    imageSize.height
                            ),
                            org.opencv.core.Point(
                                    0.0,
                                    imageSize.height
                            )
                    ), Size(imageSize.width, imageSize.height)
            )
            corners.value = result
        }
    }
}
