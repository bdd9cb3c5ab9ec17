/*
 * Gson-mapped serializable profile; etapaCadastro and nomeMae are var and can change after
 * parsing, and nomeMae reads the JSON key nomeDaMae.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Perfil(
    @SerializedName("dataNascimento")
    val dataNascimento: String? = null,
    @SerializedName("sexo")
    val sexo: String? = null,
    @SerializedName("etapaCadastro")
    var etapaCadastro: String? = null,
    @SerializedName("nomeDaMae")
    var nomeMae: String? = null
) : Serializable
