/*
 * Stand-in for OpenCV's Android loader org.opencv.android.OpenCVLoader: loads the OpenCV Java
 * native library, here the one packaged by org.bytedeco (opencv-platform) for the running
 * platform.
 */
package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

    /**
     * Loads the OpenCV native library into the process.
     *
     * @return true when the library is loaded
     */
    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
