/*
 * Pairs a Filter with a DriverFilter so both travel as one value.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.ride.filter.driver.DriverFilter

data class FilterComposition(
    val filter: Filter,
    val driverFilter: DriverFilter
)
