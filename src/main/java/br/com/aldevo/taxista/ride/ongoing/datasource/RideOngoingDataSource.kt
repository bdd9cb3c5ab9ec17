/*
 * Declares the reads and writes the ongoing-ride flow needs for the ride being served. Getters
 * cover pickup, passenger, payment, fare, destination, value, stage and chat. Mutators change the
 * stage, destination and value, and one call discards the whole ride. Apart from the stage,
 * getters return plain non-null values, so implementations must report a missing ride through
 * default values.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource

import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.filter.Filter
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage

interface RideOngoingDataSource {
    fun currentRideId(): Long
    fun currentRideOptionals(): Filter
    fun currentRideOrigin(): String
    fun currentRideOriginLat(): Double
    fun currentRideOriginLng(): Double
    fun currentRideNeighborhood(): String
    fun currentRidePassengerName(): String
    fun currentRidePassengerAvatarUrl(): String
    fun currentRidePaymentType(): PaymentType
    fun currentRideType(): RideType
    fun currentRideFare(): FareType
    fun currentRideDiscount(): Int
    fun currentRideDestinationAddress(): String
    fun currentRideDestinationLat(): Double
    fun currentRideDestinationLng(): Double
    fun currentRideDestinationId(): Int
    fun currentRideComplement(): String
    /**
     * The only nullable getter, so callers must handle a ride with no recognised stage.
     */
    fun currentRideStage(): RideOngoingStage?
    fun currentRideValue(): String
    fun currentRideChatId(): String
    fun currentRideChatAvailable(): Boolean
    fun clearCurrentRide()
    fun updateCurrentRideStage(stage: RideOngoingStage)
    /**
     * The id is taken as Long, while currentRideDestinationId returns Int.
     */
    fun updateDestination(
        destinationFullAddress: String,
        destinationId: Long,
        lat: Double,
        lng: Double
    )
    fun updateRideValue(value: String)
}
