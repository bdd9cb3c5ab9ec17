/*
 * Builds the card payment screen of the insurance flow in Compose and turns the user's input into
 * events for the payment view model. PortoPaymentScreen picks one of three forms: a
 * card-acquisition form (NewCardPorto), an existing-card form (PaymentCardPorto) or a no-offer
 * form. The choice depends on the proposal view model's offer flag and on a local toggle. Each
 * input callback wraps its value in a PaymentMethodEvents or InsuranceManagerEvents case and sends
 * it through emmitNavigationEvent, while the fields read their text and error flags back from the
 * view model's formState. The delivery address block switches between editable, read-only and
 * loading layouts according to the CEP lookup state, and the Next button validates through
 * submitDataPortoCard before copying the form into the manager and proposal view models and
 * navigating back.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events.PaymentMethodEvents
import br.com.aldevo.npackage.insurance.individualflows.proposal.FloatingActionButtonWhatsapp
import br.com.aldevo.npackage.insurance.individualflows.proposal.NextBtn
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.size
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepUiState
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.NumbersMaks
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.CardBrands
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.identifyCardScheme
import androidx.compose.foundation.layout.width
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.animation.core.spring
import com.valentinilk.shimmer.shimmer
import androidx.compose.runtime.MutableState

/**
 * Hosts the whole screen in a Box, so the toolbar and floating button, composed after the
 * scrolling column, are drawn over it. The three view models split the work. The payment view
 * model owns formState and takes every field event. The manager view model receives picker clicks
 * and the final method choice. The proposal view model supplies the offer flag and receives the
 * card data when Next succeeds.
 */
