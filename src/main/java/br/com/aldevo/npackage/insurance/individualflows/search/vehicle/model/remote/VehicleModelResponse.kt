/*
 * Gson maps one vehicle model entry, reading its name from the "nome" key.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

import com.google.gson.annotations.SerializedName

data class VehicleModelResponse(
    val id: String,
    @SerializedName("nome")
    val name: String,
    val idCarroMarca: String
)
