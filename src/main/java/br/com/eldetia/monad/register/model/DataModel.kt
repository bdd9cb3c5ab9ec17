package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.cartao.ExtratoVDT

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key body fills extratoVDT. Java serialization fails unless every non-null field's type
 * is also Serializable.
 */
data class DataModel(
    @SerializedName("carro")
    var carro: Carro? = null,
    @SerializedName("contaPagamento")
    var contaPagamento: ContaPagamento? = null,
    @SerializedName("taxistaPix")
    var taxistaPix: TaxistaPix? = null,
    @SerializedName("documentos")
    var documentos: List<Documento>? = null,
    @SerializedName("perfil")
    var perfil: Perfil? = null,
    @SerializedName("taxista")
    var taxista: Taxista? = null,
    @SerializedName("cartaoCredito")
    var cartaoCredito: Card? = null,
    @SerializedName("body")
    var extratoVDT: List<ExtratoVDT>? = null
) : Serializable {
    companion object {
        /**
         * Each call returns a new instance with every field null.
         */
        fun empty(): DataModel = DataModel()
    }
}
