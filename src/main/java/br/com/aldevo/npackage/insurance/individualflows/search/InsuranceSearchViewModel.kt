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
 * Backs the insurance search pickers. Each init call loads one lookup list into state, each
 * onClick stores the picked item and then posts a matching event, and each onSearch narrows a list
 * by typed text. Occupations live in their own StateFlow, while every other list lives in the
 * Compose uiState.
 */
class InsuranceSearchViewModel(
    private val repository: InsuranceSearchRepository,
    private val repositoryProposal: ProposalRepository
) :
    ViewModel() {

    private val _occupationState: MutableStateFlow<OccupationListState> =
        MutableStateFlow(OccupationListState())
    val occupationState: StateFlow<OccupationListState> = _occupationState.asStateFlow()

    /**
     * Every write below is a read-copy-write of the whole state object. viewModelScope resumes on
     * the main thread, so each copy starts from the latest value. Inits running side by side
     * therefore keep each other's fields.
     */
    val uiState: MutableState<InsuranceSearchState> = mutableStateOf(InsuranceSearchState())

    /**
     * Set through value, so every onClick must be called on the main thread. Observers get the
     * event at once, after uiState already holds the selection.
     */
    val activityNavigationEvent = MutableLiveData<InsuranceSearchEvents>()

    /**
     * On Error or Loading the state stays unchanged, so an earlier income range list is kept. The
     * bank, installment, due, gender and marital status loaders below behave the same way.
     */
    fun initFaixaRenda() {
        viewModelScope.launch {
            when (val listValues = repositoryProposal.getListValues()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(incomeRangeList = listValues.data.data)

                }
            }

        }
    }


    /**
     * Loading is turned on and the old error is cleared before the request, so the screen shows
     * progress while it waits.
     */
    fun initOccupation() {
        viewModelScope.launch {
            _occupationState.update { state ->
                state.copy(
                    isLoading = true,
                    error = null
                )
            }
            // A Loading result changes nothing here, so isLoading would stay true.
            when (val occupation = repository.getOccupation()) {
                is ResponseState.Error -> {
                    _occupationState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = state.error
                        )
                    }
                }

                is ResponseState.Loading -> {

                }

                is ResponseState.Success -> {
                    // A null conversion result becomes an empty list, so observers never see null.
                    // occupationsTemp is reset to the full list, which drops any earlier filter.
                    val list = occupation.data.data.toOccupation()
                    _occupationState.update { state ->
                        state.copy(
                            data = list ?: emptyList(),
                            occupationsTemp = list ?: emptyList(),
                            isLoading = false
                            )
                    }
                }
            }
        }
    }

    fun initGender() {
        viewModelScope.launch {
            when (val listGender = repository.getGender()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        listGender = listGender.data.data
                    )
                }

            }
        }
    }

    fun initEstadoCivil() {
        viewModelScope.launch {
            when (val listEstadoCivil = repository.getEstadoCivil()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        listEstadoCivil = listEstadoCivil.data.data
                    )
                }

            }
        }
    }

    fun initBank() {
        viewModelScope.launch {
            when (val listBank = repository.getBank()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    // The Temp copy starts out equal to the full list. The other pickers below do
                    // the same.
                    uiState.value = uiState.value.copy(
                        dataBank = listBank.data.data.valores,
                        dataBankTemp = listBank.data.data.valores
                    )
                }

            }
        }
    }

    fun initInstallment() {
        viewModelScope.launch {
            when (val listInstallment = repository.getInstallment()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    // Only the first entry's parcelamentos is used.
                    uiState.value = uiState.value.copy(
                        dataInstallment = listInstallment.data.data[0].parcelamentos
                    )
                }

            }
        }
    }

    fun initDue() {
        viewModelScope.launch {
            when (val listDue = repository.getDue()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        dataDue = listDue.data
                    )
                }

            }
        }


    }

    fun initBrand() {
        viewModelScope.launch {
            when (val listCarBrand = repository.getVehicleBrands()) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    // A null data payload leaves both lists null. The list is converted twice,
                    // once for each field.
                    uiState.value = uiState.value.copy(
                        dataCarBrand = listCarBrand.data.data?.toVehicleBrand(),
                        dataCarBrandTemp = listCarBrand.data.data?.toVehicleBrand(),

                        )
                }

            }
        }
    }

    /**
     * Replaces the model list for the given brand. A selected model and age are left as they are.
     */
    fun initModel(brandId: String) {
        viewModelScope.launch {
            when (val listCarModel = repository.getModel(brandId)) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        dataCarModel = listCarModel.data.data?.toVehicleModel(),
                        dataCarModelTemp = listCarModel.data.data?.toVehicleModel()
                    )
                }

            }
        }


    }

    fun initAge(modelId: String) {
        viewModelScope.launch {
            when (val listCarAge = repository.getAge(modelId)) {
                is ResponseState.Error -> {

                }

                is ResponseState.Loading -> {}
                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        dataCarAge = listCarAge.data.data?.toVehicleAge(),
                        dataCarAgeTemp = listCarAge.data.data?.toVehicleAge()
                    )
                }

            }
        }
    }

    /**
     * Only this loader and the bonus, bonus reason and company loaders log errors. Every loader
     * leaves the state unchanged on error.
     */
    fun initExemption() {
        viewModelScope.launch {
            when (val exemption = repository.getExemption()) {
                is ResponseState.Error -> {
                    Log.e("failure", exemption.message)
                }

                is ResponseState.Loading -> {

                }

                is ResponseState.Success -> {

                    uiState.value = uiState.value.copy(
                        dataExemption = exemption.data.data?.toExemptionType(),
                        dataExemptionTemp = exemption.data.data?.toExemptionType()
                    )

                }
            }
        }
    }

    fun initBonus() {
        viewModelScope.launch {
            when (val bonus = repository.getBonus()) {
                is ResponseState.Error -> {
                    Log.e("failure", bonus.message)
                }

                is ResponseState.Loading -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        dataBonus = bonus.data.data?.toBonus(),
                        dataBonusTemp = bonus.data.data?.toBonus()
                    )
                }
            }
        }
    }

    fun initBonusReason() {
        viewModelScope.launch {
            when (val bonusReason = repository.getBonusReason()) {
                is ResponseState.Error -> {
                    Log.e("failure", bonusReason.message)
                }

                is ResponseState.Loading -> {

                }

                is ResponseState.Success -> {
                    uiState.value = uiState.value.copy(
                        dataBonusReason = bonusReason.data.data?.toBonusReason(),
                        dataBonusReasonTemp = bonusReason.data.data?.toBonusReason()
                    )
                }
            }
        }
    }

    fun initCompany() {
        viewModelScope.launch {
            when (val insuranceCompany = repository.getInsuranceCompany()) {
                is ResponseState.Error -> {
                    Log.e("failure", insuranceCompany.message)
                }

                is ResponseState.Loading -> {

                }

                is ResponseState.Success -> {
                    // Only the pessoas list is converted. Null data or null pessoas leaves both
                    // fields null.
                    uiState.value = uiState.value.copy(
                        dataCompany = insuranceCompany.data.data?.let {
                            it.pessoas?.toInsuranceCompany()
                        },
                        dataCompanyTemp = insuranceCompany.data.data?.let {
                            it.pessoas?.toInsuranceCompany()
                        }
                    )
                }
            }
        }
    }

    /**
     * The selection is stored before the event is posted, so an observer reading uiState sees it.
     * Every onClick below follows this order.
     */
    fun onClickFaixaRenda(faixaRenda: IncomeRange) {
        uiState.value = uiState.value.copy(faixaRenda = faixaRenda)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedFaixaRenda(faixaRenda)
    }


    fun onClickOccupation(occupation: Occupation) {
        uiState.value = uiState.value.copy(occupationSelected = occupation)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedOccupation(occupation)
    }

    fun onClickGender(gender: Gender) {
        uiState.value = uiState.value.copy(genderSelected = gender)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedGender(gender)
    }

    fun onClickEstadoCivil(estadoCivil: EstadoCivil) {
        uiState.value = uiState.value.copy(estadoCivilSelected = estadoCivil)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedEstadoCivil(estadoCivil)
    }

    fun onClickDue(due: String) {
        uiState.value = uiState.value.copy(dueSelected = due)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedDue(due)
    }

    fun onClickCarBrand(vehicleBrand: VehicleBrand) {
        uiState.value = uiState.value.copy(brand = vehicleBrand)
        activityNavigationEvent.value = InsuranceSearchEvents.BrandSelected(vehicleBrand)
    }

    fun onClickBank(bank: BankUser) {
        uiState.value = uiState.value.copy(bank = bank)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBank(bank)
    }

    fun onClickCarModel(vehicleModel: VehicleModel) {
        uiState.value = uiState.value.copy(model = vehicleModel)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedModel(vehicleModel)
    }

    fun onClickExemption(exemptionType: ExemptionType) {
        uiState.value = uiState.value.copy(selectedExemption = exemptionType)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedExemption(exemptionType)
    }

    fun onClickInstallment(installment: Installment) {
        uiState.value = uiState.value.copy(selectedInstallment = installment)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedInstallment(installment)
    }

    fun onClickInstallmentOtherCard(installment: Installment) {
        uiState.value = uiState.value.copy(selectedInstallmentOtherCard = installment)
        activityNavigationEvent.value =
            InsuranceSearchEvents.SelectedInstallmentOtherCard(installment)
    }

    fun onClickInstallmentPaymentBank(installment: Installment) {
        uiState.value = uiState.value.copy(selectedInstallmentPaymentBank = installment)
        activityNavigationEvent.value =
            InsuranceSearchEvents.SelectedInstallmentPaymentBank(installment)
    }

    fun onClickCarAge(vehicleAge: VehicleAge) {
        uiState.value = uiState.value.copy(age = vehicleAge)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedAge(vehicleAge)
    }

    fun onClickBonus(bonus: Bonus) {
        uiState.value = uiState.value.copy(selectedBonus = bonus)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBonus(bonus)
    }

    fun onClickBonusReason(bonusReason: BonusReason) {
        uiState.value = uiState.value.copy(selectedBonusReason = bonusReason)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedBonusReason(bonusReason)
    }

    fun onClickCompany(company: InsuranceCompany) {
        uiState.value = uiState.value.copy(selectedCompany = company)
        activityNavigationEvent.value = InsuranceSearchEvents.SelectedInsuranceCompany(company)
    }

    /**
     * Filtering is done by searchBrand with this view model. The bank, company and model searches
     * below work the same way.
     */
    fun onSearchBrand(searchValue: String) {
        viewModelScope.launch {
            searchBrand(searchValue, this@InsuranceSearchViewModel)

        }
    }

    fun onSearchBank(searchValue: String) {
        viewModelScope.launch {
            searchBank(searchValue, this@InsuranceSearchViewModel)

        }
    }

    /**
     * The query is stored first, so the field keeps the typed text even when nothing matches.
     */
    fun onSearchOccupation(occupationValue: String) {
        viewModelScope.launch {
            _occupationState.update {
                it.copy(
                    occupationSearch = occupationValue
                )
            }
            // An empty search shows the full list again
            val value = if (occupationValue.isEmpty()) {
                _occupationState.value.data
            } else {

                // The filter always starts from the full data list, not from occupationsTemp, so
                // deleting characters widens the result again. The match is case-insensitive and
                // can hit anywhere in the name. For example, "mot" matches "Motorista".
                val resultList =
                    _occupationState.value.data.filter { (it).nomeOcupacao.contains(occupationValue, true) }
                resultList
            }
            _occupationState.update {
                it.copy(
                    occupationsTemp = value
                )
            }

        }
    }

    fun onSearchCompany(searchValue: String) {
        viewModelScope.launch {
            searchCompany(searchValue, this@InsuranceSearchViewModel)
        }
    }

    fun onSearchModel(searchValue: String) {
        viewModelScope.launch {
            searchModel(searchValue, this@InsuranceSearchViewModel)

        }
    }
}
