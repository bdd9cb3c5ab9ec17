/*
 * Holds a driver's filter settings; the defaults describe an available, unmocked DRIVER who
 * accepts suggested rides.
 */
package br.com.aldevo.taxista.ride.filter.driver

import br.com.aldevo.taxista.enums.UserType

data class DriverFilter(
    var mockedDriver: Boolean = false,
    var acceptSuggestionRide: Boolean = true,
    var available: Boolean = true,
    var userType: UserType = UserType.DRIVER
)
