/*
 * Runs a multi-phase proposal form and its payment step, keeping all screen state in Compose state
 * holders and LiveData. Screens send ProposalEvents through emmitNavigationEvent. These either
 * edit the shared formState or, on Submit, validate the fields of the current phaseLocal and post
 * that phase's data to the proposal repository, setting nextStage when the server accepts.
 * getDataProposal and getCepData prefill the form, and getMethodPayment loads the payment options.
 * The payment screens fill cardData and accountData, then finishProposal sends one of four
 * finishing requests chosen by the payment code and reports the outcome through isFinishProposal.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepUiState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.FinishProposalState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.UiStateFinishProposal
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.UiStateInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.CardFlagCodeResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.NewCardPortoRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.OtherCardRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PaymentBankRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PortoDataRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CategoryCnh
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.RequestNextStateProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.AccountData
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.CardData
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.ProposalFormState
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.getValidationErrors
import br.com.aldevo.npackage.insurance.manager.model.InsuranceManagerState
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.launch

/**
 * Takes four repositories, each returning a ResponseState whose Error and Success branches are
 * handled in every request below; all requests run in viewModelScope, so they are cancelled when
 * the ViewModel is cleared.
 */
class ProposalViewModel(
    private val repositoryMain: InitialQuoteRepository,
    private val repositoryProposal: ProposalRepository,
    private val repositoryMethodPayment: MethodPaymentRepository,
    private val repositoryFinishQuote: FinishQuoteRepository
) : ViewModel() {

    // STATES
    val uiState = mutableStateOf(InsuranceManagerState())
    val stateFirstPhase = mutableStateOf(UiStateInitialQuote())

    val stateCep = mutableStateOf(CepUiState())
    /**
     * Single source of truth for the proposal fields; every event, prefill and CEP lookup replaces
     * it with a copy, and a failed validation swaps in the validation result so the screen can
     * show its error fields.
     */
    var formState by mutableStateOf(ProposalFormState())

    /**
     * Set to LOADING by nextState and returned to WAITING by every branch of nextState and
     * getMethodPayment, so the button never stays loading after a response arrives.
     */
    val buttonUiState = mutableStateOf(ButtonUiState())

    /**
     * Becomes true when the current phase is accepted (or is FOURTH_PHASE) and false on a server
     * error; observers use it to move to the next stage.
     */
    var nextStage = MutableLiveData(false)
    val zeroKm = mutableStateOf(false)

    val cardData = mutableStateOf(CardData())
    /**
     * Holds one of the phase constants; this class only reads it, and it decides both which fields
     * submitData validates and which fields requestNextState sends.
     */
    val phaseLocal = mutableStateOf(FIRST_PHASE)

    /**
     * Filled only by updateAccountData and read only by requestDataBank.
     */
    private val accountData = mutableStateOf(AccountData())

    private var codeFlagCard = mutableStateOf(CardFlagCodeResponse())
    val listCategoryCnh = mutableStateOf<List<CategoryCnh>>(emptyList())

    /**
     * True after a failed nextState request and reset to false on any successful advance.
     */
    val bsError = mutableStateOf(false)

    /**
     * Payment options from getMethodPayment; checkOfferCard and getPremioValue both scan its data
     * list, so both give their negative result until that request succeeds.
     */
    private val methodPayment = mutableStateOf(InstallmentResponse())
    /**
     * Moves WAITING to SUCCESS or ERROR for whichever finishing request finishProposal started.
     */
    val isFinishProposal = mutableStateOf(UiStateFinishProposal())
    val offerCard = mutableStateOf(false)

    val errorsMessage = mutableStateOf<List<String>>(emptyList())

    // REQUISICOES
    init {
        // Both lookups start as separate coroutines when the ViewModel is created, so their order
        // of completion is not fixed; on error each only logs and leaves its state at the default
        // (listCategoryCnh stays empty).
        getCodeFlag()
        getCategoryCnh()
    }

    /**
     * Loads the payment options. offerCard is recomputed only on success, while the button is put
     * back to WAITING on both outcomes.
     */
    fun getMethodPayment() {
        viewModelScope.launch {
            when (val state = repositoryMethodPayment.getMethodPayment()) {
                is ResponseState.Error -> {
                    Log.e("Error", state.message)
                    buttonUiState.value = buttonUiState.value.copy(ButtonStatus.WAITING)
                }
                is ResponseState.Success -> {
                    methodPayment.value = state.data
                    offerCard.value = checkOfferCard()
                    buttonUiState.value = buttonUiState.value.copy(ButtonStatus.WAITING)
                }
            }
        }
    }

    /**
     * Returns true as soon as any payment entry has tipoClasseCalculoPremio equal to OFFER_CARD
     * (3); an empty list gives false.
     */
    private fun checkOfferCard(): Boolean {
        methodPayment.value.data.forEach {
            if (it.tipoClasseCalculoPremio == OFFER_CARD){
                return true
            }
        }
        return false
    }

    /**
     * Prefills the form from the initial quote data. On error, formState and zeroKm are left
     * untouched.
     */
    fun getDataProposal() {
        viewModelScope.launch {
            when (val state = repositoryMain.getDataInitialQuote()) {
                is ResponseState.Error -> Log.e("Error", state.message)
                is ResponseState.Success -> {

                    // usuario may be null; every field below then takes its fallback, so a missing
                    // user clears the listed fields instead of keeping earlier values.
                    val dataUsuario = state.data.data.usuario

                    Log.e("data", dataUsuario.toString())

                    // possuiCongenere is true only when bonusSeguradora is present and not empty,
                    // so it is false whenever the user or that field is absent.
                    // nomeSocial, bonusClasse and possuiBonus stay nullable; the other fields fall
                    // back to "".
                    formState = formState.copy(
                        faixaRendaId = dataUsuario?.codigoFaixaDeRenda ?: "",
                        firstConductorCpf = dataUsuario?.taxistas?.get(0)?.cpf ?: "",
                        firstConductorName = dataUsuario?.taxistas?.get(0)?.nome ?: "",
                        firstConductorSocialName = dataUsuario?.taxistas?.get(0)?.nomeSocial,
                        firstConductorCnh = dataUsuario?.cnh ?: "",
                        firstConductorDateEmission = dataUsuario?.cnhDataEmissao ?: "",
                        cep = dataUsuario?.cep ?: "",
                        address = dataUsuario?.endereco ?: "",
                        numberAddress = dataUsuario?.numeroResidencial ?: "",
                        complementAddress = dataUsuario?.complementoResidencial ?: "",
                        neighborhood = dataUsuario?.bairro ?: "",
                        idMarca = dataUsuario?.idMarca ?: "",
                        idModelo = dataUsuario?.idModelo ?: "",
                        idVersao = dataUsuario?.idVersao ?: "",
                        dataSaidaVeiculo = dataUsuario?.dataSaidaVeiculo ?: "",
                        placaVeiculo = dataUsuario?.placa ?: "",
                        renavam = dataUsuario?.renavam ?: "",
                        chassi = dataUsuario?.chassi ?: "",
                        bonusSelect = dataUsuario?.bonusClasse,
                        bonusCi = dataUsuario?.bonusCi ?: "",
                        numberApolice = dataUsuario?.numeroApolice ?: "",
                        inicioVigencia = dataUsuario?.bonusVigenciaInicial ?: "",
                        fimVigencia = dataUsuario?.bonusVigenciaFinal ?: "",
                        possuiBonus = dataUsuario?.possuiBonus,
                        possuiCongenere = !dataUsuario?.bonusSeguradora.isNullOrEmpty(),
                        marcaNome = dataUsuario?.marcaNome ?: "",
                        modeloNome = dataUsuario?.modeloNome ?: "",
                        versaoNome = dataUsuario?.versaoNome ?: ""
                    )

                    // A missing user or zeroKm value counts as false.
                    zeroKm.value = dataUsuario?.zeroKm ?: false
                }
            }
        }
    }

    /**
     * Stores the card flag codes on success; a failure is only logged.
     */
    private fun getCodeFlag() = viewModelScope.launch {
        when (val state = repositoryMethodPayment.getCodeFlagCard()) {
            is ResponseState.Error -> Log.e("ErrorCodeFlag", state.message)
            is ResponseState.Success -> {
                codeFlagCard.value = state.data
            }
        }
    }

    /**
     * Fills the CNH category list shown to the user; a failure only logs, leaving the list empty.
     */
    private fun getCategoryCnh() = viewModelScope.launch {
        when (val state = repositoryProposal.getCategoryCNH()) {
            is ResponseState.Error -> Log.e("ErrorCnh", state.message)
            is ResponseState.Success -> {
                listCategoryCnh.value= state.data.data

            }
        }
    }

    // UI NAVIGATION EVENT
    val activityNavigationEvent = MutableLiveData<ProposalEvents?>()
    /**
     * The event is posted to activityNavigationEvent, applied to the form, and then the LiveData
     * is set back to null, so observers also receive that null and must treat it as no event.
     */
    fun emmitNavigationEvent(event: ProposalEvents) {
        activityNavigationEvent.value = event

        //EVENTS
        onEvent(event)

        cleanNavigationEvent()
    }

    /**
     * Submit starts validation and submission; every other event copies a single field into
     * formState without validating it.
     */
    private fun onEvent(event: ProposalEvents) {
        when (event) {
            ProposalEvents.Submit -> submitData()
            is ProposalEvents.FirstCnhChanged -> formState =
                formState.copy(firstConductorCnh = event.firstCnh)
            is ProposalEvents.FirstDateEmissionChanged -> formState =
                formState.copy(firstConductorDateEmission = event.firstDateEmission)
            is ProposalEvents.CepChanged -> formState = formState.copy(cep = event.cep)
            is ProposalEvents.NumberAddressChanged -> formState =
                formState.copy(numberAddress = event.numberAddress)
            is ProposalEvents.ComplementAddressChanged -> formState =
                formState.copy(complementAddress = event.complementAddress)
            is ProposalEvents.ChassiChanged -> formState = formState.copy(chassi = event.chassi)
            is ProposalEvents.BonusCIChanged -> formState = formState.copy(bonusCi = event.bonusCi)
            is ProposalEvents.FimVigenciaChanged -> formState =
                formState.copy(fimVigencia = event.fimVigencia)
            is ProposalEvents.InicioVigenciaChanged -> formState =
                formState.copy(inicioVigencia = event.inicioVigencia)
            is ProposalEvents.NumberApoliceChanged -> formState =
                formState.copy(numberApolice = event.numberApolice)
            is ProposalEvents.CategoryCnhIdChanged -> formState =
                formState.copy(categoryCnhId = event.categoryCnhId)
            is ProposalEvents.AddressChanged -> formState =
                formState.copy(address = event.addressChanged)
            is ProposalEvents.NeighborhoodChanged -> formState =
                formState.copy(neighborhood = event.neighborhood)
            is ProposalEvents.CityChanged -> formState = formState.copy(city = event.city)
            is ProposalEvents.StateAddressChanged -> formState =
                formState.copy(stateAddress = event.stateAddress)
        }
    }

    /**
     * Looks up a CEP and fills the address fields. stateCep goes LOADING and then ERROR or
     * SUCCESS, so the screen can show a loading indicator while the request runs.
     */
    fun getCepData(cep: String) {
        viewModelScope.launch {
            stateCep.value = stateCep.value.copy(CepState.LOADING)

            when (val state = repositoryProposal.getCepData(cep)) {
                is ResponseState.Error -> {
                    Log.e("cep", state.message)
                    stateCep.value = stateCep.value.copy(CepState.ERROR)
                }
                is ResponseState.Success -> {
                    val localData = state.data.data

                    // Overwrites any address, neighborhood, city and state the user typed, turning
                    // missing values into ""; numberAddress and complementAddress are kept.
                    formState = formState.copy(
                        address = localData.address ?: "",
                        neighborhood = localData.neighborhood ?: "",
                        city = localData.city ?: "",
                        stateAddress = localData.state ?: ""
                    )

                    stateCep.value = stateCep.value.copy(CepState.SUCCESS)
                }
            }
        }
    }

    /**
     * Validates only the fields that belong to the current phase, then advances. FIRST_PHASE and
     * FOURTH_PHASE add no checks, so they always go straight to nextState.
     */
    private fun submitData() = viewModelScope.launch {
        val validationResult = getValidationErrors(formState, formState, phaseLocal.value)

        val result = mutableListOf<String?>()

        when (phaseLocal.value) {
            // In SECOND_PHASE, only the CNH number and its emission date are checked.
            SECOND_PHASE -> {
                result.add(validationResult.firstConductorCnhError)
                result.add(validationResult.firstConductorDateEmissionError)
            }
            // In THIRD_PHASE, address and chassi are always checked. Bonus fields count only when
            // possuiBonus is true, and the insurer flag picks bonusCi or the policy number. For
            // example, with possuiBonus true and possuiCongenere false, the checks are cep,
            // number, chassi, numberApolice and the two validity dates.
            THIRD_PHASE -> {
                result.add(validationResult.cepError)
                result.add(validationResult.numberAddressError)
                result.add(validationResult.chassiError)

                if (formState.possuiBonus == true) {
                    if (formState.possuiCongenere == true) result.add(validationResult.bonusCiError)
                    else result.add(validationResult.numberApoliceError)
                    result.add(validationResult.inicioVigenciaError)
                    result.add(validationResult.fimVigenciaError)
                }
            }
        }

        // Each entry is an error message or null; the first non-null one puts the validation
        // result into formState and stops, so nextState runs only when every checked field passed.
        if (result.isNotEmpty()) {
            result.forEach {
                if (it != null) {
                    formState = validationResult
                    return@launch
                }
            }
        }

        nextState()
    }

    /**
     * Advances the form. FOURTH_PHASE needs no server call and succeeds at once; earlier phases
     * post requestNextState() for the current phase and set bsError, nextStage and the button from
     * the response.
     */
    private fun nextState() {
        buttonUiState.value = buttonUiState.value.copy(ButtonStatus.LOADING)

        if (phaseLocal.value == FOURTH_PHASE) {
            bsError.value = false
            nextStage.value = true
            buttonUiState.value = buttonUiState.value.copy(ButtonStatus.WAITING)
        } else {
            viewModelScope.launch {
                when (val state = repositoryProposal.nextState(
                    requestNextState(),
                    phaseLocal.value
                )) {
                    is ResponseState.Error -> {
                        Log.e("Error", state.message)
                        bsError.value = true
                        nextStage.value = false
                        buttonUiState.value = buttonUiState.value.copy(ButtonStatus.WAITING)
                    }
                    is ResponseState.Success -> {
                        Log.e("Success", state.data.mensagem)
                        bsError.value = false
                        nextStage.value = true
                        buttonUiState.value = buttonUiState.value.copy(ButtonStatus.WAITING)
                    }
                }
            }
        }
    }


    /**
     * Builds a cumulative request: each phase resends the earlier phases' fields plus its own, and
     * any other phase value gives an empty request.
     */
    private fun requestNextState(): RequestNextStateProposal {
        val state = when (phaseLocal.value) {
            FIRST_PHASE -> RequestNextStateProposal(
                codigoFaixaDeRenda = formState.faixaRendaId
            )
            SECOND_PHASE -> RequestNextStateProposal(
                codigoFaixaDeRenda = formState.faixaRendaId,
                cnh = formState.firstConductorCnh,
                cnhDataEmissao = formState.firstConductorDateEmission,
                cnhCategoria = formState.categoryCnhId
            )
            THIRD_PHASE -> RequestNextStateProposal(
                codigoFaixaDeRenda = formState.faixaRendaId,
                cnh = formState.firstConductorCnh,
                cnhDataEmissao = formState.firstConductorDateEmission,
                cep = formState.cep,
                endereco = formState.address,
                numeroResidencial = formState.numberAddress,
                complementoResidencial = formState.complementAddress,
                bairro = formState.neighborhood,
                chassi = formState.chassi,
                bonusCi = if (formState.possuiCongenere == true) formState.bonusCi else null,
                numeroApolice = if (formState.possuiCongenere == false) formState.numberApolice else null,
                bonusVigenciaInicial = formState.inicioVigencia,
                bonusVigenciaFinal = formState.fimVigencia,
                cnhCategoria = formState.categoryCnhId
            )
            else -> RequestNextStateProposal()
        }

        return state
    }

    /**
     * Setting null after each event keeps the same event from being handled again by observers
     * that attach later.
     */
    private fun cleanNavigationEvent() {
        // CLEAR
        activityNavigationEvent.value = null
    }

    /**
     * The payment screens name the card fields in several ways; each later name defaults to the
     * earlier one, so a caller may pass any of them.
     */
    fun updateCardData(
        numberCard: String = "",
        nameCard: String = "",
        validityCard: String = "",
        cvvCard: String = "",
        installment: String = "",
        codigoFormaPagamento: String = "",
        pagamentoPorTerceiro: Boolean = false,
        contratarCartaoPorto: String = "",
        securityCard: String = "",
        cepCard: String = "",
        addressCard: String = "",
        numberAddressCard: String = "",
        complementAddressCard: String = "",
        neighborhoodCard: String = "",
        motherName: String = "",
        diaVencimento: String = "",
        codigoBandeira: String = "",
        numCartao: String = numberCard,
        numeroCartao: String = numCartao,
        nomeCartao: String = nameCard,
        validadeCartao: String = validityCard,
        cvcCartao: String = cvvCard,
        cvvCartao: String = cvcCartao,
        quantParcelas: String = installment,
        quantidadeParcelas: String = quantParcelas,
        seguroCartaoProtegido: String = securityCard,
        cepEntregaCartao: String = cepCard,
        enderecoEntregaCartao: String = addressCard,
        numeroResidencialEntregaCartao: String = numberAddressCard,
        complementoResidencialEntregaCartao: String = complementAddressCard,
        bairroEntregaCartao: String = neighborhoodCard,
        nomeMae: String = motherName,
        diaVencimentoFatura: String = diaVencimento,
        bandeira: String = codigoBandeira,
        shouldSaveCard: Boolean = false,
        codigoTipoCarteira: String = "",
        codigoCarteira: String = "",
        carteira: String = "",
        carteiraAgencia: String = "",
        carteiraContaCorrente: String = "",
        carteiraTelefone: String = "",
        carteiraCPF: String = "",
        carteiraEmail: String = "",
    ) {
        // Only these fields are copied into cardData, each taken from its last alias, so
        // numeroCartao wins over numCartao and numberCard when a caller passes it.
        cardData.value = cardData.value.copy(
            numberCard = numeroCartao,
            nameCard = nomeCartao,
            validityCard = validadeCartao,
            cvvCard = cvvCartao,
            installments = quantidadeParcelas,
            codigoFormaPagamento = codigoFormaPagamento,
            pagamentoPorTerceiro = pagamentoPorTerceiro,
            motherName = nomeMae,
            contratarCartaoPorto = contratarCartaoPorto,
            securityCard = seguroCartaoProtegido,
            cepCard = cepEntregaCartao,
            addressCard = enderecoEntregaCartao,
            numberAddressCard = numeroResidencialEntregaCartao,
            complementCard = complementoResidencialEntregaCartao,
            neighborhoodCard = bairroEntregaCartao,
            diaVencimento = diaVencimentoFatura,
            codigoBandeira = bandeira
        )
    }

    /**
     * Replaces every account field at once, since all parameters are required; the neighborhood
     * argument is stored as neighborhoodAccount.
     */
    fun updateAccountData(
        mainCard: Boolean,
        idBank: String,
        agencyNumber: String,
        digitAgencyNumber: String,
        accountNumber: String,
        digitAccountNumber: String,
        installmentId: String,
        nameMain: String,
        cpfMain: String,
        estadoCivilId: String,
        genderId: String,
        birthday: String,
        cepAccount: String,
        addressAccount: String,
        numberAccount: String,
        complementAccount: String,
        neighborhood: String
    ) {
        accountData.value = accountData.value.copy(
            mainCard = mainCard,
            idBank = idBank,
            agencyNumber = agencyNumber,
            agencyDigitNumber = digitAgencyNumber,
            accountNumber = accountNumber,
            accountDigitNumber = digitAccountNumber,
            installmentId = installmentId,
            nameMain = nameMain,
            cpfMain = cpfMain,
            estadoCivilId = estadoCivilId,
            genderId = genderId,
            birthday = birthday,
            cepAccount = cepAccount,
            addressAccount = addressAccount,
            numberAccount = numberAccount,
            complementAccount = complementAccount,
            neighborhoodAccount = neighborhood
        )
    }

    /**
     * Chooses the finishing request from the stored payment code: "52" goes to the bank request,
     * "62" to the other-card request, and "97" to one of the two Porto requests. Any other code,
     * including the empty default, sends nothing and leaves isFinishProposal unchanged.
     */
    fun finishProposal() {
        val selectedCard = cardData.value

        when (selectedCard.codigoFormaPagamento) {
            "52" -> requestDataBank()
            "62" -> requestDataOtherCard()
            "97" -> {
                // Only an exact "1" in contratarCartaoPorto picks requestDataNewCardPorto; any
                // other value, including "", picks requestDataPorto.
                if (selectedCard.contratarCartaoPorto != "1") requestDataPorto()
                else requestDataNewCardPorto()
            }
        }
    }

    /**
     * Sends the card typed on the screen, with its expiry reformatted by formatDataCard and the
     * premium class looked up by getPremioValue.
     */
    private fun requestDataOtherCard() = viewModelScope.launch {
        isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.WAITING)

        val payload = OtherCardRequest(
            codigoFormaPagamento = cardData.value.codigoFormaPagamento,
            quantidadeParcelas = cardData.value.installments,
            codigoBandeira = cardData.value.codigoBandeira,
            pagamentoPorTerceiro = cardData.value.pagamentoPorTerceiro,
            numeroCartao = cardData.value.numberCard,
            validadeCartao = formatDataCard(cardData.value.validityCard),
            nomeCartao = cardData.value.nameCard,
            tipoClasseCalculoPremio = getPremioValue()
        )

        when (val state = repositoryFinishQuote.finishQuoteOtherCard(payload)) {
            is ResponseState.Error -> {
                Log.e("Error", "FINISH PROPOSAL ${state.message}")
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.ERROR)
            }

            is ResponseState.Success -> {
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.SUCCESS)
            }
        }
    }

    // Turns a 4-digit expiry (MMYY) into MM/YY
    private fun formatDataCard(text: String): String {
        // Any text that is not exactly four characters is returned unchanged; for example, "0527"
        // becomes "05/27", but "05/27" passes through as is.
        var formatData = text
        if (text.length == 4) {
            val month = text.substring(0, 2)
            val year = text.substring(2, 4)
            formatData = "$month/$year"
        }

        return formatData
    }

    private fun requestDataBank() {
        // mainCard serves both as the pagamentoPorTerceiro flag and as the switch that decides
        // whether the third-party personal and address fields are sent or left null.
        val switchMainCard = accountData.value.mainCard

        viewModelScope.launch {
            isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.WAITING)

            // The installment count comes from accountData.installmentId, not
            // cardData.installments, while the payment code still comes from cardData.
            val payload = PaymentBankRequest(
                codigoFormaPagamento = cardData.value.codigoFormaPagamento,
                quantidadeParcelas = accountData.value.installmentId,
                pagamentoPorTerceiro = switchMainCard,
                codigoBanco = accountData.value.idBank,
                numeroAgencia = accountData.value.agencyNumber,
                numeroConta = accountData.value.accountNumber,
                digitoConta = accountData.value.accountDigitNumber,
                tipoClasseCalculoPremio = getPremioValue(),
                codigoEstadoCivilTerceiro = if(switchMainCard) accountData.value.estadoCivilId else null,
                codigoSexoTerceiro = if(switchMainCard) accountData.value.genderId else null,
                dataNascimentoTerceiro = if(switchMainCard)  accountData.value.birthday else null,
                nomeTerceiro = if(switchMainCard) accountData.value.nameMain else null,
                cpfTerceiro = if(switchMainCard) accountData.value.cpfMain else null,
                cepTerceiro = if(switchMainCard) accountData.value.cepAccount else null,
                complementoResidencialTerceiro = if(switchMainCard) accountData.value.complementAccount else null,
                enderecoTerceiro = if(switchMainCard) accountData.value.addressAccount else null,
                numeroResidencialTerceiro = if(switchMainCard) accountData.value.numberAccount else null,
                bairroTerceiro = if(switchMainCard) accountData.value.neighborhoodAccount else null
            )

            when (val state = repositoryFinishQuote.finishQuoteBank(payload)) {
                is ResponseState.Error -> {
                    Log.e("Error", "FINISH PROPOSAL ${state.message}")
                    isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.ERROR)
                }

                is ResponseState.Success -> {
                    isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.SUCCESS)
                }
            }
        }
    }

    /**
     * Shares the existing-card fields with requestDataOtherCard and also sends the payment code a
     * second time as tipoDePagamento.
     */
    private fun requestDataPorto() = viewModelScope.launch {
        isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.WAITING)

        val payload = PortoDataRequest(
            codigoFormaPagamento = cardData.value.codigoFormaPagamento,
            quantidadeParcelas = cardData.value.installments,
            tipoDePagamento = cardData.value.codigoFormaPagamento,
            codigoBandeira = cardData.value.codigoBandeira,
            pagamentoPorTerceiro = cardData.value.pagamentoPorTerceiro,
            numeroCartao = cardData.value.numberCard,
            validadeCartao = formatDataCard(cardData.value.validityCard),
            nomeCartao = cardData.value.nameCard,
            tipoClasseCalculoPremio = getPremioValue()
        )

        when (val state = repositoryFinishQuote.finishQuotePorto(payload)) {
            is ResponseState.Error -> {
                Log.e("Error", "FINISH PROPOSAL ${state.message}")
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.ERROR)
            }

            is ResponseState.Success -> {
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.SUCCESS)
            }
        }
    }
    
    /**
     * Requests a new card rather than charging an existing one, so it sends no card number or
     * expiry; it sends delivery address, invoice due day and mother's name taken from cardData
     * instead.
     */
    private fun requestDataNewCardPorto() = viewModelScope.launch {
        isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.WAITING)

        // seguroCartaoProtegido is true only when securityCard is exactly "1".
        val payload = NewCardPortoRequest(
            codigoFormaPagamento = cardData.value.codigoFormaPagamento,
            quantidadeParcelas = cardData.value.installments,
            codigoBandeira = cardData.value.codigoBandeira,
            cartaoVencimentoFatura = cardData.value.diaVencimento,
            nomeMae = cardData.value.motherName,
            nomeCartao = cardData.value.nameCard,
            cepEntregaCartao = cardData.value.cepCard,
            complementoResidencialEntregaCartao = cardData.value.complementCard,
            enderecoEntregaCartao = cardData.value.addressCard,
            numeroResidencialEntregaCartao = cardData.value.numberAddressCard,
            bairroEntregaCartao = cardData.value.neighborhoodCard,
            contratarCartaoPorto = cardData.value.contratarCartaoPorto,
            seguroCartaoProtegido = cardData.value.securityCard == "1",
            tipoClasseCalculoPremio = getPremioValue()
        )

        when (val state = repositoryFinishQuote.finishQuoteNewCardPorto(payload)) {
            is ResponseState.Error -> {
                Log.e("Error", "FINISH PROPOSAL ${state.message}")
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.ERROR)
            }

            is ResponseState.Success -> {
                isFinishProposal.value = isFinishProposal.value.copy(FinishProposalState.SUCCESS)
            }
        }
    }

    /**
     * Returns the premium class of the first payment option whose code, converted to text, equals
     * the chosen codigoFormaPagamento. For example, with options coded 52 and 62 and a card code
     * of "62", it returns the second option's value; it returns 0 when nothing matches, including
     * before getMethodPayment has succeeded.
     */
    private fun getPremioValue() : Int {
        methodPayment.value.data.forEach {
            if (it.codigoFormaPagamento.toString() == cardData.value.codigoFormaPagamento)
                return it.tipoClasseCalculoPremio

        }
        return 0
    }

    // RECEIVER VARIABLES DATA
    fun onReceiveFaixaRenda(id: String, name: String) {
        // The id chosen here is sent as codigoFaixaDeRenda in every phase request built by
        // requestNextState.
        formState = formState.copy(faixaRendaId = id, faixaRendaName = name)
    }

    /**
     * The phase values are strings because they are compared with phaseLocal and passed as-is to
     * repositoryProposal.nextState; OFFER_CARD is the premium class that checkOfferCard looks for.
     */
    companion object {
        const val FIRST_PHASE = "1"
        const val SECOND_PHASE = "2"
        const val THIRD_PHASE = "3"
        const val FOURTH_PHASE = "4"

        const val OFFER_CARD = 3
    }

}