@Composable
fun PortoPaymentScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel,
    proposalViewModel: ProposalViewModel,
) {
    // Nullable: when no owner is present in the composition, the safe calls below make both back
    // actions do nothing instead of failing.
    val onBackPressDispatcher = LocalOnBackPressedDispatcherOwner.current
    // Read on each composition and used only to choose between the offer layout and the no-offer
    // form; it is not the value the user flips. The toggle below copies it only on first
    // composition, because remember has no key, so a later change of offerCard switches the layout
    // but leaves the toggle as it was.
    val offerCard = proposalViewModel.offerCard.value
    // Whether the user chose to acquire the pre-approved Porto card
    var newCardPorto by remember { mutableStateOf(proposalViewModel.offerCard.value) }
    // TopEnd applies to children that don't set an alignment of their own, which places the
    // floating button at the top-right corner over the content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral)
        ) {
            // Leaves room at the top for ToolbarPaymentMethod, which is composed later in the same
            // Box and overlays this column rather than pushing it down.
            VerticalSpacer(height = 73.dp)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 9.dp)
                ) {
                    // White card whose height animates when its content changes size, for example
                    // when newCardPorto swaps the long acquisition form for the shorter
                    // existing-card form; clip comes first so the animated background keeps the
                    // 10dp corners.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .animateContentSize()
                            .background(Color.White)
                    ) {
                        // With the offer, the card shows the card image, the acquisition toggle
                        // with its two-line benefits box and then one of two forms chosen by
                        // newCardPorto; without it, only PortoPaymentNoOfferScreen is shown.
                        if (offerCard) {
                            VerticalSpacer(height = 14.dp)
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 51.dp),
                                horizontalAlignment = Alignment.CenterHorizontally

                            ) {
                                Image(
                                    painter = painterResource(R.drawable.porto_card_img),
                                    contentDescription = "porto card image",
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            }
                            VerticalSpacer(height = 26.dp)
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                            ) {
                                // Header of a two-part box: it rounds only its top corners and the
                                // Column below rounds only its bottom ones, so the blue header and
                                // the grey body join flush into one rounded shape.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(
                                            RoundedCornerShape(
                                                topStart = 5.dp,
                                                topEnd = 5.dp
                                            )
                                        )
                                        .background(Color(0xFF2477B2)),
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // A RadioButton used as an on/off toggle: each tap inverts
                                    // newCardPorto instead of selecting a fixed option, and the
                                    // new value goes to the view model as the string 1 (acquire)
                                    // or 0 (don't). Example: from true, a tap sets false, sends 0,
                                    // and the section below switches from NewCardPorto to
                                    // PaymentCardPorto on the next composition.
                                    RadioButton(
                                        selected = newCardPorto,
                                        onClick = {
                                            newCardPorto = !newCardPorto
                                            var valuePortoCard = "0"
                                            if (newCardPorto) {
                                                valuePortoCard = "1"
                                            }
                                            paymentMethodInsuranceViewModel.emmitNavigationEvent(
                                                PaymentMethodEvents.NewCardPortoChanged(
                                                    valuePortoCard
                                                )
                                            )
                                        },
                                        modifier = Modifier.padding(5.dp),
                                        colors = RadioButtonDefaults.colors(
                                            selectedColor = Color.White,
                                            unselectedColor = Color.White
                                        )
                                    )
                                    Text(
                                        text = "Adquirir Cartão Porto Bank pré-aprovado.",
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.W500,
                                        fontFamily = metropolis,
                                        lineHeight = 18.sp,
                                        modifier = Modifier.padding(
                                            start = 0.dp,
                                            top = 10.dp,
                                            end = 75.dp,
                                            bottom = 12.dp
                                        ),
                                        color = Color.White
                                    )
                                }
                                // Bottom half of the box begun by the header Row; the border is
                                // drawn with the same bottom-only rounded shape as the clip, so
                                // the outline follows the clipped corners.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(
                                            RoundedCornerShape(
                                                bottomEnd = 5.dp,
                                                bottomStart = 5.dp
                                            )
                                        )
                                        .border(
                                            1.dp,
                                            Color(0xFFE8E7E7),
                                            RoundedCornerShape(
                                                bottomEnd = 5.dp,
                                                bottomStart = 5.dp
                                            )
                                        )
                                        .background(Color(0xFFF5F5F5))
                                ) {
                                    Column(
                                        modifier = Modifier.padding(
                                            start = 18.dp,
                                            top = 14.dp,
                                            end = 18.dp,
                                            bottom = 11.dp
                                        )
                                    ) {
                                        // Bullet and sentence are separate Texts in a Row, so when
                                        // the sentence wraps its second line stays aligned after
                                        // the bullet instead of running under it.
                                        Row {
                                            Text(
                                                text = "•  ",
                                                color = Color(0xFF4A4F55),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis

                                            )
                                            Text(
                                                text = "Pagamento à vista com 10% de desconto.",
                                                color = Color(0xFF4A4F55),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis
                                            )
                                        }
                                        VerticalSpacer(height = 7.dp)
                                        Row {
                                            Text(
                                                text = "•  ",
                                                color = Color(0xFF4A4F55),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis
                                            )
                                            Text(
                                                text = "Parcelamento com 5% de desconto em até 12x sem juros.",
                                                color = Color(0xFF4A4F55),
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis
                                            )
                                        }
                                    }
                                }
                            }
                            VerticalSpacer(height = 26.dp)
                            if (newCardPorto) {
                                // The second argument sets the local flag to the opposite of the
                                // Boolean it gets, so passing true switches back to the
                                // existing-card form. The view model is told of the new choice
                                // through NewCardPortoChanged.
                                NewCardPorto(
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ThirdPartyCardChanged(it)) },
                                    {
                                        newCardPorto = !it
                                        paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NewCardPortoChanged(if (newCardPorto) "1" else "0"))
                                    },
                                    paymentMethodInsuranceViewModel.formState,
                                    { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnInstallmentClicked) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.MotherNameChanged(it)) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.CepChanged(it)) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NumberAddressChanged(it)) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ComplementAddressChanged(it)) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.SecurityCardChanged(it)) },
                                    { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnDueClicked) },
                                    paymentMethodInsuranceViewModel,
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.AddressCardChanged(it)) },
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.BairroCardChanged(it)) },
                                )
                            } else {
                                // Existing-card path: number, name and expiry edits emit the
                                // matching PaymentMethodEvents case, the other-holder toggle sends
                                // ThirdPartyCardChanged with its Boolean, and a tap on the
                                // installment field reaches the manager view model as
                                // OnInstallmentClicked.
                                PaymentCardPorto(
                                    form = paymentMethodInsuranceViewModel.formState,
                                    onNumberChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NumberCardChanged(it)) },
                                    onOwnerChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ThirdPartyCardChanged(it)) },
                                    onNameCardChange = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NameCardChanged(it)) },
                                    onValidityChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ValidityCardChanged(it)) },
                                    onSelectInstall = {
                                        insuranceManagerViewModel.emmitNavigationEvent(
                                            InsuranceManagerEvents.OnInstallmentClicked
                                        )
                                    },
                                )
                            }
                        } else {
                            // No-offer path: receives the same five callbacks as the
                            // PaymentCardPorto call above, so both forms write the same formState
                            // fields through the same events.
                            PortoPaymentNoOfferScreen(
                                form = paymentMethodInsuranceViewModel.formState,
                                onOwnerChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ThirdPartyCardChanged(it)) },
                                onNumberChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NumberCardChanged(it)) },
                                onNameCardChange = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.NameCardChanged(it)) },
                                onValidityChanged = { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ValidityCardChanged(it)) },
                                onSelectInstall = {
                                    insuranceManagerViewModel.emmitNavigationEvent(
                                        InsuranceManagerEvents.OnInstallmentClicked
                                    )
                                },
                            )
                        }
                    }
                }
                // Claims leftover vertical space between the white card and the Next button,
                // pushing the button below the form content.
                Spacer(modifier = Modifier.weight(1f))
                // The method and the description are written only after submitDataPortoCard
                // reports no error.
                NextBtn({
                    // A true result stops the flow here and nothing is written or navigated. Only
                    // on false are the method choice, the installment description and the card
                    // data written, in that order.
                    val errorForm: Boolean =
                        paymentMethodInsuranceViewModel.submitDataPortoCard()
                    if (!errorForm) {
                        insuranceManagerViewModel.selectPaymentMethod.value =
                            SelectMethodPayment.PORTO_CARD

                        // Copies the manager's current description and replaces only the
                        // installment count and value, so any other field of that description
                        // keeps what the manager already held.
                        insuranceManagerViewModel.descriptionPaymentMethod.value =
                            insuranceManagerViewModel.descriptionPaymentMethod.value.copy(
                                number = paymentMethodInsuranceViewModel.formState.quantidadeParcelas,
                                valor = paymentMethodInsuranceViewModel.formState.valueInstallment
                            )
                        // Hands every card and delivery field from formState to the proposal view
                        // model in one call, including the acquisition, third-party and protection
                        // flags as the form stores them, so the proposal gets one consistent
                        // snapshot taken at the moment of the tap.
                        proposalViewModel.updateCardData(
                            numeroCartao = paymentMethodInsuranceViewModel.formState.numeroCartao,
                            nomeCartao = paymentMethodInsuranceViewModel.formState.nomeCartao,
                            validadeCartao = paymentMethodInsuranceViewModel.formState.validadeCartao,
                            cvvCartao = paymentMethodInsuranceViewModel.formState.cvvCartao,
                            quantidadeParcelas = paymentMethodInsuranceViewModel.formState.quantidadeParcelas,
                            codigoFormaPagamento = paymentMethodInsuranceViewModel.formState.codigoFormaPagamento,
                            pagamentoPorTerceiro = paymentMethodInsuranceViewModel.formState.pagamentoPorTerceiro,
                            contratarCartaoPorto = paymentMethodInsuranceViewModel.formState.contratarCartaoPorto,
                            seguroCartaoProtegido = paymentMethodInsuranceViewModel.formState.seguroCartaoProtegido,
                            cepEntregaCartao = paymentMethodInsuranceViewModel.formState.cepEntregaCartao,
                            enderecoEntregaCartao = paymentMethodInsuranceViewModel.formState.enderecoEntregaCartao,
                            numeroResidencialEntregaCartao = paymentMethodInsuranceViewModel.formState.numeroResidencialEntregaCartao,
                            complementoResidencialEntregaCartao = paymentMethodInsuranceViewModel.formState.complementoResidencialEntregaCartao,
                            bairroEntregaCartao = paymentMethodInsuranceViewModel.formState.bairroEntregaCartao,
                            nomeMae = paymentMethodInsuranceViewModel.formState.nomeMae,
                            diaVencimentoFatura = paymentMethodInsuranceViewModel.formState.diaVencimentoFatura,
                            codigoBandeira = paymentMethodInsuranceViewModel.formState.codigoBandeira,
                        )
                        // Back navigation comes last, after the selection, description and
                        // proposal data have all been written.
                        onBackPressDispatcher?.onBackPressedDispatcher?.onBackPressed()
                    }
                })
            }
        }
        // Composed after the content, so it overlays the 73dp gap left at the top. Its back action
        // resets selectPaymentMethod to UNSELECT before leaving, so exiting through the toolbar
        // drops the choice that the Next path would have set to PORTO_CARD.
        ToolbarPaymentMethod(
            handleBackBtn = {
                insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.UNSELECT
                onBackPressDispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            title = "PAGAMENTO COM CARTÃO PORTO BANK",
            viewMarginTop = true
        )

        // Broker contact button; the tap goes to the manager view model as OnBrokerClicked, and
        // this screen does nothing else with it.
        FloatingActionButtonWhatsapp(
            onWhatsappClicked = {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnBrokerClicked)
            }
        )
    }
}

