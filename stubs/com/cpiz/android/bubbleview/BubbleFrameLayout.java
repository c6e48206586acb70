// Stand-in for BubbleView's BubbleFrameLayout (com.cpiz.android.bubbleview, not served on Maven
// Central): a FrameLayout drawn as a white rounded bubble with a triangular arrow on its top or
// bottom edge, placed by the arrow policy (towards the target view's centre, or near an end).
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BubbleFrameLayout extends FrameLayout implements BubbleStyle {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float arrowHeight;
    private final float arrowWidth;
    private final float cornerRadius;
    private final int basePadding;
    /**
     * Only Up and Down exist in this stub; the library can also put the arrow on the left or right
     * side, or leave it out.
     */
    private ArrowDirection arrowDirection = ArrowDirection.Up;
    private ArrowPosPolicy arrowPosPolicy = ArrowPosPolicy.TargetCenter;
    private View arrowTo;

    public BubbleFrameLayout(Context context) {
        this(context, null);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        // Here attrs go only to FrameLayout: arrow size, corner radius, padding and the white fill
        // are fixed, while the library reads them from the bubble's XML attributes.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowWidth = 12 * density;
        cornerRadius = 4 * density;
        basePadding = (int) (8 * density);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        updatePadding();
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        arrowDirection = direction;
        updatePadding();
        invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public void setArrowTo(View target) {
        arrowTo = target;
        invalidate();
    }

    @Override
    public View getArrowTo() {
        return arrowTo;
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        arrowPosPolicy = policy;
        invalidate();
    }

    @Override
    public ArrowPosPolicy getArrowPosPolicy() {
        return arrowPosPolicy;
    }

    private void updatePadding() {
        int arrow = (int) arrowHeight;
        setPadding(basePadding,
                basePadding + (arrowDirection == ArrowDirection.Up ? arrow : 0),
                basePadding,
                basePadding + (arrowDirection == ArrowDirection.Down ? arrow : 0));
    }

    /** x of the arrow tip in this view's coordinates. */
    private float arrowX() {
        float min = cornerRadius + arrowWidth / 2;
        float max = getWidth() - min;
        float x;
        switch (arrowPosPolicy) {
            case SelfBegin:
                x = min;
                break;
            case SelfEnd:
                x = max;
                break;
            case TargetCenter:
            default:
                if (arrowTo == null) {
                    x = getWidth() / 2f;
                } else {
                    int[] self = new int[2];
                    int[] target = new int[2];
                    getLocationInWindow(self);
                    arrowTo.getLocationInWindow(target);
                    x = target[0] + arrowTo.getWidth() / 2f - self[0];
                }
                break;
        }
        return Math.max(min, Math.min(max, x));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean up = arrowDirection == ArrowDirection.Up;
        body.set(0, up ? arrowHeight : 0, w, up ? h : h - arrowHeight);
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        float x = arrowX();
        if (up) {
            path.moveTo(x - arrowWidth / 2, arrowHeight + 1);
            path.lineTo(x, 0);
            path.lineTo(x + arrowWidth / 2, arrowHeight + 1);
        } else {
            path.moveTo(x - arrowWidth / 2, h - arrowHeight - 1);
            path.lineTo(x, h);
            path.lineTo(x + arrowWidth / 2, h - arrowHeight - 1);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
