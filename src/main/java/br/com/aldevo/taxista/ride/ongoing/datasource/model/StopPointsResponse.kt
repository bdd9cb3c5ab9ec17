/*
 * Body of the stop-point update; the repository treats status true as success and reports mensagem
 * otherwise.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.model

data class StopPointsResponse(
    val status: Boolean,
    val mensagem: String
)
