package br.com.eldetia.monad.register.pages.paymentData.pixget

/**
 * The reply of the Pix key query: data is null when the driver has none.
 */
data class PixGetCall(
    val data: Data?
)
