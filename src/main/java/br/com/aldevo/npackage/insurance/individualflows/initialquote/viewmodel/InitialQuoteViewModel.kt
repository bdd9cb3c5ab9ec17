/*
 * Runs a three-phase insurance quote form for Compose screens. When created, it loads the user's
 * saved quote data and the list of bonus companies, then copies that data into form and conductor
 * state. It applies the user's edits and, on submit, validates only the current phase before
 * sending the whole form to the next-stage use case. UI events arrive through
 * emmitNavigationEvent, which routes them to onEvent, while picker screens call the public
 * on...Received setters directly. Conductor data is kept in two places: uiState holds the
 * add-driver flags, the main-driver toggle, the typed names and CPFs and their validity, while
 * formState holds the values that are validated and sent. requestConductors combines the flags
 * from uiState with the values from formState.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.initialquote.Exemption
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.DataInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.TaxistaInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.UsuarioInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request.RequestNextStage
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresas
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.InitialQuoteFormState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.getValidationErrors
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.StateForm
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.UiStateInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ConductorType
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ExemptionState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetAllDataInitialQuoteUseCase
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetBonusEmpresasUseCase
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.NextStateInitialQuoteUseCase
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.ValidateCPF
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.launch

/**
 * All three use cases are called only inside viewModelScope coroutines, which end when this view
 * model is cleared.
 */
