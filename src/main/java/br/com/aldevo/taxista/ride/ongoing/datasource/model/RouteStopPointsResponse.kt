/*
 * Gson maps the route_geometry JSON field of the route response onto routeGeometry.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.model

import com.google.gson.annotations.SerializedName

data class RouteStopPointsResponse(
    @SerializedName("route_geometry")
    val routeGeometry: String
)
