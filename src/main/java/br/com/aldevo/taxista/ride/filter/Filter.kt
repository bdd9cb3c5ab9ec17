/*
 * Describes a set of car optionals and ride requirements, used both for what a driver offers and
 * for what a new ride asks, as FilterComparator shows. Instances come from one of two factories: a
 * FilterResponse whose nested data may be missing at any level, or a FiltrosChamada object. Every
 * field is read-only except driverDiscount.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.enums.CategoriaEnum
import br.com.aldevo.taxista.model.status.FiltrosChamada
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.util.toBoolean

/**
 * Constructor defaults stand for an unset field. interMunicipalTax defaults to true here but falls
 * back to false in fromFilterResponse when the response omits it. So a Filter built directly and
 * one built from an empty response differ on that field.
 */
data class Filter(
    //optionals
    val debitPayment: Boolean = false,
    val surfBoard: Boolean = false,
    val wifi: Boolean = false,
    var driverDiscount: Int = 0,
    val interMunicipalTax:Boolean = true,
    val wheelchair: Boolean = false,
    val payappPayment: Boolean = false,

    //common filter
    val carCategory: CategoriaEnum = CategoriaEnum.TAXI_COMUM,
    val smoker: Boolean = false,
    val largeTrunk: Boolean = false,
    val airConditioner: Boolean = false,
    val animal: Boolean = false,
    val checkPayment: Boolean = false,
    val maxPassengers: Int = 4,
    val bather: Boolean = false,
    val fareType: FareType = FareType.COMMON
) {

    companion object {
        /**
         * Every field is read from data.carOptionals through safe calls, so a null data, a null
         * carOptionals or a null field falls back to false, 0, or 4 passengers. The category goes
         * through CategoriaEnum.from, with the TAXI_COMUM option as the fallback. A missing or
         * unmatched fare type ends as FareType.COMMON, because the elvis catches a null from
         * fromValue.
         */
        fun fromFilterResponse(filterResponse: FilterResponse): Filter {
            return Filter(
                debitPayment = filterResponse.data?.carOptionals?.debitPayment?.toBoolean() ?: false,
                surfBoard = filterResponse.data?.carOptionals?.surfBoard?.toBoolean() ?: false,
                wifi = filterResponse.data?.carOptionals?.wifi?.toBoolean() ?: false,
                driverDiscount = filterResponse.data?.carOptionals?.driverDiscount ?: 0,
                interMunicipalTax = filterResponse.data?.carOptionals?.interMunicipalTax?.toBoolean() ?: false,
                wheelchair = filterResponse.data?.carOptionals?.wheelchair?.toBoolean() ?: false,
                payappPayment = filterResponse.data?.carOptionals?.payappPayment?.toBoolean() ?: false,

                carCategory = CategoriaEnum.from(
                    filterResponse.data?.carOptionals?.carCategory ?: CategoriaEnum.TAXI_COMUM.opcao
                ),
                smoker = filterResponse.data?.carOptionals?.smoker?.toBoolean() ?: false,
                largeTrunk = filterResponse.data?.carOptionals?.largeTrunk?.toBoolean() ?: false,
                airConditioner = filterResponse.data?.carOptionals?.airConditioner?.toBoolean() ?: false,
                animal = filterResponse.data?.carOptionals?.animal?.toBoolean() ?: false,
                checkPayment = filterResponse.data?.carOptionals?.checkPayment?.toBoolean() ?: false,
                maxPassengers = filterResponse.data?.carOptionals?.maxPassengers ?: 4,
                bather = filterResponse.data?.carOptionals?.bather?.toBoolean() ?: false,
                fareType = FareType.fromValue(filterResponse.data?.carOptionals?.fareType ?: 0) ?: FareType.COMMON
            )
        }

        /**
         * Copies the legacy fields one to one. surfBoard and wifi have no legacy counterpart, so
         * they always keep the constructor default of false.
         */
        fun fromLegacyFiltrosChamada(filtrosChamada: FiltrosChamada): Filter {
            return Filter(
                debitPayment = filtrosChamada.isDebito,
                driverDiscount = filtrosChamada.desconto,
                interMunicipalTax = filtrosChamada.isTaxaRetorno,
                wheelchair = filtrosChamada.isCadeirante,
                payappPayment = filtrosChamada.isWayTicket,

                carCategory = filtrosChamada.categoria,
                smoker = filtrosChamada.isFumante,
                largeTrunk = filtrosChamada.isPortaMalas,
                airConditioner = filtrosChamada.isAr,
                animal = filtrosChamada.isAnimal,
                checkPayment = filtrosChamada.isCheque,
                maxPassengers = filtrosChamada.passageiros,
                bather = filtrosChamada.isBanhista,
                fareType = filtrosChamada.fareType
            )
        }
    }
}
