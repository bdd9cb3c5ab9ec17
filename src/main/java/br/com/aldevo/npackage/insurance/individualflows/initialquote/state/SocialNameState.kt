/*
 * Holds three independent name flags, each false unless set.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.state

data class SocialNameState(
        val MainName: Boolean = false,
        val SecondName: Boolean = false,
        val ThirdName: Boolean = false
)
