// Stand-in for the Mapbox Maps SDK's annotation plugin (a map renderer, not rebuilt here): makes the
// managers that keep a map view's markers and lines.
package com.mapbox.maps.plugin.annotation

import com.mapbox.maps.MapView

class AnnotationPlugin internal constructor(internal val mapView: MapView)

val MapView.annotations: AnnotationPlugin get() = plugin(AnnotationPlugin::class.java) { AnnotationPlugin(this) }

/** Keeps the annotations of one kind that [build] makes from their options. */
abstract class AnnotationManager<A, O> internal constructor(internal val mapView: MapView, private val build: (O) -> A) {

    private val shown = mutableListOf<A>()

    val annotations: List<A> get() = shown.toList()

    fun create(option: O): A = build(option).also {
        shown.add(it)
        mapView.invalidate()
    }

    fun delete(annotation: A) {
        if (shown.remove(annotation)) mapView.invalidate()
    }
}
