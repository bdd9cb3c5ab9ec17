/*
 * Wraps a required list of Gender entries under one data property.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class GenderResponse(val data: List<Gender>)
