package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response

/**
 *
 * @data classe usada para mostar os bonus por empresas.
 *
 * @param codigo do tipo Int que passa o codigo de cada bonus.
 * @param empresas do tipo String que passa o nome da empresa.
 */
data class BonusEmpresas(
    val codigo: Int,
    val empresas: String
)
