/*
 * Holds the whole state of an insurance search flow in one data class: a screen status, plus
 * option lists and selected values for vehicle brand, model and age, bonus and bonus reason,
 * insurer, exemption, installments, due values, bank, civil status, gender, occupation and income
 * range. Several categories have both a ...Search and a ...Repo list of the same element type.
 * Nothing in the class keeps those two lists in step, so the code that fills them must. The class
 * has no methods of its own, so callers build each new state with copy() or by assigning the var
 * fields.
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

/**
 * A new instance starts with screenState LOADING and every list and selection null. The val fields
 * change only through copy(), but the var fields can be reassigned on the same instance. Such
 * in-place changes keep the reference the same, and because the generated equals and hashCode read
 * the var fields too, an instance mutated after being used as a hash key will no longer be found.
 */
data class InsuranceSearchState(
    val screenState: ScreenState = ScreenState.LOADING,
    var vehicleBrandsSearch: List<VehicleBrand>? = null,
    var vehicleBrandsRepo: List<VehicleBrand>? = null,
    var vehicleModelSearch: List<VehicleModel>? = null,
    var vehicleModelRepo: List<VehicleModel>? = null,
    var vehicleAgeSearch: List<VehicleAge>? = null,
    var vehicleAgeRepo: List<VehicleAge>? = null,
    val selectedBrand: VehicleBrand? = null,
    val selectedAge: VehicleAge? = null,
    val selectedModel: VehicleModel? = null,
    val selectedBonus: Bonus? = null,
    val selectedBonusReason: BonusReason? = null,
    val selectedCompany: InsuranceCompany? = null,
    var exemptionSearch: List<ExemptionType>? = null,
    var exemptionRepo: List<ExemptionType>?  = null,
    var bonusRepo: List<Bonus>? = null,
    var bonusSearch: List<Bonus>? = null,
    var bonusReasonRepo: List<BonusReason>? = null,
    var bonusReasonSearch: List<BonusReason>? = null,
    var insuranceCompanyRepo: List<InsuranceCompany>? = null,
    var insuranceCompanySearch: List<InsuranceCompany>? = null,
    var exemptionType: ExemptionType? = null,
    var actualNameSelected: String = "",
    var installmentSearch: List<Installment>? = null,
    var selectInstallment: Installment? = null,
    var selectInstallmentOtherCard: Installment? = null,
    var selectInstallmentPaymentBank: Installment? = null,
    var dueSearch: List<String>? = null,
    var selectDue: String? = null,
    var bankSearch: List<BankUser>? = null,
    var bankRepo: List<BankUser>? = null,
    var selectedBank: BankUser? = null,
    var estadoCivil: List<EstadoCivil>? = null,
    var estadoCivilSelect: EstadoCivil? = null,
    var gender: List<Gender>? = null,
    var genderSelect: Gender? = null,
    var occupation: List<Occupation>? = null,
    var occupationSelect: Occupation? = null,
    var occupationRepo: List<Occupation>? = null,
    var listFaixaRenda: List<IncomeRange>? = null,
    var faixaRendaSelect: IncomeRange? = null
)
