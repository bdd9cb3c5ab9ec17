package br.com.aldevo.taxista.campaign.response

import com.google.gson.annotations.SerializedName

/**
 * Response enviada pelo servidor a quando há temos uma resposta do taxista a uma campanha na tela.
 * Informa qual o ID da resposta dada pelo taxista
 */
data class CampaignAnswerResponse (

        @field:SerializedName("status")
        var status : Boolean? = null,

        @field:SerializedName("erro")
        var error : Boolean? = null,

        @field:SerializedName("erroTipo")
        var errorType : String? = null,

        @field:SerializedName("data")
        var data : Data? = null,

        @field:SerializedName("mensagem")
        var message : String? = null) {

    /**
     * Payload under "data". Gson leaves answerId at 0 when idResposta is absent, so a 0 cannot be
     * told apart from a missing id.
     */
    data class Data (
            @field:SerializedName("idResposta")
            var answerId : Int = 0) {
    }
}
