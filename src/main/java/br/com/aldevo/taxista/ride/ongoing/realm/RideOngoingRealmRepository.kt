/*
 * Stores the ongoing ride's status in Realm and reads it back as a RideOngoing. update deletes
 * every stored row and inserts one fresh row in a single transaction, so after it the table holds
 * one row. removeAll clears the table in the background, and first turns the stored integer back
 * into a RideStatus.
 */
package br.com.aldevo.taxista.ride.ongoing.realm

import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.repository.LocalRepository
import br.com.aldevo.taxista.ride.ongoing.RideOngoing
import io.realm.Realm
import io.realm.kotlin.executeTransactionAwait
import kotlinx.coroutines.runBlocking

class RideOngoingRealmRepository(val realm: Realm) :
    LocalRepository<RideOngoing> {

    override fun update(t: RideOngoing) {
        // runBlocking makes update return only after the transaction has committed.
        runBlocking {
            realm.executeTransactionAwait {
                it.delete(RideOngoingRealmObject::class.java)
                it.insertOrUpdate(RideOngoingRealmObject(t.status.value.toInt()))
            }
        }
    }

    override fun remove(t: RideOngoing) {}

    override fun removeAll() {
        realm.executeTransactionAsync {
            it.delete(RideOngoingRealmObject::class.java)
        }
    }

    override val first: RideOngoing? get() {
        val rideObject = realm.where(RideOngoingRealmObject::class.java).findFirst()
        // With no row this passes the string "null"; the null check below still returns null then.
        val status = RideStatus.fromStatus(rideObject?.status.toString())
        return if (rideObject != null && status != null) RideOngoing(status = status) else null
    }
}
