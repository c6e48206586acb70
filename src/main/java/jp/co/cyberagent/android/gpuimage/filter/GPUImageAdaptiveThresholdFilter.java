/*
 * Turns an image into a blurred grayscale map by running a luminance pass and then a box blur. The
 * blur size is reset to 4.0 whenever initialization runs, which replaces any value set earlier.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageAdaptiveThresholdFilter extends GPUImageFilterGroup {

    private GPUImageLuminanceFilter luminanceFilter = new GPUImageLuminanceFilter();

    private GPUImageBoxBlurFilter boxBlurFilter;

    public GPUImageAdaptiveThresholdFilter() {
        addFilter(luminanceFilter);

        boxBlurFilter = new GPUImageBoxBlurFilter();
        addFilter(boxBlurFilter);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlurSize(4.0f);
    }

    public void setBlurSize(float blurSize) {
        boxBlurFilter.setBlurSize(blurSize);
    }
}
