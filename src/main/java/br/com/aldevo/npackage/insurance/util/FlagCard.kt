/*
 * Lists the card brands identifyFlagCard can return, with NOT_FOUND for no match.
 */
package br.com.aldevo.npackage.insurance.util

enum class FlagCard {
    MASTERCARD, VISA, ELO, DINERS, AMEX, HIPERCARD, NOT_FOUND
}
