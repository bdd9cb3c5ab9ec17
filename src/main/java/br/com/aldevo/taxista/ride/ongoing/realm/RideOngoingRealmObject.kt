/*
 * Realm row storing an ongoing ride's status code; the default -1 also gives Realm a no-argument
 * constructor.
 */
package br.com.aldevo.taxista.ride.ongoing.realm

import io.realm.RealmObject

open class RideOngoingRealmObject(status: Int = -1) : RealmObject() {
    var status: Int = status
}
