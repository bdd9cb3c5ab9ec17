/*
 * Holds card details read by Gson from Portuguese JSON keys, with defaults on every field so a
 * Card can be built with no arguments; it is Serializable so it can be passed as one object.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Card(
    @SerializedName("ultimosDigitos")
    val ultimosDigitos: String? = "",
    @SerializedName("validadeAno")
    val validadeAno: String? = "",
    @SerializedName("validadeMes")
    val validadeMes: String? = "",
    @SerializedName("bloqueado")
    val bloqueado: Boolean = false,
    @SerializedName("cancelado")
    val cancelado: Boolean? = false,
    @SerializedName("saldo")
    val saldo: Double? = 0.00,
    @SerializedName("saldoFormatado")
    val saldoFormatado: String? = "R$ 0",
    @SerializedName("nomeMae")
    val nomeMae: String? = "",
    @SerializedName("pan")
    val pan: String? = "",
    @SerializedName("cvv")
    val cvv: String? = "",

    // EXTRA FIELDS
    val expirationDate: String = "",
): Serializable
