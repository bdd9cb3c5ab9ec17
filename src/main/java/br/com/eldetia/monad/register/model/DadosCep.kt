/*
 * Mutable address holder; every field is nullable and defaults to null.
 */
package br.com.eldetia.monad.register.model

class DadosCep(
    var address: String? = null,
    var neighborhood: String? = null,
    var city: String? = null,
    var state: String? = null,
    var zip: String? = null
)
