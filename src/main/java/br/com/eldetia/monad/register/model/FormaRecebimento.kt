package br.com.eldetia.monad.register.model

import com.google.gson.annotations.SerializedName

/**
 * titulo must be non-null before calling toReceiptType, which asserts it.
 */
data class FormaRecebimento(
    @SerializedName("titulo")
    val titulo: String? = "",
    @SerializedName("index")
    val index: String? = "",
    @SerializedName("disponivel")
    val disponivel: Boolean = false,
    @SerializedName("editavel")
    val editavel: Boolean = false
)