// Card brand selector section of the Porto payment screen: holds the chosen
// brand and reports changes to the view model.

@Composable
fun SectionDataCardPorto(viewModel: PaymentMethodInsuranceViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 21.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "Dados do Cartão:",
            color = Color(0xFF4A4F55),
            fontWeight = FontWeight.W700,
            fontSize = 16.sp,
            fontFamily = metropolis
        )
        VerticalSpacer(10.dp)
        Text(
            text = "Selecione uma bandeira:",
            color = Color(0xFF4A4F55),
            fontWeight = FontWeight.W600,
            fontSize = 14.sp,
            fontFamily = metropolis
        )
        VerticalSpacer(17.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Local selection that starts on the first option without sending any event, so the
            // brand code held by the view model stays as it was until the user taps. Each tap sets
            // the option here and emits BandeiraCardChanged with the fixed code string paired with
            // that option.
            var selectedOption by remember { mutableStateOf("mastercard") }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Both radios compare against the same selectedOption, so choosing one clears the
                // other; unlike the toggles elsewhere on this screen, a second tap on the chosen
                // option keeps it selected and simply sends its code again.
                RadioButton(
                    selected = selectedOption == "mastercard",
                    onClick = {
                        selectedOption = "mastercard"
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.BandeiraCardChanged(
                                "14"
                            )
                        )
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2)
                    )
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_select_master_card),
                    contentDescription = "icon masterCard",
                    modifier = Modifier
                        .size(62.dp)
                )
            }
            HorizontalSpacer(42.dp)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                RadioButton(
                    selected = selectedOption == "visa",
                    onClick = {
                        selectedOption = "visa"
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.BandeiraCardChanged(
                                "21"
                            )
                        )
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2)
                    )
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_select_visa),
                    contentDescription = "icon masterCard",
                    modifier = Modifier
                        .size(62.dp)
                )
            }


        }
    }
}

/**
 * Acquisition form shown when the user chose to get the offered card. It holds the other-holder
 * toggle, brand selector, due-day picker, mother's name, delivery address, installment picker and
 * the card protection checkbox. Only UI flags are kept locally, namely the other-holder radio and
 * the checkbox. Every value is read from formState and most changes leave through the callbacks.
 * The exceptions are the brand selector, the CEP lookup and the protection sheet flag, which go
 * straight to viewModel.
 */
