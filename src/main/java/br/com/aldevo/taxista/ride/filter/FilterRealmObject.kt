/*
 * Realm-persisted form of the driver's ride filter: one row keyed by id, holding two Int settings,
 * the car category and fare type as Int codes, and a set of Boolean flags. The class is open and
 * every constructor parameter has a default because Realm's Java binding subclasses model classes
 * and needs a no-argument constructor.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.enums.CategoriaEnum
import br.com.aldevo.taxista.ride.FareType

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FilterRealmObject(id: Long = 0,
                             driverDiscount: Int = 0,
                             maxPassengers: Int = 4,
                             carCategory: Int = CategoriaEnum.TAXI_COMUM.opcao,
                             fareType: Int = FareType.COMMON.identifier,
                             debitPayment: Boolean = false,
                             surfBoard: Boolean = false,
                             wifi: Boolean = false,
                             interMunicipalTax: Boolean = true,
                             wheelchair: Boolean = false,
                             payappPayment: Boolean = false,
                             smoker: Boolean = false,
                             largeTrunk: Boolean = false,
                             airConditioner: Boolean = false,
                             animal: Boolean = false,
                             checkPayment: Boolean = false,
                             bather: Boolean = false
) : RealmObject() {

    /**
     * FilterRealmRepository.update never passes an id, so every save uses key 0 and overwrites
     * that one row instead of adding another.
     */
    @PrimaryKey
    var id: Long = id

    var driverDiscount: Int = driverDiscount
    var maxPassengers: Int = maxPassengers
    /**
     * Holds CategoriaEnum.opcao, which is turned back into the enum with CategoriaEnum.from on
     * read.
     */
    var carCategory: Int = carCategory
    /**
     * Holds FareType.identifier; a code that FareType.fromValue does not recognise is read back as
     * COMMON.
     */
    var fareType: Int = fareType
    var debitPayment: Boolean = debitPayment
    var surfBoard: Boolean = surfBoard
    var wifi: Boolean = wifi
    /**
     * This is the only flag that defaults to true.
     */
    var interMunicipalTax: Boolean = interMunicipalTax
    var wheelchair: Boolean = wheelchair
    var payappPayment: Boolean = payappPayment
    var smoker: Boolean = smoker
    var largeTrunk: Boolean = largeTrunk
    var airConditioner: Boolean = airConditioner
    var animal: Boolean = animal
    var checkPayment: Boolean = checkPayment
    var bather: Boolean = bather
}
