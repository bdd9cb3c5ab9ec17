package br.com.aldevo.npackage.insurance.individualflows.initialquote

/**
 * The driver's answer to the tax-exemption question of the quote form: none given yet, yes or no.
 */
enum class Exemption {
    None,
    Yes,
    No
}
