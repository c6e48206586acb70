package io.gallero.sdk.core.contourdetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Finds the four corners of a document in an image with OpenCV: edges (Canny) first, then an Otsu
 * threshold of the bright sheet; the largest convex quadrilateral wins.
 */
public class ContourDetector {

    /** Images are scaled down so that their longer side is at most this many pixels. */
    private static final double MAX_SIDE = 800.0;
    /** Mean gray below which the image counts as too dark. */
    private static final double TOO_DARK_MEAN = 25.0;
    /** A quadrilateral must cover at least this part of the image to count as a document. */
    private static final double MIN_AREA_FRACTION = 0.02;
    /** A quadrilateral covering this much of the image is the image frame itself. */
    private static final double MAX_AREA_FRACTION = 0.98;
    /** Below this part of the image the document is reported as too small. */
    private static final double SMALL_AREA_FRACTION = 0.2;
    /** Interior angles outside this range (degrees) are reported as bad angles. */
    private static final double MIN_ANGLE = 45.0;
    private static final double MAX_ANGLE = 135.0;
    /** A centre further than this (fraction of the image) from the image centre is off centre. */
    private static final double MAX_CENTER_OFFSET = 0.25;

    /**
     * Detects a document in the image file at {@code path}.
     *
     * @return the result, or null when the file cannot be decoded
     */
    public DetectionResult detect(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return detect(bitmap);
    }

    /**
     * Detects a document in {@code bitmap}.
     */
    public DetectionResult detect(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        rgba.release();

        double scale = Math.min(1.0, MAX_SIDE / Math.max(gray.cols(), gray.rows()));
        if (scale < 1.0) {
            Imgproc.resize(gray, gray, new Size(), scale, scale, Imgproc.INTER_AREA);
        }
        int width = gray.cols();
        int height = gray.rows();

        if (Core.mean(gray).val[0] < TOO_DARK_MEAN) {
            gray.release();
            return new DetectionResult(new ArrayList<>(), DetectionStatus.ERROR_TOO_DARK);
        }

        Mat blurred = new Mat();
        Imgproc.GaussianBlur(gray, blurred, new Size(5, 5), 0);
        gray.release();

        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3));

        Mat edges = new Mat();
        Imgproc.Canny(blurred, edges, 50, 150);
        Imgproc.dilate(edges, edges, kernel);
        Point[] quad = findLargestQuad(edges, width, height);
        edges.release();

        if (quad == null) {
            Mat binary = new Mat();
            Imgproc.threshold(blurred, binary, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
            Imgproc.morphologyEx(binary, binary, Imgproc.MORPH_CLOSE, kernel);
            quad = findLargestQuad(binary, width, height);
            binary.release();
        }
        blurred.release();
        kernel.release();

        if (quad == null) {
            return new DetectionResult(new ArrayList<>(), DetectionStatus.ERROR_NOTHING_DETECTED);
        }

        Point[] ordered = orderCorners(quad);
        List<PointF> polygon = new ArrayList<>(4);
        for (Point p : ordered) {
            polygon.add(new PointF(clamp((float) (p.x / width)), clamp((float) (p.y / height))));
        }
        return new DetectionResult(polygon, statusOf(ordered, width, height));
    }

    private static Point[] findLargestQuad(Mat binary, int width, int height) {
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Mat source = binary.clone();
        Imgproc.findContours(source, contours, hierarchy, Imgproc.RETR_LIST,
                Imgproc.CHAIN_APPROX_SIMPLE);
        source.release();
        hierarchy.release();

        double imageArea = (double) width * height;
        Point[] best = null;
        double bestArea = 0;
        for (MatOfPoint contour : contours) {
            double area = Imgproc.contourArea(contour);
            if (area < MIN_AREA_FRACTION * imageArea || area <= bestArea) {
                contour.release();
                continue;
            }
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            Point[] points = approx.toArray();
            if (points.length == 4) {
                MatOfPoint approxInt = new MatOfPoint(points);
                double quadArea = Imgproc.contourArea(approxInt);
                if (Imgproc.isContourConvex(approxInt)
                        && quadArea < MAX_AREA_FRACTION * imageArea
                        && quadArea > bestArea) {
                    best = points;
                    bestArea = quadArea;
                }
                approxInt.release();
            }
            curve.release();
            approx.release();
            contour.release();
        }
        return best;
    }

    /**
     * Orders the corners top-left, top-right, bottom-right, bottom-left: clockwise on screen around
     * their centre, starting at the corner nearest the image origin.
     */
    private static Point[] orderCorners(Point[] quad) {
        double cx = 0;
        double cy = 0;
        for (Point p : quad) {
            cx += p.x / quad.length;
            cy += p.y / quad.length;
        }
        final double centerX = cx;
        final double centerY = cy;
        Point[] sorted = quad.clone();
        Arrays.sort(sorted, Comparator.comparingDouble(p -> Math.atan2(p.y - centerY, p.x - centerX)));
        int first = 0;
        for (int i = 1; i < sorted.length; i++) {
            if (sorted[i].x + sorted[i].y < sorted[first].x + sorted[first].y) {
                first = i;
            }
        }
        List<Point> list = new ArrayList<>(Arrays.asList(sorted));
        Collections.rotate(list, -first);
        return list.toArray(new Point[0]);
    }

    private static DetectionStatus statusOf(Point[] corners, int width, int height) {
        for (int i = 0; i < 4; i++) {
            double angle = angle(corners[(i + 3) % 4], corners[i], corners[(i + 1) % 4]);
            if (angle < MIN_ANGLE || angle > MAX_ANGLE) {
                return DetectionStatus.OK_BUT_BAD_ANGLES;
            }
        }
        MatOfPoint cornerMat = new MatOfPoint(corners);
        double area = Imgproc.contourArea(cornerMat);
        cornerMat.release();
        if (area < SMALL_AREA_FRACTION * width * height) {
            return DetectionStatus.OK_BUT_TOO_SMALL;
        }
        double cx = 0;
        double cy = 0;
        for (Point p : corners) {
            cx += p.x / 4;
            cy += p.y / 4;
        }
        double dx = cx / width - 0.5;
        double dy = cy / height - 0.5;
        if (Math.sqrt(dx * dx + dy * dy) > MAX_CENTER_OFFSET) {
            return DetectionStatus.OK_OFF_CENTER;
        }
        return DetectionStatus.OK;
    }

    /** Interior angle at {@code vertex}, in degrees. */
    private static double angle(Point previous, Point vertex, Point next) {
        double ax = previous.x - vertex.x;
        double ay = previous.y - vertex.y;
        double bx = next.x - vertex.x;
        double by = next.y - vertex.y;
        double cos = (ax * bx + ay * by) / (Math.hypot(ax, ay) * Math.hypot(bx, by) + 1e-10);
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
