/*
 * Wraps one nullable TaxistaPix, so readers must handle its absence.
 */
package br.com.eldetia.monad.register.pages.paymentData.pixget

data class Data(
    val taxistaPix: TaxistaPix?
)
