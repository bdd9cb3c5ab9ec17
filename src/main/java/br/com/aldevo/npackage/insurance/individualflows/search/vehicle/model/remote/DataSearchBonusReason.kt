/*
 * Wraps the remote bonus reason reply; callers must check "data" for null before iterating.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchBonusReason(
    val data: List<DataSearchBonusReasonType>?
)
