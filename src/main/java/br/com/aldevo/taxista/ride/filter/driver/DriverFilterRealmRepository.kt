/*
 * Keeps one DriverFilter in Realm and reads it back, mapping it to and from
 * DriverFilterRealmObject.
 */
package br.com.aldevo.taxista.ride.filter.driver

import br.com.aldevo.taxista.enums.UserType
import br.com.aldevo.taxista.repository.LocalRepository
import io.realm.Realm
import io.realm.kotlin.executeTransactionAwait
import kotlinx.coroutines.runBlocking

class DriverFilterRealmRepository(val realm: Realm) : LocalRepository<DriverFilter> {

    /**
     * Blocks the calling thread until the transaction ends. The object never gets an id, so it
     * always has id 0 and insertOrUpdate overwrites that one row. Any user type other than
     * PROSPECT is saved as prospect false.
     */
    override fun update(t: DriverFilter) = runBlocking {
        realm.executeTransactionAwait { realm ->
            realm.insertOrUpdate(
                DriverFilterRealmObject(
                    mockedDriver = t.mockedDriver,
                    acceptSuggestionRide = t.acceptSuggestionRide,
                    available = t.available,
                    prospect = UserType.PROSPECT == t.userType
                )
            )
        }
    }

    override val first: DriverFilter get() {
        val realmFilter = realm
            .where(DriverFilterRealmObject::class.java)
            .findFirst()
        // With no stored row this returns DriverFilter() defaults; a stored prospect of false
        // reads back as DRIVER.
        return if (realmFilter != null)
            DriverFilter(
                mockedDriver = realmFilter.mockedDriver,
                acceptSuggestionRide = realmFilter.acceptSuggestionRide,
                available = realmFilter.available,
                userType = if (realmFilter.prospect) UserType.PROSPECT else UserType.DRIVER
            )
        else DriverFilter()
    }

    override fun remove(t: DriverFilter) {
    }

    override fun removeAll() {
        // Runs asynchronously, so the rows may still exist when this method returns.
        realm.executeTransactionAsync {
            it.delete(DriverFilterRealmObject::class.java)
        }
    }
}
