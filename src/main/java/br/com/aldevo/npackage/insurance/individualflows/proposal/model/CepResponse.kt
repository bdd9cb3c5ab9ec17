/*
 * Body returned by CepService, holding the looked-up address under data.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

data class CepResponse(
    val data: CepData
)
