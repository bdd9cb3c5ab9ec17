/*
 * Gson-mapped card data; expirationDate has no SerializedName, so Gson uses its field name, and it
 * defaults to empty.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName

data class PrePaidCard(
    @SerializedName("pan")
    val pan: String? = "",
    @SerializedName("cvv")
    val cvv: String? = "",
    @SerializedName("validadeMes")
    val validadeMes: String? = "",
    @SerializedName("validadeAno")
    val validadeAno: String? = "",
    @SerializedName("nomeMae")
    val nomeMae: String? = "",
    val expirationDate: String = ""
)
