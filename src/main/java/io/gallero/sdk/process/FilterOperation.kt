/*
 * Applies one document filter, chosen by the ImageFilterType given at construction, to a bitmap.
 * Each call checks whether the context supports OpenGL ES 2. For types with two paths, that check
 * chooses between a GPU filter from ImageFilterUtils and a CPU version from DocumentFilter. The
 * binarization types call YOLOv8Ncnn.thresholdIntegral with different values and ignore the GPU
 * check.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

import com.tencent.yolov8ncnn.YOLOv8Ncnn

import io.gallero.sdk.GalleroSDK

import jp.co.cyberagent.android.gpuimage.util.ImageFilterUtils

class FilterOperation(
    private val filterType: ImageFilterType
) : Operation(OperationType.FILTER) {

    override fun run(galleroSdk: GalleroSDK, bitmap: Bitmap): Bitmap {
        val context = galleroSdk.sdkComponent.provideContext()
        val useGpu = ImageFilterUtils.supportsOpenGLES2(context)
        // Starts as the input bitmap; each branch that filters replaces it, and whatever it holds
        // at the end is returned.
        var result = bitmap
        when (filterType) {
            ImageFilterType.NONE -> Unit
            ImageFilterType.BACKGROUND_CLEAN -> result = if (useGpu) {
                ImageFilterUtils.setShadowRemovalFilter(context, result, 7f, 0.3f, false)
            } else {
                DocumentFilter.getShadowFilteredImage(result)
            }

            ImageFilterType.BLACK_AND_WHITE -> Unit
            // The three thresholdIntegral branches differ only in the second argument: 0.6 here,
            // 0.8 for BINARIZED and 1.0 for DEEP_BINARIZATION.
            ImageFilterType.LOW_LIGHT_BINARIZATION_2 -> {
                result = YOLOv8Ncnn.thresholdIntegral(result, 0.6)
            }

            ImageFilterType.BINARIZED -> {
                result = YOLOv8Ncnn.thresholdIntegral(result, 0.8)
            }

            ImageFilterType.DEEP_BINARIZATION -> {
                result = YOLOv8Ncnn.thresholdIntegral(result, 1.0)
            }

            ImageFilterType.EDGE_HIGHLIGHT -> result = if (useGpu) {
                ImageFilterUtils.setEdgeHighlightFilter(context, result, 25.0f, false)
            } else {
                DocumentFilter.getEdgeHighlightImage(result)
            }

            // GRAYSCALE has no GPU path, so DocumentFilter runs whatever the useGpu result.
            ImageFilterType.GRAYSCALE -> {
                result = DocumentFilter.getGreyFilteredImage(result)
            }

            ImageFilterType.PURE_GRAYSCALE -> Unit
            ImageFilterType.OTSU_BINARIZATION -> Unit
            ImageFilterType.LOW_LIGHT_BINARIZATION -> Unit
            ImageFilterType.SENSITIVE_BINARIZATION -> Unit
            ImageFilterType.PURE_BINARIZED -> Unit

            ImageFilterType.COLOR_DOCUMENT -> {
                // The same GPU-or-CPU choice as BACKGROUND_CLEAN and EDGE_HIGHLIGHT, here using
                // the color document filter or the lighten fallback.
                result = if (useGpu) {
                    ImageFilterUtils.setColorDocumentFilter(context, result, false)
                } else {
                    DocumentFilter.getLightenFilteredImage(result)
                }
            }

            ImageFilterType.COLOR_ENHANCED -> {
                result = if (useGpu) {
                    ImageFilterUtils.setColorEnhancedFilter(context, result, false)
                } else {
                    DocumentFilter.getMagicFilteredImage(result)
                }
            }
        }
        return result
    }
}
