/*
 * Holds one car record as Gson reads it from JSON, with each property bound to a key of the same
 * name and kept as a nullable String; implementing Serializable lets the whole object pass through
 * Java serialization.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property defaults to null, so a key absent from the JSON stays null; numeric-looking
 * values such as passageiros or desconto remain text and must be parsed before any arithmetic.
 */
data class Carro (
    @SerializedName("animal")
    var animal:String?=null,
    @SerializedName("ar")
    var ar:String?=null,
    @SerializedName("banhista")
    var banhista:String?=null,
    @SerializedName("cadeirante")
    var cadeirante:String?=null,
    @SerializedName("cartao")
    var cartao:String?=null,
    @SerializedName("categoria")
    var categoria:String?=null,
    @SerializedName("cheque")
    var cheque:String?=null,
    @SerializedName("debito")
    var debito:String?=null,
    @SerializedName("desconto")
    var desconto:String?=null,
    @SerializedName("fumante")
    var fumante:String?=null,
    @SerializedName("modelo")
    var modelo:String?=null,
    @SerializedName("passageiros")
    var passageiros:String?=null,
    @SerializedName("placa")
    var placa:String?=null,
    @SerializedName("portamalas")
    var portamalas:String?=null,
    @SerializedName("prancha")
    var prancha:String?=null,
    @SerializedName("taxaRetorno")
    var taxaRetorno:String?=null,
    @SerializedName("tipoTarifa")
    var tipoTarifa:String?=null,
    @SerializedName("waycard")
    var waycard:String?=null,
    @SerializedName("wayticket")
    var wayticket:String?=null,
    @SerializedName("wifi")
    var wifi:String?=null,

    ) : Serializable
