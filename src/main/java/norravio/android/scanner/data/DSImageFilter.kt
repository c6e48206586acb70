package norravio.android.scanner.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import io.gallero.sdk.process.ImageFilterType
import norravio.android.scanner.R

/**
 * The image filters a user can pick for a page (edit screen, default filter setting), in the order
 * they are shown. [eventAttrName] names the filter in the usage statistics.
 */
enum class DSImageFilter(
    val type: ImageFilterType,
    @DrawableRes val iconId: Int,
    @StringRes val textId: Int,
) {
    Original(ImageFilterType.NONE, R.drawable.ic_image_filter_none, R.string.image_filter_none),
    ColorEnhanced(ImageFilterType.COLOR_ENHANCED, R.drawable.ic_image_filter_enhanced, R.string.image_filter_enhanced),
    Grayscale(ImageFilterType.GRAYSCALE, R.drawable.ic_image_filter_grayscale, R.string.image_filter_grayscale),
    ColorDocument(ImageFilterType.COLOR_DOCUMENT, R.drawable.ic_image_filter_color_document, R.string.image_filter_color_document),
    BlackAndWhite(ImageFilterType.BLACK_AND_WHITE, R.drawable.ic_image_filter_black_and_white, R.string.image_filter_black_and_white);

    val eventAttrName: String
        get() = type.filterName
}
