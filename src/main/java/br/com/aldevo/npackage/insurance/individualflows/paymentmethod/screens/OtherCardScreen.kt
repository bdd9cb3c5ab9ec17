/*
 * Builds a credit-card entry screen for insurance payment, with fields for card number, printed
 * name, expiry and installments. Every field reads its value and error from
 * paymentMethodInsuranceViewModel.formStateOtherPayment and sends edits back as
 * PaymentMethodEvents, so what is shown changes only after that view model updates its form state.
 * Installments cannot be typed: a click on that field emits an InsuranceManagerEvents event
 * instead. The next button runs submitOtherCard and, depending on its result, copies the form into
 * InsuranceManagerViewModel and ProposalViewModel, then pops the back stack. A toolbar, a privacy
 * banner and an accepted-brands row are defined here as reusable composables.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.NumbersMaks
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events.PaymentMethodEvents
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.CardBrands
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.identifyCardScheme
import br.com.aldevo.npackage.insurance.individualflows.proposal.FloatingActionButtonWhatsapp
import br.com.aldevo.npackage.insurance.individualflows.proposal.NextBtn
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import java.util.Locale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Reads from and writes to all three view models, so it must be given the same instances the rest
 * of the flow uses for the entered card to reach the proposal.
 */
@Composable
fun OtherCardScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    proposalViewModel: ProposalViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel,
) {
    // Nullable when no back-press dispatcher owner is provided, which is why every use below goes
    // through safe calls and then does nothing.
    val owner = LocalOnBackPressedDispatcherOwner.current
    // Stacks the form, the toolbar and the floating button in layers. Children that set no
    // alignment of their own are placed at the top end.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
        ) {
            // Leaves room for the 60dp toolbar drawn over this column, so the form starts just
            // below it instead of underneath.
            VerticalSpacer(height = 73.dp)

            // Only this inner column scrolls, so the toolbar and the floating button stay fixed
            // while the form moves.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 9.dp),
                ) {
                    // animateContentSize animates the card's height when its content grows or
                    // shrinks, for example when a field shows or hides an error.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .animateContentSize()
                            .background(color = Color.White),
                    ) {
                        VerticalSpacer(height = 20.dp)
                        Text(
                            text = "Preencha os dados do cartão de crédito",
                            modifier = Modifier
                                .padding(
                                    start = 21.dp,
                                    end = 86.dp,
                                ),
                            color = textWeakDefault,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis,
                        )
                        VerticalSpacer(height = 18.dp)
                        InsuranceDivider()
                        VerticalSpacer(height = 14.dp)
                        BannerPrivacyPolicy()
                        VerticalSpacer(height = 23.dp)
                        SectionAvailableCards()
                        VerticalSpacer(height = 20.dp)
                        // Card number field. Text is kept raw in the form state, and spacing or
                        // grouping is added only visually by the transformation below.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp),
                            hint = "Número do cartão",
                            placeholder = "Número do cartão",
                            value = paymentMethodInsuranceViewModel.formStateOtherPayment.numeroCartao,
                            onValueChange = { newNumber ->
                                if (newNumber.length <= ConstantsInsurance.CARD_NUMBER_LENGTH) {
                                    // Edits longer than ConstantsInsurance.CARD_NUMBER_LENGTH are
                                    // dropped. The field keeps showing the last accepted value
                                    // because it reads back from the form state.
                                    paymentMethodInsuranceViewModel.emmitNavigationEvent(
                                        PaymentMethodEvents.NumberCardOtherPaymentChanged(
                                            numberCard = newNumber,
                                        ),
                                    )
                                }
                            },
                            shouldShowError = paymentMethodInsuranceViewModel.formStateOtherPayment.numeroCartaoError != null,
                            numeric = true,
                            transformation = VisualTransformation {
                                // The brand is found from the number already stored in the view
                                // model, not from the text passed in. The two match because the
                                // field's value is that same stored number.
                                val cardScheme = identifyCardScheme(paymentMethodInsuranceViewModel.formStateOtherPayment.numeroCartao)

                                // Amex and Diners each get their own mask from NumbersMaks. Every
                                // other result of identifyCardScheme, unknown brands included,
                                // falls back to the general mask.
                                val formattedText = when (cardScheme) {
                                    CardBrands.AMEX -> {
                                        NumbersMaks.formatAmex(it)
                                    }

                                    CardBrands.DINERS -> {
                                        NumbersMaks.formatDinnersClub(it)
                                    }

                                    else -> {
                                        NumbersMaks.formatOtherCardNumbers(it)
                                    }
                                }

                                formattedText
                            },
                        )

                        VerticalSpacer(height = 26.dp)

                        // The name is uppercased before it is stored, so the field always shows
                        // and submits capitals whatever the keyboard sends.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp),
                            hint = "Nome impresso no cartão",
                            placeholder = "Nome impresso no cartão",
                            value = paymentMethodInsuranceViewModel.formStateOtherPayment.nomeCartao,
                            onValueChange = {
                                paymentMethodInsuranceViewModel.emmitNavigationEvent(
                                    PaymentMethodEvents.NameCardOtherPaymentChanged(
                                        nameCard = it.uppercase(
                                            Locale.ROOT,
                                        ),
                                    ),
                                )
                            },
                            shouldShowError = paymentMethodInsuranceViewModel.formStateOtherPayment.nomeCartaoError != null,
                            numeric = false,
                        )
                        VerticalSpacer(height = 26.dp)

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Expiry field. The stored value is digits only, with at most four
                            // kept.
                            InsuranceTextField(
                                modifier = Modifier
                                    .padding(horizontal = 21.dp)
                                    .fillMaxWidth(),
                                hint = "Validade",
                                placeholder = "Validade",
                                value = paymentMethodInsuranceViewModel.formStateOtherPayment.validadeCartao,
                                onValueChange = {
                                    if (it.length <= 4) {
                                        // Input longer than four characters is dropped, so the
                                        // display is at most five characters, for example 12/25.
                                        paymentMethodInsuranceViewModel.emmitNavigationEvent(
                                            PaymentMethodEvents.ValidityCardOtherPaymentChanged(
                                                validityCard = it,
                                            ),
                                        )
                                    }
                                },
                                shouldShowError = paymentMethodInsuranceViewModel.formStateOtherPayment.validadeCartaoError != null,
                                numeric = true,
                                // Shows the digits as MM/YY
                                transformation = VisualTransformation { text ->
                                    val digits = text.text
                                    // Adds the slash only once a third digit exists. Typing 1 then
                                    // 12 shows 1 and 12, and 122 shows 12/2.
                                    val formatted = if (digits.length > 2) {
                                        // For 1225 this gives 12 + / + 25 = 12/25. The stored
                                        // value stays 1225.
                                        digits.substring(0, 2) + "/" + digits.substring(2)
                                    } else {
                                        digits
                                    }
                                    TransformedText(
                                        AnnotatedString(formatted),
                                        object : OffsetMapping {
                                            // Raw positions after the second digit move right by
                                            // one to skip the slash. With 1225, raw offset 3
                                            // (after the 2) maps to 4 in 12/25, and offset 2 stays
                                            // 2, before the slash.
                                            override fun originalToTransformed(offset: Int): Int =
                                                if (offset > 2) offset + 1 else offset

                                            // The inverse mapping: transformed offset 4 goes back
                                            // to 3 and 3 goes back to 2. A cursor placed just
                                            // after the slash therefore lands between the month
                                            // and the year digits.
                                            override fun transformedToOriginal(offset: Int): Int =
                                                if (offset > 2) offset - 1 else offset
                                        },
                                    )
                                },
                            )
                        }

                        VerticalSpacer(height = 26.dp)

                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            // Display-only field. It cannot take focus and ignores edits, so the
                            // text only changes when the view model fills descricaoParcelas after
                            // an installment is chosen.
                            InsuranceTextField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 21.dp)
                                    .focusable(enabled = false),
                                hint = "Parcelamento",
                                placeholder = "",
                                value = paymentMethodInsuranceViewModel.formStateOtherPayment.descricaoParcelas,
                                onValueChange = {},
                                shouldShowError = paymentMethodInsuranceViewModel.formStateOtherPayment.quantidadeParcelasError != null,
                                numeric = true,
                                endIcon = {
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_right),
                                        contentDescription = "Forward icon",
                                        modifier = Modifier.size(28.dp),
                                    )
                                },
                            )

                            // Transparent overlay that opens the installment selection
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 21.dp)
                                    .height(60.dp)
                                    .clickable {
                                        // Hands installment selection to the manager view model.
                                        // This screen does not know how the choice is offered or
                                        // how the form state gets updated afterwards.
                                        insuranceManagerViewModel.emmitNavigationEvent(
                                            InsuranceManagerEvents.OnInstallmentOtherCardClicked,
                                        )
                                    },
                            )
                        }

                        VerticalSpacer(height = 34.dp)
                        FooterBnice()
                        VerticalSpacer(height = 15.dp)
                    }
                }

                // Pushes the next button below the card when the content is shorter than the
                // screen.
                Spacer(modifier = Modifier.weight(1f))

                // The next button's result depends on the Boolean that submitOtherCard returns.
                // The steps below run only in the branch chosen by that check.
                NextBtn(
                    onClick = {
                        val submitOk = paymentMethodInsuranceViewModel.submitOtherCard()

                        if (submitOk.not()) {
                            // Marks the other-card option as the chosen payment method in the
                            // shared manager state.
                            insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.OTHER_CARD
                            // Copies the existing description and replaces only the installment
                            // count and value, so its other fields are kept.
                            insuranceManagerViewModel.descriptionPaymentMethod.value = insuranceManagerViewModel.descriptionPaymentMethod.value.copy(
                                number = paymentMethodInsuranceViewModel.formStateOtherPayment.quantidadeParcelas,
                                valor = paymentMethodInsuranceViewModel.formStateOtherPayment.valorParcelas,
                            )

                            // Passes the card fields and the payment and brand codes from
                            // formState to the proposal. Every wallet field is set empty and
                            // shouldSaveCard is false, so no wallet data or card saving goes with
                            // this payment method.
                            proposalViewModel.updateCardData(
                                numCartao = paymentMethodInsuranceViewModel.formStateOtherPayment.numeroCartao,
                                nomeCartao = paymentMethodInsuranceViewModel.formStateOtherPayment.nomeCartao,
                                validadeCartao = paymentMethodInsuranceViewModel.formStateOtherPayment.validadeCartao,
                                cvcCartao = paymentMethodInsuranceViewModel.formStateOtherPayment.cvvCartao,
                                quantParcelas = paymentMethodInsuranceViewModel.formStateOtherPayment.quantidadeParcelas,
                                codigoFormaPagamento = paymentMethodInsuranceViewModel.formState.codigoFormaPagamento,
                                shouldSaveCard = false,
                                codigoTipoCarteira = "",
                                codigoCarteira = "",
                                carteira = "",
                                carteiraAgencia = "",
                                carteiraContaCorrente = "",
                                carteiraTelefone = "",
                                carteiraCPF = "",
                                carteiraEmail = "",
                                bandeira = paymentMethodInsuranceViewModel.formState.codigoBandeira,
                            )

                            // Leaves the screen once all the shared state above has been written.
                            // The order matters, because the previous screen reads that state.
                            owner?.onBackPressedDispatcher?.onBackPressed()
                        }
                    },
                )
            }
        }

        // Declared after the content column, so it draws over the 73dp spacer at the top. Going
        // back clears the chosen payment method before popping, so backing out does not leave
        // OTHER_CARD selected.
        ToolbarPaymentMethod(
            backClick = {
                insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.UNSELECT
                owner?.onBackPressedDispatcher?.onBackPressed()
            },
            title = "PAGAMENTO CARTÃO DEMAIS BANDEIRAS",
            shouldShowBackLeft = true,
        )
        // Routes to the broker contact flow through the manager's navigation events.
        FloatingActionButtonWhatsapp(
            onClick = {
                insuranceManagerViewModel.emmitNavigationEvent(
                    InsuranceManagerEvents.OnBrokerClicked,
                )
            },
        )
    }
}

