package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

import com.google.gson.annotations.SerializedName

/**
 * One exemption type of "taxistaSeguro/contratacao/lista/isencoes", keyed like the other lists of
 * that API ("codigo", "descricao"); the numeric id becomes a String in ExemptionType.
 */
data class ExemptionSearchResponse(
    @SerializedName("codigo")
    val id: Int,
    @SerializedName("descricao")
    val name: String
)
