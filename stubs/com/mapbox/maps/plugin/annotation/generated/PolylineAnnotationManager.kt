// Stand-in for the Mapbox Maps SDK's polyline annotations (a map renderer, not rebuilt here): keeps the lines
// of a map view and removes them.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PolylineAnnotation internal constructor(
    val points: List<Point>,
    val lineColor: String?,
    val lineJoin: LineJoin?,
    val lineWidth: Double?
)

class PolylineAnnotationOptions {
    private var points: List<Point> = emptyList()
    private var lineColor: String? = null
    private var lineJoin: LineJoin? = null
    private var lineWidth: Double? = null

    fun withPoints(points: List<Point>) = apply { this.points = points.toList() }

    fun withLineColor(lineColor: String) = apply { this.lineColor = lineColor }

    fun withLineJoin(lineJoin: LineJoin) = apply { this.lineJoin = lineJoin }

    fun withLineWidth(lineWidth: Double) = apply { this.lineWidth = lineWidth }

    /**
     * Builds even when withPoints was never called, with an empty point list, unlike the SDK,
     * which throws when a polyline's geometry is unset.
     */
    internal fun build() = PolylineAnnotation(points, lineColor, lineJoin, lineWidth)
}

class PolylineAnnotationManager internal constructor(mapView: MapView) :
    AnnotationManager<PolylineAnnotation, PolylineAnnotationOptions>(mapView, PolylineAnnotationOptions::build)

fun AnnotationPlugin.createPolylineAnnotationManager(): PolylineAnnotationManager = PolylineAnnotationManager(mapView)
