/*
 * Enumerates four driver icon kinds: ride flow, unavailable, available, prospect.
 */
package br.com.aldevo.taxista.map.mapbox

enum class TaxiDriverIcons {
    RIDE_FLOW,
    UNAVAILABLE,
    AVAILABLE,
    PROSPECT,
}
