/*
 * Rates how the brightness of a colored image is spread and turns it into a contrast value through
 * ContrastHelper. The bitmap goes to HSV, its value channel becomes a 256-bin histogram scaled to
 * 0..400, the bins are averaged over five bands, and the index of the highest band is passed on.
 * The band averages, running sum, maximum and chosen index are static fields shared by every call,
 * so max and ans are reset first.
 */
package io.gallero.sdk.process;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Class to calculate the contrast level of given colored image
 */
public class Contrast {

    /**
     * Lower bound inclusive and upper exclusive, so each of the values 0..255 gets its own bin.
     */
    static private float range[] = {0, 256};
    static int brightnessVal[] = new int[5]; //BRIGHTNESS LEVELS
    static int sum = 0, max = Integer.MIN_VALUE, ans = -1;


    /**
     * @param image Bitmap of the image
     * @return contrast value of the image level
     */
    public static double getContrastLevel(Bitmap image){
        // reset the state left over from previous calls
        max = Integer.MIN_VALUE;
        ans = -1;

        final MatOfFloat histRange = new MatOfFloat(range);
        Mat hist = new Mat();
        Mat grayMat = new Mat(image.getWidth(), image.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(image, grayMat);

        if(grayMat.channels() >= 3){
            Imgproc.cvtColor(grayMat, grayMat, Imgproc.COLOR_BGR2HSV);

            ArrayList<Mat> rgb = new ArrayList<>();
            Core.split(grayMat, rgb);

            // Only channel 2, the HSV value channel, is counted, in 256 bins with no accumulation
            // from earlier calls.
            Imgproc.calcHist(rgb, new MatOfInt(2), new Mat(), hist, new MatOfInt(256), histRange, false);

            int hist_w = 512;
            int hist_h = 400;
            Mat histImage = new Mat( hist_h, hist_w, CvType.CV_8UC3, new Scalar( 0,0,0) );

            // Min-max scaling makes the fullest bin 400 and the emptiest 0. Bands then compare
            // histogram shape rather than pixel count. histImage supplies only this row count.
            Core.normalize(hist, hist, 0, histImage.rows(), Core.NORM_MINMAX);

            float[] data = new float[(int) (hist.total() * hist.channels())];
            hist.get(0, 0, data);

            // Bin 0 is skipped. The bands are 1..51, 52..102, 103..153, 154..203 and 204..255, and
            // each sum is divided by 51 in integer arithmetic. For example, 51 bins of 100 give
            // 100. sum is zeroed when each band closes.
            for (int i = 1; i < 256; i++) {
                int val = Math.round(data[i]);
                if (i < 52) {
                    sum += val;
                    if (i == 51) {
                        brightnessVal[0] = sum / 51;
                        sum = 0;
                    }
                } else if (i < 103) {
                    sum += val;
                    if (i == 102) {
                        brightnessVal[1] = sum / 51;
                        sum = 0;
                    }
                } else if (i < 154) {
                    sum += val;
                    if (i == 153) {
                        brightnessVal[2] = sum / 51;
                        sum = 0;
                    }
                } else if (i < 204) {
                    sum += val;
                    if (i == 203) {
                        brightnessVal[3] = sum / 51;
                        sum = 0;
                    }
                } else {
                    sum += val;
                    if (i == 255) {
                        brightnessVal[4] = sum / 51;
                        sum = 0;
                    }
                }
            }

            // The strict comparison keeps the first band on ties. Band values are never negative,
            // so ans ends in 0..4 here. It stays -1 when the image has fewer than three channels.
            for (int i = 0; i < 5; i++) {
                if (max < brightnessVal[i]) {
                    max = brightnessVal[i];
                    ans = i;
                }
            }
        }

        return  ContrastHelper.getContrastValue(ans);
    }
}
