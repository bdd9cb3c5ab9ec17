package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.NumbersMaks
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.CardBrands
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils.identifyCardScheme
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Card payment form. The field values and their errors come from formState, and every edit goes
 * back through the callbacks. An error flag is set whenever the matching error in formState is
 * non-null.
 */
@Composable
fun PaymentCardPorto(
    formState: FormStateMethodPayment,
    onChangedNumberCard: (String) -> Unit,
    onChangedThirdPartyCard: (Boolean) -> Unit,
    onChangedNameCard: (String) -> Unit,
    onChangedValidityCard: (String) -> Unit,
    onClickInstilment: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The clip comes before the background, so the background follows the rounded 5.dp corners
        // drawn by the border.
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
        // The initial value is read only on first composition. After that this local flag drives
        // the radio button, and each change is pushed out through onChangedThirdPartyCard.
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
            // The RadioButton acts as a toggle: each click flips the flag, so a second tap clears
            // it again. The caller receives the value after the flip.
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

        InsuranceTextField(
            value = formState.numeroCartao,
            onValueChange = { if (it.length <= 16) onChangedNumberCard.invoke(it) },
            label = "Número do cartão",
            placeholder = "Número do cartão",
            isError = formState.numeroCartaoError != null,
            keyboardType = KeyboardType.Number,
            visualTransformation = object : VisualTransformation {

                // The mask is picked from the card scheme of the current number. It is
                // re-evaluated on every filter call, so the grouping can switch as soon as the
                // leading digits identify AMEX or Diners. Every other scheme uses the generic
                // grouping.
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
            InsuranceTextField(
                value = formState.validadeCartao,
                onValueChange = { if (it.length <= 4) onChangedValidityCard.invoke(it) },
                label = "Validade",
                placeholder = "MM/YY",
                isError = formState.validadeCartaoError != null,
                // Shows the typed expiry digits as MM/YY
                visualTransformation = VisualTransformation { text ->
                    val digits = text.text
                    // The slash appears only once a third digit exists: "1" shows as "1", "12" as
                    // "12", and "1225" as "12/25". The stored value never contains the slash.
                    val formatted = if (digits.length > 2) {
                        digits.substring(0, 2) + "/" + digits.substring(2)
                    } else {
                        digits
                    }
                    TransformedText(AnnotatedString(formatted), object : OffsetMapping {
                        // Offsets up to 2 are the same on both sides. Past that, the inserted
                        // slash shifts them by one. For example, original offset 3 in "122" maps
                        // to 4 in "12/2", and transformed offset 4 maps back to 3. While there are
                        // two or fewer digits, no offset exceeds 2, so the mapping stays identity.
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
            // Display-only field. Edits are discarded and focus is disabled, so the text changes
            // only when formState.descricaoParcelas changes.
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
            // Drawn after the text field inside the same Box, so it sits on top and takes the taps
            // that open the instalment choice. Its padding matches the field's 21.dp and its 60.dp
            // height covers the field's touch area.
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
