/*
 * Gson-mapped reply for terms, carrying the Data payload, an error flag, an error type and a
 * message.
 */
package br.com.eldetia.monad.termos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TermoResponse : Serializable {

	@SerializedName("data")
	val data: Data? = null

	@SerializedName("erro")
	val erro: Boolean = false

	@SerializedName("erroTipo")
	val erroTipo: String? = null

	/**
	 * Filled from JSON but private, so nothing outside this class can read it.
	 */
	@SerializedName("status")
	private val status: Boolean = false

	@SerializedName("mensagem")
	val mensagem: String? = null
}
