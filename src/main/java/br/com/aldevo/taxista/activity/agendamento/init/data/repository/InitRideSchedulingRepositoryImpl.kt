/*
 * Starts a scheduled ride through the remote service and turns every outcome, including thrown
 * exceptions, into a ResponseState.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.repository

import br.com.aldevo.taxista.activity.agendamento.init.data.model.InitRideSchedulingResponse
import br.com.aldevo.taxista.activity.agendamento.init.data.remote.RemoteDataInitRideScheduling
import br.com.aldevo.taxista.activity.agendamento.init.data.remote.RemoteDataInitSchedulingImpl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

class InitRideSchedulingRepositoryImpl : InitRideSchedulingRepository {

    /**
     * The data source is built in the initializer rather than passed in, so each repository
     * instance makes its own.
     */
    private val remoteDataSource: RemoteDataInitRideScheduling = RemoteDataInitSchedulingImpl()

    override suspend fun initRideScheduling(
        hash: String,
        id: String
    ): ResponseState<InitRideSchedulingResponse> {
        return try {
            val serviceRemoteData = remoteDataSource.serviceInitScheduling()
            val response = serviceRemoteData.initRideScheduling(hash, id)
            // When the body is null, status falls back to true, so only the HTTP code decides the
            // result.
            val status = response.body()?.status ?: true

            if (response.code() == 200 && status){
                // A 200 with no body passes the check and the !! throws; the catch below then
                // returns an Error.
                ResponseState.Success(response.body()!!)
            }else{
                ResponseState.Error(message = "Erro ao iniciar corrida")
            }

        }catch (e : Exception){
            ResponseState.Error(message = e.message ?: "Erro ao iniciar corrida")
        }
    }

}
