/*
 * Bundles a list of TaxistaInitialQuote with string, flag and bonus fields into one immutable
 * request value, with only the behaviour Kotlin generates for a data class.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.TaxistaInitialQuote

/**
 * Only the five bonus detail fields and bonusEmpresaDeOrigem are nullable, so every other field
 * must be supplied at construction; equals and copy cover all fields, the taxistas list included.
 */
data class RequestNextStage(
    val taxistas: List<TaxistaInitialQuote>,
    val celular: String,
    val ddd: String,
    val email: String,
    val cep: String,
    /**
     * Placa do carro
     */
    val placa: String,
    val zeroKm: Boolean,
    val idMarca: String,
    val idModelo: String,
    val idVersao: String,
    val dataSaidaVeiculo: String,
    val isencaoTipo: String,
    val isencaoNome: String,
    val possuiBonus: Boolean,
    val bonusEmpresaDeOrigem: Int?,
    val bonusClasse: String?,
    val bonusSeguradora: String?,
    val bonusSeguradoraNome: String?,
    val bonusOrigem: String?,
    val bonusOrigemNome: String?,
    val numeroOcupacao: String,
    val nomeOcupacao: String
)
