/*
 * Groups bank account, holder and address values as one immutable record, all fields strings
 * except one boolean.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.state

/**
 * Every property has a default, so a blank instance needs no arguments; all fields are val, so
 * changing one means building a new instance, for example with copy.
 */
data class AccountData (
    val mainCard: Boolean = false,
    val idBank: String = "",
    val agencyNumber: String = "",
    val agencyDigitNumber: String = "",
    val accountNumber: String = "",
    val accountDigitNumber: String = "",
    val installmentId: String = "",
    val nameMain: String = "",
    val cpfMain: String = "",
    val estadoCivilId: String = "",
    val genderId: String = "",
    val birthday: String = "",
    val cepAccount: String = "",
    val addressAccount: String = "",
    val numberAccount: String = "",
    val complementAccount: String = "",
    val neighborhoodAccount: String = "",
)
