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
    override fun getEstado(): String = uf

    override fun getId(): Int = id_

    override fun getLabel(): String = name

    fun toLegacyEstado():Estado {
        // The legacy model takes the id as a string.
        return Estado(id_.toString(), name, uf)
    }



    override fun getSearchableString(): String {
        // For uf "SP" and name "São Paulo" this yields "SP, São Paulo".
        return uf+", "+name
    }
}
