// Stand-in for StepView's StatusViewScroller (params.com.stepview): not the library, a small
// replacement with the members the app calls. A horizontal scroller holding a StatusView, which
// draws numbered steps joined by lines: steps up to the current one filled, the rest grey.
package params.com.stepview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView

class StatusViewScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    val statusView = StatusView(context).also { addView(it) }
}

class StatusView(context: Context) : View(context) {
    /** The number of steps drawn; the register wizard has five. */
    var stepCount = 5
        set(value) {
            field = value
            requestLayout()
        }

    /** The step reached, counted from 1. */
    var currentCount = 1
        private set

    private val density = resources.displayMetrics.density
    private val radius = 14 * density
    private val stepWidth = 64 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 14 * density
        strokeWidth = 2 * density
    }

    fun setCurrentCount(count: Int) {
        currentCount = count
        invalidate()
        // Keeps the current step in sight.
        (parent as? HorizontalScrollView)?.let { scroller ->
            scroller.post { scroller.smoothScrollTo((centreOf(count) - scroller.width / 2).toInt(), 0) }
        }
    }

    private fun centreOf(step: Int) = (step - 0.5f) * stepWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((stepCount * stepWidth).toInt(), (2 * radius + 16 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        for (step in 1..stepCount) {
            val colour = if (step <= currentCount) DONE else PENDING
            if (step > 1) {
                paint.color = colour
                canvas.drawLine(centreOf(step - 1) + radius, y, centreOf(step) - radius, y, paint)
            }
            paint.color = colour
            canvas.drawCircle(centreOf(step), y, radius, paint)
            paint.color = Color.WHITE
            canvas.drawText(step.toString(), centreOf(step), y - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    private companion object {
        val DONE = Color.rgb(0x2E, 0x7D, 0x32)
        val PENDING = Color.rgb(0x9E, 0x9E, 0x9E)
    }
}
