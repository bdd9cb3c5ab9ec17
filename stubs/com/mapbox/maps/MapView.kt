// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapView (a map renderer, not rebuilt here): a plain
// view that keeps the camera, markers and lines that the app gives it and draws only a background.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val mapboxMap = MapboxMap(this)
    private val plugins = mutableMapOf<Class<*>, Any>()
    private val tapListeners = mutableListOf<(x: Float, y: Float) -> Boolean>()

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8))
    }

    /** The plugin of [type] (annotations, scale bar, logo, attribution), made by [create] on first use. */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> plugin(type: Class<T>, create: () -> T): T = plugins.getOrPut(type, create) as T

    internal fun addTapListener(listener: (x: Float, y: Float) -> Boolean) {
        tapListeners.add(listener)
    }

    /** A tap goes to the annotation managers, the last made first, until one takes it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) tapListeners.asReversed().any { it(event.x, event.y) }
        return true
    }
}
