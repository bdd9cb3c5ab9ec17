/*
 * Holds one bonus type option; Gson reads the JSON keys "codigo" and "descricao" into id and
 * description.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

import com.google.gson.annotations.SerializedName

data class DataSearchBonusType(
    @SerializedName("codigo")
    val id: String,
    @SerializedName("descricao")
    val description: String
)