/**
 * Static row of accepted-brand logos. It does not react to the number being typed.
 */
@Composable
fun SectionAvailableCards() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 21.dp),
    ) {
        Text(
            text = "Bandeiras aceitas:",
            color = textWeakDefault,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = metropolis,
        )
        VerticalSpacer(height = 6.dp)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(R.drawable.ic_master_card),
                contentDescription = "ícone master card",
                modifier = Modifier.size(30.dp),
            )
            HorizontalSpacer(width = 4.dp)
            Image(
                painter = painterResource(R.drawable.ic_visa),
                contentDescription = "ícone master card",
                modifier = Modifier.size(30.dp),
            )
            HorizontalSpacer(width = 4.dp)
            Image(
                painter = painterResource(R.drawable.ic_american_express),
                contentDescription = "ícone master card",
                modifier = Modifier.size(30.dp),
            )
            HorizontalSpacer(width = 4.dp)
            Image(
                painter = painterResource(R.drawable.ic_elo),
                contentDescription = "ícone master card",
                modifier = Modifier.size(30.dp),
            )
        }
    }
}

/**
 * Design-time preview only, with no state to provide.
 */
@Preview
@Composable
private fun SectionAvailableCardsPreview() {
    SectionAvailableCards()
}

/**
 * Static notice banner with no input and no callbacks.
 */
