/*
 * Defines the closed set of events for a payment method form: one Submit event with no data, plus
 * data classes that each carry a single new field value, as a String or, for two toggles, a
 * Boolean. Because the class is sealed, a `when` expression over these events can be exhaustive
 * without an else branch, and adding a subclass makes such a `when` fail to compile until the new
 * case is handled.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events

sealed class PaymentMethodEvents {
    /**
     * Submit is a singleton object with no payload, so every use is the same instance.
     */
    object Submit : PaymentMethodEvents()
    data class NewCardPortoChanged(val newCardPorto: String) : PaymentMethodEvents()
    /**
     * ThirdPartyCardChanged and MainCardChanged are the only events with a Boolean payload; all
     * the others carry raw text.
     */
    data class ThirdPartyCardChanged(val thirdPartyCard: Boolean) : PaymentMethodEvents()
    data class NumberCardChanged(val numberCard: String) : PaymentMethodEvents()
    data class NameCardChanged(val nameCard: String) : PaymentMethodEvents()
    data class ValidityCardChanged(val validityCard: String) : PaymentMethodEvents()
    data class CVVCardChanged(val cvvCard: String) : PaymentMethodEvents()
    data class InstallmentCardChanged(val installmentCard: String) : PaymentMethodEvents()
    data class MotherNameChanged(val motherName: String) : PaymentMethodEvents()
    data class CepChanged(val cepAddress: String) : PaymentMethodEvents()
    data class NumberAddressChanged(val numberAddress: String) : PaymentMethodEvents()
    data class ComplementAddressChanged(val complementAddress: String) : PaymentMethodEvents()
    data class SecurityCardChanged(val securityCard: String) : PaymentMethodEvents()
    data class AddressCardChanged(val addressCardChanged: String) : PaymentMethodEvents()
    data class BairroCardChanged(val bairroCardChanged: String) : PaymentMethodEvents()
    data class BandeiraCardChanged(val bandeiraCardChanged: String) : PaymentMethodEvents()
    /**
     * The OtherPayment variants repeat the card fields above with the same payload types, but they
     * are distinct classes, so a `when` must handle each one separately.
     */
    data class NumberCardOtherPaymentChanged(val numberCard: String) : PaymentMethodEvents()
    data class NameCardOtherPaymentChanged(val nameCard: String) : PaymentMethodEvents()
    data class ValidityCardOtherPaymentChanged(val validityCard: String) : PaymentMethodEvents()
    data class CVVCardOtherPaymentChanged(val cvvCard: String) : PaymentMethodEvents()
    data class InstallmentCardOtherPaymentChanged(val installmentCard: String) : PaymentMethodEvents()
    data class AgencyNumberChanged(val numberAgency: String) : PaymentMethodEvents()
    data class AgencyDigitNumberChanged(val agencyDigitNumber: String) : PaymentMethodEvents()
    data class AccountNumberChanged(val numberAccount: String) : PaymentMethodEvents()
    data class AccountDigitNumberChanged(val accountDigitNumber: String) : PaymentMethodEvents()
    data class MainCardChanged(val mainCard: Boolean) : PaymentMethodEvents()
    data class NameMainChanged(val nameMain: String) : PaymentMethodEvents()
    data class CpfMainChanged(val cpfMain: String) : PaymentMethodEvents()
    /**
     * DateBirthday and the last four events carry a new value like the others even though they
     * lack the Changed suffix, and the date arrives as a plain String with no format enforced
     * here.
     */
    data class DateBirthday(val dateBirthday: String) : PaymentMethodEvents()
    data class CepMainChanged(val cepMain: String) : PaymentMethodEvents()
    data class AddressChange(val address: String) : PaymentMethodEvents()
    data class NumberChange(val number: String) : PaymentMethodEvents()
    data class ComplementChange(val complement: String) : PaymentMethodEvents()
    data class VillageChange(val village: String) : PaymentMethodEvents()

}
