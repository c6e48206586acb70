/*
 * Frame layout that paints its own white, shadowed background shaped as a flat top edge with a
 * raised, centered bump, leaving the strip above that edge unpainted. The paint and path are made
 * once at construction, and the path is rebuilt from the measured size on every draw, before
 * children are drawn over it.
 */
package norravio.android.scanner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import norravio.android.scanner.lawyer.utils.CommonUtils;

public class NotchedFrameLayout extends FrameLayout {

  private Paint paint;
  private Path path;

  public NotchedFrameLayout(Context context) {
    super(context);
    initDrawing();
  }

  public NotchedFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDrawing();
  }

  public NotchedFrameLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDrawing();
  }

  private void initDrawing() {
    // ViewGroups skip onDraw by default; without this call the shape would never be painted.
    setWillNotDraw(false);

    paint = new Paint();
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    paint.setShadowLayer(16.f, 0, 0, 0xffcccccc);

    path = new Path();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    float w = CommonUtils.dp2px(getContext(), 36);
    float a = CommonUtils.dp2px(getContext(), 36);
    float h = CommonUtils.dp2px(getContext(), 28);
    // The bump spans 2a + w starting at x, so its middle lands at width / 2; with w and a both 36
    // and a width of 360, x is 126 and the bump ends at 234.
    float x = ((float) getMeasuredWidth() - w) / 2.f - a;
    float b = CommonUtils.dp2px(getContext(), 10);
    float c = CommonUtils.dp2px(getContext(), 6);
    float hPrime = CommonUtils.dp2px(getContext(), 12);

    path.reset();
    path.moveTo(0, h);
    path.lineTo(x, h);
    path.quadTo(x + b, h, x + a, hPrime);
    // The arch rises from hPrime toward a control point c above it, while the curves on either
    // side climb from h to hPrime over a span of a, mirrored through b.
    path.quadTo(x + a + w / 2.f, hPrime - c, x + a + w, hPrime);
    path.quadTo(x + a + w + a - b, h, x + a + w + a, h);
    path.lineTo(getMeasuredWidth(), h);
    path.lineTo(getMeasuredWidth(), getMeasuredHeight());
    path.lineTo(0, getMeasuredHeight());
    path.close();

    canvas.drawPath(path, paint);
  }
}