@Composable
fun NewCardPorto(
    onChangedThirdPartyCard: (Boolean) -> Unit,
    updateState: (Boolean) -> Unit,
    formState: FormStateMethodPayment,
    onClickInstilment: () -> Unit,
    onChangedMotherName: (mother: String) -> Unit,
    onChangedCep: (city: String) -> Unit,
    onChangedNumberAddress: (number: String) -> Unit,
    onChangedComplementAddress: (complement: String) -> Unit,
    onChangedSecurityCard: (plan: String) -> Unit,
    onClickDue: () -> Unit,
    viewModel: PaymentMethodInsuranceViewModel,
    onChangedAddressCard: (address: String) -> Unit,
    onChangedNeighborhoodCard: (neighborhood: String) -> Unit,
) {
    // Starts false on every entry into composition. A tap flips it, then calls
    // onChangedThirdPartyCard and updateState with the new value, in that order. With the caller
    // in PortoPaymentScreen, a true value makes the parent drop this form, so this flag is lost
    // together with it.
    var state by remember { mutableStateOf(false) }
    Column(
        Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            RadioButton(
                selected = state,
                onClick = {
                    state = !state
                    onChangedThirdPartyCard(state)
                    updateState(state)
                },
                modifier = Modifier.padding(5.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color(0xFF2477B2),
                    unselectedColor = Color(0xFF2477B2)
                )
            )
            Text(
                modifier = Modifier.padding(
                    top = 10.dp,
                    end = 26.dp,
                    bottom = 12.dp
                ),
                text = "Quero pagar com cartão Porto Bank de outro titular.",
                color = Color(0xFF706F73),
                fontSize = 16.sp,
                fontFamily = metropolis,
                fontWeight = FontWeight(500),
                lineHeight = 18.sp,
            )
        }
        29.dp.VerticalSpacer()
        InsuranceDivider()
        20.dp.VerticalSpacer()
        // The brand selector receives the view model itself rather than a callback, so its choice
        // reaches the form only as a BandeiraCardChanged event.
        SectionDataCardPorto(viewModel)
        20.dp.VerticalSpacer()
        Box(modifier = Modifier.fillMaxWidth()) {
            // Display-only: focusable(false) and an empty onValueChange mean typing can't change
            // it. The text comes from formState.diaVencimentoFatura, and the field is marked as in
            // error whenever diaVencimentoFaturaError is set.
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .focusable(false),
                label = "Vencimento",
                placeholder = "",
                text = formState.diaVencimentoFatura,
                onValueChange = {

                },
                trailingIcon = {
                    Icon(Icons.Default.KeyboardArrowDown, null)
                },
                isError = formState.diaVencimentoFaturaError != null,
                enable = true
            )
            // Covers the non-focusable field so a tap reaches onClickDue
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .height(60.dp)
                    .clickable {
                        // Fires for any tap within the overlay's fixed 60dp band at the top of the
                        // field, whatever height the field underneath ends up taking.
                        onClickDue.invoke()
                    }
            )
        }
        26.dp.VerticalSpacer()
        // The mother's name is passed on as typed, with no length check, unlike the CEP and
        // address number fields.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            label = "Nome da mãe",
            placeholder = "Nome da mãe",
            text = formState.nomeMae,
            onValueChange = {
                onChangedMotherName.invoke(it)
            },
            isError = formState.nomeMaeError != null,
            enable = true
        )
        26.dp.VerticalSpacer()
        Text(
            modifier = Modifier.padding(start = 21.dp),
            text = "Endereço de correspondência:",
            color = Color(0xFF4A4F55),
            fontSize = 16.sp,
            fontFamily = metropolis,
            fontWeight = FontWeight(700),
        )
        22.dp.VerticalSpacer()
        // Read on each composition, and the address block below follows its cepState.
        val cepState = viewModel.stateCep.value.cepState
        // WAITING and SUCCESS share the read-only layout, where street and neighborhood can't be
        // typed. ERROR swaps in AddressError so the user fills those in by hand. LOADING shows
        // placeholder bars. Any other value renders nothing between the heading and the divider.
        when (cepState) {
            CepState.WAITING -> {
                AddressWaiting(
                    formState = formState,
                    onChangedCep = onChangedCep,
                    onChangedNumberAddress = onChangedNumberAddress,
                    onChangedComplementAddress = onChangedComplementAddress,
                    viewModel = viewModel
                )
            }
            CepState.SUCCESS -> {
                AddressWaiting(
                    formState = formState,
                    onChangedCep = onChangedCep,
                    onChangedNumberAddress = onChangedNumberAddress,
                    onChangedComplementAddress = onChangedComplementAddress,
                    viewModel = viewModel
                )
            }
            CepState.ERROR -> {
                AddressError(
                    formState = formState,
                    onChangedCep = onChangedCep,
                    onChangedNumberAddress = onChangedNumberAddress,
                    onChangedComplementAddress = onChangedComplementAddress,
                    viewModel = viewModel,
                    onChangedAddressCard = onChangedAddressCard,
                    onChangedNeighborhoodCard = onChangedNeighborhoodCard
                )
            }
            CepState.LOADING -> {
                AddressPaymentLoading()
            }
            else -> {}
        }
        30.dp.VerticalSpacer()
        InsuranceDivider()
        24.dp.VerticalSpacer()
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 13.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, Color(0xFFADCAE0), RoundedCornerShape(5.dp))
                .background(Color(0xFFE7EDF2)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_offer_discount),
                contentDescription = "icon offer discount",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(34.dp)
            )
            Column(Modifier.padding(start = 16.dp, top = 13.dp, end = 20.dp, bottom = 13.dp)) {
                Text(
                    text = "VOCÊ POSSUI UM DESCONTO ESPECIAL PARA A SUA PRIMEIRA COMPRA!",
                    color = Color(0xFF4A4F55),
                    fontSize = 11.sp,
                    fontFamily = metropolis,
                    fontWeight = FontWeight(700),
                    lineHeight = 13.sp
                )
                5.dp.VerticalSpacer()
                Text(
                    text = "Adquirindo o seu Cartão Porto Bank você garante um desconto de X% contratando o seu seguro auto.",
                    color = Color(0xFF4A4F55),
                    fontSize = 11.sp,
                    fontFamily = metropolis,
                    fontWeight = FontWeight(500),
                    lineHeight = 13.sp
                )
            }
        }
        20.dp.VerticalSpacer()
        Box(modifier = Modifier.fillMaxWidth()) {
            // Same display-only pattern as the due-day field: shows descricaoParcelas, is flagged
            // by quantidadeParcelasError, and never changes from typing; the value arrives only
            // through formState.
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .focusable(false),
                label = "Parcelamento",
                placeholder = "",
                text = formState.descricaoParcelas,
                onValueChange = {

                },
                trailingIcon = {
                    Icon(Icons.Default.KeyboardArrowDown, null)
                },
                isError = formState.quantidadeParcelasError != null,
                enable = true
            )
            // Covers the non-focusable field so a tap reaches onClickInstilment
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .height(60.dp)
                    .clickable {
                        onClickInstilment.invoke()
                    }
            )
        }
        30.dp.VerticalSpacer()
        // Local checkbox flag, initially false whatever formState holds for the protection choice,
        // and reset to false whenever this form re-enters composition.
        var stateCheckCard by remember {
            mutableStateOf(false)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onCheckedChange ignores the Boolean it receives and flips the local flag instead.
            // The result goes out as the string 1 or 0 through onChangedSecurityCard. Example:
            // with the box unchecked, a tap sets true and sends 1.
            Checkbox(
                modifier = Modifier.padding(start = 5.dp),
                checked = stateCheckCard,
                onCheckedChange = {
                    stateCheckCard = !stateCheckCard
                    val intChecked = if (stateCheckCard) 1 else 0
                    onChangedSecurityCard.invoke(intChecked.toString())
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = Color(0xFF49454F),
                    uncheckedColor = Color(0xFF49454F)
                )
            )
            // Tapping the label doesn't tick the box. Instead it sets bsCardSecurity to true on
            // the same view model that is handed to BottomSheetCardSecurity below.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        viewModel.bsCardSecurity.value = true
                    }
                    .padding(start = 7.dp, end = 20.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Adds an inline placeholder with id inlineContent after the label. The id must
                // match the key in inlineContentMap for the icon to be drawn there, and the text
                // [icon] stands in for it in the string.
                val text = buildAnnotatedString {
                    append("Quero contratar o Seguro Cartão Protegido.")
                    append(" ")
                    appendInlineContent("inlineContent", "[icon]")
                }
                // Reserves a 14sp square centered on the text line; the icon fills that square
                // minus 2dp of padding on each side.
                val inlineContentMap = mapOf(
                    "inlineContent" to InlineTextContent(
                        Placeholder(
                            14.sp,
                            14.sp,
                            PlaceholderVerticalAlign.Center
                        )
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_security_card),
                            contentDescription = "",
                            tint = textWeakDefault,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(2.dp)
                        )
                    }
                )
                Text(
                    text = text,
                    color = textWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    inlineContent = inlineContentMap
                )
            }
        }
        // Composed on every pass of this form, regardless of the bsCardSecurity flag; what it
        // shows is decided inside it from the view model it receives.
        BottomSheetCardSecurity(viewModel)
        34.dp.VerticalSpacer()
        FooterBnice()
        15.dp.VerticalSpacer()
    }
}

