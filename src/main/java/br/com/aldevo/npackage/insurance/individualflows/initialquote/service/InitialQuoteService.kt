package br.com.aldevo.npackage.insurance.individualflows.initialquote.service

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.DataInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request.RequestNextStage
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresasResponse
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * @Interface interface responsavel por mapear os endPoits das requisições do servidor.
 */
interface InitialQuoteService {

    /**
     * @GET relaciona o container DataInitialQuote ao endRequest fornecido
     * e solicitar o estagio da cotação inicial.
     */
    @GET("taxistaSeguro/contratacao/estagio")
    suspend fun getDataInitialQuote(): Response<DataInitialQuote>

    /**
     * @POST relaciona RequestNextStage ao endRequest fornecido.
     * e solicitar a proxima fase da cotação inicial.
     * @param phase do tipo String - Parâmetro de String que será usado para alterar caminho da rota.
     * @param requestNextStage objeto de NextStage que contera os dados da proxima fase.
     */
    @POST("taxistaSeguro/contratacao/estagio/COTACAO_INICIAL/{phase}")
    suspend fun nextStage(
        @Path("phase") phase: String,
        @Body requestNextStage: RequestNextStage
    ): Response<NextStageResponse>

    /**
     * @GET relaciona o container BonusEmpresasResponse ao endRequest fornecido
     * e solicitar o bonus por empresas via Get.
     */
    @GET("taxistaSeguro/contratacao/lista/bonusEmpresas")
    suspend fun getBonusEmpresas(): Response<BonusEmpresasResponse>

}
