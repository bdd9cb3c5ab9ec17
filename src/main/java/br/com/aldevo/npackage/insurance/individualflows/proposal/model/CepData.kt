/*
 * Address fields from a CEP lookup; every field is nullable, mutable and defaults to null.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

data class CepData(
    var address: String? = null,
    var neighborhood: String? = null,
    var city: String? = null,
    var state: String? = null,
    var zip: String? = null
)
