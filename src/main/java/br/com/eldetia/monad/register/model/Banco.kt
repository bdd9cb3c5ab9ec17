/*
 * Holds a bank record read by Gson from the id, nome and codigo keys, and maps it to the Bank
 * selection model.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.register.select.bank.Bank
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Banco(
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("nome")
    val nome: String? = "",
    @SerializedName("codigo")
    val codigo: String? = ""
) : Serializable

fun Banco.toBank(): Bank {
    return Bank(
        id_ = this.id?.toIntOrNull() ?: 0,
        name = this.nome ?: "",
    )
}