class InitialQuoteViewModel(
    private val getAllDataInitialQuoteUseCase: GetAllDataInitialQuoteUseCase,
    private val getBonusEmpresasUseCase: GetBonusEmpresasUseCase,
    private val nextStateInitialQuoteUseCase: NextStateInitialQuoteUseCase,
): ViewModel() {

    /**
     * Conductor panel state: the add-second and add-third flags, the not-the-main-driver toggle,
     * and the owner's and extra conductors' names and CPFs with their validity flags. The flags
     * here decide which conductors requestConductors sends.
     */
    val uiState = mutableStateOf(InitialQuoteState())

    /**
     * Screen-level status: LOADING while the initial data is fetched, then ERROR or SUCCESS.
     */
    val uiStateInitialQuote = mutableStateOf(UiStateInitialQuote())

    /**
     * Holds the form values and the per-field error texts that submitData writes back. Every
     * change replaces the whole object with a copy, so the delegated Compose state sees it.
     */
    var formState by mutableStateOf(InitialQuoteFormState())

    /**
     * Current phase, one of the companion constants. submitData uses it to choose the error set,
     * and nextState sends it with the request. Nothing in this class advances it.
     */
    val phaseLocal = mutableStateOf(FIRST_PHASE)

    /**
     * Submit button status: LOADING while a request runs, WAITING after a successful load and
     * after every response.
     */
    val buttonState = mutableStateOf(ButtonUiState())

    /**
     * Starts false, becomes true after a successful submit and false after a failed one.
     */
    var nextStage: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Name and CPF of the contracting taxista, captured on load. changeMainDriver copies them into
     * the second conductor, or back into the main fields.
     */
    var cpfOwner: MutableState<String> = mutableStateOf("")

    var nameOwner: MutableState<String> = mutableStateOf("")

    /**
     * Decides whether changeMainDriver blanks the main driver's name and CPF when the owner is
     * moved out. It is false only until the first load or the first toggle sets it.
     */
    private val iAmNotConductor: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Whether the user chose an exemption. It adds the exemption detail error in phase two and
     * decides whether the exemption type and name are sent.
     */
    val exemptionValue: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Whether the user has a bonus class. When false, phase three adds no errors and every bonus
     * field is sent as null.
     */
    val bonusClassValue: MutableState<Boolean> = mutableStateOf(false)

    /**
     * True after the last submit failed, false after it succeeded.
     */
    val bsError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Yes and No exemption selections. Both are reset to Exemption.None after each successful
     * submit.
     */
    val selectExemptionYes: MutableState<ExemptionState> = mutableStateOf(ExemptionState())

    val selectExemptionNo: MutableState<ExemptionState> = mutableStateOf(ExemptionState())

    /**
     * One-shot event holder: an event is set, handled and then reset to null. An observer that is
     * already active receives the event once, and an observer attached later gets null instead of
     * a stale event.
     */
    val activityNavigationEvent = MutableLiveData<InitialQuoteEvents>()
    /**
     * The order matters. setValue notifies active observers before onEvent changes any state, and
     * clearing last stops the event from being delivered again. setValue must be called on the
     * main thread.
     */
    fun emmitNavigationEvent(event: InitialQuoteEvents) {
        activityNavigationEvent.value = event
        onEvent(event)
        cleanNavigationEvent()
    }

    /**
     * Full response of the initial load, stored as received. This class reads only its
     * data.usuario part.
     */
    val dataInitialQuote = MutableLiveData<DataInitialQuote>()

    /**
     * Null until the load succeeds, and it stays null if the load fails.
     */
    val bonusEmpresas = mutableStateOf<List<BonusEmpresas>?>(null)

    /**
     * Whether the bonus comes from another insurer. It selects the company-name errors and request
     * fields instead of the bonus-reason ones.
     */
    val otherCompany = mutableStateOf(false)

    /**
     * Both loads start in separate coroutines at construction, so their results can arrive in
     * either order and neither waits for the other.
     */
    init {
        loadDataInitialQuote()
        loadBonusEmpresas()
    }

    /**
     * Fetches the saved quote data and spreads it into owner, form and conductor state, in a fixed
     * order.
     */
    private fun loadDataInitialQuote() {
        viewModelScope.launch {
            uiStateInitialQuote.value = uiStateInitialQuote.value.copy(screenStatus = ScreenStatus.LOADING)
            when (val response = getAllDataInitialQuoteUseCase.invoke()) {
                is ResponseState.Error -> {
                    Log.e("FirstPageQuote", "Error: ${response.message}")
                    uiStateInitialQuote.value = uiStateInitialQuote.value.copy(screenStatus = ScreenStatus.ERROR)
                }
                is ResponseState.Success -> {
                    // The button becomes usable only after a successful load; on error it keeps
                    // its previous status.
                    buttonState.value = buttonState.value.copy(buttonState = ButtonStatus.WAITING)
                    dataInitialQuote.value = response.data
                    // usuario may be null. setFormState and getCpfAndNameMain accept null, but
                    // from updateValueSecond on the value is asserted non-null, so a missing
                    // usuario ends this coroutine with an exception.
                    val dataInfo = response.data.data.usuario
                    getCpfAndNameMain(dataInfo)
                    // Must run before checkAvailableSecondDriver and checkAvailableThirdDriver,
                    // which read the second and third CPFs that this call writes into formState.
                    setFormState(dataInfo)
                    // Second runs before third: for three taxistas updateValueSecond blanks the
                    // second conductor and updateValueThird fills it in again.
                    updateValueSecond(dataInfo!!)
                    updateValueThird(dataInfo)
                    checkAvailableSecondDriver()
                    checkAvailableThirdDriver()
                    // Runs after the flags and conductor values are set, because changeMainDriver
                    // may overwrite the second conductor, the add-second flag and the conductor
                    // count.
                    updateNotMainConductor(dataInfo)
                    uiStateInitialQuote.value = uiStateInitialQuote.value.copy(screenStatus = ScreenStatus.SUCCESS)
                    // A saved model name forces new-vehicle mode on and overrides the zeroKm value
                    // copied by setFormState. For example, zeroKm false with a non-empty
                    // modeloNome still ends with newVehicle true.
                    if (formState.vehicleModel.isNotEmpty()){
                        formState = formState.copy(newVehicle = true)
                    }
                }
            }
        }
    }

    /**
     * Loads the bonus companies. A failure is only logged and does not change the screen status.
     */
    private fun loadBonusEmpresas() {
        viewModelScope.launch {
            when ( val data = getBonusEmpresasUseCase()) {
                is ResponseState.Error -> Log.e("FirstPageQuote", "Error: ${data.message}")
                is ResponseState.Success -> bonusEmpresas.value = data.data
            }
        }
    }


    /**
     * Copies the loaded user data into formState, using empty strings, false or 0 where a value is
     * absent. The first taxista fills the main-driver fields.
     */
    private fun setFormState(
        dataInfo: UsuarioInitialQuote?
    ) {
        // The phone is stored as DDD followed by the number; for example, ddd 21 and celular
        // 912345678 give "21912345678". nextState splits it again at index 2.
        val phoneNumber = dataInfo?.ddd?.toString().orEmpty() + dataInfo?.celular?.toString().orEmpty()
        val email = dataInfo?.email.orEmpty()
        val ocupation = dataInfo?.nomeOcupacao.orEmpty()
        val ocupationNumber = dataInfo?.numeroOcupacao.orEmpty()
        val cep = dataInfo?.cep.orEmpty()
        val nameSocial = dataInfo?.taxistas?.get(0)?.nomeSocial.orEmpty()
        val placa = dataInfo?.placa.orEmpty()
        val cpf = dataInfo?.taxistas?.get(0)?.cpf.orEmpty()
        val name = dataInfo?.taxistas?.get(0)?.nome.orEmpty()
        val newVehicle = dataInfo?.zeroKm ?: false
        val vehicleBrandId = dataInfo?.idMarca.orEmpty()
        val vehicleBrand = dataInfo?.marcaNome.orEmpty()
        val vehicleModelId = dataInfo?.idModelo.orEmpty()
        val vehicleModel = dataInfo?.modeloNome.orEmpty()
        val vehicleAgeId = dataInfo?.idVersao.orEmpty()
        val vehicleAge = dataInfo?.versaoNome.orEmpty()
        val dataVehicleStart = dataInfo?.dataSaidaVeiculo.orEmpty()
        val exemptionId = dataInfo?.insencaoTipo.orEmpty()
        val exemption = dataInfo?.isencaoNome.orEmpty()
        // A missing bonus origin becomes 0, not null.
        val bonusEmpresaOrigin = dataInfo?.bonusEmpresasDeOrigem ?: 0

        formState = formState.copy(
            phoneNumber = phoneNumber,
            email = email,
            ocupation = ocupation,
            ocupationNumber = ocupationNumber,
            cep = cep,
            socialNameMain = nameSocial,
            placa = placa,
            cpfMain = cpf,
            nameMain = name,
            newVehicle = newVehicle,
            vehicleBrandId = vehicleBrandId,
            vehicleBrand = vehicleBrand,
            dataVehicleStart = dataVehicleStart,
            vehicleModelId = vehicleModelId,
            vehicleModel = vehicleModel,
            vehicleAgeId = vehicleAgeId,
            vehicleAge = vehicleAge,
            exemption = exemption,
            exemptionId = exemptionId,
            bonusEmpresasDeOrigem = bonusEmpresaOrigin,
        )

        // Only exactly two or three taxistas fill the extra conductors. Any other count leaves the
        // second and third fields as they already were in formState.
        if(dataInfo != null) {
            if (dataInfo.taxistas?.size == 2) {
                formState = formState.copy(
                    secondSocialName = dataInfo.taxistas[1].nomeSocial.orEmpty(),
                    secondCPF = dataInfo.taxistas[1].cpf.toString(),
                    secondName = dataInfo.taxistas[1].nome.toString(),
                )
            }
        }
        if(dataInfo != null) {
            if (dataInfo.taxistas?.size == 3) {
                formState = formState.copy(
                    secondSocialName = dataInfo.taxistas[1].nomeSocial.orEmpty(),
                    secondCPF = dataInfo.taxistas[1].cpf.toString(),
                    secondName = dataInfo.taxistas[1].nome.toString(),
                    thirdSocialName = dataInfo.taxistas[2].nomeSocial.orEmpty(),
                    thirdCPF = dataInfo.taxistas[2].cpf.toString(),
                    thirdName = dataInfo.taxistas[2].nome.toString(),
                )
            }
        }
    }


    /**
     * If the first taxista is the main driver but not the contractor, the owner is moved into the
     * second conductor through changeMainDriver. Because iAmNotConductor is still false here on
     * the first load, that path keeps the loaded main name and CPF. In every other case the flag
     * is set, so a later toggle blanks the main fields.
     */
    private fun updateNotMainConductor(dataInfo: UsuarioInitialQuote?) {
        if (dataInfo?.taxistas?.get(0)?.contratante == false && dataInfo.taxistas?.get(0)?.condutorPrincipal == true) {
            changeMainDriver()
        } else {
            iAmNotConductor.value = true
        }
    }


    /**
     * The owner is the first taxista when it is marked as contractor, otherwise the second one.
     * For example, taxistas [A with contratante false, B] gives owner B. A null usuario leaves
     * both values empty.
     */
    private fun getCpfAndNameMain(dataInfo: UsuarioInitialQuote?) {
        if (dataInfo?.taxistas?.get(0)?.contratante == true) {
            cpfOwner.value = dataInfo.taxistas.get(0).cpf.orEmpty()
            nameOwner.value = dataInfo.taxistas.get(0).nome.orEmpty()
        } else {
            cpfOwner.value = dataInfo?.taxistas?.get(1)?.cpf.orEmpty()
            nameOwner.value = dataInfo?.taxistas?.get(1)?.nome.orEmpty()
        }
    }

    /**
     * Fills the second conductor only when there are exactly two taxistas and blanks it otherwise,
     * including when there are three.
     */
    private fun updateValueSecond(dataInfo: UsuarioInitialQuote) {
        if (dataInfo.taxistas?.size == 2) {
            uiState.value = uiState.value.copy(
                secondConductorCPF = dataInfo.taxistas[1].cpf.orEmpty(),
                secondConductorName = dataInfo.taxistas[1].nome.orEmpty()
            )
        } else {
            uiState.value = uiState.value.copy(
                secondConductorCPF = "",
                secondConductorName = ""
            )
        }
    }

    /**
     * When there are not exactly three taxistas, this blanks only the third conductor fields in
     * uiState.
     */
    private fun updateValueThird(dataInfo: UsuarioInitialQuote) {
        if (dataInfo.taxistas?.size == 3) {
            // The second conductor is written here as well because updateValueSecond blanked it
            // for a list of three.
            uiState.value = uiState.value.copy(
                secondConductorCPF = dataInfo.taxistas[1].cpf.orEmpty(),
                secondConductorName = dataInfo.taxistas[1].nome.orEmpty(),
                thirdConductorCPF = dataInfo.taxistas[2].cpf.orEmpty(),
                thirdConductorName = dataInfo.taxistas[2].nome.orEmpty()
            )
        } else {
            uiState.value = uiState.value.copy(
                thirdConductorName = "",
                thirdConductorCPF = ""
            )
        }
    }

    /**
     * A second driver counts as added exactly when formState holds a second CPF, so a CPF loaded
     * by setFormState turns the second panel on.
     */
    private fun checkAvailableSecondDriver() {
        if (formState.secondCPF.isNotEmpty()) {
            uiState.value = uiState.value.copy(addSecondDriver = true)
        } else {
            uiState.value = uiState.value.copy(addSecondDriver = false)
        }
    }

    /**
     * Same rule for the third conductor, based on thirdCPF.
     */
    private fun checkAvailableThirdDriver() {
        if (formState.thirdCPF.isNotEmpty()) {
            uiState.value = uiState.value.copy(addThirdDriver = true)
        } else {
            uiState.value = uiState.value.copy(addThirdDriver = false)
        }
    }

    /**
     * Maps each UI event to a state change. Most events replace one formState field, while the
     * driver events and Submit go to their helper methods. NameMainChange writes socialNameMain,
     * not nameMain.
     */
    private fun onEvent(event: InitialQuoteEvents) {
        when (event) {
            is InitialQuoteEvents.AddDriver -> {
                addDriver()
            }

            is InitialQuoteEvents.ChangeMainConductor -> {
                changeMainDriver()
            }

            is InitialQuoteEvents.RemoveConductor -> {
                removeConductor(event.condutorType)
            }

            is InitialQuoteEvents.PhoneNumberChanged -> {
                formState = formState.copy(phoneNumber = event.phoneNumber)
            }

            is InitialQuoteEvents.EmailChanged -> {
                formState = formState.copy(email = event.email)
            }

            is InitialQuoteEvents.OcupationChange -> {
                formState = formState.copy(ocupation = event.ocupation)
            }

            is InitialQuoteEvents.NameMainChange -> {
                formState = formState.copy(socialNameMain = event.nameMain)
            }

            is InitialQuoteEvents.IsVisibleNameMainChange -> {
                formState = formState.copy(showNameMain = event.isVisible)
            }

            is InitialQuoteEvents.CEPChanged -> {
                formState = formState.copy(cep = event.cep)
            }

            is InitialQuoteEvents.SecondCPFChanged -> {
                formState = formState.copy(secondCPF = event.secondCpf)
            }

            is InitialQuoteEvents.SecondNameChanged -> {
                formState = formState.copy(secondName = event.secondName)
            }

            is InitialQuoteEvents.ThirdCPFChanged -> {
                formState = formState.copy(thirdCPF = event.thirdCpf)
            }

            is InitialQuoteEvents.ThirdNameChanged -> {
                formState = formState.copy(thirdName = event.thirdName)
            }

            is InitialQuoteEvents.PlacaChanged -> {
                formState = formState.copy(placa = event.placa)
            }

            is InitialQuoteEvents.FirstCPFChanged -> {
                formState = formState.copy(cpfMain = event.firstCpf)
            }

            is InitialQuoteEvents.FirstNameChanged -> {
                formState = formState.copy(nameMain = event.firstName)
            }

            is InitialQuoteEvents.Submit -> {
                submitData()
            }

            is InitialQuoteEvents.SecondSocialNameChange -> {
                formState = formState.copy(
                    secondSocialName = event.secondNameSocial
                )
            }

            is InitialQuoteEvents.IsVisibleSecondNameChange -> {
                formState = formState.copy(
                    secondSocialNameIsVisible = event.isVisibleSecondNameSocial
                )
            }

            is InitialQuoteEvents.NewVehicleSelected -> {
                formState = formState.copy(newVehicle = event.newVehicleSelected)
            }

            is InitialQuoteEvents.PlateToggleChange -> {
                formState = formState.copy(isPlateVisible = event.isPlateVisible)
            }

            is InitialQuoteEvents.IsVisibleThirdNameChange -> {
                formState = formState.copy(
                    thirdSocialNameIsVisible = event.isVisibleThirdNameSocial
                )
            }

            is InitialQuoteEvents.ThirdSocialNameChange -> {
                formState = formState.copy(
                    thirdSocialName = event.thirdNameSocial
                )
            }

            is InitialQuoteEvents.DateVehicleChange -> {
                formState = formState.copy(
                    dataVehicleStart = event.dateVehicle
                )
            }

            is InitialQuoteEvents.BonusEmpresas -> {
                formState = formState.copy(
                    bonusEmpresasDeOrigem = event.bonusEmpresas
                )
            }
        }


    }

    /**
     * Validates the whole form but acts only on the errors that belong to the current phase and
     * conductor count. If any of those is set, the validated state with its error texts replaces
     * formState; otherwise the request is sent.
     */
    private fun submitData() {
        // The current formState is passed as both the original state and the form to validate.
        val validationResult = getValidationErrors(
            originialState = formState,
            formState = formState,
            currentPhase = phaseLocal.value,
            newVehicle = formState.newVehicle,
            exemption = exemptionValue.value,
            selectExemptionYes = selectExemptionYes.value,
            selectExemptionNo = selectExemptionNo.value,
            bonusClass = bonusClassValue.value,
            otherCompany = otherCompany.value
        )

        // Only the errors of the current phase are taken into account
        val errors = mutableListOf<String?>()
        when (phaseLocal.value) {
            FIRST_PHASE -> {
                // A form state other than the three listed counts adds no phase-one errors.
                when (formState.state) {
                    StateForm.ONE_CONDUCTOR -> {
                        errors.add(validationResult.nameMainError)
                        errors.add(validationResult.phoneNumberError)
                        errors.add(validationResult.emailError)
                        errors.add(validationResult.ocupationError)
                        errors.add(validationResult.cepError)
                    }

                    // With extra conductors, the main CPF and name are also checked, which the
                    // single-conductor case does not do.
                    StateForm.TWO_CONDUCTOR -> {
                        errors.add(validationResult.nameMainError)
                        errors.add(validationResult.phoneNumberError)
                        errors.add(validationResult.emailError)
                        errors.add(validationResult.ocupationError)
                        errors.add(validationResult.cepError)
                        errors.add(validationResult.secondCPFError)
                        errors.add(validationResult.secondNameError)
                        errors.add(validationResult.secondSocialNameError)
                        errors.add(validationResult.cpfMainError)
                        errors.add(validationResult.nameMainError)
                    }

                    StateForm.THREE_CONDUCTOR -> {
                        errors.add(validationResult.nameMainError)
                        errors.add(validationResult.phoneNumberError)
                        errors.add(validationResult.emailError)
                        errors.add(validationResult.ocupationError)
                        errors.add(validationResult.cepError)
                        errors.add(validationResult.secondCPFError)
                        errors.add(validationResult.secondNameError)
                        errors.add(validationResult.secondSocialNameError)
                        errors.add(validationResult.thirdCPFError)
                        errors.add(validationResult.thirdNameError)
                        errors.add(validationResult.thirdSocialNameError)
                        errors.add(validationResult.cpfMainError)
                        errors.add(validationResult.nameMainError)
                    }

                    else -> {}
                }
            }

            // The plate is checked for used vehicles, and brand, model and start date for new
            // ones. The exemption choice is always checked, and its detail only when an exemption
            // was chosen.
            SECOND_PHASE -> {
                if (!formState.newVehicle) {
                    errors.add(validationResult.placaError)
                }
                if (formState.newVehicle) {
                    errors.add(validationResult.vehicleBrandError)
                    errors.add(validationResult.vehicleModelError)
                    errors.add(validationResult.dataVehicleStartError)
                }
                errors.add(validationResult.exemptionButtonError)
                if (exemptionValue.value) {
                    errors.add(validationResult.exemptionError)
                }
            }

            // Without a bonus class, phase three has nothing to check and goes straight to
            // nextState.
            THIRD_PHASE -> {
                if (bonusClassValue.value) {
                    if (otherCompany.value) {
                        errors.add(validationResult.companyNameError)
                        errors.add(validationResult.bonusError)
                    } else {
                        errors.add(validationResult.bonusReasonError)
                        errors.add(validationResult.bonusError)
                    }
                }
            }
        }

        // Each entry is an error text when non-null. The list is only tested for any non-null
        // entry, so order and repeats do not matter. A phase value outside the three constants
        // adds nothing and goes to nextState.
        val hasError = errors.any { it != null }

        if (hasError) {
            // On error, no request is made and the fields keep the values returned by validation.
            formState = validationResult
        } else {
            // Prosseguir para a próxima fase ou salvar os dados
            nextState()
        }

    }

    /**
     * Sends every form field, not just those of the current phase, together with the phase. The
     * button shows LOADING until the response arrives.
     */
    private fun nextState() {
        viewModelScope.launch {
            buttonState.value = buttonState.value.copy(buttonState = ButtonStatus.LOADING)

            when (val response = nextStateInitialQuoteUseCase(
                requestNextStage = RequestNextStage(
                    taxistas = requestConductors(),
                    celular = formState.phoneNumber.substring(2, formState.phoneNumber.length),
                    ddd = formState.phoneNumber.substring(0, 2),
                    email = formState.email,
                    cep = formState.cep,
                    placa = if (formState.newVehicle) "" else formState.placa,
                    zeroKm = formState.newVehicle,
                    idMarca = if (formState.newVehicle) formState.vehicleBrandId else "",
                    idModelo = if (formState.newVehicle) formState.vehicleModelId else "",
                    idVersao = if (formState.newVehicle) formState.vehicleAgeId ?: "" else "",
                    dataSaidaVeiculo = if (formState.newVehicle) formState.dataVehicleStart else "",
                    isencaoTipo = if (exemptionValue.value) formState.exemptionId ?: "" else "0",
                    isencaoNome = if (exemptionValue.value) formState.exemption ?: "" else "",
                    possuiBonus = bonusClassValue.value,
                    bonusEmpresaDeOrigem = if (bonusClassValue.value) {
                        // Bonus origin company and bonus class are sent only when bonusClassValue
                        // is set, otherwise as null.
                        formState.bonusEmpresasDeOrigem
                    }else {
                        null
                    },
                    bonusClasse = if (bonusClassValue.value) {
                        formState.bonusId
                    } else {
                        null
                    },
                    bonusSeguradora = if (bonusClassValue.value && otherCompany.value) {
                        // Insurer id and name are sent only for a bonus from another company, and
                        // bonus origin id and name only for a bonus not from another company, so
                        // at most one of these pairs is non-null.
                        formState.companyNameId
                    } else {
                        null
                    },
                    bonusSeguradoraNome = if (bonusClassValue.value && otherCompany.value) {
                        formState.companyName
                    }else {
                        null
                    },
                    bonusOrigem = if (bonusClassValue.value && !otherCompany.value) {
                            formState.bonusReasonId
                    }else {
                        null
                    },
                    bonusOrigemNome = if (bonusClassValue.value && !otherCompany.value ) {
                        formState.bonusReason
                    }else {
                        null
                    },
                    numeroOcupacao = formState.ocupationNumber,
                    nomeOcupacao = formState.ocupation,
                ),
                phase = phaseLocal.value
            )){
                is ResponseState.Error -> {
                    // On failure the user stays in the same phase and can submit again.
                    nextStage.value = false
                    buttonState.value = buttonState.value.copy(buttonState = ButtonStatus.WAITING)
                    bsError.value = true
                }
                is ResponseState.Success -> {
                    // On success both exemption selections are reset to none. This branch does not
                    // change phaseLocal.
                    nextStage.value = true
                    buttonState.value = buttonState.value.copy(buttonState = ButtonStatus.WAITING)
                    bsError.value = false
                    selectExemptionYes.value = selectExemptionYes.value.copy(exemption = Exemption.None)
                    selectExemptionNo.value = selectExemptionNo.value.copy(exemption = Exemption.None)
                }
            }
        }
    }

    /**
     * Builds up to three conductors from formState values, adding the second and third only when
     * their uiState flags are set. The first is always the contractor. The main-driver role goes
     * to the first unless notTheMainDriver is set, in which case it goes to the second; the third
     * is never the main driver.
     */
    private fun requestConductors(): List<TaxistaInitialQuote> {

        val conductors = mutableListOf<TaxistaInitialQuote>(
            TaxistaInitialQuote(
                ordemTaxista = 1,
                nome = formState.nameMain,
                nomeSocial =  if(formState.showNameMain) formState.socialNameMain else "",
                cpf = formState.cpfMain,
                condutorPrincipal = !uiState.value.notTheMainDriver,
                contratante = true
            )
        )

        if(uiState.value.addSecondDriver){
            conductors.add(
                TaxistaInitialQuote(
                    ordemTaxista = 2,
                    nome = formState.secondName,
                    nomeSocial = if(formState.secondSocialNameIsVisible) formState.secondSocialName else "",
                    cpf = formState.secondCPF,
                    condutorPrincipal = uiState.value.notTheMainDriver,
                    contratante = false
                )
            )
        }

        if(uiState.value.addThirdDriver){
            conductors.add(
                TaxistaInitialQuote(
                    ordemTaxista = 3,
                    nome = formState.thirdName,
                    nomeSocial = if(formState.thirdSocialNameIsVisible) formState.thirdSocialName else "",
                    cpf = formState.thirdCPF,
                    condutorPrincipal = false,
                    contratante = false
                )
            )
        }
        return conductors

    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

    /**
     * Adds the second conductor first, then the third. When both are already present the call does
     * nothing, so there are never more than three conductors.
     */
    private fun addDriver() {
        if (!uiState.value.addSecondDriver) {
            uiState.value = uiState.value.copy(
                addSecondDriver = true
            )
            formState = formState.copy(
                state = StateForm.TWO_CONDUCTOR
            )
        } else {
            if (!uiState.value.addThirdDriver) {
                uiState.value = uiState.value.copy(
                    addThirdDriver = true
                )
                formState = formState.copy(
                    state = StateForm.THREE_CONDUCTOR
                )
            }
        }
    }

    /**
     * Removing the second conductor while a third exists moves the third into the second slot in
     * both uiState and formState and recomputes its CPF validity. Without a third, both extras are
     * turned off and the form goes back to one conductor.
     */
    private fun removeConductor(condutorType: ConductorType) {
        when (condutorType) {
            ConductorType.SECCOND -> {
                if (uiState.value.addThirdDriver) {
                    // The third conductor takes the place of the removed second one
                    uiState.value = uiState.value.copy(
                        addSecondDriver = true,
                        addThirdDriver = false,
                        secondConductorCPF = uiState.value.thirdConductorCPF,
                        secondConductorName = uiState.value.thirdConductorName,
                        thirdConductorCPF = "",
                        thirdConductorName = "",
                        secondConductorCpfValid = if (uiState.value.thirdConductorCPF.isNotEmpty()) {
                            // An empty moved CPF is marked invalid without calling the validator.
                            ValidateCPF().execute(uiState.value.thirdConductorCPF)
                        } else {
                            false
                        },
                        thirdConductorCpfValid = false
                    )
                    formState = formState.copy(
                        state = StateForm.TWO_CONDUCTOR,
                        secondCPF = formState.thirdCPF,
                        secondName = formState.thirdName,
                        secondSocialName = formState.thirdSocialName,
                        secondSocialNameIsVisible = formState.thirdSocialNameIsVisible,
                        thirdCPF = "",
                        thirdName = "",
                        thirdSocialName = "",
                        thirdSocialNameIsVisible = false
                    )
                } else {
                    uiState.value = uiState.value.copy(
                        addSecondDriver = false,
                        addThirdDriver = false,
                        secondConductorCPF = "",
                        secondConductorName = "",
                        thirdConductorCPF = "",
                        thirdConductorName = "",
                        secondConductorCpfValid = false,
                        thirdConductorCpfValid = false
                    )
                    // Only the conductor count changes in formState. The second driver's values
                    // stay there but are not sent, because addSecondDriver is now false.
                    formState = formState.copy(
                        state = StateForm.ONE_CONDUCTOR
                    )
                }
            }

            // The third conductor's formState values are likewise kept but not sent once
            // addThirdDriver is false, and the count becomes two conductors.
            ConductorType.THIRD -> {
                uiState.value = uiState.value.copy(
                    addThirdDriver = false,
                    thirdConductorCPF = "",
                    thirdConductorName = "",
                    thirdConductorCpfValid = false
                )
                formState = formState.copy(
                    state = StateForm.TWO_CONDUCTOR
                )
            }
        }
    }

    /**
     * Toggles whether the contractor is the main driver and moves the owner's data between the
     * main fields and the second conductor.
     */
    private fun changeMainDriver() {
        uiState.value = uiState.value.copy(
            notTheMainDriver = !uiState.value.notTheMainDriver
        )
        // Reads the value that was just toggled; for example, false becomes true, so this branch
        // runs.
        if (uiState.value.notTheMainDriver) {
            // The insurance owner becomes the second conductor
            uiState.value = uiState.value.copy(
                addSecondDriver = true,
                insuranceOwnerCPF = "",
                insuranceOwnerName = "",
                secondConductorCPF = uiState.value.insuranceOwnerCPF,
                secondConductorName = uiState.value.insuranceOwnerName,
                insuranceOwnerCpfSelected = true,
                secondConductorCpfSelected = false,
                insuranceOwnerCpfValid = false
            )
            // Once iAmNotConductor is set, the main name and CPF are cleared so another main
            // driver can be entered. The first time, they are kept and the flag is set, so the
            // next toggle clears them.
            if (iAmNotConductor.value) {
                formState = formState.copy(
                    state = StateForm.TWO_CONDUCTOR,
                    nameMain = "",
                    cpfMain = "",
                    secondCPF = cpfOwner.value,
                    secondName = nameOwner.value,
                )
            } else {
                formState = formState.copy(
                    state = StateForm.TWO_CONDUCTOR,
                    secondCPF = cpfOwner.value,
                    secondName = nameOwner.value,
                )
                iAmNotConductor.value = true
            }

        } else {
            // The second conductor goes back to being the insurance owner
            uiState.value = uiState.value.copy(
                addSecondDriver = false,
                insuranceOwnerCPF = uiState.value.secondConductorCPF,
                insuranceOwnerName = uiState.value.secondConductorName,
                secondConductorCPF = "",
                secondConductorName = "",
                insuranceOwnerCpfSelected = false,
                secondConductorCpfSelected = true,
                secondConductorCpfValid = false
            )
            // The main name and CPF are restored from the owner snapshot taken on load, not from
            // the second conductor's current fields.
            formState = formState.copy(
                state = StateForm.ONE_CONDUCTOR,
                cpfMain = cpfOwner.value,
                nameMain = nameOwner.value
            )
        }

    }

    /**
     * Name-only changes update uiState and leave formState untouched. The CPF setters below also
     * store whether ValidateCPF accepts the value.
     */
    fun onChangeSecundaryName(name: String) {
        uiState.value = uiState.value.copy(
            secondConductorName = name
        )
    }

    /**
     * Each change recomputes validity with a new ValidateCPF instance.
     */
    fun onChangeSecundaryCPF(cpf: String) {
        uiState.value = uiState.value.copy(
            secondConductorCPF = cpf,
            secondConductorCpfValid = ValidateCPF().execute(cpf)
        )
    }

    fun onChangeThirdName(name: String) {
        uiState.value = uiState.value.copy(
            thirdConductorName = name
        )
    }

    fun onChangeThirdCPF(cpf: String) {
        uiState.value = uiState.value.copy(
            thirdConductorCPF = cpf,
            thirdConductorCpfValid = ValidateCPF().execute(cpf)
        )
    }

    /**
     * Owner CPF and its validity. changeMainDriver moves this CPF into the second conductor.
     */
    fun onChangeMainConductorCpf(cpf: String) {
        uiState.value = uiState.value.copy(
            insuranceOwnerCPF = cpf,
            insuranceOwnerCpfValid = ValidateCPF().execute(cpf)
        )
    }

    fun onChangeMainConductorName(name: String) {
        uiState.value = uiState.value.copy(
            insuranceOwnerName = name
        )
    }

    /**
     * A new brand clears the model and version, because those picks depend on the brand. A new
     * model likewise clears only the version.
     */
    fun onVehicleBrandReceived(vehicleBrand: String, vehicleBrandId: String) {
        formState = formState.copy(
            vehicleBrand = vehicleBrand,
            vehicleBrandId = vehicleBrandId,
            vehicleModel = "",
            vehicleModelId = "",
            vehicleAge = "",
            vehicleAgeId = ""
        )
    }

    fun onVehicleModelReceived(vehicleModel: String, vehicleModelId: String) {
        formState = formState.copy(
            vehicleModel = vehicleModel,
            vehicleModelId = vehicleModelId,
            vehicleAge = "",
            vehicleAgeId = ""
        )
    }

    fun onVehicleAgeReceived(vehicleAge: String, vehicleAgeId: String) {
        formState = formState.copy(
            vehicleAge = vehicleAge,
            vehicleAgeId = vehicleAgeId,
        )
    }

    /**
     * nextState sends both the exemption id and its name, and only when exemptionValue is set.
     */
    fun onExemptionReceived(exemption: String, exemptionId: String) {
        formState = formState.copy(
            exemption = exemption,
            exemptionId = exemptionId,
        )
    }

    /**
     * nextState sends only the bonus class id, and only when bonusClassValue is set.
     */
    fun onBonusClassReceived(bonus: String, bonusId: String) {
        formState = formState.copy(
            bonus = bonus,
            bonusId = bonusId,
        )
    }
    /**
     * The reason id and name are sent only when the bonus is not from another company.
     */
    fun onBonusReasonReceived(bonusReason: String, bonusReasonId: String) {
        formState = formState.copy(
            bonusReason = bonusReason,
            bonusReasonId = bonusReasonId,
        )
    }

    /**
     * The insurer id and name are sent only when otherCompany is set.
     */
    fun onInsuranceCompanyReceived(companyName: String, companyId: String) {
        formState = formState.copy(
            companyName = companyName,
            companyNameId = companyId
        )
    }

    /**
     * The argument order is number then name, unlike the other pickers, which take the label first
     * and the id second.
     */
    fun onOccupationReceiver(number: String, name: String) {
        formState = formState.copy(
            ocupation = name,
            ocupationNumber = number,
        )
    }

    /**
     * Phases are strings because they are compared in submitData and sent as the request's phase.
     */
    companion object {
        const val FIRST_PHASE = "1"
        const val SECOND_PHASE = "2"
        const val THIRD_PHASE = "3"
    }
}
