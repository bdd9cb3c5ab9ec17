package br.com.aldevo.taxista.ride.ongoing.stage

import br.com.aldevo.taxista.communication.response.AtualizarEnderecoDestinoResponse

/**
 * Reply of PUT /chamada/embarcar: the error flag and, in data, the ride's destination if any.
 */
data class BoardPassengerResponse(
        val erro: Boolean = true,
        val data: Data? = null
) {
    val isErro: Boolean get() = erro

    data class Data(val destino: AtualizarEnderecoDestinoResponse.Destino? = null)
}