/**
 * Existing-card form with a discount banner, other-holder toggle, privacy note, card number,
 * printed name, expiry and installment picker. Every parameter has a default, so the preview can
 * call it with almost nothing. Two sets of names cover the same inputs. The second set defaults to
 * the first, and the body reads only the resolved values, so a caller may use either naming.
 */
@Composable
fun PaymentCardPorto(
    formState: FormStateMethodPayment = FormStateMethodPayment(),
    onChangedNumberCard: (String) -> Unit = {},
    onChangedThirdPartyCard: (Boolean) -> Unit = {},
    onChangedNameCard: (String) -> Unit = {},
    onChangedValidityCard: (String) -> Unit = {},
    onClickInstilment: () -> Unit = {},
    form: FormStateMethodPayment = formState,
    onNumberChanged: (String) -> Unit = onChangedNumberCard,
    onOwnerChanged: (Boolean) -> Unit = onChangedThirdPartyCard,
    onNameCardChange: (String) -> Unit = onChangedNameCard,
    onValidityChanged: (String) -> Unit = onChangedValidityCard,
    onSelectInstall: () -> Unit = onClickInstilment,
    onChangedExpiryCard: (String) -> Unit = onValidityChanged,
    onChangedCvvCard: (String) -> Unit = {},
    onValidate: () -> Unit = {},
) {
    // The screens name the same inputs in several ways; each is taken.
    val formState = form
    // These local vals shadow the parameters of the same name, so below this point each name
    // refers to the resolved callback. Example: a caller that passes only onChangedNumberCard
    // reaches it here through onNumberChanged's default.
    val onChangedNumberCard = onNumberChanged
    val onChangedThirdPartyCard = onOwnerChanged
    val onChangedNameCard = onNameCardChange
    // Expiry resolves through onChangedExpiryCard, the last link of its default chain. A caller
    // passing onChangedExpiryCard therefore overrides one passing onValidityChanged, which in turn
    // overrides onChangedValidityCard.
    val onChangedValidityCard = onChangedExpiryCard
    val onClickInstilment = onSelectInstall
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 13.dp, end = 13.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.dp, Color(0xFFADCAE0), RoundedCornerShape(5.dp))
                .background(Color(0xFFE7EDF2)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.ic_offer_discount),
                "icon offer discount",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(34.dp)
            )
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 13.dp,
                    end = 20.dp,
                    bottom = 13.dp
                )
            ) {
                Text(
                    text = "VOCÊ POSSUI UM DESCONTO ESPECIAL PARA A SUA PRIMEIRA COMPRA!",
                    color = Color(0xFF4A4F55),
                    fontSize = 11.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = metropolis,
                    lineHeight = 13.sp
                )
                VerticalSpacer(5.dp)
                Text(
                    text = "Adquirindo o seu Cartão Porto Bank você garante um desconto de X% contratando o seu seguro auto.",
                    color = Color(0xFF4A4F55),
                    fontSize = 11.sp,
                    fontWeight = FontWeight(500),
                    fontFamily = metropolis,
                    lineHeight = 13.sp
                )
            }
        }
        VerticalSpacer(23.dp)
        InsuranceDivider()
        VerticalSpacer(20.dp)
        // Seeded from formState.pagamentoPorTerceiro only on first composition. After that the
        // radio shows this local copy, not the form, and each tap inverts it and reports the new
        // value through onChangedThirdPartyCard.
        var paymentCardPorto by remember {
            mutableStateOf(
                formState.pagamentoPorTerceiro
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            RadioButton(
                selected = paymentCardPorto,
                onClick = {
                    paymentCardPorto = !paymentCardPorto
                    onChangedThirdPartyCard(paymentCardPorto)
                },
                modifier = Modifier.padding(5.dp),
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color(0xFF2477B2),
                    unselectedColor = Color(0xFF2477B2)
                )
            )

            Text(
                text = "Quero pagar com cartão Porto Bank de outro titular.",
                modifier = Modifier.padding(
                    top = 10.dp,
                    end = 26.dp,
                    bottom = 12.dp
                ),
                color = Color(0xFF706F73),
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                fontFamily = metropolis,
                lineHeight = 18.sp
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 22.dp)
                .background(Color(0xFFE5F2FB))
                .border(1.dp, Color(0xFFACCEE6), RoundedCornerShape(5.dp))
                .clip(RoundedCornerShape(5.dp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(R.drawable.icon_aprovado_azul),
                "ícone aprovado",
                modifier = Modifier
                    .padding(start = 11.dp)
                    .size(22.dp)
            )
            Text(
                text = "Você está protegido(a) pela nossa Política de Privacidade.",
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 13.dp,
                    end = 24.dp,
                    bottom = 13.dp
                ),
                color = Color(0xFF4A4F55),
                fontSize = 11.sp,
                fontWeight = FontWeight(500),
                fontFamily = metropolis,
                lineHeight = 13.sp
            )
        }

        VerticalSpacer(20.dp)

        // Any edit that would make the text longer than CARD_NUMBER_LENGTH is dropped whole, so
        // the stored number stops growing at that length; the mask below changes only how the
        // digits are shown, not what is stored.
        InsuranceTextField(
            value = formState.numeroCartao,
            onValueChange = { if (it.length <= ConstantsInsurance.CARD_NUMBER_LENGTH) onChangedNumberCard.invoke(it) },
            label = "Número do cartão",
            placeholder = "Número do cartão",
            isError = formState.numeroCartaoError != null,
            keyboardType = KeyboardType.Number,
            visualTransformation = object : VisualTransformation {

                // The scheme is detected from formState.numeroCartao, which is also the text this
                // field displays. AMEX and DINERS get their own groupings, and any other result,
                // including an unrecognised one, uses the default grouping.
                override fun filter(text: AnnotatedString): TransformedText {
                    return when (identifyCardScheme(formState.numeroCartao)) {
                        CardBrands.AMEX -> NumbersMaks.formatAmex(text)
                        CardBrands.DINERS -> NumbersMaks.formatDinnersClub(text)
                        else -> NumbersMaks.formatOtherCardNumbers(text)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            singleLine = true
        )
        VerticalSpacer(26.dp)

        InsuranceTextField(
            value = formState.nomeCartao,
            onValueChange = {
                onChangedNameCard.invoke(it)
            },
            label = "Nome impresso no cartão",
            placeholder = "Nome impresso no cartão",
            isError = formState.nomeCartaoError != null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            singleLine = true
        )
        VerticalSpacer(26.dp)

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Keeps at most four characters. The stored value carries no slash; the slash exists
            // only in the displayed text produced by the transformation below.
            InsuranceTextField(
                value = formState.validadeCartao,
                onValueChange = { if (it.length <= 4) onChangedValidityCard.invoke(it) },
                label = "Validade",
                placeholder = "MM/YY",
                isError = formState.validadeCartaoError != null,
                // Shows the typed expiry digits as MM/YY
                visualTransformation = VisualTransformation { text ->
                    val digits = text.text
                    // A slash goes after the second character once there are three or more.
                    // Example: 1225 is shown as 12/25, while 1 and 12 are shown unchanged.
                    val formatted = if (digits.length > 2) {
                        digits.substring(0, 2) + "/" + digits.substring(2)
                    } else {
                        digits
                    }
                    // The offset map shifts every position past the slash by one in each
                    // direction. For 12/25, original offset 3 maps to 4, and transformed offset 5
                    // maps back to 4.
                    TransformedText(AnnotatedString(formatted), object : OffsetMapping {
                        override fun originalToTransformed(offset: Int): Int =
                            if (offset <= 2) offset else offset + 1

                        override fun transformedToOriginal(offset: Int): Int =
                            if (offset <= 2) offset else offset - 1
                    })
                },
                modifier = Modifier
                    .padding(horizontal = 21.dp)
                    .fillMaxWidth(),
                singleLine = true
            )
        }
        VerticalSpacer(26.dp)
        InsuranceDivider()
        VerticalSpacer(20.dp)

        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Display-only, as in NewCardPorto: its text and error flag come from formState, and
            // the overlay Box below takes the taps.
            InsuranceTextField(
                value = formState.descricaoParcelas,
                onValueChange = { },
                label = "Parcelamento",
                placeholder = "",
                isError = formState.quantidadeParcelasError != null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .focusable(false),
                singleLine = true,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowDown,
                        contentDescription = null
                    )
                }
            )
            // A fixed 60dp tapping layer stacked over the top of the field; any tap inside it
            // calls onClickInstilment, since the field itself can't take focus.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .height(60.dp)
                    .clickable { onClickInstilment.invoke() }
            )
        }
        VerticalSpacer(34.dp)
        FooterBnice()
        VerticalSpacer(15.dp)
    }
}

