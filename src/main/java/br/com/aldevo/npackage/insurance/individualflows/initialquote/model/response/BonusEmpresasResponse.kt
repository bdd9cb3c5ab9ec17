package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response

/**
 *
 * @data classe usada para receber lista de bonus por empresas.
 *
 * @param data do tipo List<BonusEmpresas> que passa a lista de bonus.
 */
data class BonusEmpresasResponse(
    val data: List<BonusEmpresas>
)
