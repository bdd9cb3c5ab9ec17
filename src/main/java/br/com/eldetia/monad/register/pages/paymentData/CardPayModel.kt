/*
 * Mutable holder for card payment details, keeping the expiry both as an optional LocalDate and as
 * a separate string.
 */
package br.com.eldetia.monad.register.pages.paymentData

import org.threeten.bp.LocalDate

data class CardPayModel(
    var cardNumber: String = "",
    var nameInCard: String = "",
    var expirationDate: LocalDate? = null,
    var cvv: String = "",
    var expirationDateString: String = "",
)
