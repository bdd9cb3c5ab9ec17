/*
 * Maps the string codes "0", "1" and "2" to ride stages.
 */
package br.com.aldevo.taxista.ride.ongoing.stage

enum class RideOngoingStage(val value: String) {
    HEADING_TO_THE_PASSENGER("0"), ARRIVED("1"), RIDING("2");

    companion object {
        /**
         * Scans the stages one by one; a null or unknown code yields null rather than throwing.
         */
        fun fromValue(value: String?): RideOngoingStage? {
            for (rideOngoingStage in RideOngoingStage.values()) {
                if (rideOngoingStage.value == value) {
                    return rideOngoingStage
                }
            }

            return null
        }
    }
}
