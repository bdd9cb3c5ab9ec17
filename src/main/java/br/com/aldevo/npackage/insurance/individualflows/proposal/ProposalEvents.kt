/*
 * Defines the closed set of events for the proposal form: one submit event without data, and one
 * event per field carrying that field's new raw text as a String. Because the class is sealed, a
 * when over these events can be checked for exhaustiveness.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal

sealed class ProposalEvents {

    /**
     * Submit is a singleton object because it carries no data, so every submit event is the same
     * instance.
     */
    object Submit : ProposalEvents()

    data class FirstCnhChanged(val firstCnh: String) : ProposalEvents()

    data class FirstDateEmissionChanged(val firstDateEmission: String) : ProposalEvents()

    data class CepChanged(val cep: String) : ProposalEvents()

    data class NumberAddressChanged(val numberAddress: String) : ProposalEvents()

    data class ComplementAddressChanged(val complementAddress: String) : ProposalEvents()

    data class ChassiChanged(val chassi: String) : ProposalEvents()

    data class BonusCIChanged(val bonusCi: String) : ProposalEvents()

    data class NumberApoliceChanged(val numberApolice: String) : ProposalEvents()

    data class InicioVigenciaChanged(val inicioVigencia: String) : ProposalEvents()

    data class FimVigenciaChanged(val fimVigencia: String) : ProposalEvents()

    data class CategoryCnhIdChanged(val categoryCnhId: String) : ProposalEvents()

    data class AddressChanged(val addressChanged: String) : ProposalEvents()

    data class NeighborhoodChanged(val neighborhood: String) : ProposalEvents()

    data class CityChanged(val city: String) : ProposalEvents()

    data class StateAddressChanged(val stateAddress: String) : ProposalEvents()

}
