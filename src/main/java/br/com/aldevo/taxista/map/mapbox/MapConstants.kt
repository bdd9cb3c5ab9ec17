/*
 * Zoom levels and a default latitude and longitude for the map.
 */
package br.com.aldevo.taxista.map.mapbox

object MapConstants {
    const val BRAZIL_ZOOM = 3.0
    const val DEFAULT_ZOOM = 15.0

    const val DEFAULT_LAT = -13.241521
    const val DEFAULT_LNG = -50.217621
}
