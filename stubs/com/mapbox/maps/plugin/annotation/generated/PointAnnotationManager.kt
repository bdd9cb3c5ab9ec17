// Stand-in for the Mapbox Maps SDK's point annotations (a map renderer, not rebuilt here): keeps the markers
// of a map view, moves and removes them, and hands a tap on a marker's icon to the click listeners.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import kotlin.math.abs

class PointAnnotation internal constructor(var point: Point, val iconImageBitmap: Bitmap?, val iconSize: Double)

class PointAnnotationOptions {
    private var point: Point? = null
    private var iconImage: Bitmap? = null
    private var iconSize = 1.0

    fun withPoint(point: Point) = apply { this.point = point }

    fun withIconImage(iconImage: Bitmap) = apply { this.iconImage = iconImage }

    fun withIconSize(iconSize: Double) = apply { this.iconSize = iconSize }

    internal fun build() = PointAnnotation(checkNotNull(point) { "A point annotation needs a point" }, iconImage, iconSize)
}

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

class PointAnnotationManager internal constructor(mapView: MapView) :
    AnnotationManager<PointAnnotation, PointAnnotationOptions>(mapView, PointAnnotationOptions::build) {

    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()

    /** Shows the annotation's present point; one that this manager no longer holds stays away. */
    fun update(annotation: PointAnnotation) {
        if (annotation in annotations) mapView.invalidate()
    }

    fun addClickListener(listener: OnPointAnnotationClickListener) = clickListeners.add(listener)

    fun removeClickListener(listener: OnPointAnnotationClickListener) = clickListeners.remove(listener)

    /** The topmost marker whose icon covers (x, y) goes to the listeners until one returns true. */
    internal fun tap(x: Float, y: Float): Boolean {
        val hit = annotations.lastOrNull { annotation ->
            val icon = annotation.iconImageBitmap ?: return@lastOrNull false
            val at = mapView.mapboxMap.pixelForCoordinate(annotation.point)
            abs(x - at.x) <= icon.width * annotation.iconSize / 2 && abs(y - at.y) <= icon.height * annotation.iconSize / 2
        } ?: return false
        return clickListeners.any { it.onAnnotationClick(hit) }
    }
}

fun AnnotationPlugin.createPointAnnotationManager(): PointAnnotationManager =
    PointAnnotationManager(mapView).also { mapView.addTapListener(it::tap) }
