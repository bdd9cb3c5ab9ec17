/*
 * Wraps the remote vehicle brand reply; callers must check "data" for null before iterating.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchBrand(
    val data: List<VehicleBrandsResponse>?
)
