/*
 * Maps the lookups onto HTTP GET endpoints through Retrofit, which generates the implementation
 * from these annotations. The paths are relative, so they resolve against the base URL of
 * whichever Retrofit instance creates this interface. Vehicle catalogue lists sit under
 * carro/lista, and contracting form options sit under taxistaSeguro/contratacao/lista. Every call
 * returns Response, so a non-2xx status arrives as an unsuccessful response with a null body
 * instead of an exception, while transport failures are thrown from the suspend call.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.service

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.OccupationResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.DueResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivilResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.GenderResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataExemptionSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchInsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchBrandService {

    @GET("carro/lista/marca")
    suspend fun getBrands(): Response<DataSearchBrand>

    /**
     * The brand id replaces {id} in the path and is URL-encoded first, so a slash in it cannot add
     * a path segment. A null id makes Retrofit throw IllegalArgumentException before any request
     * is sent.
     */
    @GET("carro/lista/modelo/{id}")
    suspend fun getModels(
        @Path("id") idBrand: String?
    ):Response<DataSearchModel>

    @GET("taxistaSeguro/contratacao/lista/sexos")
    suspend fun getGender(): Response<GenderResponse>

    @GET("taxistaSeguro/contratacao/lista/estadosCivis")
    suspend fun getEstadoCivil(): Response<EstadoCivilResponse>

    @GET("taxistaSeguro/contratacao/lista/ocupacoes")
    suspend fun getOccupation(): Response<OccupationResponse>

    @GET("taxistaSeguro/contratacao/lista/bancos")
    suspend fun getBank(): Response<BankResponse>

    @GET("taxistaSeguro/contratacao/lista/formasPagamento")
    suspend fun getInstallment(): Response<InstallmentResponse>

    /**
     * Returns DueResponse here, whereas the repository contract exposes due days as a list of
     * strings.
     */
    @GET("taxistaSeguro/contratacao/lista/diasVencimentoFatura")
    suspend fun getDue(): Response<DueResponse>

    @GET("taxistaSeguro/contratacao/lista/origensBonus")
    suspend fun getBonusReason(): Response<DataSearchBonusReason>

    @GET("taxistaSeguro/contratacao/lista/congeneres")
    suspend fun getInsuranceCompany(): Response<DataSearchInsuranceCompany>

    @GET("taxistaSeguro/contratacao/lista/isencoes")
    suspend fun getExemption(): Response<DataExemptionSearch>

    @GET("taxistaSeguro/contratacao/lista/classesBonus")
    suspend fun getBonus(): Response<DataSearchBonus>

    /**
     * Fetches the versao list for a model id and parses it into DataSearchAge. The same
     * null-rejection and encoding rules as getModels apply to the id.
     */
    @GET("carro/lista/versao/{id}")
    suspend fun getAge(
        @Path("id") idModel: String?
    ): Response<DataSearchAge>

}
