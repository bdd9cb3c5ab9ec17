/*
 * Wraps the remote vehicle model reply; callers must check "data" for null before iterating.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchModel(
    val data: List<VehicleModelResponse>?
)
