/*
 * Holds one immutable snapshot of a bank payment form, with every text input stored as a String
 * that defaults to empty and most inputs paired with a nullable error String. Because it is a data
 * class, each edit builds a new state through copy(), and two states compare equal when all fields
 * match.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form

/**
 * With every parameter defaulted, FormStatePaymentBank() yields a blank form: mainCard false, all
 * inputs empty, and every error null, meaning no error is set.
 */
data class FormStatePaymentBank(
    val mainCard: Boolean = false,
    val idBank: String = "",
    val descriptionBank: String = "",
    val descriptionBankError: String? = null,
    val quantidadeParcelas: String = "",
    val quantidadeParcelasError: String? = null,
    val descricaoParcelas: String = "",
    val valorParcelas: String = "",
    val agencyNumber: String = "",
    val agencyNumberError: String? = null,
    val digitAgencyNumber: String = "",
    val digitAgencyNumberError: String? = null,
    val accountNumber: String = "",
    val accountNumberError: String? = null,
    val digitAccountNumber: String = "",
    val digitAccountNumberError: String? = null,
    val nameMain: String = "",
    val nameMainError: String? = null,
    val cpfMain: String = "",
    val cpfMainError: String? = null,
    val estadoCivil: String = "",
    val estadoCivilError: String? = null,
    val gender: String = "",
    val genderError: String? = null,
    val birthday: String = "",
    val birthdayError: String? = null,
    val cep: String = "",
    val cepError: String? = null,
    val address: String = "",
    val addressError: String? = null,
    val numberAddress: String = "",
    val numberAddressError: String? = null,
    val complementAddress: String = "",
    val complementAddressError: String? = null,
    val villageAddress: String = "",
    val villageAddressError: String? = null
) {
}
