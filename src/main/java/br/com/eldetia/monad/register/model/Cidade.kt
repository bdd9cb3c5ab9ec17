/*
 * Maps a city record from JSON and exposes it through ISelectable's id, label and estado.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.common.select.ISelectable

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Cidade(
    @SerializedName(value = "id_cidade")
    val idCidade:String? = "",
    @SerializedName(value = "cidade")
    val cidade:String? = ""
): ISelectable, Serializable {
    /**
     * Turns idCidade "12" into 12, while null or non-numeric text such as "abc" yields 0.
     */
    override val id: Int
        get() = idCidade?.toIntOrNull() ?: 0
    override val label: String
        get() = cidade ?: ""
    override val estado: String?
        get() = ""
}
