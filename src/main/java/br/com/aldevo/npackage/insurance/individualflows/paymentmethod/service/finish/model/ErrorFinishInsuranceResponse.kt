/*
 * Wraps one message string, mensagem, in a data class with value equality.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.model

data class ErrorFinishInsuranceResponse(val mensagem: String)
