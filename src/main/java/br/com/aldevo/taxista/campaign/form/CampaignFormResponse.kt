/*
 * Gson model of the server reply to a form submission, mapping Portuguese JSON keys to English
 * property names. Every property defaults to null, so keys missing from the JSON are left null.
 */
package br.com.aldevo.taxista.campaign.form

import com.google.gson.annotations.SerializedName

data class CampaignFormResponse(
    @SerializedName("erro")
	val error: Boolean? = null,

    @SerializedName("erroTipo")
	val errorType: String? = null,

    @SerializedName("data")
	val data: Data? = null,

    @SerializedName("mensagem")
	val message: String? = null,

    @SerializedName("bloqueado")
	val blocked: Boolean? = null,

    @SerializedName("status")
val status: Boolean? = null
){
	data class Data(
    @SerializedName("title")
		val title: String? = null,

    @SerializedName("text")
    	val message: String? = null
    )
}
