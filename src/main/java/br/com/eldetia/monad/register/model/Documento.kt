/*
 * Holds one document record that Gson maps from JSON, with every field an optional string.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every parameter defaults to null, JSON keys that are absent leave their fields null, and
 * Serializable allows Java object serialization.
 */
data class Documento(
    @SerializedName("aprovado") val aprovado: String? = null,
    @SerializedName("dataValidade") val dataValidade: String? = null,
    @SerializedName("foto") val foto: String? = null,
    @SerializedName("idTaxistaDocumentoTipo") val idTaxistaDocumentoTipo: String? = null
) : Serializable
