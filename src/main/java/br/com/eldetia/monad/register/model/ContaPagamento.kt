/*
 * Gson-mapped bank account record that can be serialized along with its parent model. Every field
 * is a nullable string except banco, a nested Banco that starts as a fresh instance instead of
 * null, so callers reading bank details rarely meet a null.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContaPagamento(
    @SerializedName("agencia")
    var agencia: String? = null,
    @SerializedName("agenciaDv")
    var agenciaDv: String? = null,
    @SerializedName("ativo")
    var ativo: String? = null,
    @SerializedName("banco")
    var banco: Banco? = Banco(),
    @SerializedName("conta")
    var conta: String? = null,
    @SerializedName("contaDv")
    var contaDv: String? = null,
    @SerializedName("cpf")
    var cpf: String? = null,
    @SerializedName("idBanco")
    var idBanco: String? = null,
    @SerializedName("idMoeda")
    var idMoeda: String? = null,
    @SerializedName("nomeTitular")
    var nomeTitular: String? = null,
    @SerializedName("operacao")
    var operacao: String? = null,
    @SerializedName("senha")
    var senha: String? = null
) : Serializable
