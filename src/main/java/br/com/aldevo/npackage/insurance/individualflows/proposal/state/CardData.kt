/*
 * Immutable holder for card payment input. It covers card details, installments, the card holder's
 * address and a card billing address. Every field is a string except the boolean
 * pagamentoPorTerceiro.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.state

/**
 * Every field has a default (an empty string or false), so CardData() builds a blank form and each
 * edit can be a copy with one field changed.
 */
data class CardData(
    val numberCard: String = "",
    val nameCard: String = "",
    val validityCard: String = "",
    val cvvCard: String = "",
    val installments: String = "",
    val codigoFormaPagamento: String = "",
    val pagamentoPorTerceiro: Boolean = false,
    val motherName: String = "",
    val cep: String = "",
    val numberAddress: String = "",
    val complementAddress: String = "",
    val neighborhood: String = "",
    val contratarCartaoPorto: String = "",
    val securityCard: String = "",
    val cepCard: String = "",
    val addressCard: String = "",
    val numberAddressCard: String = "",
    val complementCard: String = "",
    val neighborhoodCard: String = "",
    val diaVencimento: String = "",
    val codigoBandeira: String = "",
)
