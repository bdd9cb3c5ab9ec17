package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

import com.google.gson.annotations.SerializedName

/**
 * One brand of "carro/lista/marca"; the name comes under "nome", as in VehicleModelResponse.
 */
data class VehicleBrandsResponse(
    val id: String,
    @SerializedName("nome")
    val name: String
)
