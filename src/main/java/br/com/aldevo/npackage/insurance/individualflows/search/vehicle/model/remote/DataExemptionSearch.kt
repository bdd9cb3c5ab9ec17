/*
 * Wraps the remote exemption search reply; "data" is nullable, so callers must handle an absent or
 * null list.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataExemptionSearch(
    val data: List<ExemptionSearchResponse>?
)
