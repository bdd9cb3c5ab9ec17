/*
 * Hands a ready CancelRideSchedulingService to the repository.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.remote

interface RemoteDataCancelScheduling {

    suspend fun serviceCancelScheduling(): CancelRideSchedulingService

}
