/*
 * Supplies ready-made Retrofit service proxies for the scheduling endpoints and the
 * canceled-scheduling list.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote

import br.com.aldevo.taxista.activity.agendamento.listacancelados.service.ListSchedulingCanceledService

interface RemoteDataSourceScheduling {
    suspend fun serviceScheduling(): SchedulingService
    suspend fun serviceListSchedulingCanceled(): ListSchedulingCanceledService
}
