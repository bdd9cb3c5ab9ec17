/*
 * Shows one selection list, picked by an intent extra, and hands the user's choice back to the
 * calling screen as result extras. In onCreate the search type is read, a preselected name is
 * written into the view model's state, and the Compose content calls the matching init method on
 * the view model and then shows the matching screen. That one view model is shared by every screen
 * and the activity. A screen's selection comes back as an InsuranceSearchEvents value on
 * activityNavigationEvent. manageNavigationEvent routes it to a finish method, which packs the
 * chosen item into an Intent, sets RESULT_OK and closes the activity.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankUser
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivil
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Gender
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Installment
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.BankSearchScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.DueScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.EstadoCivilScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.FaixaRendaScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.GenderScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.InstallmentScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.OccupationScreen
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.IncomeRange
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.BonusReasonScreenSearch
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.BonusScreenSearch
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.InsuranceCompanyScreenSearch
import br.com.aldevo.npackage.insurance.individualflows.search.model.InsuranceSearchEvents
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.ExemptionScreenSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.VehicleAgeScreen
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.VehicleModelScreen
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.VehicleSearchScreen
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.Bonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.BonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.ExemptionType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.InsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleModel
import br.com.aldevo.taxista.ui.theme.VDTTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Callers start this activity for a result, passing SEARCH_TYPE_KEY and, for some types, a
 * collected id. They read the answer back using the companion's result keys that belong to that
 * type.
 */
class InsuranceSearchActivity : AppCompatActivity() {

    /**
     * Koin's viewModel delegate creates this lazily on first access, scoped to the activity. Every
     * screen composable gets this same instance, so a selection made in any screen reaches the
     * observer set up in setupObservables.
     */
    private val insuranceSearchViewModel: InsuranceSearchViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, the activity falls back to the brand search. The value is matched
        // against each enum constant's built-in name, so callers must send for example
        // SearchType.GENDER.name, which is "GENDER".
        val typeToSearch = intent.getStringExtra(SEARCH_TYPE_KEY)
            ?: SearchType.VEHICLE_BRAND.name

        // This mutates the current state object in place before setContent, so the first
        // composition already sees the preselected name. A missing extra becomes an empty string
        // rather than null.
        insuranceSearchViewModel.uiState.value
            .actualNameSelected = intent.getStringExtra(ACTUAL_NAME_SELECTED) ?: ""

            // The when block runs inside composition, so each init call runs during composition.
            // It will run again whenever this content lambda recomposes, not only once per
            // onCreate.
            setContent {
                VDTTheme {
                    // Only the branch matching typeToSearch runs, so the view model is loaded for
                    // just one list per launch.
                    when (typeToSearch) {
                        SearchType.VEHICLE_BRAND.name -> {
                            insuranceSearchViewModel.initBrand()
                            VehicleSearchScreen(insuranceSearchViewModel)
                        }
                        SearchType.VEHICLE_MODEL.name -> {
                            // The model list is loaded for a brand id from the caller. A missing
                            // extra makes this fall back to "1" instead of stopping the search.
                            val collectedBrandID = intent.getStringExtra(COLLECTED_CAR_BRAND_ID) ?: "1"
                            insuranceSearchViewModel.initModel(collectedBrandID)
                            VehicleModelScreen(insuranceSearchViewModel)
                        }
                        SearchType.VEHICLE_AGE.name -> {
                            // Same fallback as the model search: without COLLECTED_AGE_ID, "1" is
                            // passed to initAge.
                            val collectedAgeID = intent.getStringExtra(COLLECTED_AGE_ID) ?: "1"
                            insuranceSearchViewModel.initAge(collectedAgeID)
                            VehicleAgeScreen(insuranceSearchViewModel)
                        }
                        SearchType.EXEMPTION.name -> {
                            insuranceSearchViewModel.initExemption()
                            ExemptionScreenSearch(insuranceSearchViewModel)
                        }
                        SearchType.INSURANCE_BONUS.name -> {
                            insuranceSearchViewModel.initBonus()
                            BonusScreenSearch(insuranceSearchViewModel)
                        }
                        SearchType.INSURANCE_COMPANY.name -> {
                            insuranceSearchViewModel.initCompany()
                            InsuranceCompanyScreenSearch(insuranceSearchViewModel)
                        }
                        SearchType.INSURANCE_BONUS_REASON.name -> {
                            insuranceSearchViewModel.initBonusReason()
                            BonusReasonScreenSearch(insuranceSearchViewModel)
                        }
                        // Three search types share initInstallment and InstallmentScreen and
                        // differ only in the SelectMethodPayment value passed in. The result comes
                        // back under INSTALLMENT_*, INSTALLMENT_*_OTHER_CARD or
                        // INSTALLMENT_*_PAYMENT_BANK keys, depending on which event the view model
                        // emits.
                        SearchType.INSTALLMENT.name -> {
                            insuranceSearchViewModel.initInstallment()
                            InstallmentScreen(
                                insuranceSearchViewModel,
                                SelectMethodPayment.PORTO_CARD
                            )
                        }
                        SearchType.INSTALLMENT_OTHER_CARD.name -> {
                            insuranceSearchViewModel.initInstallment()
                            InstallmentScreen(
                                insuranceSearchViewModel,
                                SelectMethodPayment.OTHER_CARD
                            )
                        }
                        SearchType.DUE.name -> {
                            insuranceSearchViewModel.initDue()
                            DueScreen(insuranceSearchViewModel)
                        }
                        SearchType.BANK.name -> {
                            insuranceSearchViewModel.initBank()
                            BankSearchScreen(insuranceSearchViewModel)
                        }
                        SearchType.INSTALLMENT_PAYMENT_BANK.name -> {
                            insuranceSearchViewModel.initInstallment()
                            InstallmentScreen(
                                insuranceSearchViewModel,
                                SelectMethodPayment.PAYMENT_BANK
                            )
                        }
                        SearchType.ESTADO_CIVIL.name -> {
                            insuranceSearchViewModel.initEstadoCivil()
                            EstadoCivilScreen(insuranceSearchViewModel)
                        }

                        SearchType.GENDER.name -> {
                            insuranceSearchViewModel.initGender()
                            GenderScreen(insuranceSearchViewModel)
                        }

                        SearchType.OCCUPATION.name -> {
                            insuranceSearchViewModel.initOccupation()
                            OccupationScreen(insuranceSearchViewModel)
                        }

                        SearchType.FAIXA_RENDA.name -> {
                            insuranceSearchViewModel.initFaixaRenda()
                            FaixaRendaScreen(insuranceSearchViewModel)
                        }

                        else -> finish()
                    }
                }
            }

