package br.com.eldetia.monad.register.select.pix

import br.com.eldetia.monad.common.select.ISelectable

/**
 * A Pix key type offered by PixLoader; estado holds its name, as the state picker's items do.
 */
data class Pix(
    val id_: Int,
    override val estado: String
) : ISelectable {
    val name: String get() = estado

    override val id: Int get() = id_

    override val label: String get() = estado
}
