package io.gallero.sdk.core.contourdetector;

/**
 * Outcome of a document contour detection: the OK values found a document (some with a
 * reservation), the ERROR values found none.
 */
public enum DetectionStatus {
    /** A document was found and is well placed. */
    OK,
    /** A document was found, but its corners are far from right angles. */
    OK_BUT_BAD_ANGLES,
    /** A document was found, but its aspect ratio is not one of those required. */
    OK_BUT_BAD_ASPECT_RATIO,
    /** A document was found, but it covers only a small part of the image. */
    OK_BUT_TOO_SMALL,
    /** A document was found, but it lies far from the image centre. */
    OK_OFF_CENTER,
    /** No document was found. */
    ERROR_NOTHING_DETECTED,
    /** The image is too dark to look for a document. */
    ERROR_TOO_DARK;

    /** True for every status that comes with a document polygon. */
    public boolean isOk() {
        return this == OK || this == OK_BUT_BAD_ANGLES || this == OK_BUT_BAD_ASPECT_RATIO
                || this == OK_BUT_TOO_SMALL || this == OK_OFF_CENTER;
    }
}
