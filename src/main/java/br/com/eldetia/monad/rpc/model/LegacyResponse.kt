/*
 * Generic Gson-mapped envelope for a JSON reply: status, block and error flags, an error type, a
 * message and a typed data payload. Every field is nullable, so absent keys stay null.
 */
package br.com.eldetia.monad.rpc.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LegacyResponse<T> (
    @SerializedName("status")
    var status:Boolean? = null,
    @SerializedName("bloqueado")
    var bloqueado:Boolean? = null,
    @SerializedName("erro")
    var erro:Boolean? = null,
    @SerializedName("erroTipo")
    var erroTipo:String? = null,
    @SerializedName("data")
    var data:T? = null,
    @SerializedName("mensagem")
    var mensagem:String? = null,
):Serializable
