/*
 * Holds a ride's status with its id, marked as the Realm primary key.
 */
package br.com.aldevo.taxista.ride.ongoing

import br.com.aldevo.taxista.enums.RideStatus
import io.realm.annotations.PrimaryKey

data class RideOngoing constructor(
    @PrimaryKey
    var id: Long = 0,
    val status: RideStatus
)
