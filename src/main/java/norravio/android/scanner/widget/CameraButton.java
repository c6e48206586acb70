/*
 * Draws a round shutter button and runs its press and countdown-progress animations. Measuring
 * fixes a square size, center and radii and rebuilds the gradient shaders from them. onDraw then
 * paints by the state field: the white outer circle in any non-idle state, the gradient inner
 * circle with the scaled camera icon, and, in the progress state, a gradient arc with round head
 * and tail dots. A release while idle reports onClick; startProgress starts the long-press timer,
 * and expand, startProgressAnimation and collapse each set the state and run a ValueAnimator whose
 * listeners receive this view. cancelProgress and detaching stop timers and animators, and
 * attaching rebuilds the bitmap and timers that detaching released.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import norravio.android.scanner.Injection;
import norravio.android.scanner.R;
import norravio.android.scanner.util.IntentUtils;

public class CameraButton extends View {

    /**
     * Drawing states: onDraw shows the white outer circle for every state except STATE_IDLE and
     * the progress arc only in STATE_PROGRESS, and onTouchEvent reports a click only in
     * STATE_IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_EXPANDING = 1;
    private static final int STATE_PROGRESS = 2;
    private static final int STATE_COLLAPSING = 3;

    /**
     * Side length in pixels of the square view; onMeasure only ever grows it, so 100 acts as a
     * minimum and the largest size measured so far is kept.
     */
    private int defaultSize = 100;
    int viewWidth;
    private int viewHeight;
    private int outerRadius;
    /**
     * Radius of the gradient circle and also the icon's side length; package-private like
     * iconOffset, state and progress, so other classes in this package can change it between
     * frames.
     */
    int innerRadius;
    private int centerX;
    private int centerY;

    private Paint pressPaint;
    private Paint centerPaint;
    private Paint gradientPaint;

    private Paint iconPaint;
    private Bitmap iconBitmap;
    private Matrix iconMatrix;
    int iconOffset = 0;

    private Paint progressArcPaint;
    private Paint progressDotPaint;
    private RectF arcRect;
    /**
     * Arc stroke in pixels; drawProgress also uses half of it (6) as the inset of the arc bounds
     * and as the radius of the head and tail dots.
     */
    private int strokeWidth = 12;

    private PaintFlagsDrawFilter drawFilter;

    private ValueAnimator valueAnimator;
    private ValueAnimator progressAnimator;
    private CountDownTimer startTimer;
    CountDownTimer resetTimer;

    int state = STATE_IDLE;
    /**
     * drawProgress multiplies this by 360 to get the sweep, so 1 draws a full ring and 0.5 a half
     * ring.
     */
    float progress;
    CameraButtonClickListener clickListener;

    public CameraButton(Context context) {
        this(context, null);
    }

    public CameraButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setClickable(true);

        // Decoded once here; onDetachedFromWindow recycles it and onAttachedToWindow decodes it
        // again when it is null.
        iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_camera);

        this.initPaints();
    }

    private void initPaints() {
        // 点击效果画笔（外圈）
        pressPaint = new Paint();
        pressPaint.setColor(Color.WHITE);
        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setAntiAlias(true);

        // 渐变画笔（内圈）
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);

        // 进度条画笔
        progressArcPaint = new Paint();
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(strokeWidth);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setDither(true);

        centerPaint = new Paint();
        // Colors the fixed tail dot that drawProgress places at the top of the ring, where the arc
        // starts.
        centerPaint.setColor(Color.parseColor(Injection.decodeText("")));
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setAntiAlias(true);
        centerPaint.setDither(true);

        progressDotPaint = new Paint();
        progressDotPaint.setStyle(Paint.Style.FILL);
        progressDotPaint.setAntiAlias(true);
        progressDotPaint.setDither(true);

        // 图标画笔
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        // 抗锯齿绘制
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        iconMatrix = new Matrix();
        arcRect = new RectF();

        // 初始化3秒倒计时定时器，每1000毫秒回调
        startTimer = new CameraButtonLongPressTimer(this, 3000, 1000);
        // 初始化重置进度条定时器
        resetTimer = new CameraButtonProgressTimer(this, 3000, 1000);
    }

    /**
     * The shaders depend on the current size and center, so onMeasure rebuilds them after every
     * size computation; the linear gradient runs from the bottom-left corner (0, viewHeight) to
     * the top-right corner (viewWidth, 0).
     */
    private void setShader() {
        LinearGradient linearGradient = new LinearGradient(
                0, viewHeight, viewWidth, 0,
                Color.parseColor(Injection.decodeText("")), Color.parseColor(IntentUtils.decodeString("")), Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(linearGradient);

        SweepGradient sweepGradient = new SweepGradient(centerX, centerY,
                Color.parseColor(Injection.decodeText("")),
                Color.parseColor(IntentUtils.decodeString("")));
        // 旋转扫描渐变，使其从顶部开始
        Matrix gradientMatrix = new Matrix();
        // A SweepGradient starts its colors at 3 o'clock; after this rotation they start at 12
        // o'clock, the same -90 degrees where drawProgress starts the arc, so the arc's color runs
        // from its own start.
        gradientMatrix.setRotate(-90, centerX, centerY);
        sweepGradient.setLocalMatrix(gradientMatrix);

        // The head dot shares the sweep shader, so it takes the ring's color at its angle.
        progressArcPaint.setShader(sweepGradient);
        progressDotPaint.setShader(sweepGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int oldHeight = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST falls back to defaultSize; EXACTLY and UNSPECIFIED take the spec size.
        int w = widthMode == MeasureSpec.AT_MOST
                ? defaultSize
                : oldWidth;
        int h = heightMode == MeasureSpec.AT_MOST
                ? defaultSize
                : oldHeight;
        // Takes the largest of width, height and the previous size and uses it for both sides;
        // e.g. EXACTLY 200 by 150 gives max(200, max(150, 100)) = 200, and a later AT_MOST pass
        // still yields 200.
        defaultSize = Math.max(w, Math.max(h, defaultSize));

        viewWidth = defaultSize;
        viewHeight = defaultSize;

        centerX = (int) (defaultSize * 0.5);
        centerY = centerX;

        // Both circles start at the full half-size, e.g. 100 for a 200-pixel view, so the inner
        // circle fills the view until innerRadius is changed.
        outerRadius = defaultSize / 2;
        innerRadius = outerRadius;
        setShader();

        setMeasuredDimension(defaultSize, defaultSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        // 绘制扩大的外圈白色
        if (state != STATE_IDLE) {
            canvas.drawCircle(centerX, centerY, outerRadius, pressPaint);
        }

        // 绘制渐变内圈
        canvas.drawCircle(centerX, centerY, innerRadius, gradientPaint);

        // 绘制内圈上 Shutter Icon
        drawIcon(canvas);

        // 如果处于进度条动画 STATE_PROGRESS
        if (state == STATE_PROGRESS) {
            drawProgress(canvas);
        }
    }

    /**
     * Places the icon as an innerRadius-sized square, then undoes the translation exactly so later
     * drawing uses the original origin; with a 200-pixel view, innerRadius 100 and iconOffset 0
     * the origin moves to (100 - 50, 100 + 100 - 0 - 150) = (50, 50), centering the 100-by-100
     * icon, and a larger iconOffset moves it up.
     */
    private void drawIcon(Canvas canvas) {
        // 平移画布以绘制图标(icon)，绘制后再平移回来
        canvas.translate(centerX - innerRadius / 2,
                centerY + viewWidth / 2 - (float) iconOffset - (float) innerRadius * 1.5f);
        // Scales by innerRadius over the bitmap's own width and height, so any bitmap ends up
        // innerRadius pixels square whatever its aspect ratio.
        iconMatrix.setScale(
                (float) innerRadius * 1.0f / (float) iconBitmap.getWidth(),
                (float) innerRadius * 1.0f / (float) iconBitmap.getHeight());
        canvas.drawBitmap(iconBitmap, iconMatrix, iconPaint);
        canvas.translate(innerRadius / 2 - centerX,
                (float) iconOffset + (float) innerRadius * 1.5f - centerY - viewWidth / 2);
    }

    private void drawProgress(Canvas canvas) {
        // Insets the bounds by half the stroke so the stroke, which is centered on the path, stays
        // inside the view.
        arcRect.set(
                strokeWidth / 2, strokeWidth / 2,
                viewWidth - strokeWidth / 2, viewHeight - strokeWidth / 2);
        // 绘制进度弧
        canvas.drawArc(arcRect, -90, progress * 360, false, progressArcPaint);

        // 进度条头部位置计算
        float angle = (float) ((progress * 360 - 90) * (Math.PI / 180));
        // The head lies on the ring's centerline at radius viewWidth/2 - strokeWidth/2 (94 for a
        // 200-pixel view); e.g. progress 0.25 gives angle 0 and the dot at (100 + 94, 100) = (194,
        // 100), the 3 o'clock end of a quarter arc.
        float dotX = (float) ((viewWidth / 2f) + ((viewWidth / 2 - strokeWidth / 2) * Math.cos(angle)));
        float dotY = (float) ((viewHeight / 2f) + ((viewHeight / 2 - strokeWidth / 2) * Math.sin(angle)));
        // 绘制头部
        canvas.drawCircle(dotX, dotY, strokeWidth / 2, progressDotPaint);
        // 绘制尾部
        canvas.drawCircle(viewWidth / 2, strokeWidth / 2, strokeWidth / 2, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only a release while in STATE_IDLE reports onClick, so releases during expanding,
        // progress or collapsing are ignored; super still runs so the view's normal click handling
        // and return value are kept.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (state == STATE_IDLE && clickListener != null) {
                // 点击效果
                clickListener.onClick();
            }
        }
        return super.onTouchEvent(event);
    }

    // 扩大外圈动画
    final void expand() {
        // Runs 0 to 1 over 300 ms at a constant rate; the per-frame and end handling lives in the
        // listeners that receive this view.
        state = STATE_EXPANDING;

        valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.addUpdateListener(new CameraButtonRingAnimListener(this));
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new FunctionObserver(this));
        valueAnimator.start();
    }

    // 进度条动画
    final void startProgressAnimation() {
        this.state = STATE_PROGRESS;
        // Runs 0 to 1 over 3000 ms, the same length as the two 3000 ms timers; no interpolator is
        // set, so ValueAnimator's default easing applies.
        this.progressAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        this.progressAnimator.addUpdateListener(new CameraButtonUpdateListener(this));
        this.progressAnimator.setDuration(3000);
        this.progressAnimator.addListener(new ExportSuccessHandler(this));
        this.progressAnimator.start();
    }

    // 收缩外圈动画
    final void collapse() {
        this.state = STATE_COLLAPSING;
        // state is set before cancelling, so the end callbacks that cancel delivers to the
        // expanding and progress listeners already see STATE_COLLAPSING; cancelling also stops
        // their further updates while the ring shrinks from 1 to 0 over 300 ms.
        if (this.valueAnimator != null) {
            this.valueAnimator.cancel();
        }
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        valueAnimator.addUpdateListener(new CameraButtonRingUpdateListener(this));
        valueAnimator.setDuration(300);
        valueAnimator.addListener(new CameraButtonCollapseListener(this));
        valueAnimator.start();
    }

    public void setCameraButtonClickListener(CameraButtonClickListener listener) {
        this.clickListener = listener;
    }

    public void startProgress() {
        // Starts the 3000 ms timer with 1000 ms ticks built in initPaints or onAttachedToWindow;
        // state itself is not changed here.
        startTimer.start();
    }

    // 提前取消只停止进度和动画
    public void cancelProgress() {
        // Collapses only from STATE_PROGRESS or STATE_EXPANDING; in STATE_IDLE or STATE_COLLAPSING
        // only the timers are cancelled.
        if (this.state == STATE_PROGRESS
                || this.state == STATE_EXPANDING) {
            collapse();
        }

        // The null checks cover timers that onDetachedFromWindow has nulled.
        if (startTimer != null) {
            startTimer.cancel();
        }

        if (resetTimer != null) {
            resetTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null bitmap means the view was detached earlier, so the bitmap and both timers
        // released then are built again.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_camera);
            startTimer = new CameraButtonLongPressTimer(this, 3000, 1000);
            resetTimer = new CameraButtonProgressTimer(this, 3000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Timers are nulled after cancelling; onAttachedToWindow decides whether to rebuild from
        // iconBitmap being null.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (resetTimer != null) {
            resetTimer.cancel();
            resetTimer = null;
        }
        // After recycling, the field is nulled so the next attach decodes a fresh bitmap instead
        // of drawing a recycled one.
        if (iconBitmap != null) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

    /**
     * Callbacks for the button's owner; of these, only onClick is called in this class, from
     * onTouchEvent.
     */
    public interface CameraButtonClickListener {
        void onClick();                 // 短按事件
        void onProgressStart();         // 进度条开始
        void onProgressFinish();        // 进度条结束
    }
}
