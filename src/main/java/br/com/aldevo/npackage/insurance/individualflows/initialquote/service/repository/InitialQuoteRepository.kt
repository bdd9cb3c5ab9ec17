package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.DataInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request.RequestNextStage
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresas
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

/**
 * @interface interface responsavel por controlar as requisições do Servidor.
 */
interface InitialQuoteRepository {

    /**
     *  @ResponseState sera enviado a class ResponseState<DataInitialQuote>, Error ou Success.
     */
    suspend fun getDataInitialQuote(): ResponseState<DataInitialQuote>

    /**
     *  @ResponseState sera enviado a class ResponseState<NextStageResponse>, Error ou Success.
     */
    suspend fun nextStage(requestNextStage: RequestNextStage, phase: String): ResponseState<NextStageResponse>

    /**
     *  @ResponseState sera enviado a class ResponseState<List<BonusEmpresas>>, Error ou Success.
     */
    suspend fun getBonusEmpresas(): ResponseState<List<BonusEmpresas>>
}
