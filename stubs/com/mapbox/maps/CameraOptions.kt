// Stand-in for the Mapbox Maps SDK's com.mapbox.maps.CameraOptions, EdgeInsets and CoordinateBounds (a map
// renderer, not rebuilt here): the camera values that the stand-in MapboxMap keeps.
package com.mapbox.maps

import com.mapbox.geojson.Point

class CameraOptions internal constructor(val center: Point?, val padding: EdgeInsets?, val zoom: Double?) {

    class Builder {
        private var center: Point? = null
        private var padding: EdgeInsets? = null
        private var zoom: Double? = null

        fun center(center: Point?) = apply { this.center = center }

        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }

        fun zoom(zoom: Double?) = apply { this.zoom = zoom }

        fun build() = CameraOptions(center, padding, zoom)
    }
}

/** Space in pixels kept clear at each side of the view. */
class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

class CoordinateBounds(val southwest: Point, val northeast: Point, val infiniteBounds: Boolean)
