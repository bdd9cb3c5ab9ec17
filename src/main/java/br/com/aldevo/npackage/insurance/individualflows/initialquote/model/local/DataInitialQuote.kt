/*
 * Wraps one DataUserInitialQuote in a non-null data field, so it cannot be absent.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local

data class DataInitialQuote(
    val data: DataUserInitialQuote
)
