/*
 * Converts between the Filter domain value and the stored FilterRealmObject, using the Realm
 * instance it is given. Reads map the first stored row back into a Filter and turn the Int codes
 * into enums again. Writes go through update, which blocks the caller until its transaction
 * commits. removeAll is asynchronous and returns before the delete has happened.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.enums.CategoriaEnum
import br.com.aldevo.taxista.repository.LocalRepository
import br.com.aldevo.taxista.ride.FareType

import io.realm.Realm
import io.realm.kotlin.executeTransactionAwait

import kotlinx.coroutines.runBlocking

class FilterRealmRepository(val realm: Realm) : LocalRepository<Filter> {

    /**
     * Returns null when no row exists. The Filter arguments are positional, so their order must
     * match Filter's constructor; swapping two Boolean fields would still compile.
     */
    override val first: Filter? get() {
        val filterRealmObject = realm.where(FilterRealmObject::class.java).findFirst()
        return if (filterRealmObject != null) {
            Filter(
                    filterRealmObject.debitPayment,
                    filterRealmObject.surfBoard,
                    filterRealmObject.wifi,
                    filterRealmObject.driverDiscount,
                    filterRealmObject.interMunicipalTax,
                    filterRealmObject.wheelchair,
                    filterRealmObject.payappPayment,
                    CategoriaEnum.from(filterRealmObject.carCategory),
                    filterRealmObject.smoker,
                    filterRealmObject.largeTrunk,
                    filterRealmObject.airConditioner,
                    filterRealmObject.animal,
                    filterRealmObject.checkPayment,
                    filterRealmObject.maxPassengers,
                    filterRealmObject.bather,
                    FareType.fromValue(filterRealmObject.fareType) ?: FareType.COMMON

            )
        } else null
    }

    override fun remove(t: Filter) {
    }

    override fun removeAll() {
        // The transaction runs in the background, so reading first right after this call can still
        // return the old row.
        realm.executeTransactionAsync { it.delete(FilterRealmObject::class.java) }
    }

    override fun update(filter: Filter) {
        // runBlocking keeps the calling thread waiting until executeTransactionAwait has
        // committed, so callers can read the new values as soon as update returns.
        runBlocking {
            realm.executeTransactionAwait {
                // With no id given, the key defaults to 0, and insertOrUpdate replaces the row
                // already stored under that key.
                it.insertOrUpdate(FilterRealmObject(
                        driverDiscount = filter.driverDiscount,
                        maxPassengers = filter.maxPassengers,
                        carCategory = filter.carCategory.opcao,
                        fareType = filter.fareType.identifier,
                        debitPayment = filter.debitPayment,
                        surfBoard = filter.surfBoard,
                        wifi = filter.wifi,
                        interMunicipalTax = filter.interMunicipalTax,
                        wheelchair = filter.wheelchair,
                        payappPayment = filter.payappPayment,
                        smoker = filter.smoker,
                        largeTrunk = filter.largeTrunk,
                        airConditioner = filter.airConditioner,
                        animal = filter.animal,
                        checkPayment = filter.checkPayment,
                        bather = filter.bather
                ))
            }
        }
    }
}
