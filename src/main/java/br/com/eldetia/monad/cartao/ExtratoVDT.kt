/*
 * Holds one transaction record (id, description, date text, value, balance and type) that Gson
 * maps from JSON keys of the same names. Absent keys keep the zero or empty defaults.
 */
package br.com.eldetia.monad.cartao

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ExtratoVDT(
    @SerializedName("id")
    var id : Int? = 0,
    @SerializedName("description")
    var description : String? = "",
    @SerializedName("transactionDate")
    var transactionDate : String? = "",
    @SerializedName("value")
    var value : Double = 0.0,
    @SerializedName("balance")
    var balance : Double = 0.0,
    @SerializedName("transactionType")
    var transactionType: String? = "",

    ) : Serializable
