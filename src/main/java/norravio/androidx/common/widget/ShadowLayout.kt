/*
 * A FrameLayout that draws a filled rounded rectangle with a blurred shadow behind its children
 * and clips the children to that same shape. Attributes are read once at construction to set up
 * the paint and extra padding. After every layout, onLayout rebuilds the path from the current
 * size. onDraw fills it, and dispatchDraw then clips child drawing to it. The view measures as 0x0
 * when every child is GONE.
 */
package norravio.androidx.common.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import norravio.androidx.common.R
import kotlin.math.abs

class ShadowLayout : FrameLayout {
    private var mCornerRadius = 0f
    private var mShadowRadius = 0f
    private var mDx = 0f
    private var mDy = 0f
    private var mShadowColor = 0
    private var mBackgroundColor = 0
    /**
     * Any value outside 0..3, including the default -1, rounds all four corners.
     */
    private var mRightAnglePosition = -1 //0左上 1右上 2右下 3左下
    private val paint = Paint()
    private val path = Path()
    private val shadowRect = RectF()

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Must run first, because the paint and padding below use the values it reads.
        initAttributes(context, attrs)
        paint.isAntiAlias = true
        paint.color = mBackgroundColor
        paint.style = Paint.Style.FILL
        // 第一个参数为设置阴影的模糊半径，数值越大越模糊
        // 第二个参数为设置阴影的X轴偏移量，如向右偏移，则正数，向左偏移则负数
        // 第三个参数为设置阴影的Y轴偏移量，如向下偏移，则正数，向上偏移则负数
        // 第四个参数为设置阴影的颜色（同时将阴影的透明度设置好，eg：0xFF000000）
        paint.setShadowLayer(mShadowRadius, mDx, mDy, mShadowColor)
        // Adds shadow room on top of the padding already set, so it must run only once; a second
        // call would stack another margin.
        refreshPadding()
        // Software layer so that the shadow layer set on the paint is rendered for the path.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // FrameLayout skips onDraw by default; without this the background and shadow would not be
        // drawn.
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stays true with no children as well, so an empty layout also takes no space.
        var invisible = true
        for (i in 0 until childCount) {
            if (getChildAt(i).visibility == VISIBLE || getChildAt(i).visibility == INVISIBLE) {
                invisible = false
            }
        }
        if (invisible) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun refreshPadding() {
        // Example: blur 8 and offsetX -4 give 12px on left and right; toInt truncates, so 8.5
        // becomes 8.
        val horizontalShadow = (mShadowRadius + abs(mDx)).toInt()
        val verticalShadow = (mShadowRadius + abs(mDy)).toInt()
        setPadding(
            paddingLeft + horizontalShadow,
            paddingTop + verticalShadow,
            paddingRight + horizontalShadow,
            paddingBottom +  verticalShadow
        )
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val attr = R.styleable.ShadowLayout

        // If null, the fields keep their initial zeros and -1.
        val a = getTypedArray(context, attrs, attr)
            ?: return
        try {
            mCornerRadius =
                a.getDimension(R.styleable.ShadowLayout_radius, 0f)
            mShadowRadius =
                a.getDimension(R.styleable.ShadowLayout_blur, 0f)
            mDx = a.getDimension(R.styleable.ShadowLayout_offsetX, 0f)
            mDy = a.getDimension(R.styleable.ShadowLayout_offsetY, 0f)
            // This default has zero alpha, so no shadow shows unless a color is given.
            mShadowColor =
                a.getColor(R.styleable.ShadowLayout_color, 0x000000)
            mBackgroundColor = a.getColor(
                R.styleable.ShadowLayout_background_color,
                Color.WHITE
            )
            mRightAnglePosition = a.getInt(R.styleable.ShadowLayout_right_angle_position, -1)
        } finally {
            // In finally so the array is released even if a read throws.
            a.recycle()
        }
    }

    private fun getTypedArray(
        context: Context, attributeSet: AttributeSet?,
        attr: IntArray
    ): TypedArray? {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilt on each layout because the shape depends on the current width and height.
        createShadowPath(
            width, height, mCornerRadius, mShadowRadius,
            mDx, mDy, mShadowColor, mBackgroundColor
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Runs before children are drawn, so the filled shape acts as their background.
        canvas?.drawPath(path, paint)
    }

    private fun createShadowPath(
        w: Int, h: Int, mCornerRadius: Float,
        mShadowRadius: Float, mDx: Float, mDy: Float, mShadowColor: Int,
        mBackgroundColor: Int
    ) {
        // 绘制阴影区域
        shadowRect[mShadowRadius, mShadowRadius, w - mShadowRadius] = h - mShadowRadius

        // 当传入的Y轴偏移量不等于0时，在Y轴方向上面进行缩放
        if (mDy > 0) {
            shadowRect.top = shadowRect.top + mDy
            shadowRect.bottom = shadowRect.bottom - mDy
        } else if (mDy < 0) {
            shadowRect.top = shadowRect.top + abs(mDy)
            shadowRect.bottom = shadowRect.bottom - abs(mDy)
        }

        // 当传入的X轴偏移量不等于0时，在X轴方向上面进行缩放
        if (mDx > 0) {
            shadowRect.left = shadowRect.left + mDx
            shadowRect.right = shadowRect.right - mDx
        } else if (mDx < 0) {
            shadowRect.left = shadowRect.left + abs(mDx)
            shadowRect.right = shadowRect.right - abs(mDx)
        }
        // Cleared because layout repeats; otherwise each pass would add another rectangle to the
        // path.
        path.reset()
        // 实现背景
        when (mRightAnglePosition) {
            0 -> path.addRoundRect(
                shadowRect, floatArrayOf(
                    0f, 0f, // 左上
                    mCornerRadius, mCornerRadius,  // 右上
                    mCornerRadius, mCornerRadius,  // 右下
                    mCornerRadius, mCornerRadius
                ), Path.Direction.CW
            ) // 左下
            1 -> path.addRoundRect(
                shadowRect, floatArrayOf(
                    mCornerRadius, mCornerRadius,  // 左上
                    0f, 0f,  // 右上
                    mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius
                ), Path.Direction.CW
            )
            2 -> path.addRoundRect(
                shadowRect, floatArrayOf(
                    mCornerRadius, mCornerRadius,  // 左上
                    mCornerRadius, mCornerRadius,  // 右上
                    0f, 0f, mCornerRadius, mCornerRadius
                ), Path.Direction.CW
            )
            3 -> path.addRoundRect(
                shadowRect, floatArrayOf(
                    mCornerRadius, mCornerRadius,  // 左上
                    mCornerRadius, mCornerRadius,  // 右上
                    mCornerRadius, mCornerRadius, 0f, 0f
                ), Path.Direction.CW
            )
            else -> path.addRoundRect(shadowRect, mCornerRadius, mCornerRadius, Path.Direction.CW)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The save/restore pair keeps the clip from affecting drawing after the children.
        canvas?.save()
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
        canvas?.restore()
    }
}
