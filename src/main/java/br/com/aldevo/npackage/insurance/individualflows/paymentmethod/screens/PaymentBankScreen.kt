/*
 * Renders the direct-debit payment form as Compose UI over three view models, and on confirmation
 * copies the validated form into the proposal. Every editable field reads its text from
 * PaymentMethodInsuranceViewModel.formStatePaymentBank and writes back only by emitting
 * PaymentMethodEvents, so what the user sees is whatever that state holds after each event is
 * handled. Picker-style fields (bank, installments, marital status, gender) cannot be typed into;
 * tapping them emits an InsuranceManagerEvents navigation event, and the chosen value is expected
 * to appear later in the same form state. A checkbox held in local Compose state chooses between a
 * short form (bank, agency and account only) and a long form that also collects holder identity
 * and address. The next button runs submitDataPaymentCard first, and only when that returns false
 * does it mark the payment method, push the fields into ProposalViewModel, patch cardData and pop
 * the back stack.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.MaskVisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events.PaymentMethodEvents
import br.com.aldevo.npackage.insurance.individualflows.proposal.FloatingActionButtonWhatsapp
import br.com.aldevo.npackage.insurance.individualflows.proposal.NextBtn
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Entry composable for the direct-debit screen. It owns only the checkbox state; all field values
 * live in paymentMethodInsuranceViewModel, the selected payment method lives in
 * insuranceManagerViewModel, and the final account data is handed to proposalViewModel.
 */
