package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepUiState
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * This is the form for paying with a Porto Bank card. Field values and error flags come from
 * formState, and edits go out through the callbacks. The third-party radio flag and the
 * card-security checkbox flag are held locally here.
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
    // This selection lives only in this composable and always starts as false. It is not read from
    // formState, so it resets whenever NewCardPorto leaves composition, even if the form still
    // holds the earlier choice.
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
            // This acts as a toggle, which a plain RadioButton does not do. The flag is flipped
            // before either callback runs, so both receive the new value: from false, one tap
            // sends true to onChangedThirdPartyCard and then to updateState.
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
        SectionDataCardPorto(viewModel)
        20.dp.VerticalSpacer()
        Box(modifier = Modifier.fillMaxWidth()) {
            // This field is display only. focusable(false) and the empty onValueChange stop
            // typing, and diaVencimentoFatura changes only through whatever onClickDue triggers.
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
                        onClickDue.invoke()
                    }
            )
        }
        26.dp.VerticalSpacer()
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
        // cepState is read during composition, so the address block shown is whatever cepState
        // holds at the current recomposition.
        val cepState = viewModel.stateCep.value.cepState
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
            // WAITING and SUCCESS render the same AddressWaiting block.
            CepState.SUCCESS -> {
                AddressWaiting(
                    formState = formState,
                    onChangedCep = onChangedCep,
                    onChangedNumberAddress = onChangedNumberAddress,
                    onChangedComplementAddress = onChangedComplementAddress,
                    viewModel = viewModel
                )
            }
            // Only this branch passes onChangedAddressCard and onChangedNeighborhoodCard, so those
            // callbacks can fire only while cepState is ERROR.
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
            // While loading, the address fields are replaced entirely by AddressPaymentLoading, so
            // no address input is shown.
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
            // This is the same display-only pattern as the due-date field. It shows
            // descricaoParcelas, but its error flag comes from quantidadeParcelasError.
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
        // Like the radio flag, this starts unchecked on every fresh composition. It does not come
        // from formState.
        var stateCheckCard by remember {
            mutableStateOf(false)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox ignores the value it is handed and flips its own flag, then reports the
            // new state as a string: a tap on an unchecked box sets stateCheckCard to true and
            // sends "1", and the next tap sends "0".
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
            // A tap on the label opens the card-security sheet through viewModel.bsCardSecurity.
            // It does not toggle the checkbox. clickable comes before padding, so the padded area
            // also reacts.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        viewModel.bsCardSecurity.value = true
                    }
                    .padding(start = 7.dp, end = 20.dp),
                verticalAlignment = Alignment.Top
            ) {
                val text = buildAnnotatedString {
                    append("Quero contratar o Seguro Cartão Protegido.")
                    append(" ")
                    // The id must equal the key in inlineContentMap or the icon is not drawn.
                    // "[icon]" is the alternate text for that slot.
                    appendInlineContent("inlineContent", "[icon]")
                }
                // The placeholder reserves a 14sp square in the text line. The icon fills it,
                // minus 2dp padding on each side.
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
        BottomSheetCardSecurity(viewModel)
        34.dp.VerticalSpacer()
        FooterBnice()
        15.dp.VerticalSpacer()
    }
}
