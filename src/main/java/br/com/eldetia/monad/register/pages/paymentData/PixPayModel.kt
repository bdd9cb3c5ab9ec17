package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.model.PixKeyType

/**
 * The Pix key chosen on the payment page; type is null when the key type is unknown.
 */
data class PixPayModel(
    var hasPix: Boolean = false,
    var key: String = "",
    var type: PixKeyType? = null
)
