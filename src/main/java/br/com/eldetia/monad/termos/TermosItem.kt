/*
 * One term entry as Gson reads it: id, name, link, acceptance value and acceptance deadline, all
 * kept as nullable strings with no date parsing.
 */
package br.com.eldetia.monad.termos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TermosItem : Serializable {

	@SerializedName("dataLimiteAceite")
	val dataLimiteAceite: String? = null

	@SerializedName("aceite")
	val aceite: String? = null

	@SerializedName("id")
	val id: String? = null

	@SerializedName("link")
	val link: String? = null

	@SerializedName("nome")
	val nome: String? = null
}
