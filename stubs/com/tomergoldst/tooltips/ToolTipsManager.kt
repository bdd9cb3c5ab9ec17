// Stand-in for the Tooltips library's ToolTipsManager (com.tomergoldst.tooltips): not the library, a
// small replacement with the members the app calls. show() adds a rounded text bubble to the tip's
// root view, next to its anchor; a tap on the bubble or dismissAll() removes it.
package com.tomergoldst.tooltips

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat

class ToolTipsManager {
    private val shown = mutableListOf<View>()

    fun show(toolTip: ToolTip): View {
        val density = toolTip.context.resources.displayMetrics.density
        val bubble = TextView(toolTip.context).apply {
            text = toolTip.message
            if (toolTip.textAppearance != 0) TextViewCompat.setTextAppearance(this, toolTip.textAppearance)
            background = GradientDrawable().apply {
                setColor(toolTip.backgroundColor)
                cornerRadius = 6 * density
            }
            val padding = (8 * density).toInt()
            setPadding(padding, padding, padding, padding)
            visibility = View.INVISIBLE
            setOnClickListener { dismiss(this) }
        }
        toolTip.rootView.addView(
            bubble,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        shown += bubble
        // Placed once measured: the anchor's place is taken relative to the root view.
        bubble.post {
            val anchor = IntArray(2).also(toolTip.anchorView::getLocationInWindow)
            val root = IntArray(2).also(toolTip.rootView::getLocationInWindow)
            val left = anchor[0] - root[0]
            val top = anchor[1] - root[1]
            val width = toolTip.anchorView.width
            bubble.x = toolTip.offsetX + when (toolTip.align) {
                1 -> left.toFloat()
                2 -> (left + width - bubble.width).toFloat()
                else -> left + (width - bubble.width) / 2f
            }
            bubble.y = if (toolTip.position == 0) (top - bubble.height).toFloat()
            else (top + toolTip.anchorView.height).toFloat()
            bubble.visibility = View.VISIBLE
        }
        return bubble
    }

    fun dismissAll() {
        shown.toList().forEach(::dismiss)
    }

    private fun dismiss(bubble: View) {
        (bubble.parent as? ViewGroup)?.removeView(bubble)
        shown -= bubble
    }
}
