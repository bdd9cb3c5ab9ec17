/*
 * Payload of a terms reply: the list of terms, which may be null.
 */
package br.com.eldetia.monad.termos

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Data : Serializable {

	@SerializedName("termos")
	val termos: List<TermosItem?>? = null

}
