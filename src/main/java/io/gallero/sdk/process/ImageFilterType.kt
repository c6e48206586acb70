package io.gallero.sdk.process

/**
 * Defines which type of filter to apply to the given input.
 */
enum class ImageFilterType constructor(val code: Int, val filterName: String) {
    /** The image is unchanged. */
    NONE(0, "none"),

    /**
     * Applies a color post-processing filter.
     */
    COLOR_ENHANCED(1, "color_enhanced"),

    /**
     * Applies a grayscale filter to the document image, and creates a gray image.
     */
    GRAYSCALE(2, "grayscale"),

    /**
     * Codes are not ordinals and skip values, so declaration order says nothing about the code.
     */
    PURE_GRAYSCALE(21, "pure_grayscale"),

    /**
     * Creates a binary black/white image, with only black and white pixels.
     */
    BINARIZED(3, "binarized"),

    /**
     * Enhances, cleans up and transforms the photograph of a text document to look like a clean
     * scan.
     */
    COLOR_DOCUMENT(4, "color_document"),

    PURE_BINARIZED(11, "pure_binarized"),

    BACKGROUND_CLEAN(13, "background_clean"),

    BLACK_AND_WHITE(14, "black_and_white"),

    OTSU_BINARIZATION(15, "otsu_binarization"),

    DEEP_BINARIZATION(16, "deep_binarization"),

    EDGE_HIGHLIGHT(17, "edge_highlight"),

    LOW_LIGHT_BINARIZATION(18, "low_light_binarization"),

    LOW_LIGHT_BINARIZATION_2(19, "low_light_binarization_2"),

    SENSITIVE_BINARIZATION(20, "sensitive_binarization"),

    /**
     * The semicolon ends the constant list before the companion object.
     */
    ;

    companion object {
        /**
         * Throws NoSuchElementException for a code no constant has; codes must stay unique because
         * the first match wins.
         */
        @JvmStatic
        fun getByCode(code: Int): ImageFilterType = ImageFilterType.values()
            .first { it.code == code }
    }
}
