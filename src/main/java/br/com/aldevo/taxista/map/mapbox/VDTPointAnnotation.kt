/*
 * Kinds of point annotation on the map: taxi, user and destination.
 */
package br.com.aldevo.taxista.map.mapbox

enum class VDTPointAnnotation {
    Taxi, User, Destination
}
