/*
 * Draws a horizontal pill-shaped progress bar: a rounded track in one color with a shorter, inset
 * rounded bar in another color on top. Colors and the starting progress come from XML attributes
 * and progress is clamped to 0-100. onMeasure derives the track and progress sizes from the view
 * size, and onDraw traces both shapes as paths shifted by padding. setProgress takes a fraction,
 * updates progress and the progress width, and redraws.
 */
package norravio.android.scanner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import norravio.android.scanner.R;
import norravio.android.scanner.util.ContextUtils;
import norravio.android.scanner.util.IntentUtils;

/**
 * 自定义圆角进度条，轨道和进度可分别设置颜色
 */
public class CustomProgressBar extends View {

    /**
     * Gap in pixels applied twice: around the track inside the view, and again around the progress
     * bar inside the track.
     */
    private int padding = 3;    // 进度条边距

    private int trackColor;     // 底色
    private int progressColor;  // 进度色

    private Paint trackPaint;   // 底色画笔
    private Paint progressPaint;// 进度色画笔

    private RectF leftArcRect;  // 左半弧轨道
    private RectF rightArcRect; // 右半弧轨道
    private Path trackPath;     // 底色轨道
    private Path progressPath;  // 进度色轨道

    private int progress;       // 进度(0~100)

    private int trackWidth;     // 轨道的宽度
    private int trackHeight;    // 轨道的高度
    private int progressWidth;  // 进度色宽度
    private int progressHeight; // 进度色高度


    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index (0 track color, 1 progress, 2 progress color), so these
        // indices have to follow the order of the attributes in R.styleable.CustomProgressBar.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr, 0);
        trackColor = typedArray.getColor(0, Color.parseColor(ContextUtils.decodeString("")));
        progressColor = typedArray.getColor(2, Color.parseColor(IntentUtils.decodeString("")));
        progress = typedArray.getInt(1, 0);
        typedArray.recycle();

        // 设置渲染方式为软件渲染(CPU)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.initPaints();
    }

    private void initPaints() {
        this.trackPaint = new Paint();
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setFilterBitmap(true);

        this.progressPaint = new Paint();
        this.progressPaint.setColor(this.progressColor);
        this.progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setFilterBitmap(true);

        this.trackPath = new Path();
        this.progressPath = new Path();

        this.leftArcRect = new RectF();
        this.rightArcRect = new RectF();

        // Clamps the XML progress to 0-100, since onMeasure scales the bar width by progress /
        // 100.
        if (this.progress < 0){
            this.progress = 0;
        }
        if (this.progress > 100){
            this.progress = 100;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth = 100;
        int defaultHeight = 30;
        // AT_MOST gets the fixed 100 by 30 default; other modes use the spec size, and the track
        // sizes below are derived from the same values.
        if (widthMode == MeasureSpec.AT_MOST){
            widthSize = defaultWidth;
        } else{
            defaultWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST){
            heightSize = defaultHeight;
        } else {
            defaultHeight = heightSize;
        }

        // Example for 100 by 30: track 94 by 24; at progress 50 the bar is 50 * (94 - 6) / 100 =
        // 44 wide and 24 - 6 = 18 high.
        this.trackWidth = defaultWidth - this.padding * 2;
        this.trackHeight = defaultHeight - this.padding * 2;

        this.progressWidth = this.progress * (this.trackWidth - this.padding * 2) / 100;
        this.progressHeight = this.trackHeight - this.padding * 2;

        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 考虑padding
        canvas.translate(this.padding, this.padding);
        this.drawTrack(canvas);

        // Zero progress draws the track alone.
        if (this.progress == 0){
            return;
        }

        // The second translate adds to the first, so with the default padding the bar starts at
        // (6, 6), inset inside the track; its full width of 88 ends at 94, three pixels inside the
        // track's right edge at 97.
        canvas.translate(this.padding, this.padding);
        this.drawProgress(canvas);
    }

    /**
     * 绘制底色轨道
     * @param canvas 画布
     */
    private void drawTrack(Canvas canvas) {
        this.trackPath.reset();

        // The left arc runs from 90 degrees (bottom) through 180 to the top, a line follows the
        // top edge, the right arc runs from 270 through 180 back to the bottom, and a line returns
        // along the bottom, giving round ends of radius trackHeight / 2.
        this.leftArcRect.set(0, 0, this.trackHeight, this.trackHeight);
        this.trackPath.arcTo(this.leftArcRect, 90, 180);
        this.trackPath.lineTo(this.trackWidth - this.trackHeight / 2, 0);
        this.rightArcRect.set(this.trackWidth - this.trackHeight, 0, this.trackWidth, this.trackHeight);
        this.trackPath.arcTo(this.rightArcRect, 270, 180);
        this.trackPath.lineTo(this.trackHeight / 2, this.trackHeight);

        canvas.drawPath(this.trackPath, this.trackPaint);
    }

    /**
     * 绘制进度颜色轨道
     * @param canvas 画布
     */
    private void drawProgress(Canvas canvas) {
        this.progressPath.reset();

        // Same outline as the track at the bar's size; leftArcRect and rightArcRect are shared, so
        // the values drawTrack left in them are overwritten here.
        this.leftArcRect.set(0, 0, this.progressHeight, this.progressHeight);
        this.progressPath.arcTo(this.leftArcRect, 90, 180);
        this.progressPath.lineTo(this.progressWidth - this.progressHeight / 2, 0);
        this.rightArcRect.set(this.progressWidth - this.progressHeight, 0, this.progressWidth, this.progressHeight);
        this.progressPath.arcTo(this.rightArcRect, 270, 180);
        this.progressPath.lineTo(this.progressHeight / 2, this.progressHeight);

        canvas.drawPath(this.progressPath, this.progressPaint);
    }

    /**
     * 设置进度值
     * @param progressPercent (0.0 - 1.0)
     */
    public void setProgress(double progressPercent) {
        // Truncates the fraction to a whole percent, e.g. 0.456 gives 45; values below 0 give 0
        // and values above 1 give 100.
        this.progress = (int) (progressPercent * 100);
        if (progressPercent < 0) {
            progress = 0;
        }
        if (progressPercent > 1){
            progressPercent = 1;
            this.progress = 100;
        }
        // The width uses the fraction rather than the truncated percent, together with trackWidth
        // from the last onMeasure; e.g. 0.5 with trackWidth 94 gives (int)(0.5 * 88) = 44, and a
        // later onMeasure recomputes it from the whole percent.
        progressWidth = (int) (progressPercent * (trackWidth - this.padding * 2));
        this.invalidate();
    }
}
