/*
 * Groups optional proposal values as plain strings; every field is nullable and defaults to null,
 * so callers pass only the values they have.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

/**
 * Dates and codes stay unparsed strings here, with no format checks.
 */
data class RequestNextStateProposal(
    val codigoFaixaDeRenda: String? = null,
    val cnh: String? = null,
    val cnhDataEmissao: String? = null,
    val cep: String? = null,
    val endereco: String? = null,
    val numeroResidencial: String? = null,
    val complementoResidencial: String? = null,
    val bairro: String? = null,
    val chassi: String? = null,
    val bonusCi: String? = null,
    val numeroApolice: String? = null,
    val bonusVigenciaInicial: String? = null,
    val bonusVigenciaFinal: String? = null,
    val cnhCategoria: String? = null
)
