/*
 * Pairs a link and a proposal number, both nullable and null by default.
 */
package br.com.aldevo.npackage.insurance.inspection.data

data class DataInspectionWaiting(
    val link: String? = null,
    val numeroProposta: String? = null
)
