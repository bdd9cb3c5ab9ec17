/*
 * Loads the lookup lists for an insurance quote form and records the user's picks from them. The
 * lists are income ranges, occupations, gender, marital status, banks, installments, due dates,
 * vehicle brands, models and ages, exemptions, bonuses, bonus reasons and insurers. Each loader
 * starts a coroutine on viewModelScope, calls one of the two repositories and, on Success, copies
 * the result into a single Compose state object. Occupations go into a separate StateFlow instead,
 * which also tracks loading and error. Model and age lists need an id from an earlier pick. Each
 * click handler stores the picked item in the state and then posts an event that the hosting
 * screen observes.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankUser
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivil
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Gender
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.Installment
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.IncomeRange
import br.com.aldevo.npackage.insurance.individualflows.search.model.InsuranceSearchEvents
import br.com.aldevo.npackage.insurance.individualflows.search.model.InsuranceSearchState
import br.com.aldevo.npackage.insurance.individualflows.search.model.OccupationListState
import br.com.aldevo.npackage.insurance.individualflows.search.model.toOccupation
import br.com.aldevo.npackage.insurance.individualflows.search.repository.InsuranceSearchRepository
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.Bonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.BonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.ExemptionType
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.InsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local.VehicleModel
import br.com.aldevo.npackage.insurance.individualflows.search.model.toVehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.search.model.toVehicleModel
import br.com.aldevo.npackage.insurance.individualflows.search.model.toVehicleAge
import br.com.aldevo.npackage.insurance.individualflows.search.model.toExemptionType
import br.com.aldevo.npackage.insurance.individualflows.search.model.toBonus
import br.com.aldevo.npackage.insurance.individualflows.search.model.toBonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.model.toInsuranceCompany
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds both repositories for its whole life. Every result and selection ends up in uiState, in
 * _occupationState or in activityNavigationEvent.
 */
