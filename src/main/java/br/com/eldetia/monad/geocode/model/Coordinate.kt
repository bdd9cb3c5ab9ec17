/*
 * Holds a latitude and longitude pair as an immutable value with structural equality.
 */
package br.com.eldetia.monad.geocode.model

data class Coordinate(
    val lat: Double,
    val lng: Double
)
