/*
 * Ride states keyed by numeric text codes; fromStatus scans the values in order and returns null
 * for a null or unmatched code.
 */
package br.com.aldevo.taxista.enums

enum class RideStatus(val value: String) {
    WAITING("0"), CANCELED_BY_PASSENGER("1"), ONGOING("2"), FINISHED("3"), CANCELED_BY_DRIVER("4"), EXPIRED("5"), IN_ANALYSIS(
        "9"
    );

    companion object {
        fun fromStatus(status: String?) = values().firstOrNull { it.value == status }
    }
}
