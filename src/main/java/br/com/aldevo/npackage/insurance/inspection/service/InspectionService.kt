/*
 * Retrofit definition of the inspection status GET, resolved against the base URL given when the
 * service is built.
 */
package br.com.aldevo.npackage.insurance.inspection.service

import br.com.aldevo.npackage.insurance.inspection.model.InspectionResponse
import retrofit2.Response
import retrofit2.http.GET

interface InspectionService {

    @GET("taxistaSeguro/contratacao/vistoria/status")
    suspend fun getInspectionStatus():Response<InspectionResponse>


}