@Composable
fun BannerPrivacyPolicy() {
    // Padding comes before background and border, so the 22dp side margin stays outside the
    // tinted, bordered area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp)
            .background(Color(0xFFEFFFF8))
            .border(
                width = 1.dp,
                color = Color(0xFF95E2C2),
                shape = RoundedCornerShape(size = 5.dp),
            )
            .clip(RoundedCornerShape(5.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_aprovado),
            contentDescription = "ícone aprovado",
            modifier = Modifier.padding(start = 11.dp),
        )
        Text(
            text = "Você está protegido(a) pela nossa Política de Privacidade.",
            modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 24.dp, bottom = 13.dp),
            color = Color(0xFF4A4F55),
            fontSize = 11.sp,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
            lineHeight = 13.sp,
        )
    }
}

/**
 * Design-time preview only.
 */
@Preview
@Composable
private fun BannerPrivacyPolicyPrev() {
    BannerPrivacyPolicy()
}

/**
 * Other screens call this with either parameter pair. handleBackBtn defaults to backClick and
 * viewMarginTop defaults to shouldShowBackLeft, so giving only the first pair still works.
 */
@Composable
fun ToolbarPaymentMethod(
    backClick: () -> Unit = {},
    title: String,
    shouldShowBackLeft: Boolean = true,
    handleBackBtn: () -> Unit = backClick,
    viewMarginTop: Boolean = shouldShowBackLeft,
) {
    // The Porto screen names the back action handleBackBtn and the back arrow viewMarginTop.
    val backClick = handleBackBtn
    // Worked case from OtherCardScreen: it passes backClick and shouldShowBackLeft = true, so
    // handleBackBtn becomes that lambda, viewMarginTop becomes true, and the arrow is shown and
    // runs it.
    val shouldShowBackLeft = viewMarginTop
    // A fixed 60dp bar. The title and the arrow row are drawn on top of each other inside this
    // Box, not side by side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        contentAlignment = Alignment.CenterEnd,
    ) {
        HorizontalSpacer(width = 10.dp)
        // The title is capped at 234dp and centered, so a long title such as this screen's wraps
        // onto more lines instead of running under the back arrow.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = title,
                modifier = Modifier.width(234.dp),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
            )
        }

        // With the arrow shown, SpaceBetween puts its single child at the start edge. When it is
        // hidden the row is empty, and End only matters if more items are ever added.
        val arrangement = if (shouldShowBackLeft) Arrangement.SpaceBetween else Arrangement.End
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.Top,
        ) {
            if (shouldShowBackLeft) {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                ) {
                    HorizontalSpacer(width = 10.dp)
                    // Only the 24dp icon is clickable, not the whole bar. The contentDescription
                    // text is read by accessibility services.
                    Image(
                        painter = painterResource(id = R.drawable.ic_return_back_arrow),
                        contentDescription = "Ícone de fechar",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { backClick() },
                    )
                }
            }
        }
    }
}
