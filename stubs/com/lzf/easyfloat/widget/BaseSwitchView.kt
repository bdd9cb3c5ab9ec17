// Stand-in for EasyFloat's BaseSwitchView (com.lzf.easyfloat.widget): not the library. The area a
// floating view is dragged into to close it.
package com.lzf.easyfloat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class BaseSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
