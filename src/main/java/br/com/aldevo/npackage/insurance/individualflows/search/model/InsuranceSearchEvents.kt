/*
 * Defines the closed set of events for the insurance search flow, each carrying one value the user
 * picked: vehicle data, then payment options, then personal details. Because the class is sealed,
 * every subtype is declared here, so a when over an InsuranceSearchEvents can be exhaustive
 * without an else branch. Each subtype is a data class, so two events with equal payloads compare
 * equal.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.model

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankUser
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivil
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Gender
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Installment
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.IncomeRange
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.Bonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.BonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.ExemptionType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.InsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleModel

sealed class InsuranceSearchEvents {

    data class BrandSelected(val vehicleBrand: VehicleBrand) :
        InsuranceSearchEvents()

    data class SelectedModel(val vehicleModel: VehicleModel) : InsuranceSearchEvents()

    data class SelectedAge(val vehicleAge: VehicleAge) : InsuranceSearchEvents()

    data class SelectedBonus(val bonus: Bonus) : InsuranceSearchEvents()

    data class SelectedBonusReason(val bonusReason: BonusReason) : InsuranceSearchEvents()

    data class SelectedInsuranceCompany(val insuranceCompany: InsuranceCompany) :
        InsuranceSearchEvents()

    data class SelectedExemption(val exemptionType: ExemptionType) : InsuranceSearchEvents()

    data class SelectedInstallment(val installment: Installment) : InsuranceSearchEvents()

    /**
     * Carries the same Installment type as SelectedInstallment, so only the subtype tells which
     * installment choice was made, and handlers must match on the class, not on the payload.
     */
    data class SelectedInstallmentOtherCard(val installmentOtherCard: Installment) :
        InsuranceSearchEvents()

    /**
     * Also wraps an Installment; adding another variant here means every exhaustive when must
     * handle it.
     */
    data class SelectedInstallmentPaymentBank(val installmentPaymentBank: Installment) :
        InsuranceSearchEvents()

    /**
     * The due value is a plain String, so this event checks no format or range.
     */
    data class SelectedDue(val due: String) : InsuranceSearchEvents()

    data class SelectedBank(val bank: BankUser) : InsuranceSearchEvents()

    // dados pessoa

    data class SelectedEstadoCivil(val estadoCivil: EstadoCivil): InsuranceSearchEvents()
    data class SelectedGender(val gender: Gender): InsuranceSearchEvents()
    data class SelectedOccupation(val occupation: Occupation): InsuranceSearchEvents()
    /**
     * The property name and its IncomeRange type differ, so search by the type when tracing where
     * this value is used.
     */
    data class SelectedFaixaRenda(val faixaRenda: IncomeRange): InsuranceSearchEvents()

}
