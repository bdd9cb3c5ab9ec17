/*
 * Holds the display state of an ongoing ride as one immutable value. Every field has a default, so
 * an empty RideData can be built and later states derived with copy.
 */
package br.com.aldevo.taxista.ride.ongoing

import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.data.InfoTarifa
import br.com.aldevo.taxista.ride.data.PontosDeParada

/**
 * Money, rating and coordinate values are kept as strings, and the destination coordinates default
 * to null rather than to an empty string.
 */
data class RideData(
    val originAddress: String = "",
    val complementOriginAddress: String = "",
    val destinationAddress: String = "",
    val complementDestinationAddress: String = "",
    val valueDiscount: String = "",
    val rideType: RideType = RideType.NORMAL,
    val photoPassenger: String = "",
    val namePassenger: String = "",
    val ratePassenger: String = "",
    val paymentType: String = "",
    val valueRide: String = "",
    val newMessage: Boolean = false,
    val fareType: FareType = FareType.COMMON,
    val pontosDeParada: PontosDeParada? = null,
    val latDestiny: String? = null,
    val lonDestiny: String? = null,
    val isLoadingButton: Boolean = false,
    val infoTarifa: InfoTarifa? = null
)
