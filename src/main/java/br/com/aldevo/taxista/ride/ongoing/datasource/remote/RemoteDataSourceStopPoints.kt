/*
 * Supplies StopPointsService clients, one for the stop-point update and one for route lookups.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.remote

/**
 * Definição para serviço remoto
 */
interface RemoteDataSourceStopPoints {

    suspend fun serviceStopPoints(): StopPointsService

    suspend fun serviceRoute(): StopPointsService

}