/**
 * Renders the form with a default FormStateMethodPayment and no-op callbacks, relying on the
 * parameter defaults for everything else.
 */
@Preview
@Composable

private fun PaymentCardPortoPrev(

) {
    PaymentCardPorto(
        formState = FormStateMethodPayment(

        ),
        onChangedNumberCard = {  },
        onChangedNameCard = {  },
        onChangedExpiryCard = {  },
        onChangedCvvCard = {  },

        onValidate = {  }

    )
}
/**
 * Delivery address layout used while the CEP lookup is waiting or has succeeded. CEP, number and
 * complement are editable, while street and neighborhood are disabled and only show what formState
 * holds. It emits its rows straight into the caller's Column, spaced by 21dp gaps, instead of
 * wrapping them in a container of its own.
 */
@Composable
fun AddressWaiting(
    formState: FormStateMethodPayment,
    onChangedCep: (String) -> Unit,
    onChangedNumberAddress: (String) -> Unit,
    onChangedComplementAddress: (String) -> Unit,
    viewModel: PaymentMethodInsuranceViewModel
) {
    VerticalSpacer(
        strice = 21.dp
    )
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "CEP",
        placeholderText = "CEP",
        value = formState.cepEntregaCartao,
        onValueChange = {
            if(it.length <= ConstantsInsurance.CEP_LENGTH) {
                // The value is stored before the lookup is started. Values longer than CEP_LENGTH
                // are neither stored nor looked up, and the lookup fires each time the text
                // becomes exactly CEP_LENGTH long, including after deleting a digit and retyping
                // it.
                onChangedCep(it)
            }
            // A complete CEP has 8 digits; look up its address then
            if(it.length == ConstantsInsurance.CEP_LENGTH) {
                viewModel.getCepData(it, SelectMethodPayment.PORTO_CARD)
            }
        },
        textError = formState.cepEntregaCartaoError != null,
        enabled = true
    )
    VerticalSpacer(
        strice = 21.dp
    )
    // Disabled: onValueChange does nothing and textError is fixed at false, so this row only
    // mirrors formState.enderecoEntregaCartao.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Endereço",
        placeholderText = "Endereço",
        value = formState.enderecoEntregaCartao,
        onValueChange = { },
        textError = false,
        enabled = false
    )

    VerticalSpacer(
        strice = 21.dp
    )


    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The number is capped at NUMBER_ADDRESS_LENGTH characters; longer edits are dropped
        // whole, and its error flag comes from numeroResidencialEntregaCartaoError.
        InsuranceTextField(
            modifier = Modifier
                .padding(
                    start = 21.dp,
                    end = 10.dp
                )
                .width(
                    109.dp
                ),
            label = "Número",
            placeholderText = "Número",
            value = formState.numeroResidencialEntregaCartao,
            onValueChange = {
                if(it.length <= ConstantsInsurance.NUMBER_ADDRESS_LENGTH) {
                    onChangedNumberAddress(it)
                }
            },
            textError = formState.numeroResidencialEntregaCartaoError != null,
            enabled = true
        )

        // The complement is passed on as typed, with no length limit and no error state.
        InsuranceTextField(
            modifier = Modifier
                .padding(end = 21.dp)
                .fillMaxWidth(),
            label = "Complemento",
            placeholderText = "Complemento",
            value = formState.complementoResidencialEntregaCartao,
            onValueChange = { onChangedComplementAddress(it) },
            textError = false,
            enabled = true
        )
    }
    VerticalSpacer(
        strice = 21.dp
    )

    // Disabled like the street field, so the neighborhood shown here can change only through
    // formState.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Bairro",
        placeholderText = "Bairro",
        value = formState.bairroEntregaCartao,
        onValueChange = { },
        textError = false,
        enabled = false
    )

    VerticalSpacer(
        strice = 21.dp
    )
}

