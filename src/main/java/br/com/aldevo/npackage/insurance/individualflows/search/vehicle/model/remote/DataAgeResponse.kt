/*
 * Holds one version entry from a remote vehicle lookup; Gson maps the JSON keys "versao" and
 * "idCarroModelo" onto the English-named properties.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

import com.google.gson.annotations.SerializedName

data class DataAgeResponse(
    val id: String,
    @SerializedName("versao")
    val version: String,
    @SerializedName("idCarroModelo")
    val idCarModel: String
)
