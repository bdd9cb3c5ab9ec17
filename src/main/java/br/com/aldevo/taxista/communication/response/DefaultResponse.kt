/*
 * Gson-mapped generic server reply with error flag, error type, message, blocked flag and status.
 */
package br.com.aldevo.taxista.communication.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves that field
 * null.
 */
data class DefaultResponse(
    @SerializedName("erro")
    val erro: Boolean? = null,

    @SerializedName("erroTipo")
    val erroTipo: String? = null,

    @SerializedName("mensagem")
    val mensagem: String? = null,

    @SerializedName("bloqueado")
    val bloqueado: Boolean? = null,

    @SerializedName("status")
    val status: Boolean? = null
)
