package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response

/**
 *
 * @data classe usada para receber retorno da proxima fase.
 *
 * @param mensagem do tipo String que o texto do retorno.
 */
data class NextStageResponse(
    val mensagem: String
)