@Composable
fun PaymentBankScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel,
    proposalViewModel: ProposalViewModel
) {
    // Nullable because the composition may have no back-press dispatcher owner; every back
    // navigation below goes through safe calls, so with no owner the state changes still happen
    // but the screen is not popped.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current
    // Seeded once, on first composition, from formStatePaymentBank.mainCard; later changes to that
    // view-model field do not reset this local value while the screen stays composed. The checkbox
    // keeps the two in step by emitting MainCardChanged on every toggle.
    val mainCard = remember {
        mutableStateOf(
            paymentMethodInsuranceViewModel.formStatePaymentBank.mainCard
        )
    }
    // The Box stacks its children in order, so the toolbar and the floating button declared after
    // the main Column are drawn over it; TopEnd applies to children that set no alignment of their
    // own.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pushes the form 73dp down from the top of the Box; the toolbar drawn later in the
            // same Box overlaps this top region.
            VerticalSpacer(height = 73.dp)
            // Only this inner Column scrolls, so the long form, including the next button at its
            // end, moves while the spacer above stays fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 9.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Modifier order matters here: clip comes before background, so the white fill
                    // is cut to the 10dp rounded corners, and animateContentSize animates the
                    // height change when the checkbox swaps between the short and the long form.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .animateContentSize()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VerticalSpacer(height = 20.dp)
                        Text(
                            modifier = Modifier.padding(
                                start = 21.dp,
                                top = 0.dp,
                                end = 86.dp,
                                bottom = 0.dp
                            ),
                            text = "Preencha os dados do cartão de crédito",
                            color = textWeakDefault,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis
                        )
                        VerticalSpacer(height = 18.dp)
                        InsuranceDivider()
                        VerticalSpacer(height = 14.dp)
                        BannerPrivacyPolicy()
                        VerticalSpacer(height = 20.dp)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // onCheckedChange receives the new checked value as it; flipping the
                            // local value gives the same result, so local state and the
                            // MainCardChanged event agree. The local change is what recomposes the
                            // branch below and swaps the form.
                            Checkbox(
                                checked = mainCard.value,
                                onCheckedChange = {
                                    mainCard.value = !mainCard.value
                                    paymentMethodInsuranceViewModel.emmitNavigationEvent(
                                        PaymentMethodEvents.MainCardChanged(it)
                                    )
                                },
                                modifier = Modifier.padding(
                                    start = 5.dp,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Color(0xFF49454F),
                                    uncheckedColor = Color(0xFF49454F)
                                )
                            )
                            Text(
                                modifier = Modifier.padding(
                                    start = 0.dp,
                                    top = 10.dp,
                                    end = 26.dp,
                                    bottom = 12.dp
                                ),
                                text = "Quero utilizar uma conta corrente de outra pessoa.",
                                color = Color(0xFF706F73),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = metropolis,
                                lineHeight = 18.sp
                            )
                        }
                        // Checked (true) shows SetupNotMainCard, the long form with holder,
                        // address and installment fields; unchecked shows SetupMainCard with bank,
                        // account and installment fields only.
                        if (mainCard.value) {
                            SetupNotMainCard(
                                paymentMethodInsuranceViewModel,
                                insuranceManagerViewModel
                            )
                        } else {
                            // The bank picker action is passed in as a lambda here, while
                            // SetupNotMainCard emits the same OnBankClicked event from inside
                            // itself; both paths reach the manager view model the same way.
                            SetupMainCard(
                                {
                                    insuranceManagerViewModel.emmitNavigationEvent(
                                        InsuranceManagerEvents.OnBankClicked
                                    )
                                },
                                paymentMethodInsuranceViewModel,
                                insuranceManagerViewModel
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                // Confirmation handler. Nothing in it runs until submitDataPaymentCard has
                // validated the form, and the later steps depend on their order: method selection,
                // proposal update, cardData patch, then navigation back.
                NextBtn({
                    // The Boolean result is treated as an error flag: true stops the handler with
                    // no state change or navigation, leaving the field error properties in the
                    // form state to mark the inputs.
                    val hasError = paymentMethodInsuranceViewModel.submitDataPaymentCard()
                    if (!hasError) {
                        // Recorded before the proposal is updated, so by the time the screen pops,
                        // the manager view model already reports direct debit as the chosen
                        // method.
                        insuranceManagerViewModel.selectPaymentMethod.value =
                            SelectMethodPayment.PAYMENT_BANK
                        // Taken from the local checkbox state, not from
                        // formStatePaymentBank.mainCard; the two match as long as every toggle
                        // went through the checkbox handler above.
                        val mainCardPb = mainCard.value
                        val idBankPb = paymentMethodInsuranceViewModel.formStatePaymentBank.idBank
                        val agencyNumberPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.agencyNumber
                        val digitAgencyNumberPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.digitAgencyNumber
                        val accountNumberPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.accountNumber
                        val digitAccountNumberPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.digitAccountNumber
                        val nameMainPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.nameMain
                        val cpfMainPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.cpfMain
                        val birthdayPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.birthday
                        val cepMainPb = paymentMethodInsuranceViewModel.formStatePaymentBank.cep
                        val addressCardPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.address
                        val numberCardPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.numberAddress
                        val complementCardPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.complementAddress
                        val bairroCardPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.villageAddress
                        val parcelasPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.quantidadeParcelas
                        val estadoCivilPb =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.estadoCivil
                        val gender =
                            paymentMethodInsuranceViewModel.formStatePaymentBank.gender
                        // Arguments are positional and their order differs from the order the
                        // values were read above: installments come right after the account digit,
                        // and marital status and gender come before birthday. Reordering this list
                        // would silently put values into the wrong proposal fields, since most of
                        // them share one type.
                        proposalViewModel.updateAccountData(
                            mainCardPb,
                            idBankPb,
                            agencyNumberPb,
                            digitAgencyNumberPb,
                            accountNumberPb,
                            digitAccountNumberPb,
                            parcelasPb,
                            nameMainPb,
                            cpfMainPb,
                            estadoCivilPb,
                            gender,
                            birthdayPb,
                            cepMainPb,
                            addressCardPb,
                            numberCardPb,
                            complementCardPb,
                            bairroCardPb
                        )
                        // Assigned after updateAccountData. The copy keeps every other field of
                        // the current cardData value and replaces only diaVencimento.
                        proposalViewModel.cardData.value =
                            proposalViewModel.cardData.value.copy(diaVencimento = "52")
                        // Pops the screen only after all proposal state is written. With a null
                        // dispatcher owner the data is still saved, but the user stays on this
                        // screen.
                        dispatcher?.onBackPressedDispatcher?.onBackPressed()
                    }
                })
            }
        }

        // Back action from the toolbar clears the selection to UNSELECT before popping, so leaving
        // without confirming does not keep PAYMENT_BANK as the chosen method.
        ToolbarPaymentMethod(
            {
                insuranceManagerViewModel.selectPaymentMethod.value =
                    SelectMethodPayment.UNSELECT
                dispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            "PAGAMENTO DÉBITO EM CONTA",
            true
        )
        // Drawn after the toolbar, so it sits on top of both the form and the toolbar where they
        // overlap; it only emits OnBrokerClicked to the manager view model.
        FloatingActionButtonWhatsapp {
            insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnBrokerClicked)
        }
    }
}

