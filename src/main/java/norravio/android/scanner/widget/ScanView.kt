/*
 * Paints a scanning effect: a horizontal gradient band, fading from the start color to the center
 * color and back, across the whole view inside a stroked border. A ValueAnimator slides that band
 * across the width and back without end. Every layout pass rebuilds the animator for the current
 * width, and start() and stop() drive it. Each animation frame stores animatedOffset and
 * invalidates, so onDraw shifts the shader.
 */
package norravio.android.scanner.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import norravio.android.scanner.R
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.decode

class ScanView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0)
    : View(context, attr, defStyle) {
  private val startColor: Int
  private val centerColor: Int
  private val strokeColor: Int
  private val lineWidth: Float
  private val duration: Int

  internal var animatedOffset: Float = 0.toFloat()

  private val fillPaint: Paint
  private val strokePaint: Paint
  private val gradientMatrix: Matrix
  private val gradient: LinearGradient

  private var anim: ValueAnimator? = null

  init {

    val a = context.obtainStyledAttributes(attr, R.styleable.ScanView, defStyle, 0)
    startColor = a.getColor(0, Color.parseColor(decode("")))
    centerColor = a.getColor(3, Color.parseColor(GuideHelper.decode("")))
    strokeColor = a.getColor(1, Color.parseColor(decode("")))
    lineWidth = a.getFloat(4, DEFAULT_LINE_WIDTH)
    duration = a.getInt(2, DEFAULT_DURATION)
    a.recycle()

    fillPaint = Paint()
    strokePaint = Paint()

    gradientMatrix = Matrix()
    // Horizontal band fading from the start color to the center color and back
    gradient = LinearGradient(0f, 0f, lineWidth, 0f,
        intArrayOf(startColor, centerColor, startColor),
        floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    setupAnimator()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    fillPaint.shader = gradient
    canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), fillPaint)

    // The stroke is centered on the view's edges, so about half of the 30 px border falls outside
    // the canvas and is clipped.
    strokePaint.strokeWidth = 30F
    strokePaint.style = Paint.Style.STROKE
    strokePaint.color = strokeColor
    canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), strokePaint)

    // This offset is set after drawing, so it takes effect on the next frame; CLAMP paints
    // everything outside the band in the start color.
    gradientMatrix.setTranslate(animatedOffset, 0f)
    gradient.setLocalMatrix(gradientMatrix)
  }

  private fun setupAnimator() {
    // This is read before cancel(), which clears the started state, so a running sweep carries
    // over to the new animator.
    val running = anim?.isStarted == true
    anim?.cancel()
    // For a 1080 px wide view the band's left edge travels from 0 to 780 and back, taking 1500 ms
    // each way.
    anim = ValueAnimator.ofFloat(0f, (measuredWidth - DEFAULT_LINE_WIDTH))
    anim!!.repeatMode = ValueAnimator.REVERSE
    anim!!.repeatCount = ValueAnimator.INFINITE
    anim!!.duration = DEFAULT_DURATION.toLong()
    anim!!.addUpdateListener { animation ->
      animatedOffset = animation.animatedValue as Float
      invalidate()
    }
    if (running) anim!!.start()
  }

  fun start() {
    // Before the first measure measuredWidth is 0, so this range runs negative until onLayout
    // rebuilds the animator.
    if (anim == null) {
      setupAnimator()
    }
    anim?.start()
  }

  fun stop() {
    anim?.cancel()
  }

  companion object {
    @JvmField
    val DEFAULT_BACKGROUND_COLOR: String = decode("")
    @JvmField
    val DEFAULT_LINE_COLOR: String = GuideHelper.decode("")

    const val DEFAULT_LINE_WIDTH = 300f
    const val DEFAULT_DURATION = 1500
  }
}
