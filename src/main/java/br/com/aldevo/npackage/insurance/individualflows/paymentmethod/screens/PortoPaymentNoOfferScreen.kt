/*
 * Renders the card-payment form used when no offer applies: a privacy notice, a toggle for paying
 * with another holder's Porto Bank card, fields for card number, name and validity, and a
 * read-only installment field that opens a selection when tapped. The screen keeps no form data of
 * its own. Every field shows a value from FormStateMethodPayment and reports edits through
 * callbacks, so the caller must feed the updated state back before typed text appears. Only the
 * third-party-card toggle keeps local remembered state. Each field shows an error whenever its
 * matching error property in the form state is non-null.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.NumbersMaks
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.CardBrands
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.identifyCardScheme
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Each input has two parameter names, and the second group defaults to the first. Callers may use
 * either naming, and the second group wins when both are given. The content is emitted without a
 * wrapping column, so the caller's layout decides how the pieces stack.
 */
@Composable
fun PortoPaymentNoOfferScreen(formState :FormStateMethodPayment = FormStateMethodPayment(),
                              onChangedThirdPartyCard : (Boolean) -> Unit = {},
                              onChangedNumberCard: (String) -> Unit = {},
                              onChangedNameCard: (String) -> Unit = {},
                              onChangedValidityCard: (String) -> Unit = {},
                              onClickInstilment: () -> Unit = {},
                              form: FormStateMethodPayment = formState,
                              onOwnerChanged: (Boolean) -> Unit = onChangedThirdPartyCard,
                              onNumberChanged: (String) -> Unit = onChangedNumberCard,
                              onNameCardChange: (String) -> Unit = onChangedNameCard,
                              onValidityChanged: (String) -> Unit = onChangedValidityCard,
                              onSelectInstall: () -> Unit = onClickInstilment){
    // The Porto screen names the same inputs in another way; each is taken.
    val formState = form
    // From here on the original names are shadowed, so every use below reads the resolved value.
    // For example, a caller that passes only onNumberChanged gets that callback invoked, even
    // though onChangedNumberCard stayed as its empty default.
    val onChangedThirdPartyCard = onOwnerChanged
    val onChangedNumberCard = onNumberChanged
    val onChangedNameCard = onNameCardChange
    val onChangedValidityCard = onValidityChanged
    val onClickInstilment = onSelectInstall
    VerticalSpacer(height = 25.dp)

    // Privacy notice banner with a light blue fill and a rounded 1dp border, inset 22dp from each
    // side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp)
            .background(Color(0xffE5F2FB))
            .border(
                width = 1.dp,
                color = Color(0xffACCEE6),
                shape = RoundedCornerShape(5.dp)
            )
            .clip(RoundedCornerShape(5.dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            modifier = Modifier
                .padding(start = 11.dp)
                .size(22.dp),
            painter = painterResource(id = R.drawable.icon_aprovado_azul),
            contentDescription = "ícone aprovado"
        )

        Text(
            text = "Você está protegido(a) pela nossa Política de Privacidade.",
            modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 24.dp, bottom = 13.dp),
            color = Color(0xff4A4F55),
            fontSize = 11.sp,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
            lineHeight = 13.sp
        )
    }

    VerticalSpacer(height = 25.dp)

    // The selection lives in remembered local state rather than in formState. It starts unselected
    // whenever this composable enters composition and is never restored from the form.
    var paymentCardPorto by remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start){
        // Clicking flips the value, so this radio button behaves like a checkbox and a second tap
        // clears it. The caller receives the value after the flip, so going from false to true
        // reports true.
        RadioButton(
            selected = paymentCardPorto,
            onClick = {
                paymentCardPorto = !paymentCardPorto
                onChangedThirdPartyCard(paymentCardPorto)
            },
            modifier = Modifier.padding(5.dp),
            colors = RadioButtonDefaults.colors(
                selectedColor = Color(0xff2477B2),
                unselectedColor = Color(0xff2477B2)
            )
        )
        // The label sits beside the radio button but is not clickable; only the button itself
        // toggles the choice.
        Text(
            color = Color(0xff706F73),
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
            fontSize = 16.sp,
            lineHeight = 18.sp,
            modifier = Modifier.padding(start = 0.dp, top = 10.dp, end = 26.dp, bottom = 12.dp),
            text = "Quero pagar com cartão Porto Bank de outro titular."
        )
    }


    // The card number's text comes only from formState.numeroCartao, so the display changes only
    // when the caller updates the form.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Número do cartão",
        hint = "Número do cartão",
        input = formState.numeroCartao,
        onValueChange = {
            if (it.length <= ConstantsInsurance.CARD_NUMBER_LENGTH){
                // Input longer than ConstantsInsurance.CARD_NUMBER_LENGTH is dropped without a
                // callback. The field keeps showing the previous form value, so the extra
                // keystroke simply disappears.
                onChangedNumberCard(it)
            }
        },
        keyboardType = KeyboardType.Number,
        isError = formState.numeroCartaoError != null,
        enabled = true,
        transformation = object : VisualTransformation {
            // The mask is chosen on every render from the brand detected on
            // formState.numeroCartao, so the digit grouping can change as soon as the first digits
            // identify a brand. AMEX and DINERS have their own formats; every other result uses
            // the generic format.
            override fun filter(text: AnnotatedString): TransformedText {
                val brand = identifyCardScheme(formState.numeroCartao)
                return when (brand) {
                    CardBrands.AMEX -> NumbersMaks.formatAmex(text)
                    CardBrands.DINERS -> NumbersMaks.formatDinnersClub(text)
                    else -> NumbersMaks.formatOtherCardNumbers(text)
                }
            }
        }
    )
    VerticalSpacer(26.dp)

    // Name edits are passed straight through with no length limit or filtering.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Nome impresso no cartão",
        hint = "Nome impresso no cartão",
        input = formState.nomeCartao,
        onValueChange = onChangedNameCard,
        isError = formState.nomeCartaoError != null,
        enabled = true,
    )
    VerticalSpacer(26.dp)

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start){
        // The stored validity value keeps at most four raw characters, matching the two-digit
        // month and two-digit year of the MM/YY hint. A visual transformation changes only what is
        // drawn, so any separator added by maskValidity never reaches the form value.
        InsuranceTextField(
            modifier = Modifier
                .padding(horizontal = 21.dp)
                .fillMaxWidth(),
            label = "Validade",
            hint = "MM/YY",
            input = formState.validadeCartao,
            onValueChange = {
                if (it.length <= 4){
                    // A fifth character is dropped without a callback, so the field stays at its
                    // previous four characters.
                    onChangedValidityCard(it)
                }
            },
            isError = formState.validadeCartaoError != null,
            enabled = true,
            transformation = object : VisualTransformation {
                override fun filter(text: AnnotatedString): TransformedText {
                    return maskValidity(text)
                }
            }
        )
    }

    VerticalSpacer(26.dp)
    InsuranceDivider()
    VerticalSpacer(height = 20.dp)
    // Box stacks its children, so the later transparent Box is drawn over the text field and
    // receives the taps. That overlay has a fixed 60dp height and the same 21dp inset, so it
    // covers the field only within that area.
    Box(modifier = Modifier.fillMaxWidth(),
        propagateMinConstraints = false,
        contentAlignment = Alignment.TopStart){
        // The field is non-focusable and ignores edits, so it only displays
        // formState.descricaoParcelas. Its error state follows quantidadeParcelasError, not the
        // description text.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .focusable(false),
            label = "Parcelamento",
            hint = "",
            input = formState.descricaoParcelas,
            onValueChange = {

            },
            isError = formState.quantidadeParcelasError != null,
            enabled = true,
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowDown,
                    contentDescription = null
                )
            },
        )

        // Overlay over the read-only field that opens the installment selection
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .height(60.dp)
                .clickable(onClick = onClickInstilment)
        )
    }

    VerticalSpacer(height = 34.dp)

    // The footer closes the screen, with fixed 34dp and 15dp gaps set by the spacers around it.
    FooterBnice()

    VerticalSpacer(height = 15.dp)
}

/**
 * Design preview with an empty form and no-op callbacks, using the first parameter naming. The
 * second parameter group falls back to these same values.
 */
@Preview
@Composable
private fun PortoPaymentNoOfferScreenPrev(){
    PortoPaymentNoOfferScreen(
        formState = FormStateMethodPayment(),
        onChangedThirdPartyCard = {},
        onChangedNumberCard = {},
        onChangedNameCard = {},
        onChangedValidityCard = {},
        onClickInstilment = {}
    )
}
