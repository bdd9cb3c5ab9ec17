package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

/**
 * A car brand of the insurance search list.
 */
data class VehicleBrand(val id: String, val name: String)
