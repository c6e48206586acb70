/*
 * Covers its area with a background color except for a circular or rounded-rectangle hole over a
 * chosen spot, and reports whether a touch landed inside that spot. The setters store the shape,
 * copy it into a Region used for hit testing, and invalidate. onDraw paints the shapes in white
 * and then XORs the background color over the whole canvas. Children are drawn after onDraw, so
 * they appear above the overlay.
 */
package norravio.android.scanner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import norravio.android.scanner.service.DeleteDocumentEvent;

/**
 * 对特定区域进行突出显示
 * 其他区域覆盖背景色遮挡,可区分点击突出区域和外部区域
 */

public class HighlightLayout extends FrameLayout {

    private Paint highlightPaint;       // 画笔
    private int cornerRadius;           // 四个角的圆角半径
    private CircleHighlight circleHighlight;   // 圆形区域突出显示
    private RectHighlight rectHighlight;   // 矩形区域突出显示
    private Region clickRegion;       // 区域点击对象
    private OnHighlightClickListener clickListener; // 点击监听
    private int backgroundColor = Color.parseColor(DeleteDocumentEvent.decode(""));    // 默认背景色

    public HighlightLayout(Context context) {
        this(context, null);
    }

    public HighlightLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HighlightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer gives this view its own bitmap, so the XOR in onDraw combines only with
        // the white shapes drawn here and not with what lies behind the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default; this turns it back on so the overlay is painted.
        setWillNotDraw(false);
        this.initView(context);
    }


    private void initView(Context context) {
        this.highlightPaint = new Paint();
        this.highlightPaint.setColor(Color.WHITE);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.highlightPaint.setAntiAlias(true);
        this.clickRegion = new Region();

        // 6 dp rounded to pixels, e.g. 6 * 2.0 + 0.5 = 12.5, truncated to 12.
        this.cornerRadius = dpToPx(context, 6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.circleHighlight != null){
            canvas.drawCircle(
                    this.circleHighlight.getCircleCenterPoint().x,
                    this.circleHighlight.getCircleCenterPoint().y,
                    this.circleHighlight.getRadius(),
                    this.highlightPaint
            );
        }
        if (this.rectHighlight != null){
            canvas.drawRoundRect(this.rectHighlight.getRectF(), this.cornerRadius, this.cornerRadius, this.highlightPaint);
        }

        // With XOR, the opaque background color over the opaque white shapes leaves those pixels
        // transparent and fills every other pixel with the color, which cuts the highlight holes.
        canvas.drawColor(backgroundColor, PorterDuff.Mode.XOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (this.clickListener != null){
                // Tests the ACTION_DOWN point against the region from the last setCircleHighlight
                // or setRectHighlight call; with neither set the region is empty and every touch
                // counts as external. Both callbacks fire on the down event, before any release.
                if (this.clickRegion.contains(x, y)){
                    this.clickListener.onHighlightViewClick();
                } else {
                    this.clickListener.onExternalViewClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setCircleHighlight(CircleHighlight highlight) {
        this.circleHighlight = highlight;

        // The hit region is the circle path clipped to its bounding square; a later
        // setRectHighlight replaces this region, while the circle keeps being drawn.
        Path circle = new Path();
        int x = highlight.center.x;
        int y = highlight.getCircleCenterPoint().y;
        int radius = highlight.getRadius();

        circle.addCircle(x, y, radius, Path.Direction.CW);
        Region clip = new Region(x - radius, y - radius, x + radius, y + radius);
        this.clickRegion.setPath(circle, clip);

        invalidate();
    }

    public void setRectHighlight(RectHighlight highlight) {
        this.rectHighlight = highlight;

        // Region.set copies the rectangle's bounds and replaces any circle region set before.
        this.clickRegion.set(highlight.getRect());
        invalidate();
    }

    /**
     * Overloads View.setOnClickListener with a different listener type, so the ordinary View
     * overload stays separate.
     */
    public void setOnClickListener(OnHighlightClickListener listener) {
        this.clickListener = listener;
    }

    public static class CircleHighlight {
        private Point center;    // 圆形中心点
        private int radius;    // 半径

        public CircleHighlight(Point center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public Point getCircleCenterPoint() {
            return center;
        }

        public int getRadius() {
            return radius;
        }
    }

    public static class RectHighlight {
        private Rect rect;
        private RectF rectF;

        public RectHighlight(Rect rect) {
            this.rect = rect;
        }

        public Rect getRect() {
            return rect;
        }

        public RectF getRectF() {
            // Converted once and cached, so later changes to the Rect returned by getRect do not
            // reach the RectF that onDraw uses.
            if (this.rectF == null) {
                this.rectF = new RectF(this.rect);
            }
            return rectF;
        }
    }

    public interface OnHighlightClickListener {
        /**
         * 代表点击可突出的部分
         */
        void onHighlightViewClick();

        /**
         * 点击可突出部分以外的其他部分
         */
        void onExternalViewClick();
    }
}
