/*
 * Enumerates the four payment choices, including the UNSELECT constant.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.state

enum class SelectMethodPayment {
    PORTO_CARD,
    OTHER_CARD,
    PAYMENT_BANK,
    UNSELECT
}
