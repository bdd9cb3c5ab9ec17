/*
 * Realm-stored form of DriverFilter, keyed by id; the user type survives only as the prospect
 * flag, which is true for PROSPECT.
 */
package br.com.aldevo.taxista.ride.filter.driver

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DriverFilterRealmObject(@PrimaryKey var id: Long = 0L,
                                   var mockedDriver: Boolean = false,
                                   var acceptSuggestionRide: Boolean = true,
                                   var available: Boolean = true,
                                   var prospect: Boolean = false) : RealmObject()
