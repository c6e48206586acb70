/*
 * Offers one-shot document filters that each take a Bitmap, run an OpenCV pipeline on a Mat copy
 * and return a new ARGB_8888 bitmap. getBlackAndWhiteFilteredImage chains
 * linearBrightnessAdjustment, sharpenImage and binarizeImage and logs each stage's time.
 * getShadowFilteredImage runs getClaheImage first and recycles that intermediate bitmap.
 * getMagicFilteredImage takes its gain from Contrast.getContrastLevel. Intermediate Mats are
 * released before each method returns.
 */
package io.gallero.sdk.process;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public class DocumentFilter {

    /**
     * Expects an RGBA bitmap. targetBrightness is the gray mean aimed for on the 0..255 scale, and
     * the cut after sharpening is fixed at 100. The result is pure black and white, with the
     * single gray channel copied into R, G and B.
     */
    public static Bitmap getBlackAndWhiteFilteredImage(Bitmap bitmap, int targetBrightness){
        // 记录总开始时间
        long totalStartTime = System.currentTimeMillis();
        Mat inMat = new Mat();
        Utils.bitmapToMat(bitmap, inMat);

        // 调用亮度调整函数
        Mat lightenedMat = linearBrightnessAdjustment(inMat, targetBrightness);
        // Times are wall-clock milliseconds logged as seconds. Each stage is measured from the end
        // of the previous one.
        long lightenEndTime = System.currentTimeMillis();
        double lightenTime = (lightenEndTime - totalStartTime) / 1000.0;
        Log.d(TAG, String.format("亮度调整耗时: %.4f 秒", lightenTime));

        // 调用图像锐化函数
        Mat sharpnessMat = sharpenImage(lightenedMat);
        long sharpenEndTime = System.currentTimeMillis();
        double sharpenTime = (sharpenEndTime - lightenEndTime) / 1000.0;
        Log.d(TAG, String.format("图像锐化耗时: %.4f 秒", sharpenTime));

        // 调用二值化函数
        Mat binImage = binarizeImage(sharpnessMat, 100);
        long binarizeEndTime = System.currentTimeMillis();
        double binarizeTime = (binarizeEndTime - sharpenEndTime) / 1000.0;
        Log.d(TAG, String.format("图像二值化耗时: %.4f 秒", binarizeTime));

        // 计算总耗时
        double totalTime = (binarizeEndTime - totalStartTime) / 1000.0;
        Log.d(TAG, String.format("总处理耗时: %.4f 秒", totalTime));

        // The size comes from the binary Mat, which keeps the input's width and height.
        Bitmap outputBitmap = Bitmap.createBitmap(binImage.cols(), binImage.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(binImage, outputBitmap);
        inMat.release();
        lightenedMat.release();
        sharpnessMat.release();
        binImage.release();
        return outputBitmap;
    }

    // 线性亮度调整函数（核心对应逻辑）
    public static Mat linearBrightnessAdjustment(Mat inMat, double targetBright) {
        // 1. 计算原始图像灰度均值
        Mat grayMat = new Mat();
        // RGBA转灰度图
        Imgproc.cvtColor(inMat, grayMat, Imgproc.COLOR_RGBA2GRAY);

        // 计算灰度图均值
        double meanBrightness = Core.mean(grayMat).val[0];

        // 2. 计算动态缩放比例
        double scaleFactor = targetBright / meanBrightness;

        // 3. 线性亮度调整
        Mat outMat = new Mat();
        // convertTo参数：目标类型（-1表示与输入相同）、缩放系数、偏移量
        inMat.convertTo(outMat, -1, scaleFactor, 0);

        // 释放临时资源
        grayMat.release();
        return outMat;
    }

    /**
     * 对图像进行锐化处理（锐化核：[0, -1, 0; -1, 5, -1; 0, -1, 0]）
     * @param inMat 输入图像
     * @return 锐化后的图像
     */
    public static Mat sharpenImage(Mat inMat) {
        // 1. 定义3x3锐化卷积核
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        // 核内容：-1（上下左右），5（中心），0（四角）
        kernel.put(0, 0,
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0
        );

        // 2. 应用卷积核进行锐化
        Mat outMat = new Mat();
        // 卷积参数：输入图像、输出图像、输出图像深度（-1表示与输入相同）、卷积核
        Imgproc.filter2D(inMat, outMat, -1, kernel);

        // 3. 释放临时资源
        kernel.release();
        return outMat;
    }

    /**
     * 图像RGBA转灰度（COLOR_RGBA2GRAY）→ 二值化（THRESH_BINARY）
     * @param inMat 输入图像
     * @param threshold 二值化阈值
     * @return 二值化后的图像
     */
    public static Mat binarizeImage(Mat inMat, double threshold) {
        // 1. 图像转为灰度图
        Mat grayMat = new Mat();
        Imgproc.cvtColor(inMat, grayMat, Imgproc.COLOR_RGBA2GRAY);

        // 2. 灰度图二值化
        Mat outMat = new Mat();
        // 二值化参数：输入图像、输出图像、阈值、最大值、二值化方法
        Imgproc.threshold(
                grayMat,
                outMat,
                threshold,          // 阈值
                255,                // 最大值（黑白二值化时，白色像素为255）
                Imgproc.THRESH_BINARY // 二值化方法（超过阈值设为255，否则设为0）
        );

        // 3. 释放临时资源
        grayMat.release();
        return outMat;
    }


    public static Bitmap getGreyFilteredImage(Bitmap bitmap){
        // bitmapToMat reallocates the matrix as four-channel RGBA at the bitmap's size. The
        // dimensions and type given here therefore do not carry into the result.
        Mat mat = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(bitmap, mat);
        // Converting in place leaves one gray channel, which matToBitmap writes back as equal R, G
        // and B with opaque alpha.
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2GRAY);
        Bitmap outputBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, outputBitmap);
        mat.release();
        return outputBitmap;
    }

    public static Bitmap getLightenFilteredImage(Bitmap bitmap){
        Mat mat = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(bitmap, mat);

        // Adds 40 to every channel with 8-bit saturation, so 100 becomes 140 and anything above
        // 215 clips to 255. Alpha at 255 stays 255.
        mat.convertTo(mat, -1, 1, 40);

        Bitmap outputBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, outputBitmap);
        mat.release();
        return  outputBitmap;
    }


    public static Bitmap getMagicFilteredImage(Bitmap inputBitmap){
        Mat mat = new Mat(inputBitmap.getWidth(), inputBitmap.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(inputBitmap, mat);
        // getContrastLevel decodes the bitmap again on its own and uses Contrast's static state.
        double contrastValue = Contrast.getContrastLevel(inputBitmap);

        // CLAHE with clip limit 1.0 equalizes the value channel (index 2) and then the saturation
        // channel (index 1), leaving hue alone. One scratch Mat carries each channel out and back
        // in.
        if(mat.channels() >= 3){
            Mat ycrcb = new Mat();
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2HSV);
            Core.extractChannel(mat, ycrcb, 2);
            CLAHE clahe = Imgproc.createCLAHE();
            clahe.setClipLimit(1.0);
            clahe.apply(ycrcb , ycrcb);
            Core.insertChannel(ycrcb, mat, 2);
            Core.extractChannel(mat, ycrcb, 1);
            CLAHE clahe1 = Imgproc.createCLAHE();
            clahe1.setClipLimit(1.0);
            clahe1.apply(ycrcb , ycrcb);
            Core.insertChannel(ycrcb, mat, 1);
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_HSV2BGR);
            ycrcb.release();
        }

        // The contrast value is the gain and 29 the offset. For example, a gain of 1.2 maps 100 to
        // 149.
        mat.convertTo(mat, -1, contrastValue, 29);

        Bitmap outputBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, outputBitmap);
        mat.release();
        return outputBitmap;
    }

    /**
     * Flattens uneven lighting. After CLAHE, the value channel is compared with a smoothed
     * estimate of its own background and replaced by the stretched inverse of their difference,
     * while hue and saturation stay as they were.
     */
    public static Bitmap getShadowFilteredImage(Bitmap inputBitmap) {
        Bitmap claheImage = getClaheImage(inputBitmap);
        Mat mat = new Mat(claheImage.getWidth(), claheImage.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(claheImage, mat);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2HSV);

        List<Mat> mv = new ArrayList<>();
        List<Mat> mv1 = new ArrayList<>();
        List<Mat> mvTemp = new ArrayList<>();
        Core.split(mat, mv);
        // Only the value channel is processed. mvTemp starts with the untouched hue and
        // saturation, so merge puts the new value plane back at index 2.
        mv1.add(mv.get(2));
        mvTemp.add(0, mv.get(0));
        mvTemp.add(1, mv.get(1));

        for (Mat c : mv1) {
            Mat temp = new Mat();
            Mat kernel = Mat.ones(7,7, CvType.CV_32F);
            // Dilating with a 7x7 block takes the local maximum, which wipes out dark strokes
            // thinner than the block. The 21-pixel median blur then smooths the result into a
            // background estimate.
            Imgproc.dilate(c, temp, kernel);
            kernel.release();
            Imgproc.medianBlur(temp, temp, 21);
            Mat temp2 = new Mat();
            // The difference is near 0 on background and large on darker content, and inverting
            // makes background near 255. For example, background 200 and text 60 against an
            // estimate of 200 give 0 and 140, then 255 and 115. Min-max normalising then stretches
            // the darkest to 0 and the brightest to 255.
            Core.absdiff(c, temp, temp2);
            Core.bitwise_not(temp2, temp2);
            Mat temp3 = temp2.clone();
            Core.normalize(temp2, temp3, 0, 255, Core.NORM_MINMAX, CvType.CV_8UC1);
            mvTemp.add(temp3);
            temp.release();
            temp2.release();
        }

        Mat destMat = new Mat();
        Core.merge(mvTemp, destMat);
        for (Mat m : mv) m.release();
        for (Mat m : mvTemp) m.release();
        Imgproc.cvtColor(destMat, destMat, Imgproc.COLOR_HSV2BGR);

        // mat has the same size as destMat, so its width and height fit the output.
        Bitmap outputBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(destMat, outputBitmap);
        destMat.release();
        mat.release();
        claheImage.recycle();
        return (outputBitmap);
    }

    /**
     * Boosts local contrast on lightness only. The image goes to Lab, channel 0 is equalized with
     * CLAHE at clip limit 1.0, and a and b are kept. Images with fewer than three channels are
     * copied through without equalization.
     */
    public static Bitmap getClaheImage(Bitmap inputBitmap){
        Mat mat = new Mat(inputBitmap.getWidth(), inputBitmap.getHeight(), CvType.CV_8UC1);
        Utils.bitmapToMat(inputBitmap, mat);

        if(mat.channels() >= 3){
            Mat ycrcb = new Mat();
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2Lab);
            Core.extractChannel(mat, ycrcb, 0);
            CLAHE clahe = Imgproc.createCLAHE();
            clahe.setClipLimit(1.0);
            clahe.apply(ycrcb , ycrcb);
            Core.insertChannel(ycrcb, mat, 0);
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_Lab2BGR);
            ycrcb.release();
        }

        Bitmap outputBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat , outputBitmap);
        mat.release();
        return  outputBitmap;
    }

    /**
     * Dims everything off the edges. Canny with thresholds 50 and 150, run on a 5x5
     * Gaussian-blurred gray copy, marks the edges, and edgesColor holds original pixels only
     * there. The 0.7/0.3 blend keeps edge pixels whole and scales the rest by 0.7: 200 stays 200
     * on an edge and becomes 140 elsewhere. Off-edge alpha drops from 255 to about 178.
     */
    public static Bitmap getEdgeHighlightImage(Bitmap inputBitmap) {
        Mat mat = new Mat(inputBitmap.getHeight(), inputBitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(inputBitmap, mat);
        Mat grayMat = new Mat();
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(grayMat, grayMat, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(grayMat, edges, 50, 150);
        Mat edgesColor = Mat.zeros(mat.size(), CvType.CV_8UC4);
        mat.copyTo(edgesColor, edges);
        Mat outputMat = new Mat();
        Core.addWeighted(mat, 0.7, edgesColor, 0.3, 0, outputMat);
        Bitmap outputBitmap = Bitmap.createBitmap(outputMat.cols(), outputMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(outputMat, outputBitmap);
        mat.release();
        grayMat.release();
        edges.release();
        edgesColor.release();
        outputMat.release();
        return (outputBitmap);
    }

    /**
     * Log tag for the stage timings in getBlackAndWhiteFilteredImage.
     */
    private static final String TAG = "DocumentFilter";
}