        // The observer is registered after the content is set, on every onCreate. It is bound to
        // this activity's lifecycle, so a recreated activity subscribes again on its new instance.
        setupObservables()

    }

    private fun setupObservables() {
        // The observer is tied to this activity as lifecycle owner, so events are delivered only
        // while it is active. A null event is skipped.
        insuranceSearchViewModel.activityNavigationEvent.observe(this) { searchEvent ->
            searchEvent?.let { manageNavigationEvent(searchEvent) }
        }
    }

    /**
     * Each handled event ends the activity through its finish method. Any event type not listed
     * falls into the else branch and leaves the activity open with no result set.
     */
    private fun manageNavigationEvent(event: InsuranceSearchEvents) {
        when (event) {
            is InsuranceSearchEvents.BrandSelected -> finishSearchBrand(event.vehicleBrand)
            is InsuranceSearchEvents.SelectedModel -> finishSearchModel(event.vehicleModel)
            is InsuranceSearchEvents.SelectedAge -> finishSearchAge(event.vehicleAge)
            is InsuranceSearchEvents.SelectedExemption -> finishExemption(event.exemptionType)
            is InsuranceSearchEvents.SelectedBonus -> finishBonus(event.bonus)
            is InsuranceSearchEvents.SelectedBonusReason -> finishBonusReason(event.bonusReason)
            is InsuranceSearchEvents.SelectedInsuranceCompany -> finishInsuranceCompany(event.insuranceCompany)
            is InsuranceSearchEvents.SelectedInstallment ->
                finishInsuranceInstallment(event.installment)
            is InsuranceSearchEvents.SelectedInstallmentOtherCard ->
                finishInsuranceInstalmentOtherCard(event.installmentOtherCard)
            is InsuranceSearchEvents.SelectedDue -> finishDue(event.due)
            is InsuranceSearchEvents.SelectedBank -> finishBank(event.bank)
            is InsuranceSearchEvents.SelectedInstallmentPaymentBank ->
                finishInsuranceInstallmentPaymentBank(event.installmentPaymentBank)

            is InsuranceSearchEvents.SelectedEstadoCivil -> finishEstadoCivil(event.estadoCivil)

            is InsuranceSearchEvents.SelectedGender -> finishGender(event.gender)

            is InsuranceSearchEvents.SelectedOccupation -> finishOccupation(event.occupation)

            is InsuranceSearchEvents.SelectedFaixaRenda -> finishFaixaRenda(event.faixaRenda)

            else -> {}
        }
    }

    /**
     * Every finish method follows the same steps: a fresh Intent, extras, setResult(RESULT_OK),
     * then finish(). The result is therefore fixed before the activity closes. The code goes in as
     * its string form, so a code of 3 arrives as "3" and must be read with getStringExtra.
     */
    private fun finishFaixaRenda(faixaRenda: IncomeRange) {
        val result = Intent()
        result.putExtra(FAIXA_RENDA_NOME, faixaRenda.name)
        result.putExtra(FAIXA_RENDA_CODIGO, faixaRenda.code.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The occupation number is stored as a string, like the other codes handled by toString.
     */
    private fun finishOccupation(occupation: Occupation) {
        val result = Intent()
        result.putExtra(OCCUPATION_DESCRIPTION, occupation.nomeOcupacao)
        result.putExtra(OCCUPATION_CODIGO, occupation.numeroOcupacao.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The gender code goes back as a string alongside its description.
     */
    private fun finishGender(gender: Gender) {
        val result = Intent()
        result.putExtra(GENDER_DESCRIPTION, gender.descricao)
        result.putExtra(GENDER_CODIGO, gender.codigo.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The marital-status code is converted to a string, matching the gender and occupation
     * results.
     */
    private fun finishEstadoCivil(estadoCivil: EstadoCivil) {
        val result = Intent()
        result.putExtra(ESTADO_CIVIL_DESCRIPTION, estadoCivil.descricao)
        result.putExtra(ESTADO_CIVIL_CODIGO, estadoCivil.codigo.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * This is the only result that carries a single extra, the due value exactly as the screen
     * produced it.
     */
    private fun finishDue(due: String) {
        val result = Intent()
        result.putExtra(DUE, due)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Unlike the gender or occupation codes, the bank code is put without toString. The caller
     * must read it with the getter for codigo's own type.
     */
    private fun finishBank(bank: BankUser) {
        val result = Intent()
        result.putExtra(BANK_ID, bank.codigo)
        result.putExtra(BANK_DESCRIPTION, bank.descricao)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The value keeps its own type, while the installment number is sent as a string. For example,
     * numero 10 arrives as "10".
     */
    private fun finishInsuranceInstallmentPaymentBank(installment: Installment) {
        val result = Intent()
        result.putExtra(INSTALLMENT_VALUE_PAYMENT_BANK, installment.valor)
        result.putExtra(INSTALLMENT_NUMBER_PAYMENT_BANK, installment.numero.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * This uses the same layout as the other installment results but under the _OTHER_CARD keys,
     * so the caller can tell which payment method the choice belongs to.
     */
    private fun finishInsuranceInstalmentOtherCard(installment: Installment) {
        val result = Intent()
        result.putExtra(INSTALLMENT_VALUE_OTHER_CARD, installment.valor)
        result.putExtra(INSTALLMENT_NUMBER_OTHER_CARD, installment.numero.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The brand id is put with its declared type. Whatever type that is decides which typed getter
     * the caller must use to read CAR_BRAND_ID.
     */
    private fun finishSearchBrand(vehicleBrand: VehicleBrand) {
        val result = Intent()
        result.putExtra(CAR_BRAND, vehicleBrand.name)
        result.putExtra(CAR_BRAND_ID, vehicleBrand.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Card installment result: the value is kept as is and the number is turned into a string,
     * under the plain INSTALLMENT_* keys.
     */
    private fun finishInsuranceInstallment(installment: Installment) {
        val result = Intent()
        result.putExtra(INSTALLMENT_VALUE, installment.valor)
        result.putExtra(INSTALLMENT_NUMBER, installment.numero.toString())
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The model name and id go back under CAR_MODEL and CAR_MODEL_ID, with the id kept in its
     * declared type.
     */
    private fun finishSearchModel(vehicleModel: VehicleModel) {
        val result = Intent()
        result.putExtra(CAR_MODEL, vehicleModel.name)
        result.putExtra(CAR_MODEL_ID, vehicleModel.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The age shown to the user goes under CAR_AGE, and its id goes under CAR_AGE_ID.
     */
    private fun finishSearchAge(vehicleAge: VehicleAge) {
        val result = Intent()
        result.putExtra(CAR_AGE, vehicleAge.age)
        result.putExtra(CAR_AGE_ID, vehicleAge.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The exemption's description and id are returned. The id keeps the type of ExemptionType.id.
     */
    private fun finishExemption(exemptionType: ExemptionType) {
        val result = Intent()
        result.putExtra(EXEMPTION, exemptionType.description)
        result.putExtra(EXEMPTION_ID, exemptionType.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The bonus description and id are returned under the INSURANCE_BONUS keys.
     */
    private fun finishBonus(bonus: Bonus) {
        val result = Intent()
        result.putExtra(INSURANCE_BONUS, bonus.description)
        result.putExtra(INSURANCE_BONUS_ID, bonus.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The bonus reason uses its own pair of keys, so it does not clash with the bonus result.
     */
    private fun finishBonusReason(bonusReason: BonusReason) {
        val result = Intent()
        result.putExtra(INSURANCE_BONUS_REASON, bonusReason.description)
        result.putExtra(INSURANCE_BONUS_REASON_ID, bonusReason.id)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * The company name is taken from nomeLegalPessoa and its id from codigoSusepCongenere. The
     * caller reads them through INSURANCE_COMPANY and INSURANCE_COMPANY_ID.
     */
    private fun finishInsuranceCompany(insuranceCompany: InsuranceCompany) {
        val result = Intent()
        result.putExtra(INSURANCE_COMPANY, insuranceCompany.nomeLegalPessoa)
        result.putExtra(INSURANCE_COMPANY_ID, insuranceCompany.codigoSusepCongenere)
        setResult(RESULT_OK, result)
        finish()
    }

    /**
     * Holds the intent-extra keys. SEARCH_TYPE_KEY, ACTUAL_NAME_SELECTED and the COLLECTED_* keys
     * are read as input in onCreate, and the rest are written as result extras by the finish
     * methods.
     */
    companion object {
        /**
         * Input key whose value must be one of the SearchType constant names.
         */
        const val SEARCH_TYPE_KEY = "search_type"
        /**
         * Input key for the name already chosen, which is copied into the view model state in
         * onCreate.
         */
        const val ACTUAL_NAME_SELECTED = ""
        const val CAR_BRAND = "car_brand"
        const val CAR_BRAND_ID = "car_brand_id"
        const val CAR_MODEL = "car_model"
        const val CAR_MODEL_ID = "car_model_id"
        const val CAR_AGE = "car_age"
        const val CAR_AGE_ID= "car_age_id"

        /**
         * Read only for the model and age searches, as the id handed to initModel or initAge.
         */
        const val COLLECTED_CAR_BRAND_ID = "collected_car_brand_id"
        const val COLLECTED_AGE_ID = "collected_age_id"

        const val EXEMPTION = "exemption"
        const val EXEMPTION_ID= "exemption_id"

        const val INSURANCE_BONUS_REASON = "insurance_bonus_reason"
        const val INSURANCE_BONUS_REASON_ID = "insurance_bonus_reason_id"

        const val INSURANCE_COMPANY = "insurance_company"
        const val INSURANCE_COMPANY_ID = "insurance_company_id"

        const val INSURANCE_BONUS = "insurance_bonus"
        const val INSURANCE_BONUS_ID = "insurance_bonus_id"

        /**
         * Result keys for the card installment choice. The other card and payment bank variants
         * below have parallel keys.
         */
        const val INSTALLMENT_VALUE = "installment_value"
        const val INSTALLMENT_NUMBER = "installment_number"

        const val DUE = "due"

        const val INSTALLMENT_VALUE_OTHER_CARD = "installment_value_other_card"
        const val INSTALLMENT_NUMBER_OTHER_CARD = "installment_number_other_card"

        const val INSTALLMENT_VALUE_PAYMENT_BANK = "installment_value_payment_bank"
        const val INSTALLMENT_NUMBER_PAYMENT_BANK = "installment_number_payment_bank"

        /**
         * The bank result puts its code under BANK_ID and its description under BANK_DESCRIPTION.
         */
        const val BANK_ID = "bank_id"
        const val BANK_DESCRIPTION = "bank_description"

        const val ESTADO_CIVIL_DESCRIPTION = "estado_civil_description"
        const val ESTADO_CIVIL_CODIGO = "estado_civil_codigo"

        const val GENDER_DESCRIPTION = "gender_description"
        const val GENDER_CODIGO = "gender_codigo"

        const val OCCUPATION_DESCRIPTION = "occupation_description"
        const val OCCUPATION_CODIGO = "occupation_codigo"

        /**
         * The income-range result is read back as a name and a string code.
         */
        const val FAIXA_RENDA_NOME = "faixa_renda_nome"
        const val FAIXA_RENDA_CODIGO = "faixa_renda_codigo"


        /**
         * onCreate compares the intent value with each constant's built-in name, such as
         * "FAIXA_RENDA". The lowercase strings given to the constructor play no part in that
         * match.
         */
        enum class SearchType(name: String) {
            VEHICLE_BRAND("vehicle_brand"),
            VEHICLE_MODEL("vehicle_model"),
            VEHICLE_AGE("vehicle_age"),
            EXEMPTION("exemption"),
            INSURANCE_BONUS_REASON("insurance_bonus_reason"),
            INSURANCE_BONUS("insurance_bonus"),
            INSURANCE_COMPANY("insurance_company"),
            INSTALLMENT("installment"),
            DUE("due"),
            INSTALLMENT_OTHER_CARD("installment_other_card"),
            BANK("bank"),
            INSTALLMENT_PAYMENT_BANK("installment_payment_bank"),
            ESTADO_CIVIL("estado_civil"),
            GENDER ("gender"),
            OCCUPATION("occupation"),
            FAIXA_RENDA("faixa_renda")
        }
    }

}
