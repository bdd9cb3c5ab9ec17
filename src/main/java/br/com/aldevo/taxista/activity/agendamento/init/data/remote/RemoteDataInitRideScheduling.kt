/*
 * Supplies an InitRideSchedulingService so callers do not depend on how it is built.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.remote

interface RemoteDataInitRideScheduling {
    suspend fun serviceInitScheduling(): InitRideSchedulingService
}
