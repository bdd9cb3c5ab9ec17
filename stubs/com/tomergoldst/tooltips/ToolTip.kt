// Stand-in for the Tooltips library's ToolTip (com.tomergoldst.tooltips): not the library, a small
// replacement with the members the app calls. It holds what ToolTipsManager.show draws.
package com.tomergoldst.tooltips

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

class ToolTip private constructor(builder: Builder) {
    val context: Context = builder.context
    val anchorView: View = builder.anchorView
    val rootView: ViewGroup = builder.rootView
    val message: String = builder.message

    /** 0 puts the tip above the anchor, any other value below it. */
    val position: Int = builder.position

    /** 0 centres the tip on the anchor, 1 lines up their left edges, 2 their right edges. */
    val align: Int = builder.align
    val offsetX: Int = builder.offsetX
    val backgroundColor: Int = builder.backgroundColor
    val textAppearance: Int = builder.textAppearance

    class Builder(
        val context: Context,
        val anchorView: View,
        val rootView: ViewGroup,
        val message: String,
        val position: Int
    ) {
        var align = 0
        var offsetX = 0
        var backgroundColor = Color.DKGRAY
        var textAppearance = 0

        fun setAlign(align: Int) = apply { this.align = align }

        fun setOffsetX(offsetX: Int) = apply { this.offsetX = offsetX }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun setTextAppearance(style: Int) = apply { textAppearance = style }

        fun build() = ToolTip(this)
    }
}