// Card delivery address section of the Porto payment screen,
// with its CEP, street, number, complement and neighborhood inputs.
@Composable
fun AddressError(
    formState: FormStateMethodPayment,
    onChangedCep: (String) -> Unit,
    onChangedNumberAddress: (String) -> Unit,
    onChangedComplementAddress: (String) -> Unit,
    viewModel: PaymentMethodInsuranceViewModel,
    onChangedAddressCard: (String) -> Unit,
    onChangedNeighborhoodCard: (String) -> Unit
) {
        // Unlike AddressWaiting, the street and neighborhood here are editable and wired to
        // onChangedAddressCard and onChangedNeighborhoodCard, so they can be typed by hand while
        // the lookup is in its ERROR state. Of all the fields in this layout, only the CEP can
        // show an error.
        VerticalSpacer(21.dp)

        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "CEP",
            label = "CEP",
            value = formState.cepEntregaCartao,
            onValueChange = { newValue ->
                if (newValue.length <= ConstantsInsurance.CEP_LENGTH) {
                    onChangedCep(newValue)
                }
                // A full CEP has 8 digits: look up its address
                if (newValue.length == ConstantsInsurance.CEP_LENGTH) {
                    // Same rule as in AddressWaiting: values up to CEP_LENGTH are stored, and a
                    // lookup starts when the text becomes exactly that long.
                    viewModel.getCepData(newValue, SelectMethodPayment.PORTO_CARD)
                }
            },
            readOnly = false,
            isError = formState.cepEntregaCartaoError != null
        )


        VerticalSpacer(21.dp)

        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "Endereço",
            label = "Endereço",
            value = formState.enderecoEntregaCartao,
            onValueChange = onChangedAddressCard,
            readOnly = false,
            isError = false
        )

        VerticalSpacer(21.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){

            InsuranceTextField(
                modifier = Modifier.padding(start = 21.dp, end = 10.dp, bottom = 0.dp, top = 0.dp).width(109.dp),
                hint = "Número",
                label = "Número",
                value = formState.numeroResidencialEntregaCartao,
                onValueChange = { newValue ->
                    if (newValue.length <= 8) {
                        // The length limit here is the literal 8, while AddressWaiting checks
                        // NUMBER_ADDRESS_LENGTH for the same field.
                        onChangedNumberAddress(newValue)
                    }
                },
                readOnly = false,
                isError = false
            )


            InsuranceTextField(
                modifier = Modifier.padding(end = 21.dp).fillMaxWidth(),
                hint = "Complemento",
                label = "Complemento",
                value = formState.complementoResidencialEntregaCartao,
                onValueChange = onChangedComplementAddress,
                readOnly = false,
                isError = false
            )

        }

        VerticalSpacer(21.dp)

        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "Bairro",
            label = "Bairro",
            value = formState.bairroEntregaCartao,
            onValueChange = onChangedNeighborhoodCard,
            readOnly = false,
            isError = false
        )

        VerticalSpacer(21.dp)
}

