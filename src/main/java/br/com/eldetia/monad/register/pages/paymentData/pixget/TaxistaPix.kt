/*
 * Holds a Pix flag as a string defaulting to "0", plus a nullable key and key type.
 */
package br.com.eldetia.monad.register.pages.paymentData.pixget

data class TaxistaPix(
    var hasPix: String = "0",
    val key: String? = null,
    val typeKey: String? = null
)
