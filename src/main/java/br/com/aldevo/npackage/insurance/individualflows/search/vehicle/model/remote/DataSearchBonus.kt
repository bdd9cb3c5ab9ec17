/*
 * Wraps the remote bonus type reply; callers must check "data" for null before iterating.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchBonus(
    val data: List<DataSearchBonusType>?
)
