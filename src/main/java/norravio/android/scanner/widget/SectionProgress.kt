/*
 * Draws a stepped slider: segmentCount evenly spaced dots on a line, each labelled from a string
 * array, with a bitmap thumb. onMeasure fixes the geometry (startX, stepWidth, centerY) that
 * onDraw and the touch code share. Touches move thumbX through updateThumbPosition, which clamps
 * it, refreshes the hit region and redraws. On release the thumb is animated to the nearest dot,
 * and only then is selectedIndex set and the listener told.
 */
package norravio.android.scanner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Region
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import norravio.android.scanner.R
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.util.decodeString

class SectionProgress @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
  : View(context, attributeSet, defStyle) {

  private lateinit var thumbBitmap: Bitmap
  private lateinit var labels: Array<String>
  private var listener: ValueSelectListener? = null
  private var paint: Paint = Paint()
  private var thumbX: Float = 0f
  private var thumbY: Float = 0f
  private var thumbRegion = Region()
  private var centerY: Float = 0f
  private var startX: Float = 0f
  private var stepWidth: Float = 0f
  private var segmentCount: Int = 0
  private var progressColor: Int = 0
  private var textColor: Int = 0

  private var dotRadius: Float = 0f
  private var textSize: Float = 0f
  private var textMargin: Float = 0f
  private var strokeWidth: Float = 0f

  private var dragging: Boolean = false
  private var lastTouchX: Float = 0f
  private var selectedIndex: Int = 0
  private var measuredWidth: Int = 0
  private var measuredHeight: Int = 0

  init {
    val a = context.obtainStyledAttributes(attributeSet, R.styleable.SectionProgress, defStyle, 0)
    segmentCount = a.getInt(0, 4)
    progressColor = a.getColor(2,
        Color.parseColor(decodeString("")))
    textColor = a.getColor(4,
        Color.parseColor(CaptureEvent.decodeString("")))

    val resId = a.getResourceId(3, R.array.picture_qualities)
    labels = resources.getStringArray(resId)

    val dotRes = a.getResourceId(1, R.drawable.dot_with_shadow)
    thumbBitmap = BitmapFactory.decodeResource(resources, dotRes)
    // onDraw reads labels[i] for every dot, so the array must hold at least segmentCount entries.
    if (segmentCount > labels.size) throw IllegalStateException(decodeString(""))
    a.recycle()

    // dp() adds 0.5 for rounding, so at density 2, dp(4) gives 8.5 px.
    dotRadius = dp(4)
    textMargin = dp(12)
    strokeWidth = dp(2)
    textSize = sp(12)

    paint.textSize = textSize
    paint.isAntiAlias = true
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = strokeWidth
    paint.color = progressColor
  }

  fun setValueSelectListener(listener: ValueSelectListener?) {
    this.listener = listener
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
    measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
      measuredWidth = dp(180).toInt()
    }

    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      measuredHeight = dp(60).toInt()
    }

    // segmentCount must be at least 2 for a finite step. For example, width 400, no padding, a 40
    // px thumb and 4 segments give stepWidth 120 and startX 20, so the dots sit at 20, 140, 260
    // and 380.
    stepWidth = (measuredWidth.toFloat() - paddingStart - paddingEnd - thumbBitmap.width) /
        (segmentCount - 1).toFloat()
    startX = (paddingStart + thumbBitmap.width / 2).toFloat()

    // A thumb at least as tall as the view grows the height to the thumb's and puts the line at
    // two fifths of it; otherwise the line sits at one third. Both use integer division.
    if (thumbBitmap.height >= measuredHeight) {
      measuredHeight = thumbBitmap.height
      centerY = (measuredHeight * 2 / 5).toFloat()
    } else {
      centerY = (measuredHeight / 3).toFloat()
    }

    // thumbX is the thumb's left edge; because startX is offset by half the thumb width, this
    // centers the thumb on the selected dot.
    thumbX = paddingStart + stepWidth * selectedIndex
    updateThumbPosition()
    setMeasuredDimension(measuredWidth, measuredHeight)
  }

  fun setProgressValue(quality: Int) {
    // This reports immediately, without animation. Before the first measure stepWidth is 0, and
    // onMeasure later repositions the thumb from selectedIndex.
    selectedIndex = quality
    thumbX = paddingStart + stepWidth * selectedIndex
    updateThumbPosition()
    listener?.onValueSelected(quality)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    paint.color = progressColor
    // The line ends at the last dot, since this end point equals startX + stepWidth *
    // (segmentCount - 1).
    canvas.drawLine(startX, centerY,
        startX + measuredWidth.toFloat() - paddingStart - paddingEnd - thumbBitmap.width,
        centerY, paint)
    paint.style = Paint.Style.FILL

    for (i in 0 until segmentCount) {
      paint.color = progressColor
      canvas.drawCircle(startX + stepWidth * i, centerY, dotRadius, paint)
      paint.color = textColor

      if (i == 2) {
        paint.textSize = sp(14)
      } else {
        paint.textSize = sp(12)
      }

      val text = labels[i]
      // Width is estimated as character count times the 12 sp textSize field rather than measured,
      // so a label is only roughly centered under its dot.
      val textWidth = text.length * textSize
      val x = startX + stepWidth * i - textWidth / 2
      val y = centerY + textSize + thumbBitmap.height / 2 - 10
      canvas.drawText(text, x, y, paint)
    }

    canvas.drawBitmap(thumbBitmap, thumbX, thumbY, paint)
  }

  private fun updateThumbPosition() {
    // This clamps the left edge between paddingStart (startX minus half the thumb, by integer
    // division) and the right padding edge minus the thumb width.
    if (thumbX < startX - thumbBitmap.width / 2) {
      thumbX = startX - thumbBitmap.width / 2
    }
    if (thumbX + thumbBitmap.width > measuredWidth - paddingEnd) {
      thumbX = (measuredWidth - paddingEnd - thumbBitmap.width).toFloat()
    }

    thumbY = centerY - thumbBitmap.height / 2f
    thumbRegion.set(thumbX.toInt(), thumbY.toInt(), thumbX.toInt() + thumbBitmap.width,
        thumbY.toInt() + thumbBitmap.height)
    invalidate()
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        // A press on the thumb starts a drag; a press elsewhere jumps the thumb's center to the
        // touch point.
        if (thumbRegion.contains(event.x.toInt(), event.y.toInt())) {
          lastTouchX = event.x
          dragging = true
        } else {
          val x = event.x
          thumbX = x - (thumbBitmap.width / 2)
          updateThumbPosition()
        }
      }
      MotionEvent.ACTION_MOVE -> {
        if (dragging) {
          val x = event.x
          val dx = x - lastTouchX
          lastTouchX = x
          thumbX += dx
          updateThumbPosition()
        }
      }
      MotionEvent.ACTION_UP -> {
        dragging = false
        snapToNearest()
      }
    }
    return true
  }

  // Moves the thumb to the closer of the two dots around it and reports that index
  private fun snapToNearest() {
    // Finds the segment whose two dots enclose the thumb's center and picks its nearer end. With
    // stepWidth 120, startX 20 and a 40 px thumb at thumbX 180 (center 200), i = 1 matches and
    // position is 180. The tie goes to dot 2, at thumbX 240.
    for (i in 0..segmentCount) {
      val scaleX = startX + i * stepWidth
      if (scaleX <= thumbX + thumbBitmap.width / 2
          && thumbX + thumbBitmap.width / 2 <= scaleX + stepWidth) {
        val position = scaleX + stepWidth / 2 - thumbBitmap.width / 2
        val value: Float
        if (thumbX >= position) {
          value = position + stepWidth / 2
          animateTo(i + 1, value)
        } else {
          value = position - stepWidth / 2
          animateTo(i, value)
        }
        updateThumbPosition()
        break
      }
    }
  }

  private fun animateTo(value: Int, position: Float) {
    // Animates the left edge to the target in 150 ms, clamping and redrawing on each frame; the
    // index is committed only in onAnimationEnd.
    val animator = ValueAnimator.ofFloat(thumbX, position)
    animator.addUpdateListener { animation ->
      thumbX = animation.animatedValue as Float
      updateThumbPosition()
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        selectedIndex = value
        listener?.onValueSelected(value)
      }
    })
    animator.setDuration(150).start()
  }

  private fun dp(value: Int): Float {
    return value * context.resources.displayMetrics.density + 0.5f
  }

  private fun sp(value: Int): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(),
        context.resources.displayMetrics)
  }

  interface ValueSelectListener {
    fun onValueSelected(value: Int)
  }

  companion object {
    @JvmField
    val DEFAULT_PROGRESS_COLOR: String = CaptureEvent.decodeString("")
    @JvmField
    val DEFAULT_TEXT_COLOR: String = decodeString("")
  }
}
