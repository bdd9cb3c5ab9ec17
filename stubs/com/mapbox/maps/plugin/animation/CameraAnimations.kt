// Stand-in for the Mapbox Maps SDK's camera animation plugin (a map renderer, not rebuilt here): flyTo sets
// the camera at once, as there is nothing drawn to animate.
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

fun MapboxMap.flyTo(cameraOptions: CameraOptions) = setCamera(cameraOptions)
