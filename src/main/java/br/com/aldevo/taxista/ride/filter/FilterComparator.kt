/*
 * Decides whether a driver's Filter fits a new ride through three independent checks: optionals,
 * car category and fare type. Each check returns true on a match. driverDiscount is never compared
 * here.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.enums.CategoriaEnum
import br.com.aldevo.taxista.ride.FareType

object FilterComparator {

    /**
     * Each optional the ride requests must be offered by the driver, and the ride's passenger
     * count must not exceed the driver's. Example: a ride with wifi and 3 passengers matches a
     * driver with wifi and maxPassengers 4, but fails if the driver's wifi is false.
     */
    fun compareOptionals(driverFilter: Filter?, newRideFilter: Filter): Boolean {
        //a driver without a filter matches no ride
        driverFilter ?: return false

        //an optional not requested by the ride is ignored, otherwise the driver must offer it
        return (if (newRideFilter.debitPayment) driverFilter.debitPayment else true) and
                (if (newRideFilter.surfBoard) driverFilter.surfBoard else true) and
                (if (newRideFilter.wifi) driverFilter.wifi else true) and
                (if (newRideFilter.interMunicipalTax) driverFilter.interMunicipalTax else true) and
                (if (newRideFilter.wheelchair) driverFilter.wheelchair else true) and
                (if (newRideFilter.payappPayment) driverFilter.payappPayment else true) and
                (if (newRideFilter.smoker) driverFilter.smoker else true) and
                (if (newRideFilter.largeTrunk) driverFilter.largeTrunk else true) and
                (if (newRideFilter.airConditioner) driverFilter.airConditioner else true) and
                (if (newRideFilter.animal) driverFilter.animal else true) and
                (if (newRideFilter.checkPayment) driverFilter.checkPayment else true) and
                (if (newRideFilter.bather) driverFilter.bather else true) and
                (newRideFilter.maxPassengers <= driverFilter.maxPassengers)
    }


    /**
     * A TAXI_COMUM ride accepts any driver, even one with a null filter. Any other category needs
     * an exact match, so a null driverFilter fails it.
     */
    fun compareCarCategory(driverFilter: Filter?, newRideFilter: Filter): Boolean {
        return newRideFilter.carCategory == CategoriaEnum.TAXI_COMUM ||
                newRideFilter.carCategory == driverFilter?.carCategory
    }


    /**
     * A driver accepting FIXED takes every fare, and a COMMON ride fits every driver. Otherwise
     * both fare types must be equal.
     */
    fun compareFareType(driverAcceptedFare: FareType, newRideFare: FareType): Boolean {
        return FareType.FIXED == driverAcceptedFare
                || FareType.COMMON == newRideFare
                || driverAcceptedFare == newRideFare
    }

}
