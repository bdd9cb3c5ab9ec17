/*
 * Integer request codes the presenter compares to route each photo or date to its document.
 */
package br.com.aldevo.taxista.driver.profile.documentation

object DocumentRequestCode {
    val PERMISSAO_DO_TAXISTA = 123
    val CNH = 456
    val ALVARA = 789
}
