// Stand-in for the Mapbox Java SDK's directions 6.x DirectionsResponse and DirectionsRoute (the served 5.8.0
// lacks the 6.x API): the routes of an answer and each route's encoded line.
package com.mapbox.api.directions.v5.models

class DirectionsResponse internal constructor(private val routes: List<DirectionsRoute>) {
    fun routes() = routes
}

class DirectionsRoute internal constructor(private val geometry: String) {
    fun geometry() = geometry
}
