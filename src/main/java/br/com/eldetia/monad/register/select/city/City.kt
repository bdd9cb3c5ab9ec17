/*
 * Adapts a city id and name to ISelectable with an empty estado, converts them to the Cidade
 * model, and exposes CityLoader's class.
 */
package br.com.eldetia.monad.register.select.city

import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.register.model.Cidade

data class City(val id_: Int, val name: String) : ISelectable {
    companion object {
        val loader = CityLoader::class
    }
    override val id: Int
        get() = id_
    override val label: String
        get() = name
    override val estado: String
        get() = ""

    /**
     * idCidade is text, so id_ 12 becomes "12".
     */
    fun toLegacyCidade(): Cidade = Cidade(idCidade = id_.toString(), cidade = name)
}
