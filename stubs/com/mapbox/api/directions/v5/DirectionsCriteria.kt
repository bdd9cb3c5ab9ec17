// Stand-in for the Mapbox Java SDK's directions 6.x DirectionsCriteria (the served 5.8.0 lacks the 6.x API):
// the option values that the app passes.
package com.mapbox.api.directions.v5

object DirectionsCriteria {
    const val PROFILE_DRIVING = "driving"
    const val OVERVIEW_FULL = "full"
    const val GEOMETRY_POLYLINE6 = "polyline6"
}
