package br.com.aldevo.taxista.map

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.taxista.ride.data.StopPoint
import com.mapbox.geojson.Point

/**
 * The map that MainActivity drives: markers of the driver, passenger, destination and stop points,
 * the route, and the camera bounds around them.
 */
interface VDTMap {
    fun updateCameraPositionToCurrentLocation()
    fun updateDriverMarker(geoPoint: GeoPosicao?)
    fun addPassengerMarker(geoPoint: GeoPosicao?)
    fun addDestinationMarker(geoPoint: GeoPosicao?)
    fun removeDestinationMarker()
    fun removePassengerMarker()
    fun removeRoute()
    fun resetMarkerPassengerAndDest()
    fun removeAllMarkersExceptDriver()
    fun addRoute(geoPoints: List<GeoPosicao>?)
    fun addRouteStopPoints(listPoints: List<Point>)
    fun addMarkerStopPoint(points: List<StopPoint>)
    fun removeMarkerStopPoint(point: StopPoint)
    fun boundDriverPositionWithPassengerPosition(passengerGeoPoint: GeoPosicao?)
    fun boundPassangerAndDriverMarkersAndPolyline()
    fun boundAllMarkersAndPolyline()
}
