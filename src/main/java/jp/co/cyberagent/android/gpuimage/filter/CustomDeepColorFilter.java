package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

/**
 * Deepens colours: blends each pixel with its own multiply blend (colour x colour), which darkens
 * mid tones and strengthens saturation while white stays white. Intensity 0 leaves the image
 * unchanged, 1 gives the full multiply blend.
 */
public class CustomDeepColorFilter extends GPUImageFilter {

    public static final String DEEP_COLOR_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float intensity;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 deep = color.rgb * color.rgb;\n" +
            "    gl_FragColor = vec4(mix(color.rgb, deep, intensity), color.a);\n" +
            "}";

    private int intensityLocation;
    private float intensity;

    public CustomDeepColorFilter() {
        this(1.0f);
    }

    public CustomDeepColorFilter(float intensity) {
        super(NO_FILTER_VERTEX_SHADER, DEEP_COLOR_FRAGMENT_SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }
}
