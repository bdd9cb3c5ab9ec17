/*
 * Holds the latest driver position as shared mutable fields. It starts at the map's default
 * coordinates, with accuracy, bearing, speed and altitude set to zero.
 */
package br.com.aldevo.taxista.location

import br.com.aldevo.taxista.map.mapbox.MapConstants

/**
 * Singleton with current driver location
 */
object CurrentLocation {
    var lat: Double = MapConstants.DEFAULT_LAT
    var lng: Double = MapConstants.DEFAULT_LNG
    var accuracy: Float = 0f
    var bearing: Float = 0f
    var speed: Float = 0f
    var altitude: Double = 0.toDouble()
    var mockLocation: Boolean = false
    var provider: String = ""

    fun isMockLocation(): Boolean {
        return mockLocation
    }
}
