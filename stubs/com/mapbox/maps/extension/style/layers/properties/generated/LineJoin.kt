// Stand-in for the Mapbox Maps SDK's LineJoin style property (a map renderer, not rebuilt here).
package com.mapbox.maps.extension.style.layers.properties.generated

class LineJoin private constructor(val value: String) {
    companion object {
        @JvmField
        val ROUND = LineJoin("round")
    }
}
