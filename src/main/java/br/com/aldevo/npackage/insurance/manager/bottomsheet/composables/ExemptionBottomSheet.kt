/*
 * Renders the body of a bottom sheet about vehicle tax exemption: an image, a title, an
 * explanatory paragraph, two styled definitions for ICMS and IPI framed by dividers, and an
 * underlined confirmation link. The sheet state and the view model are both optional, and when
 * either is null the link skips the step that needs it. Tapping the link starts a coroutine on the
 * composition's scope. That coroutine first hides the sheet and only then calls the view model's
 * toggleBottomSheet, so the two steps always run in that order.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import kotlinx.coroutines.launch

/**
 * Both parameters are nullable, and every use goes through a safe call, so a caller can pass null
 * for either one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExemptionBottomSheet(state: SheetState?, viewModel: InsuranceManagerViewModel?) {

    // This scope is needed because SheetState.hide is a suspend function and cannot be called
    // directly from the click handler. It is tied to this composable, so its coroutines are
    // cancelled when the sheet content leaves the composition.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.exemption_image),
            contentDescription = "TIPOS DE ISENÇÃO",
            modifier = Modifier.size(80.dp)
        )

        VerticalSpacer(padding = 20.dp)

        Text(
            text = "TIPOS DE ISENÇÃO",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

        VerticalSpacer(padding = 30.dp)

        Text(
            text = "Quando você adquire um veículo zero para trabalhar como taxista, você pode ter isenção de dois impostos, ICMS e IPI (válidos por 3 anos). Após esse período você passa a pagar estes impostos até trocar o seu veículo por outro zero e ter a isenção novamente.",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        VerticalSpacer(padding = 20.dp)

        InsuranceDivider()

        VerticalSpacer(padding = 20.dp)

        // Only the label span sets weight W700, and it sets no color. It therefore takes its color
        // from the Text below, while the description span sets W500 explicitly.
        val icmsText = buildAnnotatedString {
            withStyle(style = SpanStyle(fontSize = 12.sp, fontWeight = FontWeight.W700)) {
                append("ICMS - ")
            }
            withStyle(
                style = SpanStyle(
                    color = textWeakBodyDefault, fontSize = 12.sp, fontWeight = FontWeight.W500
                )
            ) {
                append("Imposto sobre Circulação de Mercadorias e Prestação de Serviços")
            }
        }

        // The Text's color, size and weight act as defaults that the annotated spans override
        // wherever they set their own values.
        Text(
            text = icmsText,
            modifier = Modifier
                .fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )

        VerticalSpacer(padding = 20.dp)

        val ipiText = buildAnnotatedString {
            withStyle(style = SpanStyle(fontSize = 12.sp, fontWeight = FontWeight.W700)) {
                append("IPI - ")
            }
            withStyle(
                style = SpanStyle(
                    color = textWeakBodyDefault, fontSize = 12.sp, fontWeight = FontWeight.W500
                )
            ) {
                append("Imposto sobre Produtos Industrializados.")
            }
        }

        Text(
            text = ipiText,
            modifier = Modifier
                .fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500
        )

        VerticalSpacer(padding = 20.dp)

        InsuranceDivider()

        VerticalSpacer(padding = 20.dp)

        // Remembering the interaction source keeps one instance across recompositions. Passing
        // indication = null below means a tap shows no ripple or other visual feedback.
        val interactionSource = remember { MutableInteractionSource() }

        Text(
            text = "Ok, entendi.",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        scope.launch {
                            // hide suspends until the sheet's hide animation finishes, so the
                            // toggle below runs only after it returns. If the coroutine is
                            // cancelled while hiding, the toggle is skipped.
                            state?.hide()
                            // This runs inside the same coroutine as hide, so the view model is
                            // never told to toggle before the sheet has been hidden.
                            viewModel?.toggleBottomSheet()
                        }
                    }),
            color = textCardChip,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        )

        // This large bottom spacer keeps the confirmation link well above the lower edge of the
        // sheet.
        VerticalSpacer(padding = 80.dp)
    }
}

@Preview(showBackground = true)
@Composable
private fun ExemptionBottomSheetPreview() {
    // The preview wraps the theme with an empty body and does not call ExemptionBottomSheet.
    VDTTheme {

    }
}