/**
 * Short form used when the checkbox is unchecked: a bank picker, agency, account with digit, and
 * an installment picker, then the footer. The bank tap is delegated to onSelectBank so the caller
 * decides what selecting a bank does; the installment tap emits its event directly.
 */
@Composable
fun SetupMainCard(
    onSelectBank: () -> Unit,
    viewModel: PaymentMethodInsuranceViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpacer(height = 20.dp)
        // Picker pattern used throughout: a read-only text field with a transparent clickable Box
        // declared after it in the same Box, so the overlay is on top and receives the taps over
        // the top 60dp of the field, with the same 21dp horizontal inset.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Focus is disabled and onValueChange is a no-op, so the keyboard never edits this
            // value; it only displays descriptionBank, and the error outline follows
            // descriptionBankError being non-null.
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Banco",
                "",
                viewModel.formStatePaymentBank.descriptionBank,
                { },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.descriptionBankError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            // Transparent overlay that opens the bank picker
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        // Invokes the caller's lambda; from PaymentBankScreen this emits
                        // OnBankClicked to the manager view model.
                        onSelectBank()
                    }
            )
        }
        VerticalSpacer(height = 26.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every typed field follows one rule: the shown value comes from the form state, and
            // an edit reaches that state only through an emitted event, so an edit that is not
            // emitted leaves the old text on screen.
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 21.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                "Agência",
                "Agência",
                viewModel.formStatePaymentBank.agencyNumber,
                {
                    // Edits longer than AGENCY_NUMBER_LENGTH are dropped whole, not truncated:
                    // with a limit of N, a paste that makes the text N + 1 characters long sends
                    // no event, and the field keeps its previous value.
                    if (it.length <= ConstantsInsurance.AGENCY_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(PaymentMethodEvents.AgencyNumberChanged(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.agencyNumberError != null,
                true,
                false
            )
        }
        VerticalSpacer(height = 26.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A fixed 169dp width for the account number leaves the remaining row width to the
            // digit field that follows, which uses fillMaxWidth.
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 21.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .width(169.dp),
                "Conta",
                "Conta",
                viewModel.formStatePaymentBank.accountNumber,
                {
                    // Same length guard as the agency field, against ACCOUNT_NUMBER_LENGTH; an
                    // empty string passes the check and is emitted, so clearing the field always
                    // works.
                    if (it.length <= ConstantsInsurance.ACCOUNT_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(PaymentMethodEvents.AccountNumberChanged(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.accountNumberError != null,
                true,
                false
            )
            // Declared after the fixed-width account field in the Row, so fillMaxWidth takes only
            // the space left over, minus the 21dp end padding.
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 21.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                "Dígito",
                "Dígito",
                viewModel.formStatePaymentBank.digitAccountNumber,
                {
                    // Bounded by ACCOUNT_DIGIT_NUMBER_LENGTH; as with the other guards, an
                    // over-long edit is ignored rather than cut down.
                    if (it.length <= ConstantsInsurance.ACCOUNT_DIGIT_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.AccountDigitNumberChanged(
                                it
                            )
                        )
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.digitAccountNumberError != null,
                true,
                false
            )
        }
        VerticalSpacer(height = 30.dp)
        InsuranceDivider()
        VerticalSpacer(height = 20.dp)
        // Installment picker: it displays descricaoParcelas, but its error outline follows
        // quantidadeParcelasError, so validation errors on the installment count are shown on this
        // descriptive field.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Parcelamento",
                "",
                viewModel.formStatePaymentBank.descricaoParcelas,
                {},
                KeyboardType.Text,
                viewModel.formStatePaymentBank.quantidadeParcelasError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        // Emitted directly to the manager view model rather than through a
                        // callback parameter; the chosen installment is expected to come back
                        // through formStatePaymentBank.
                        insuranceManagerViewModel.emmitNavigationEvent(
                            InsuranceManagerEvents.OnInstallmentPaymentBankClicked
                        )
                    }
            )
        }
        VerticalSpacer(height = 34.dp)
        FooterBnice()
        VerticalSpacer(height = 15.dp)
    }
}

/**
 * Long form used when the checkbox is checked: it repeats the bank, agency and account fields of
 * SetupMainCard, then adds the holder's name, CPF, marital status, gender, birthday and address,
 * and ends with the same installment picker and footer. All of these fields share
 * formStatePaymentBank with the short form, so values typed in one form are still there after
 * switching to the other.
 */
@Composable
fun SetupNotMainCard(
    viewModel: PaymentMethodInsuranceViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpacer(height = 20.dp)
        // Same bank picker overlay as in SetupMainCard, but the tap emits OnBankClicked directly
        // instead of calling a passed-in lambda.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Banco",
                "",
                viewModel.formStatePaymentBank.descriptionBank,
                { },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.descriptionBankError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        insuranceManagerViewModel.emmitNavigationEvent(
                            InsuranceManagerEvents.OnBankClicked
                        )
                    }
            )
        }
        VerticalSpacer(height = 26.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 21.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                "Agência",
                "Agência",
                viewModel.formStatePaymentBank.agencyNumber,
                {
                    if (it.length <= ConstantsInsurance.AGENCY_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(PaymentMethodEvents.AgencyNumberChanged(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.agencyNumberError != null,
                true,
                false
            )
        }
        VerticalSpacer(height = 26.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 21.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .width(169.dp),
                "Conta",
                "Conta",
                viewModel.formStatePaymentBank.accountNumber,
                {
                    if (it.length <= ConstantsInsurance.ACCOUNT_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(PaymentMethodEvents.AccountNumberChanged(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.accountNumberError != null,
                true,
                false
            )
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 21.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                "Dígito",
                "Dígito",
                viewModel.formStatePaymentBank.digitAccountNumber,
                {
                    if (it.length <= ConstantsInsurance.ACCOUNT_DIGIT_NUMBER_LENGTH)
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.AccountDigitNumberChanged(
                                it
                            )
                        )
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.digitAccountNumberError != null,
                true,
                false
            )
        }
        VerticalSpacer(height = 26.dp)
        // No length guard here, so every edit to the holder's name is emitted unchanged; the
        // limit, if any, is left to the view model's handling of NameMainChanged.
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "Nome completo do titular",
            "Nome",
            viewModel.formStatePaymentBank.nameMain,
            {
                viewModel.emmitNavigationEvent(PaymentMethodEvents.NameMainChanged(it))
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.nameMainError != null,
            true,
            false
        )
        VerticalSpacer(height = 26.dp)
        // The CPF mask only changes how the text is drawn; what is stored and emitted is the raw
        // typed text, limited to CPF_LENGTH characters.
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "CPF do titular",
            "CPF do titular",
            viewModel.formStatePaymentBank.cpfMain,
            {
                // The check is on the raw value, so a limit on the digit count does not include
                // the separators the mask adds for display.
                if (it.length <= ConstantsInsurance.CPF_LENGTH)
                    viewModel.emmitNavigationEvent(
                        PaymentMethodEvents.CpfMainChanged(
                            it
                        )
                    )
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.cpfMainError != null,
            true,
            false,
            null,
            VisualTransformation { text ->
                MaskVisualTransformation("###.###.###-##").filter(text)
            }
        )
        VerticalSpacer(height = 26.dp)
        // Marital-status picker: a read-only field showing estadoCivil, with a tap overlay that
        // emits OnEstadoCivilClicked; the field updates only when the form state receives a new
        // value.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Estado Civil",
                "",
                viewModel.formStatePaymentBank.estadoCivil,
                { },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.estadoCivilError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        insuranceManagerViewModel.emmitNavigationEvent(
                            InsuranceManagerEvents.OnEstadoCivilClicked
                        )
                    }
            )
        }
        VerticalSpacer(height = 26.dp)
        // Gender picker built the same way; it displays gender from the form state, and
        // genderError drives its error outline.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Sexo",
                "",
                viewModel.formStatePaymentBank.gender,
                { },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.genderError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        // Only this overlay can change gender; the field's own onValueChange is a
                        // no-op.
                        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnGenderClicked)
                    }
            )
        }
        VerticalSpacer(height = 26.dp)
        // Birthday is typed as raw text bounded by DATE_LENGTH and shown through the date mask, so
        // the stored value carries none of the mask's separators.
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "Data de Nascimento",
            "Data de Nascimento",
            viewModel.formStatePaymentBank.birthday,
            {
                if (it.length <= ConstantsInsurance.DATE_LENGTH)
                    viewModel.emmitNavigationEvent(PaymentMethodEvents.DateBirthday(it))
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.birthdayError != null,
            true,
            false,
            null,
            MaskVisualTransformation("##/##/####")
        )
        VerticalSpacer(height = 22.dp)
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "CEP",
            "CEP",
            viewModel.formStatePaymentBank.cep,
            {
                // The emit and the lookup below are independent checks: an edit shorter than
                // CEP_LENGTH is emitted with no lookup, one of exactly CEP_LENGTH is emitted and
                // then starts getCepData, and a longer one does neither.
                if (it.length <= ConstantsInsurance.CEP_LENGTH)
                    viewModel.emmitNavigationEvent(PaymentMethodEvents.CepMainChanged(it))
                // A complete CEP triggers the address lookup
                if (it.length == ConstantsInsurance.CEP_LENGTH) {
                    // Runs after the CEP event has been emitted for the same text, and is tagged
                    // PAYMENT_BANK so the view model can tell which form's address the lookup
                    // result belongs to.
                    viewModel.getCepData(it, SelectMethodPayment.PAYMENT_BANK)
                }
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.cepError != null,
            true,
            false
        )
        VerticalSpacer(height = 26.dp)
        // Address is editable and emitted with no length guard; it also shares
        // formStatePaymentBank.address with the result of the CEP lookup, so a later lookup can
        // overwrite what was typed. Its fourth-from-last argument is false, unlike most fields.
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "Endereço",
            "Endereço",
            viewModel.formStatePaymentBank.address,
            {
                viewModel.emmitNavigationEvent(PaymentMethodEvents.AddressCardChanged(it))
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.addressError != null,
            false,
            false
        )
        VerticalSpacer(height = 26.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Same fixed-width split as the account row: 169dp for the number, and the complement
            // takes the rest of the row.
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 21.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    )
                    .width(169.dp),
                "Número",
                "Número",
                viewModel.formStatePaymentBank.numberAddress,
                {
                    // Limited to NUMBER_ADDRESS_LENGTH with the same drop-the-whole-edit rule as
                    // the other guarded fields.
                    if (it.length <= ConstantsInsurance.NUMBER_ADDRESS_LENGTH)
                        viewModel.emmitNavigationEvent(PaymentMethodEvents.NumberChange(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.numberAddressError != null,
                true,
                false
            )
            InsuranceTextField(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 21.dp,
                        bottom = 0.dp
                    )
                    .fillMaxWidth(),
                "Complemento",
                "Complemento",
                viewModel.formStatePaymentBank.complementAddress,
                {
                    // Unbounded, like the name and address fields: every edit is emitted.
                    viewModel.emmitNavigationEvent(PaymentMethodEvents.ComplementChange(it))
                },
                KeyboardType.Text,
                viewModel.formStatePaymentBank.complementAddressError != null,
                true,
                false
            )
        }
        VerticalSpacer(height = 26.dp)
        // Neighbourhood field; it is emitted without a guard and, like address, passes false where
        // most fields pass true.
        InsuranceTextField(
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 21.dp,
                    vertical = 0.dp
                ),
            "Bairro",
            "Bairro",
            viewModel.formStatePaymentBank.villageAddress,
            {
                viewModel.emmitNavigationEvent(PaymentMethodEvents.BairroCardChanged(it))
            },
            KeyboardType.Text,
            viewModel.formStatePaymentBank.villageAddressError != null,
            false,
            false
        )
        VerticalSpacer(height = 30.dp)
        InsuranceDivider()
        VerticalSpacer(height = 20.dp)
        // Same installment picker as in the short form: it shows descricaoParcelas, is marked in
        // error by quantidadeParcelasError, and opens the picker through
        // OnInstallmentPaymentBankClicked.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            InsuranceTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .focusable(enabled = false),
                "Parcelamento",
                "",
                viewModel.formStatePaymentBank.descricaoParcelas,
                {},
                KeyboardType.Text,
                viewModel.formStatePaymentBank.quantidadeParcelasError != null,
                true,
                false,
                { Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null) }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 21.dp,
                        vertical = 0.dp
                    )
                    .height(60.dp)
                    .clickable {
                        insuranceManagerViewModel.emmitNavigationEvent(
                            InsuranceManagerEvents.OnInstallmentPaymentBankClicked
                        )
                    }
            )
        }
        VerticalSpacer(height = 34.dp)
        FooterBnice()
        VerticalSpacer(height = 15.dp)
    }
}
