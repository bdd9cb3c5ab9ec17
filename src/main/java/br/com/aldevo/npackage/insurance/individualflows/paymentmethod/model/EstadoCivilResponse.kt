/*
 * Wraps a required list of EstadoCivil entries under one data property.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class EstadoCivilResponse(val data: List<EstadoCivil>)
