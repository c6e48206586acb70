package io.gallero.sdk.process;

/**
 * Maps the dominant brightness bucket found by {@link Contrast} to the contrast gain applied by
 * the colour-enhancing filter: the darker the image, the stronger the gain.
 */
public class ContrastHelper {

    /**
     * @param bucket dominant brightness bucket, 0 (darkest) to 4 (brightest); -1 when unknown
     * @return gain used as alpha in {@code Mat.convertTo(mat, -1, gain, beta)}
     */
    public static double getContrastValue(int bucket) {
        switch (bucket) {
            case 0:
                return 1.6;
            case 1:
                return 1.5;
            case 2:
                return 1.4;
            case 3:
                return 1.2;
            case 4:
                return 1.1;
            default:
                return 1.0;
        }
    }
}
