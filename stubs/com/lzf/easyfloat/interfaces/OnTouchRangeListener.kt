// Stand-in for EasyFloat's OnTouchRangeListener (com.lzf.easyfloat.interfaces): not the library.
// Told whether a drag is inside a close area (a BaseSwitchView) and when it is released there.
package com.lzf.easyfloat.interfaces

import com.lzf.easyfloat.widget.BaseSwitchView

interface OnTouchRangeListener {
    fun touchInRange(inRange: Boolean, view: BaseSwitchView)

    fun touchUpInRange()
}
