/*
 * Keeps three Compose-observed forms for paying the insurance: formState, formStateOtherPayment
 * and formStatePaymentBank. The screen sends each keystroke through emmitNavigationEvent, which
 * replaces the matching form with a copy holding the new value. Choices picked from lists arrive
 * through the on*Receiver methods, which also clear that field's error. getCepData asks
 * ProposalRepository for a CEP's address on viewModelScope, writes it into the bank form or into
 * formState, and reports progress in stateCep. Each submit method runs the validators over one
 * form, stores every message back into it, and returns true when any error is non-null, so the
 * caller should go on only on false.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepUiState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCEP
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCVV
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCardNumber
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateEmpty
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateFirstCpf
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateInstallment
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateName
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateNumberAddress
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateValidity
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events.PaymentMethodEvents
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateOtherPayment
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStatePaymentBank
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.launch

/**
 * Holds the three payment forms of the insurance flow (Porto card, other card, bank debit): each
 * event writes one field, the search results come in through the on*Receiver calls, the CEP fills
 * the address, and each submit checks its form and returns true when a field has an error.
 */
class PaymentMethodInsuranceViewModel(
    private val repositoryProposal: ProposalRepository
) : ViewModel() {

    /**
     * Each form is replaced as a whole with copy(...). Setting the reference through the
     * mutableStateOf delegate is what makes composables that read it recompose.
     */
    var formState by mutableStateOf(FormStateMethodPayment())
    /**
     * Same pattern for the other-card form and, on the next line, the bank debit form.
     */
    var formStateOtherPayment by mutableStateOf(FormStateOtherPayment())
    var formStatePaymentBank by mutableStateOf(FormStatePaymentBank())

    /**
     * Exposed as a MutableState rather than a delegated var, so the screen reads stateCep.value.
     * getCepData moves it to LOADING, then to ERROR or SUCCESS.
     */
    val stateCep = mutableStateOf(CepUiState())
    val bsCardSecurity = mutableStateOf(false)

    /**
     * Submit runs submitDataPortoCard only so its errors are written into formState; the Boolean
     * it returns is not used here. Every other branch sets one field in one form and leaves that
     * field's error as it was. An error shown after a submit therefore stays while the user types,
     * until the next submit or a receiver clears it.
     */
    fun emmitNavigationEvent(event: PaymentMethodEvents) {
        when (event) {
            PaymentMethodEvents.Submit -> submitDataPortoCard()
            is PaymentMethodEvents.NewCardPortoChanged -> formState = formState.copy(contratarCartaoPorto = event.newCardPorto)
            is PaymentMethodEvents.ThirdPartyCardChanged -> formState = formState.copy(pagamentoPorTerceiro = event.thirdPartyCard)
            is PaymentMethodEvents.NumberCardChanged -> formState = formState.copy(numeroCartao = event.numberCard)
            is PaymentMethodEvents.NameCardChanged -> formState = formState.copy(nomeCartao = event.nameCard)
            is PaymentMethodEvents.ValidityCardChanged -> formState = formState.copy(validadeCartao = event.validityCard)
            is PaymentMethodEvents.CVVCardChanged -> formState = formState.copy(cvvCartao = event.cvvCard)
            is PaymentMethodEvents.InstallmentCardChanged -> formState = formState.copy(quantidadeParcelas = event.installmentCard)
            is PaymentMethodEvents.MotherNameChanged -> formState = formState.copy(nomeMae = event.motherName)
            is PaymentMethodEvents.CepChanged -> formState = formState.copy(cepEntregaCartao = event.cepAddress)
            is PaymentMethodEvents.NumberAddressChanged -> formState = formState.copy(numeroResidencialEntregaCartao = event.numberAddress)
            is PaymentMethodEvents.ComplementAddressChanged -> formState = formState.copy(complementoResidencialEntregaCartao = event.complementAddress)
            is PaymentMethodEvents.SecurityCardChanged -> formState = formState.copy(seguroCartaoProtegido = event.securityCard)
            is PaymentMethodEvents.AddressCardChanged -> formState = formState.copy(enderecoEntregaCartao = event.addressCardChanged)
            is PaymentMethodEvents.BairroCardChanged -> formState = formState.copy(bairroEntregaCartao = event.bairroCardChanged)
            is PaymentMethodEvents.BandeiraCardChanged -> formState = formState.copy(codigoBandeira = event.bandeiraCardChanged)
            is PaymentMethodEvents.NumberCardOtherPaymentChanged -> formStateOtherPayment = formStateOtherPayment.copy(numeroCartao = event.numberCard)
            is PaymentMethodEvents.NameCardOtherPaymentChanged -> formStateOtherPayment = formStateOtherPayment.copy(nomeCartao = event.nameCard)
            is PaymentMethodEvents.ValidityCardOtherPaymentChanged -> formStateOtherPayment = formStateOtherPayment.copy(validadeCartao = event.validityCard)
            is PaymentMethodEvents.CVVCardOtherPaymentChanged -> formStateOtherPayment = formStateOtherPayment.copy(cvvCartao = event.cvvCard)
            is PaymentMethodEvents.InstallmentCardOtherPaymentChanged -> formStateOtherPayment = formStateOtherPayment.copy(quantidadeParcelas = event.installmentCard)
            is PaymentMethodEvents.AgencyNumberChanged -> formStatePaymentBank = formStatePaymentBank.copy(agencyNumber = event.numberAgency)
            is PaymentMethodEvents.AgencyDigitNumberChanged -> formStatePaymentBank = formStatePaymentBank.copy(digitAgencyNumber = event.agencyDigitNumber)
            is PaymentMethodEvents.AccountNumberChanged -> formStatePaymentBank = formStatePaymentBank.copy(accountNumber = event.numberAccount)
            is PaymentMethodEvents.AccountDigitNumberChanged -> formStatePaymentBank = formStatePaymentBank.copy(digitAccountNumber = event.accountDigitNumber)
            is PaymentMethodEvents.MainCardChanged -> formStatePaymentBank = formStatePaymentBank.copy(mainCard = event.mainCard)
            is PaymentMethodEvents.NameMainChanged -> formStatePaymentBank = formStatePaymentBank.copy(nameMain = event.nameMain)
            is PaymentMethodEvents.CpfMainChanged -> formStatePaymentBank = formStatePaymentBank.copy(cpfMain = event.cpfMain)
            is PaymentMethodEvents.DateBirthday -> formStatePaymentBank = formStatePaymentBank.copy(birthday = event.dateBirthday)
            is PaymentMethodEvents.CepMainChanged -> formStatePaymentBank = formStatePaymentBank.copy(cep = event.cepMain)
            is PaymentMethodEvents.AddressChange -> formStatePaymentBank = formStatePaymentBank.copy(address = event.address)
            is PaymentMethodEvents.NumberChange -> formStatePaymentBank = formStatePaymentBank.copy(numberAddress = event.number)
            is PaymentMethodEvents.ComplementChange -> formStatePaymentBank = formStatePaymentBank.copy(complementAddress = event.complement)
            is PaymentMethodEvents.VillageChange -> formStatePaymentBank = formStatePaymentBank.copy(villageAddress = event.village)
        }
    }

    /**
     * Fills the address of the Porto card delivery or of the bank account holder from the CEP;
     * the number and complement typed stay.
     */
    fun getCepData(cep: String, method: SelectMethodPayment) {
        // Runs on viewModelScope, so the lookup is cancelled when the view model is cleared. Each
        // call starts its own coroutine, so when lookups overlap, the one that finishes last
        // writes the form.
        viewModelScope.launch {
            // The state is passed positionally, as the first constructor parameter of CepUiState.
            stateCep.value = stateCep.value.copy(CepState.LOADING)
            when (val state = repositoryProposal.getCepData(cep)) {
                is ResponseState.Error -> {
                    // Only the message is logged. The form keeps whatever address it already had.
                    Log.e("cep", state.message)
                    stateCep.value = stateCep.value.copy(CepState.ERROR)
                }
                is ResponseState.Success -> {
                    val localData = state.data.data
                    // Any method other than PAYMENT_BANK falls through to the card-delivery
                    // address in formState.
                    if (method == SelectMethodPayment.PAYMENT_BANK) {
                        // A null address or neighborhood becomes an empty string, which wipes an
                        // earlier value. The number and complement fields are not touched.
                        formStatePaymentBank = formStatePaymentBank.copy(
                            cep = cep,
                            address = localData.address ?: "",
                            villageAddress = localData.neighborhood ?: ""
                        )
                    } else {
                        formState = formState.copy(
                            cepEntregaCartao = cep,
                            enderecoEntregaCartao = localData.address ?: "",
                            bairroEntregaCartao = localData.neighborhood ?: ""
                        )
                    }
                    // SUCCESS is set only after the form is written, so an observer reacting to it
                    // already sees the filled address.
                    stateCep.value = stateCep.value.copy(CepState.SUCCESS)
                }
            }
        }
    }

    /**
     * Stores the count and the per-installment value as given, builds the label with
     * installmentDescription, and clears the installment error left by an earlier submit.
     */
    fun onInstallmentReceiver(number: String, value: String) {
        formState = formState.copy(
            quantidadeParcelas = number,
            valueInstallment = value,
            descricaoParcelas = installmentDescription(number, value),
            quantidadeParcelasError = null
        )
    }

    /**
     * Sets the due day and clears its error. submitDataPortoCard checks the due day only when a
     * new card is requested.
     */
    fun onDueReceiver(due: String) {
        formState = formState.copy(diaVencimentoFatura = due, diaVencimentoFaturaError = null)
    }

    /**
     * Counterpart of onInstallmentReceiver for the other-card form, whose value field is
     * valorParcelas.
     */
    fun onInstallmentOtherCardReceiver(number: String, value: String) {
        formStateOtherPayment = formStateOtherPayment.copy(
            quantidadeParcelas = number,
            valorParcelas = value,
            descricaoParcelas = installmentDescription(number, value),
            quantidadeParcelasError = null
        )
    }

    /**
     * Keeps both the id and the description. submitDataPaymentCard checks only descriptionBank,
     * not idBank, so a bank counts as chosen once its description is non-empty.
     */
    fun onBankReceiver(id: String, description: String) {
        formStatePaymentBank = formStatePaymentBank.copy(
            idBank = id,
            descriptionBank = description,
            descriptionBankError = null
        )
    }

    fun onInstallmentPaymentBank(number: String, value: String) {
        formStatePaymentBank = formStatePaymentBank.copy(
            quantidadeParcelas = number,
            valorParcelas = value,
            descricaoParcelas = installmentDescription(number, value),
            quantidadeParcelasError = null
        )
    }

    /**
     * The code is kept: the proposal sends it as the holder's marital status id.
     */
    fun onEstadoCivilReceiver(code: String, description: String) {
        // The description argument is dropped, and the marital status error is cleared.
        formStatePaymentBank = formStatePaymentBank.copy(estadoCivil = code, estadoCivilError = null)
    }

    /**
     * As with marital status, only the code is stored, description is ignored, and genderError is
     * cleared.
     */
    fun onGenderReceiver(code: String, description: String) {
        formStatePaymentBank = formStatePaymentBank.copy(gender = code, genderError = null)
    }

    /**
     * Checks the Porto card form; a new Porto card also needs the delivery address, the mother's
     * name and the due day. True when a field has an error.
     */
    fun submitDataPortoCard(): Boolean {
        // Only the string "1" counts as a new-card request. Any other value, including an empty
        // one, is treated as an existing card.
        val newCard = formState.contratarCartaoPorto == NEW_PORTO_CARD
        // Every error field is recomputed in one copy, so a message from the previous submit is
        // always replaced. Fields the current choice does not need get null. For a new card,
        // number, name, validity and CVV are skipped and the delivery fields are checked;
        // otherwise it is the other way round. The installment count is checked in both cases.
        // Example: with a new card requested, numeroCartaoError is null whatever was typed.
        formState = formState.copy(
            numeroCartaoError = if (newCard) null else ValidateCardNumber().execute(formState.numeroCartao).errorMessage,
            nomeCartaoError = if (newCard) null else ValidateName().execute(formState.nomeCartao).errorMessage,
            validadeCartaoError = if (newCard) null else ValidateValidity().execute(formState.validadeCartao).errorMessage,
            cvvCartaoError = if (newCard) null else ValidateCVV().execute(formState.cvvCartao).errorMessage,
            quantidadeParcelasError = ValidateInstallment().execute(formState.quantidadeParcelas).errorMessage,
            nomeMaeError = if (newCard) ValidateName().execute(formState.nomeMae).errorMessage else null,
            cepEntregaCartaoError = if (newCard) ValidateCEP().execute(formState.cepEntregaCartao).errorMessage else null,
            numeroResidencialEntregaCartaoError = if (newCard) ValidateNumberAddress().execute(formState.numeroResidencialEntregaCartao).errorMessage else null,
            diaVencimentoFaturaError = if (newCard) ValidateEmpty().execute(formState.diaVencimentoFatura).errorMessage else null
        )
        // Reads the errors back from formState after the assignment, so the result matches what
        // the screen shows. This list must name the same nine error fields set above, or a newly
        // added check would not block submission.
        return listOf(
            formState.numeroCartaoError, formState.nomeCartaoError, formState.validadeCartaoError,
            formState.cvvCartaoError, formState.quantidadeParcelasError, formState.nomeMaeError,
            formState.cepEntregaCartaoError, formState.numeroResidencialEntregaCartaoError,
            formState.diaVencimentoFaturaError
        ).any { it != null }
    }

    /**
     * Checks the other-card form (its screen asks no CVV). True when a field has an error.
     */
    fun submitOtherCard(): Boolean {
        // No CVV error is computed here, so cvvCartaoError keeps whatever value it already had.
        formStateOtherPayment = formStateOtherPayment.copy(
            numeroCartaoError = ValidateCardNumber().execute(formStateOtherPayment.numeroCartao).errorMessage,
            nomeCartaoError = ValidateName().execute(formStateOtherPayment.nomeCartao).errorMessage,
            validadeCartaoError = ValidateValidity().execute(formStateOtherPayment.validadeCartao).errorMessage,
            quantidadeParcelasError = ValidateInstallment().execute(formStateOtherPayment.quantidadeParcelas).errorMessage
        )
        // The four errors just written, in the same set.
        return with(formStateOtherPayment) {
            listOf(numeroCartaoError, nomeCartaoError, validadeCartaoError, quantidadeParcelasError)
        }.any { it != null }
    }

    /**
     * Checks the bank debit form; when the driver is not the account holder, the holder's data
     * and address are needed too. True when a field has an error.
     */
    fun submitDataPaymentCard(): Boolean {
        // When mainCard is true, the holder's name, CPF, marital status, gender, birthday, CEP and
        // number are validated. When it is false, their errors are set to null.
        val holder = formStatePaymentBank.mainCard
        // One ValidateEmpty instance serves all the blank checks below.
        val empty = ValidateEmpty()
        // with gives copy(...) and the validators direct access to the current bank form. The
        // address, neighborhood and complement fields get no check.
        formStatePaymentBank = with(formStatePaymentBank) {
            copy(
                descriptionBankError = empty.execute(descriptionBank).errorMessage,
                quantidadeParcelasError = ValidateInstallment().execute(quantidadeParcelas).errorMessage,
                agencyNumberError = empty.execute(agencyNumber).errorMessage,
                accountNumberError = empty.execute(accountNumber).errorMessage,
                digitAccountNumberError = empty.execute(digitAccountNumber).errorMessage,
                nameMainError = if (holder) ValidateName().execute(nameMain).errorMessage else null,
                cpfMainError = if (holder) ValidateFirstCpf().execute(cpfMain).errorMessage else null,
                estadoCivilError = if (holder) empty.execute(estadoCivil).errorMessage else null,
                genderError = if (holder) empty.execute(gender).errorMessage else null,
                birthdayError = if (holder) empty.execute(birthday).errorMessage else null,
                cepError = if (holder) ValidateCEP().execute(cep).errorMessage else null,
                numberAddressError = if (holder) ValidateNumberAddress().execute(numberAddress).errorMessage else null
            )
        }
        // The same twelve errors written above. Any one of them being non-null makes the result
        // true.
        return with(formStatePaymentBank) {
            listOf(
                descriptionBankError, quantidadeParcelasError, agencyNumberError, accountNumberError,
                digitAccountNumberError, nameMainError, cpfMainError, estadoCivilError, genderError,
                birthdayError, cepError, numberAddressError
            )
        }.any { it != null }
    }

    /**
     * Joins the raw strings without formatting, e.g. "10" and "99,90" give "10x de R$ 99,90".
     */
    private fun installmentDescription(number: String, value: String) = "${number}x de R$ $value"

    companion object {
        /** The value of contratarCartaoPorto when the driver asks for a new Porto card. */
        const val NEW_PORTO_CARD = "1"
    }
}
