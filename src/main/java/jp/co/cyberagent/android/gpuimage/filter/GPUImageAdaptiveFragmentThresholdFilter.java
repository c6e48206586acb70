/*
 * Produces a black-and-white mask by comparing two grayscale inputs per pixel. A pixel turns white
 * when its local luminance (second texture) is at least the blurred luminance (first texture)
 * minus 0.05, and black otherwise. Example: blurred 0.60 and local 0.56 give an edge of 0.55, so
 * the pixel is white; a local value of 0.50 gives black.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageAdaptiveFragmentThresholdFilter extends GPUImageTwoInputFilter {

    public static final String ADAPTIVE_THRESHOLD_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp float blurredInput = texture2D(inputImageTexture, textureCoordinate).r;\n" +
            "    highp float localLuminance = texture2D(inputImageTexture2, textureCoordinate2).r;\n" +
            "    highp float thresholdResult = step(blurredInput - 0.05, localLuminance);\n" +
            "     \n" +
            "     gl_FragColor = vec4(vec3(thresholdResult), 1.0);\n" +
            "}";


    public GPUImageAdaptiveFragmentThresholdFilter() {
        super(ADAPTIVE_THRESHOLD_FRAGMENT_SHADER);
    }
}
