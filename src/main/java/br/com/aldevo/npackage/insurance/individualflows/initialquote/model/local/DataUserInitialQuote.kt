/*
 * Holds a nullable user record plus nullable estagio and fase strings; any may be null.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local

data class DataUserInitialQuote(
    val usuario: UsuarioInitialQuote?,
    val estagio: String?,
    val fase: String?
)