class InsuranceSearchViewModel(
    private val repository: InsuranceSearchRepository,
    private val repositoryProposal: ProposalRepository
) :
    ViewModel() {

    /**
     * Mutable only inside this class. Views read it through occupationState, which is read-only,
     * so only the methods below can change loading, error, data or filter.
     */
    private val _occupationState: MutableStateFlow<OccupationListState> =
        MutableStateFlow(OccupationListState())
    val occupationState: StateFlow<OccupationListState> = _occupationState.asStateFlow()

    /**
     * One immutable snapshot for every non-occupation list and selection. Each update reads the
     * current value, copies it and assigns it back, so fields written by other loaders and clicks
     * are preserved.
     */
    val uiState: MutableState<InsuranceSearchState> = mutableStateOf(InsuranceSearchState())

    /**
     * A pick is reported as an event here. A MutableLiveData keeps its last value, so an observer
     * that attaches later still receives the most recent selection.
     */
    val activityNavigationEvent = MutableLiveData<InsuranceSearchEvents>()

    /**
     * On Error the state stays unchanged, so an earlier income range list is kept. The
     * bank, installment, due, gender and marital status loaders below behave the same way.
     */
    fun initFaixaRenda() {
        viewModelScope.launch {
            // Income ranges come from the proposal repository, not the search repository that
            // every other loader uses.
            when (val listValues = repositoryProposal.getListValues()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    // The list sits two levels deep, at data.data of the Success payload.
                    uiState.value = uiState.value.copy(listFaixaRenda = listValues.data.data)

                }
            }

        }
    }


    /**
     * Sets isLoading and clears any old error before the request, so the view shows a spinner
     * rather than a stale message. Both branches later turn isLoading off again.
     */
    fun initOccupation() {
        viewModelScope.launch {
            _occupationState.update { state ->
                state.copy(
                    isLoading = true,
                    error = null
                )
            }
            when (val occupation = repository.getOccupation()) {
                is ResponseState.Error -> {
                    // On failure only the flags change, so any occupation list loaded earlier
                    // stays visible.
                    _occupationState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = occupation.message
                        )
                    }
                }


                is ResponseState.Success -> {
                    // The conversion can yield null, which both fields below turn into an empty
                    // list.
                    val list = occupation.data.data.toOccupation()
                    // data and filteredOccupation are reset to the same full list. Any earlier
                    // filter is dropped, while searchQuery keeps its old text.
                    _occupationState.update { state ->
                        state.copy(
                            data = list ?: emptyList(),
                            filteredOccupation = list ?: emptyList(),
                            isLoading = false
                            )
                    }
                }
            }
        }
    }

    /**
     * Replaces the gender list in uiState. The selected gender is not touched.
     */
    fun initGender() {
        viewModelScope.launch {
            when (val listGender = repository.getGender()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        gender = listGender.data.data
                    )
                }

            }
        }
    }

    /**
     * Same pattern as initGender, for the marital status list.
     */
    fun initEstadoCivil() {
        viewModelScope.launch {
            when (val listEstadoCivil = repository.getEstadoCivil()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        estadoCivil = listEstadoCivil.data.data
                    )
                }

            }
        }
    }

    /**
     * The bank list is unwrapped one level deeper, from valores.
     */
    fun initBank() {
        viewModelScope.launch {
            when (val listBank = repository.getBank()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    // The same list goes into both the Repo and the Search field, so both start
                    // out equal after each load.
                    uiState.value = uiState.value.copy(
                        bankRepo = listBank.data.data.valores,
                        bankSearch = listBank.data.data.valores
                    )
                }

            }
        }
    }

    /**
     * Loads the installment options.
     */
    fun initInstallment() {
        viewModelScope.launch {
            when (val listInstallment = repository.getInstallment()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    // Only the parcelamentos of the first returned entry are used. The response
                    // must hold at least one entry.
                    uiState.value = uiState.value.copy(
                        installmentSearch = listInstallment.data.data[0].parcelamentos
                    )
                }

            }
        }
    }

    /**
     * Loads the due-date options.
     */
    fun initDue() {
        viewModelScope.launch {
            when (val listDue = repository.getDue()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    // Unlike the other loaders, the whole Success payload is stored here, not its
                    // inner data field.
                    uiState.value = uiState.value.copy(
                        dueSearch = listDue.data
                    )
                }

            }
        }


    }

    /**
     * Loads the vehicle brands.
     */
    fun initBrand() {
        viewModelScope.launch {
            when (val listCarBrand = repository.getVehicleBrands()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    // A null data field leaves both brand fields null. Otherwise the conversion
                    // runs once per field, giving two separate but equal lists.
                    uiState.value = uiState.value.copy(
                        vehicleBrandsRepo = listCarBrand.data.data?.toVehicleBrand(),
                        vehicleBrandsSearch = listCarBrand.data.data?.toVehicleBrand(),

                        )
                }

            }
        }
    }

    /**
     * brandId is passed straight to the repository. Each call replaces both model lists but leaves
     * selectedModel and the age lists as they were.
     */
    fun initModel(brandId: String) {
        viewModelScope.launch {
            when (val listCarModel = repository.getModel(brandId)) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        vehicleModelRepo = listCarModel.data.data?.toVehicleModel(),
                        vehicleModelSearch = listCarModel.data.data?.toVehicleModel()
                    )
                }

            }
        }


    }

    /**
     * Same flow as initModel, keyed by modelId, and it fills the age lists.
     */
    fun initAge(modelId: String) {
        viewModelScope.launch {
            when (val listCarAge = repository.getAge(modelId)) {
                is ResponseState.Error -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        vehicleAgeRepo = listCarAge.data.data?.toVehicleAge(),
                        vehicleAgeSearch = listCarAge.data.data?.toVehicleAge()
                    )
                }

            }
        }
    }

    /**
     * From here on, the vehicle loaders log a failure with the tag "failure" and leave the state
     * unchanged.
     */
    fun initExemption() {
        viewModelScope.launch {
            when (val exemption = repository.getExemption()) {
                is ResponseState.Error -> {
                    Log.e("failure", exemption.message)
                }


                is ResponseState.Success -> {

                    // Both exemption fields get the same converted list, or null when data is
                    // null.
                    uiState.value = uiState.value.copy(
                        exemptionRepo = exemption.data.data?.toExemptionType(),
                        exemptionSearch = exemption.data.data?.toExemptionType()
                    )

                }
            }
        }
    }

    /**
     * Loads the bonus list.
     */
    fun initBonus() {
        viewModelScope.launch {
            when (val bonus = repository.getBonus()) {
                is ResponseState.Error -> {
                    Log.e("failure", bonus.message)
                }


                is ResponseState.Success -> {
                    // Both bonus fields get the same converted list, or null when data is null.
                    uiState.value = uiState.value.copy(
                        bonusRepo = bonus.data.data?.toBonus(),
                        bonusSearch = bonus.data.data?.toBonus()
                    )
                }
            }
        }
    }

    /**
     * Loads the bonus reasons.
     */
    fun initBonusReason() {
        viewModelScope.launch {
            when (val bonusReason = repository.getBonusReason()) {
                is ResponseState.Error -> {
                    Log.e("failure", bonusReason.message)
                }


                is ResponseState.Success -> {
                    // Both bonus reason fields get the same converted list, or null when data is
                    // null.
                    uiState.value = uiState.value.copy(
                        bonusReasonRepo = bonusReason.data.data?.toBonusReason(),
                        bonusReasonSearch = bonusReason.data.data?.toBonusReason()
                    )
                }
            }
        }
    }

    /**
     * Loads the insurance companies.
     */
    fun initCompany() {
        viewModelScope.launch {
            when (val insuranceCompany = repository.getInsuranceCompany()) {
                is ResponseState.Error -> {
                    Log.e("failure", insuranceCompany.message)
                }


                is ResponseState.Success -> {
                    // The companies sit under pessoas. A null at either data or pessoas leaves the
                    // field null.
                    uiState.value = uiState.value.copy(
                        insuranceCompanyRepo = insuranceCompany.data.data?.let {
                            it.pessoas?.toInsuranceCompany()
                        },
                        insuranceCompanySearch = insuranceCompany.data.data?.let {
                            it.pessoas?.toInsuranceCompany()
                        }
                    )
                }
            }
        }
    }

    /**
     * The state is written before the event is posted. An observer that reads uiState.value while
     * handling the event therefore already sees the new pick. All click handlers below keep this
     * order.
     */
    fun onClickFaixaRenda(faixaRenda: IncomeRange) {
        uiState.value = uiState.value.copy(faixaRendaSelect = faixaRenda)
        // Setting value directly means these handlers must be called on the main thread.
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedFaixaRenda(faixaRenda)
    }


    /**
     * Records the chosen occupation here, not in the occupation StateFlow.
     */
    fun onClickOccupation(occupation: Occupation) {
        uiState.value = uiState.value.copy(occupationSelect = occupation)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedOccupation(occupation)
    }

    fun onClickGender(gender: Gender) {
        uiState.value = uiState.value.copy(genderSelect = gender)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedGender(gender)
    }

    fun onClickEstadoCivil(estadoCivil: EstadoCivil) {
        uiState.value = uiState.value.copy(estadoCivilSelect = estadoCivil)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedEstadoCivil(estadoCivil)
    }

    /**
     * A due date is a plain String and is stored as given.
     */
    fun onClickDue(due: String) {
        uiState.value = uiState.value.copy(selectDue = due)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedDue(due)
    }

    /**
     * Choosing a brand does not load models by itself. initModel must be called with the brand's
     * id.
     */
    fun onClickCarBrand(brand: VehicleBrand) {
        uiState.value = uiState.value.copy(selectedBrand = brand)
        activityNavigationEvent.value = InsuranceSearchEvents.BrandSelected(brand)
    }

    /**
     * Records the chosen bank.
     */
    fun onClickBank(bank: BankUser) {
        uiState.value = uiState.value.copy(selectedBank = bank)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBank(bank)
    }

    fun onClickCarModel(vehicleModel: VehicleModel) {
        uiState.value = uiState.value.copy(selectedModel = vehicleModel)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedModel(vehicleModel)
    }

    fun onClickExemption(exemptionType: ExemptionType) {
        uiState.value = uiState.value.copy(exemptionType = exemptionType)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedExemption(exemptionType)
    }

    /**
     * The three installment handlers each write their own field and send their own event, so a
     * pick in one payment path never overwrites another.
     */
    fun onClickInstallment(installment: Installment) {
        uiState.value = uiState.value.copy(selectInstallment = installment)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedInstallment(installment)
    }

    /**
     * Records the installment picked for the other-card payment path.
     */
    fun onClickInstallmentOtherCard(installment: Installment) {
        uiState.value = uiState.value.copy(selectInstallmentOtherCard = installment)
        activityNavigationEvent.value =
            InsuranceSearchEvents.SelectedInstallmentOtherCard(installment)
    }

    /**
     * Records the installment picked for the bank payment path.
     */
    fun onClickInstallmentPaymentBank(installment: Installment) {
        uiState.value = uiState.value.copy(selectInstallmentPaymentBank = installment)
        activityNavigationEvent.value =
            InsuranceSearchEvents.SelectedInstallmentPaymentBank(installment)
    }

    /**
     * Records the chosen vehicle age.
     */
    fun onClickCarAge(vehicleAge: VehicleAge) {
        uiState.value = uiState.value.copy(selectedAge = vehicleAge)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedAge(vehicleAge)
    }

    /**
     * Records the chosen bonus.
     */
    fun onClickBonus(bonus: Bonus) {
        uiState.value = uiState.value.copy(selectedBonus = bonus)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBonus(bonus)
    }

    /**
     * Records the chosen bonus reason.
     */
    fun onClickBonusReason(bonusReason: BonusReason) {
        uiState.value = uiState.value.copy(selectedBonusReason = bonusReason)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBonusReason(bonusReason)
    }

    /**
     * Records the chosen insurance company.
     */
    fun onClickCompany(company: InsuranceCompany) {
        uiState.value = uiState.value.copy(selectedCompany = company)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedInsuranceCompany(company)
    }

    /**
     * The brand search runs inside a coroutine on viewModelScope. It is cancelled when the
     * ViewModel is cleared.
     */
    fun onSearchBrand(searchValue: String) {
        viewModelScope.launch {
            searchBrand(searchValue)

        }
    }

    /**
     * Same as onSearchBrand, for the bank list.
     */
    fun onSearchBank(searchValue: String) {
        viewModelScope.launch {
            searchBank(searchValue)

        }
    }

    /**
     * Stores the query first, so the text field reflects what the user typed even if the filter
     * result comes later.
     */
    fun onSearchOccupation(occupationValue: String) {
        viewModelScope.launch {
            _occupationState.update {
                it.copy(
                    searchQuery = occupationValue
                )
            }
            // An empty search shows the full list again
            val value = if (occupationValue.isEmpty()) {
                // Clearing the query restores the full loaded list.
                _occupationState.value.data
            } else {

                // Always filters the full data list, not the last filtered one, so making a query
                // shorter widens the results again. The match ignores case: "MOTO" keeps
                // "Motorista".
                val resultList =
                    _occupationState.value.data.filter { (it).nomeOcupacao.contains(occupationValue, true) }
                resultList
            }
            // A second update writes the filtered result into filteredOccupation, separate from
            // the query update above.
            _occupationState.update {
                it.copy(
                    filteredOccupation = value
                )
            }

        }
    }

    /**
     * Same pattern as onSearchBrand, for insurance companies.
     */
    fun onSearchCompany(searchValue: String) {
        viewModelScope.launch {
            searchCompany(searchValue)
        }
    }

    /**
     * Same pattern as onSearchBrand, for vehicle models.
     */
    fun onSearchModel(searchValue: String) {
        viewModelScope.launch {
            searchModel(searchValue)

        }
    }
}
