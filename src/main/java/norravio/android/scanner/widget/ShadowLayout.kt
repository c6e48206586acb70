/*
 * Renders a FrameLayout's background as a bitmap of a filled rounded rectangle with a drop shadow.
 * Construction reads the attributes, widens the padding so children stay clear of the shadow, and
 * switches to a software layer. Each size change with positive dimensions then redraws the bitmap
 * through setBackgroundCompat and createShadowBitmap, using the stored radii, offsets and colors.
 * cornerMode picks whether one corner stays square.
 */
package norravio.android.scanner.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import norravio.android.scanner.R
import kotlin.math.abs

class ShadowLayout : FrameLayout {
  private var cornerRadius = 0f
  private var shadowRadius = 0f
  private var shadowColor = 0
  private var shadowDx = 0f
  private var shadowDy = 0f
  private var backgroundPending = false
  private var backgroundOnResize = true
  private var backgroundColor = 0
  private var cornerMode = -1

  constructor(context: Context) : super(context) {
    init(context, null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr) {
    init(context, attrs)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // Both sizes must be positive because Bitmap.createBitmap rejects a zero width or height; with
    // backgroundOnResize set, the bitmap is rebuilt on every resize.
    if (w > 0 && h > 0 && (background == null || backgroundOnResize || backgroundPending)) {
      backgroundPending = false
      setBackgroundCompat(w, h)
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    if (backgroundPending) {
      backgroundPending = false
      setBackgroundCompat(right - left, bottom - top)
    }
  }

  private fun init(context: Context, attrs: AttributeSet?) {
    readAttributes(context, attrs)
    applyShadowPadding()

    // Shadow layers are only drawn with software rendering
    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
  }

  // Reserves room around the content for the shadow
  private fun applyShadowPadding() {
    // For example, shadowRadius 8, dx 0 and dy 4 add 8 px left and right and 12 px top and bottom
    // to the existing padding, truncated to whole pixels.
    val xPadding = (shadowRadius + Math.abs(shadowDx)).toInt()
    val yPadding = (shadowRadius + Math.abs(shadowDy)).toInt()
    setPadding(paddingLeft + xPadding, paddingTop + yPadding, paddingRight + xPadding,
        paddingBottom + yPadding)
  }

  private fun setBackgroundCompat(width: Int, height: Int) {
    // A new ARGB_8888 bitmap of the full view size is allocated each time, at 4 bytes per pixel:
    // 80,000 bytes for 200 by 100.
    val bitmap = createShadowBitmap(width, height, cornerRadius, shadowRadius, shadowDx, shadowDy,
        shadowColor, backgroundColor)
    val drawable = BitmapDrawable(resources, bitmap)

    background = drawable
  }

  private fun readAttributes(context: Context, attrs: AttributeSet?) {
    val attr = obtainAttributes(context, attrs, R.styleable.ShadowLayout) ?: return
    try {
      // Zero defaults mean no rounding and no shadow, since color 0 is fully transparent; the fill
      // defaults to white and cornerMode to -1, which rounds all corners.
      cornerRadius = attr.getDimension(5, 0f)
      shadowRadius = attr.getDimension(1, 0f)
      shadowDx = attr.getDimension(3, 0f)
      shadowDy = attr.getDimension(4, 0f)

      shadowColor = attr.getColor(2, 0)

      backgroundColor = attr.getColor(0, Color.WHITE)
      cornerMode = attr.getInt(6, -1)
    } finally {
      attr.recycle()
    }
  }

  private fun obtainAttributes(context: Context, attrs: AttributeSet?,
      attrIds: IntArray): TypedArray? {
    return context.obtainStyledAttributes(attrs, attrIds, 0, 0)
  }

  private fun createShadowBitmap(width: Int, height: Int, cornerRadius: Float, shadowRadius: Float,
      dx: Float, dy: Float, shadowColor: Int, backgroundColor: Int): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    // The rect is inset by the blur radius so the blurred edge stays inside the bitmap.
    val shadowRect = RectF(
        shadowRadius,
        shadowRadius,
        width - shadowRadius,
        height - shadowRadius)

    // Either sign shrinks both opposite sides by the offset, which keeps the rect centered so the
    // shifted shadow still fits. For 200 by 100 with radius 8 and dy 4, the rect is 8, 12, 192,
    // 88, and the shadow reaches y 100.
    if (dy > 0) {
      shadowRect.top += dy
      shadowRect.bottom -= dy
    } else if (dy < 0) {
      shadowRect.top += abs(dy)
      shadowRect.bottom -= abs(dy)
    }

    if (dx > 0) {
      shadowRect.left += dx
      shadowRect.right -= dx
    } else if (dx < 0) {
      shadowRect.left += abs(dx)
      shadowRect.right -= abs(dx)
    }

    val shadowPaint = Paint()
    shadowPaint.isAntiAlias = true
    shadowPaint.color = backgroundColor
    shadowPaint.style = Paint.Style.FILL
    // The fill uses the background color, and the shadow layer draws a blurred copy in shadowColor
    // beneath it, shifted by dx and dy.
    shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)

    val path = Path()

    // cornerMode 0..3 leaves one corner square, any other value rounds all corners
    when (cornerMode) {
      // Radii pairs run top-left, top-right, bottom-right, bottom-left, so mode 0 squares the
      // top-left corner, 1 the top-right, 2 the bottom-right and 3 the bottom-left.
      0 -> {
        path.addRoundRect(shadowRect, floatArrayOf(
            0f, 0f,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius),
            Path.Direction.CW)
      }
      1 -> {
        path.addRoundRect(shadowRect, floatArrayOf(
            cornerRadius, cornerRadius,
            0f, 0f,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius),
            Path.Direction.CW)
      }
      2 -> {
        path.addRoundRect(shadowRect, floatArrayOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            0f, 0f,
            cornerRadius, cornerRadius),
            Path.Direction.CW)
      }
      3 -> {
        path.addRoundRect(shadowRect, floatArrayOf(
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius,
            0f, 0f),
            Path.Direction.CW)
      }
      else -> {
        path.addRoundRect(shadowRect, cornerRadius, cornerRadius, Path.Direction.CW)
      }
    }

    canvas.drawPath(path, shadowPaint)
    return output
  }
}
