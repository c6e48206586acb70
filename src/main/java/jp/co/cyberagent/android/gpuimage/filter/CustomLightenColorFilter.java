package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

/**
 * Lightens colours: blends each pixel with its own screen blend (1 - (1 - colour)^2), which
 * brightens shadows and mid tones while black stays black and white stays white. Intensity 0
 * leaves the image unchanged, 1 gives the full screen blend.
 */
public class CustomLightenColorFilter extends GPUImageFilter {

    public static final String LIGHTEN_COLOR_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float intensity;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 inverse = vec3(1.0) - color.rgb;\n" +
            "    lowp vec3 light = vec3(1.0) - inverse * inverse;\n" +
            "    gl_FragColor = vec4(mix(color.rgb, light, intensity), color.a);\n" +
            "}";

    private int intensityLocation;
    private float intensity;

    public CustomLightenColorFilter() {
        this(1.0f);
    }

    public CustomLightenColorFilter(float intensity) {
        super(NO_FILTER_VERTEX_SHADER, LIGHTEN_COLOR_FRAGMENT_SHADER);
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
