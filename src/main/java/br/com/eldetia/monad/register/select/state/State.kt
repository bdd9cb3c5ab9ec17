/*
 * Brazilian state as a selectable item. uf serves as estado, name as label, and the item can be
 * converted to the legacy Estado model.
 */
package br.com.eldetia.monad.register.select.state

import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.register.model.Estado

/**
 *
 * Description: Estados do Brasil
 */
data class State (
    val id_:Int,
    val name:String,
    val uf:String
) : ISelectable {
    companion object {
        val loader = StateLoader::class
    }
    override val estado: String get() = uf

    override val id: Int get() = id_

    override val label: String get() = name

    fun toLegacyEstado():Estado {
        return Estado(id_.toString(), name, uf)
    }



    override val searchableString: String get() {
        // For example, uf "SP" and name "São Paulo" give "SP, São Paulo".
        return uf+", "+name
    }
}
