/*
 * Wraps the remote reply for the DataAgeResponse lookup; "data" is nullable, so callers must
 * handle an absent list.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchAge(
    val data: List<DataAgeResponse>?
)
