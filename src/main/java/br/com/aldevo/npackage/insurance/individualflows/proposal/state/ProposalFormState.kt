/*
 * Holds every value of a proposal form as one immutable snapshot, pairing many input fields with a
 * nullable field ending in Error for that input's message. As a data class, a change is made with
 * copy, which yields a new instance, and two states are equal only when every field matches.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.state

/**
 * Every String defaults to empty and every nullable field to null, so ProposalFormState() is a
 * blank form. The two Boolean? fields keep null apart from false, giving three states.
 */
data class ProposalFormState(
    val faixaRendaId: String = "",
    val faixaRendaName: String = "",
    val faixaRendaNameError: String? = null,
    val firstConductorCpf: String = "",
    val firstConductorName: String = "",
    val firstConductorSocialName: String? = null,
    val firstConductorCnh: String = "",
    val firstConductorCnhError: String? = null,
    val firstConductorDateEmission: String = "",
    val firstConductorDateEmissionError: String? = null,
    val cep: String = "",
    val cepError: String? = null,
    val address: String = "",
    val numberAddress: String = "",
    val numberAddressError: String? = null,
    val complementAddress: String = "",
    val neighborhood: String = "",
    val city: String = "",
    val stateAddress: String = "",
    val idMarca: String = "",
    val idModelo: String = "",
    val idVersao: String = "",
    val dataSaidaVeiculo: String = "",
    val placaVeiculo: String = "",
    val renavam: String = "",
    val chassi: String = "",
    val chassiError: String? = null,
    val bonusSelect: String? = null,
    val bonusCi: String = "",
    val bonusCiError: String? = null,
    val numberApolice: String = "",
    val numberApoliceError: String? = null,
    val inicioVigencia: String = "",
    val inicioVigenciaError: String? = null,
    val fimVigencia: String = "",
    val fimVigenciaError: String? = null,
    val selectedMethodPayment: String = "",
    val possuiBonus: Boolean? = null,
    val possuiCongenere: Boolean? = null,
    val categoryCnhId: String = "",
    val marcaNome: String = "",
    val modeloNome: String = "",
    val versaoNome: String = ""
)
