/*
 * Card status with one Gson-mapped flag, bloqueado, false by default.
 */
package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName

data class StatusCard(
    @SerializedName("bloqueado") val bloqueado: Boolean = false
)
