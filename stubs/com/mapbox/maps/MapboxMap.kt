// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.MapboxMap (a map renderer, not rebuilt here): keeps the
// style name and the camera, and works out cameras and screen positions in Web Mercator with 512-pixel tiles.
package com.mapbox.maps

import android.graphics.PointF
import android.view.View
import com.mapbox.geojson.Point
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class MapboxMap internal constructor(private val view: View) {

    var styleUri: String? = null
        private set
    private var center: Point = Point.fromLngLat(0.0, 0.0)
    private var padding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    private var zoom = 0.0

    /** The camera now set. */
    val cameraState: CameraOptions get() = CameraOptions(center, padding, zoom)

    fun loadStyle(style: String) {
        styleUri = style
    }

    /** Sets the fields that [cameraOptions] gives and keeps the others. */
    fun setCamera(cameraOptions: CameraOptions) {
        cameraOptions.center?.let { center = it }
        cameraOptions.padding?.let { padding = it }
        cameraOptions.zoom?.let { zoom = it }
        view.invalidate()
    }

    /** The camera that shows [bounds] whole inside the view less [boundsPadding]; the zoom stays while the view has no size. */
    fun cameraForCoordinateBounds(bounds: CoordinateBounds, boundsPadding: EdgeInsets): CameraOptions {
        val (x1, y1) = project(bounds.southwest)
        val (x2, y2) = project(bounds.northeast)
        val width = view.width - boundsPadding.left - boundsPadding.right
        val height = view.height - boundsPadding.top - boundsPadding.bottom
        val fit = if (width > 0 && height > 0) log2(minOf(width / abs(x2 - x1), height / abs(y2 - y1))) else zoom
        return CameraOptions(unproject((x1 + x2) / 2, (y1 + y2) / 2), boundsPadding, fit.coerceIn(0.0, MAX_ZOOM))
    }

    /** Where [point] stands on the view under the present camera. */
    internal fun pixelForCoordinate(point: Point): PointF {
        val scale = 2.0.pow(zoom)
        val (x, y) = project(point)
        val (centerX, centerY) = project(center)
        return PointF(
            ((x - centerX) * scale + padding.left + (view.width - padding.left - padding.right) / 2).toFloat(),
            ((y - centerY) * scale + padding.top + (view.height - padding.top - padding.bottom) / 2).toFloat()
        )
    }

    private fun project(point: Point): Pair<Double, Double> {
        val sinLatitude = sin(Math.toRadians(point.latitude()))
        val y = 0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)
        return Pair((point.longitude() + 180) / 360 * TILE_SIZE, y * TILE_SIZE)
    }

    private fun unproject(x: Double, y: Double): Point =
        Point.fromLngLat(x / TILE_SIZE * 360 - 180, Math.toDegrees(atan(sinh(PI * (1 - 2 * y / TILE_SIZE)))))

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_ZOOM = 22.0
    }
}
