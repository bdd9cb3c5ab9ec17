/*
 * Declares the contract for starting a scheduled ride with a hash and a ride id, returning a
 * ResponseState.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.repository

import br.com.aldevo.taxista.activity.agendamento.init.data.model.InitRideSchedulingResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface InitRideSchedulingRepository {

    suspend fun initRideScheduling(
        hash : String, id : String
    ) : ResponseState<InitRideSchedulingResponse>

}
