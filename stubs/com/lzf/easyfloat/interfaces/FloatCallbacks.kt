// Stand-in for EasyFloat's callback registration (com.lzf.easyfloat.interfaces): not the library.
// registerCallback { drag { view, event -> } } keeps the block run on each drag move.
package com.lzf.easyfloat.interfaces

import android.view.MotionEvent
import android.view.View

class FloatCallbacks {
    internal var onDrag: ((View, MotionEvent) -> Unit)? = null

    fun drag(action: (view: View, event: MotionEvent) -> Unit) {
        onDrag = action
    }
}
