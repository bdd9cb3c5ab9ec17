/*
 * Holds the personal-data form state as one mutable, Serializable value, with blank strings and
 * null references as defaults for fields not yet filled in. The toDataModel mapping in
 * PersonalDataViewModelKt reads it to build the Taxista and Perfil records.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.cartao.ExtratoVDT
import br.com.eldetia.monad.register.model.Card
import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State

import java.io.Serializable

import org.threeten.bp.LocalDate

/**
 * Every property is a var so screens can fill it in place. Java serialization of an instance
 * succeeds only if every non-null nested State, City, Gender, Card or ExtratoVDT value is itself
 * serializable.
 */
data class PersonalDataViewModel(
    var fotoPerfil: String? = null,
    var nomeCompleto: String = "",
    var cpf: String = "",
    var email: String = "",
    var celular: String = "",
    var contatoSecundario: String = "",
    var dataDeNascimento: LocalDate? = null,
    var nomeMae: String = "",
    var cep: String = "",
    var endereco: String = "",
    var numemro: String = "",
    var complemento: String = "",
    var bairro: String = "",
    var uf: State? = null,
    var cidade: City? = null,
    var sexo: Gender? = null,
    var senhaAtual: String? = null,
    var senha: String? = null,
    var cartaoCredito: Card? = null,
    var extratoVDT: List<ExtratoVDT>? = null
) : Serializable
