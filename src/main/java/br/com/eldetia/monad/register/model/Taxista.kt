/*
 * Holds one record of mutable, nullable properties, mostly strings plus nested Cidade and Estado
 * values, that Gson maps to and from JSON keys with the same names, and that Java serialization
 * can also carry. Every property defaults to null, so Gson and callers can build an empty instance
 * or fill one from partial JSON.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The private senha still takes part in the generated equals, hashCode and toString, and Gson
 * reads and writes it by reflection despite its visibility.
 */
data class Taxista(
    @SerializedName("bairro")
    var bairro: String? = null,
    @SerializedName("cep")
    var cep: String? = null,
    @SerializedName("cidade")
    var cidade: Cidade? = null,
    @SerializedName("cidadeResidencia")
    var cidadeResidencia: Cidade? = null,
    @SerializedName("complemento")
    var complemento: String? = null,
    @SerializedName("cpf")
    var cpf: String? = null,
    @SerializedName("documento")
    var documento: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("endereco")
    var endereco: String? = null,
    @SerializedName("estado")
    var estado: Estado? = null,
    @SerializedName("estadoResidencia")
    var estadoResidencia: Estado? = null,
    @SerializedName("foto")
    var foto: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("idPaisTelefone1")
    var idPaisTelefone1: String? = null,
    @SerializedName("idPaisTelefone2")
    var idPaisTelefone2: String? = null,
    @SerializedName("nome")
    var nome: String? = null,
    @SerializedName("numero")
    var numero: String? = null,
    @SerializedName("telefone1")
    var telefone1: String? = null,
    @SerializedName("telefone2")
    var telefone2: String? = null,
    @SerializedName("senhaAtual")
    var senhaAtual: String? = null,
    // Only set through the constructor or copy; no public accessor
    @SerializedName("senha")
    private var senha: String? = null
) : Serializable