/**
 * Skeleton shown while the CEP lookup is loading: five grey 45dp bars separated by 21dp gaps. They
 * all shimmer together because the shimmer modifier sits on their shared column. It holds no state
 * and takes no input.
 */
@Composable
fun AddressPaymentLoading(){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .animateContentSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // spring(1f, 400f) sets a damping ratio of 1, so size changes settle without bouncing, at
        // a stiffness of 400.
        Column(modifier = Modifier
            .padding(start = 21.dp, end = 20.dp, top = 21.dp)
            .animateContentSize(animationSpec = spring(1f, 400f))
            .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){

            VerticalSpacer(height = 21.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }
            VerticalSpacer(height = 21.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }
        }
    }

}

// Shows up to four digits as "MM/YY".
fun maskValidity(text: AnnotatedString): TransformedText {

    // Input beyond four characters is cut before masking. Example: 12251 is shown as 12/25.
    val trimmed = if (text.text.length >= 4) text.text.substring(0..3) else text.text
    var out = ""
    // The slash is appended right after index 1, so it appears as soon as two characters exist.
    // Example: 12 gives 12/ and 123 gives 12/3.
    for (i in trimmed.indices) {
        out += trimmed[i]
        if (i == 1) out += "/"
    }

    // Forward, positions up to 2 stay put, 3 and 4 move right by one past the slash, and anything
    // beyond is clamped to 5, the length of a full MM/YY. The reverse map clamps to 4, the longest
    // trimmed input. For 1225, original offset 4 maps to 5 and transformed offset 5 maps back to
    // 4.
    val numberOffsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 2) return offset
            if (offset <= 4) return offset + 1
            return 5
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 3) return offset
            if (offset <= 5) return offset - 1
            return 4
        }
    }

    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}

/**
 * Writes value into the given MutableState; a composition reading that state sees the new value
 * when it next recomposes.
 */
private fun updateStateValue(state: MutableState<String>, value: String) {
    state.value = value
}
