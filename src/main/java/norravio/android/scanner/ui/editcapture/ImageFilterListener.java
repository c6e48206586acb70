/*
 * Callback through which the filter popup reports the filter the user picked.
 */
package norravio.android.scanner.ui.editcapture;

import io.gallero.sdk.process.ImageFilterType;

interface ImageFilterListener {
    void onFilterTypeSelected(ImageFilterType filterType);
}
