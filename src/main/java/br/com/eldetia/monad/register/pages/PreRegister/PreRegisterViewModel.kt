/*
 * Holds pre-registration form input in mutable fields; being Serializable, an instance can be
 * stored in a Bundle.
 */
package br.com.eldetia.monad.register.pages.PreRegister

import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State
import java.io.Serializable

/**
 * Every field defaults to empty or null, so a no-argument constructor works, and equality compares
 * all eight fields.
 */
data class PreRegisterViewModel(
    var nomeCompleto: String = "",
    var email: String = "",
    var cpf: String = "",
    var celular: String = "",
    var estado: State? = null,
    var cidade: City? = null,
    var senha: String = "",
    var confirmacaoSenha: String = ""
) : Serializable
