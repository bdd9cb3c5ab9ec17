/*
 * Describes each user action on the initial quote form as a value of one sealed type. Data classes
 * carry the new value of a single field, mostly as raw strings, while objects signal actions with
 * no payload.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.state

/**
 * Being sealed, all subclasses are declared in this package and module, so a when over these
 * events can be exhaustive, and adding a subclass forces every exhaustive when to handle it.
 */
sealed class InitialQuoteEvents {
    /**
     * Objects are singletons with no fields, so every occurrence of an object event is equal to
     * any other.
     */
    object AddDriver : InitialQuoteEvents()
    object ChangeMainConductor : InitialQuoteEvents()

    /**
     * The ConductorType chooses which conductor is removed.
     */
    data class RemoveConductor(val condutorType: ConductorType) : InitialQuoteEvents()
    data class PhoneNumberChanged(val phoneNumber: String) : InitialQuoteEvents()
    data class EmailChanged(val email: String) : InitialQuoteEvents()
    data class OcupationChange(val ocupation: String) : InitialQuoteEvents()
    data class NameMainChange(val nameMain: String) : InitialQuoteEvents()
    /**
     * Defaults to false, so constructing it with no argument requests false rather than flipping
     * anything.
     */
    data class IsVisibleNameMainChange(val isVisible: Boolean = false): InitialQuoteEvents()
    data class IsVisibleSecondNameChange(val isVisibleSecondNameSocial: Boolean = false) : InitialQuoteEvents()
    data class SecondSocialNameChange(val secondNameSocial: String) : InitialQuoteEvents()
    data class ThirdSocialNameChange(val thirdNameSocial: String) : InitialQuoteEvents()
    data class DateVehicleChange(val dateVehicle: String) : InitialQuoteEvents()
    data class IsVisibleThirdNameChange(val isVisibleThirdNameSocial: Boolean = false) : InitialQuoteEvents()
    data class CEPChanged(val cep: String) : InitialQuoteEvents()
    data class FirstCPFChanged(val firstCpf: String) : InitialQuoteEvents()
    data class FirstNameChanged(val firstName: String) : InitialQuoteEvents()
    data class SecondCPFChanged(val secondCpf: String) : InitialQuoteEvents()
    data class SecondNameChanged(val secondName: String) : InitialQuoteEvents()
    data class ThirdCPFChanged(val thirdCpf: String) : InitialQuoteEvents()
    data class ThirdNameChanged(val thirdName: String) : InitialQuoteEvents()
    data class PlacaChanged(val placa: String) : InitialQuoteEvents()
    data class NewVehicleSelected(val newVehicleSelected: Boolean) : InitialQuoteEvents()
    data class PlateToggleChange(val isPlateVisible: Boolean) : InitialQuoteEvents()
    /**
     * Unlike the text-field events, this payload is an Int.
     */
    data class BonusEmpresas(val bonusEmpresas: Int) : InitialQuoteEvents()
    /**
     * Carries no field values, so its handler must use values gathered from earlier events.
     */
    object Submit: InitialQuoteEvents()
}
