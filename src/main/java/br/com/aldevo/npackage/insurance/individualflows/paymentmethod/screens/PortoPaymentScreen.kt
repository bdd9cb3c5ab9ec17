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
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun PortoPaymentScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel,
    proposalViewModel: ProposalViewModel,
) {
    val onBackPressDispatcher = LocalOnBackPressedDispatcherOwner.current
    // Read once per composition to pick which layout to show. The remember below uses it only as
    // the starting value, so a later change here does not reset the user's choice.
    val offerCard = proposalViewModel.offerCard.value
    // Whether the user chose to acquire the pre-approved Porto card
    var newCardPorto by remember { mutableStateOf(proposalViewModel.offerCard.value) }
    // Later children are drawn over earlier ones: the toolbar and the WhatsApp button sit on top
    // of the scrolling content.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral)
        ) {
            // Leaves room at the top for the toolbar that the Box draws over this column.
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
                    // The clip comes before the background so the white fill gets the rounded
                    // corners. animateContentSize smooths the height change when the layout below
                    // switches between forms.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .animateContentSize()
                            .background(Color.White)
                    ) {
                        // Without an offer, the card banner and the choice between forms are
                        // skipped, and only the no-offer form is shown.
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
                                // The header row rounds only its top corners and the body below
                                // rounds only its bottom ones, so together they read as one card.
                                // Only the body gets the grey border.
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
                                    // Used as an on/off toggle: every click flips the local flag
                                    // and then tells the view model. Both happen together, so the
                                    // chosen layout and the form state stay in step.
                                    RadioButton(
                                        selected = newCardPorto,
                                        onClick = {
                                            newCardPorto = !newCardPorto
                                            var valuePortoCard = "0"
                                            if (newCardPorto) {
                                                // The view model gets the choice as a string, "1"
                                                // when the card is wanted and "0" otherwise, not as
                                                // a Boolean.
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
                            // The form below depends on the toggle: NewCardPorto when the new card
                            // is wanted, PaymentCardPorto for an existing card.
                            VerticalSpacer(height = 26.dp)
                            if (newCardPorto) {
                                // The second argument sets the local flag to the opposite of the
                                // Boolean it gets, so passing true switches back to the
                                // existing-card form. It changes only local state and sends no
                                // NewCardPortoChanged event.
                                NewCardPorto(
                                    { paymentMethodInsuranceViewModel.emmitNavigationEvent(PaymentMethodEvents.ThirdPartyCardChanged(it)) },
                                    { newCardPorto = !it },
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
                                // Takes the same callbacks as the no-offer form, so both
                                // card-entry paths feed the same formState fields.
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
                Spacer(modifier = Modifier.weight(1f))
                // The method and the description are written before validation runs. They stay set
                // to PORTO_CARD and the current installment values even when submitDataPortoCard
                // reports an error.
                NextBtn({
                    insuranceManagerViewModel.selectPaymentMethod.value =
                        SelectMethodPayment.PORTO_CARD

                    // copy keeps every other field of the current description. Only the
                    // installment count and installment value are replaced from the form.
                    insuranceManagerViewModel.descriptionPaymentMethod.value =
                        insuranceManagerViewModel.descriptionPaymentMethod.value.copy(
                            quantidadeParcelas = paymentMethodInsuranceViewModel.formState.quantidadeParcelas,
                            valueInstallment = paymentMethodInsuranceViewModel.formState.valueInstallment
                        )
                    // Card data is copied and the screen closed only when this returns false.
                    // Otherwise the user stays here with the form as it is.
                    val errorForm: Boolean =
                        paymentMethodInsuranceViewModel.submitDataPortoCard()
                    if (!errorForm) {
                        // Every card, delivery and billing field is copied from formState into the
                        // proposal in one call, before the screen is popped. This way the previous
                        // screen sees the new data.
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
                        // The safe calls mean nothing is popped when there is no dispatcher owner.
                        // The card data above has still been copied by then.
                        onBackPressDispatcher?.onBackPressedDispatcher?.onBackPressed()
                    }
                })
            }
        }
        // Back from the toolbar resets the chosen method to UNSELECT before popping. The
        // successful Next path leaves it at PORTO_CARD.
        ToolbarPaymentMethod(
            handleBackBtn = {
                insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.UNSELECT
                onBackPressDispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            title = "PAGAMENTO COM CARTÃO PORTO BANK",
            viewMarginTop = true
        )

        // Drawn last, so it stays above both the toolbar and the scrolling form.
        FloatingActionButtonWhatsapp(
            onWhatsappClicked = {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnBrokerClicked)
            }
        )
    }
}
