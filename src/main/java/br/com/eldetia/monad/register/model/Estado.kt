/*
 * Holds a Gson-parsed record and exposes it as a selectable item whose label is uf and whose
 * estado is always empty.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.common.select.ISelectable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Estado(
    @SerializedName("id_estado")
    val idEstado: String? = "",
    @SerializedName("nome")
    val nome: String? = "",
    @SerializedName("uf")
    val uf: String? = ""
): ISelectable, Serializable {
    /**
     * A null or non-numeric idEstado gives 0; for example "35" gives 35 and "x" gives 0.
     */
    override val id: Int get() = idEstado?.toIntOrNull() ?: 0
    override val label: String get() = uf ?: ""
    override val estado: String get() = ""
}
