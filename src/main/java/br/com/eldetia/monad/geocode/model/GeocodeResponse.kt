/*
 * Holds the address parts, raw text and coordinate that reverseGeocode parses from a successful
 * reply; every field is nullable.
 */
package br.com.eldetia.monad.geocode.model

data class GeocodeResponse(
    val country: String? = "",
    val state: String? = "",
    val city: String? = "",
    val district: String? = "",
    val streetName: String? = "",
    val streetNumber: String? = "",
    val complement: String? = "",
    val raw: String? = "",
    val coordinate: Coordinate? = null
)
