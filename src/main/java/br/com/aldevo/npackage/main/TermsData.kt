/*
 * Both fields have defaults, so TermsData() builds without arguments.
 */
package br.com.aldevo.npackage.main

data class TermsData(
    val id: String = "",
    val status: Boolean = false
)
