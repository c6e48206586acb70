// Stands in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view), not served on Maven Central:
// an ImageView that shows a bitmap and four crop corners over it, which the user drags with a finger.
// Corner points are in bitmap pixels, in the order top-left, top-right, bottom-right, bottom-left.
// Only the members the app calls.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final float TOUCH_RADIUS_DP = 24f;
    private static final float POINT_RADIUS_DP = 8f;

    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragIndex = -1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout attributes go only to ImageView here: the crop-view attributes SmartCropper reads
     * (line, point, mask, guide line and magnifier settings) are ignored, and the colours and
     * widths set below are fixed.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.parseColor("#FF1565C0"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        Bitmap bm = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bm != bitmap) {
            bitmap = bm;
            cropPoints = null;
            if (bm != null) {
                setFullImgCrop();
            }
        }
    }

    /** The bitmap shown, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Copies of the four corners in bitmap pixels (TL, TR, BR, BL), or null when no bitmap is shown. */
    public Point[] getCropPoints() {
        if (cropPoints == null) {
            return null;
        }
        Point[] copy = new Point[cropPoints.length];
        for (int i = 0; i < cropPoints.length; i++) {
            copy[i] = new Point(cropPoints[i]);
        }
        return copy;
    }

    /** Sets the four corners in bitmap pixels (TL, TR, BR, BL); other counts are ignored. */
    public void setCropPoints(Point[] points) {
        if (points == null || points.length != 4 || bitmap == null) {
            return;
        }
        cropPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            cropPoints[i] = clamp(new Point(points[i]));
        }
        invalidate();
    }

    /** Puts the corners on the corners of the whole bitmap. */
    public void setFullImgCrop() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        setCropPoints(new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)});
    }

    private Point clamp(Point p) {
        p.x = Math.max(0, Math.min(bitmap.getWidth(), p.x));
        p.y = Math.max(0, Math.min(bitmap.getHeight(), p.y));
        return p;
    }

    /** Maps bitmap pixels to view pixels (the image matrix plus the padding). */
    private Matrix toView() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    /**
     * Draws only the outline and the corner dots; SmartCropper also dims the area outside the crop
     * with a mask and can draw guide lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null) {
            return;
        }
        float[] pts = viewPoints();
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], POINT_RADIUS_DP * density, pointPaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], POINT_RADIUS_DP * density, linePaint);
        }
    }

    private float[] viewPoints() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = cropPoints[i].x;
            pts[2 * i + 1] = cropPoints[i].y;
        }
        toView().mapPoints(pts);
        return pts;
    }

    /**
     * Only the four corners can be dragged in this stub, and nothing is shown while dragging;
     * SmartCropper can also drag the edge midpoints and shows a magnifier during a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] pts = viewPoints();
                float best = TOUCH_RADIUS_DP * density;
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - pts[2 * i], event.getY() - pts[2 * i + 1]);
                    if (d <= best) {
                        best = d;
                        dragIndex = i;
                    }
                }
                if (dragIndex != -1 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragIndex != -1;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragIndex == -1) {
                    return false;
                }
                Matrix inverse = new Matrix();
                if (!toView().invert(inverse)) {
                    return false;
                }
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                cropPoints[dragIndex] = clamp(new Point(Math.round(p[0]), Math.round(p[1])));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragging = dragIndex != -1;
                dragIndex = -1;
                return wasDragging;
            }
            default:
                return dragIndex != -1;
        }
    }
}
