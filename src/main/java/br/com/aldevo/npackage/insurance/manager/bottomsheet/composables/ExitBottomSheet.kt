/*
 * Renders the body of a sheet that asks the user to confirm leaving the insurance flow: an alert
 * image, a heading, two explanatory paragraphs, a primary button to stay and an underlined text
 * link to give up. Both actions launch a coroutine that first awaits hide() on the given
 * SheetState and then calls toggleBottomSheet on the view model. Only the give-up link also emits
 * OnCloseBSClicked as a navigation event. Both parameters are nullable so the preview can pass
 * nulls, and the safe calls then skip every action.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExitBottomSheet(
    exitSheetState: SheetState?,
    viewModel: InsuranceManagerViewModel?
) {
    // The scope is tied to this composition, which is needed because hide() is a suspend function.
    // If the sheet leaves composition mid-animation, the scope is cancelled and the remaining
    // calls in that coroutine do not run.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The image has a fixed 122 dp size; the Column centres it horizontally, while the texts
        // fill the width inside the 31 dp horizontal padding.
        Image(
            painter = painterResource(id = R.drawable.ic_alert_pendency_deletion),
            contentDescription = "Imagem para alertar",
            modifier = Modifier.size(122.dp)
        )

        VerticalSpacer(spaceDp = 10.dp)

        Text(
            text = "TEM CERTEZA QUE\nDESEJA SAIR?",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

        VerticalSpacer(spaceDp = 30.dp)

        Text(
            text = "Contratar um seguro auto para o seu táxi é muito importante para a sua segurança. Continue preenchendo os dados e iremos te oferecer as melhores ofertas.",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        VerticalSpacer(spaceDp = 20.dp)

        Text(
            text = "Caso decida continuar o preenchimento em outro momento, seus dados estarão salvos.",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        VerticalSpacer(spaceDp = 40.dp)

        // Tapping the button keeps the user in the flow: it dismisses the sheet and toggles the
        // view model's sheet flag without emitting any event.
        Button(
            onClick = {
                scope.launch {
                    // hide() suspends until the dismiss animation ends, so toggleBottomSheet runs
                    // only after the sheet is hidden. A null state skips hiding but still toggles.
                    exitSheetState?.hide()
                    viewModel?.toggleBottomSheet()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = primaryBrandDefault,
                contentColor = Color.White
            ),
            content = { Text(text = "CONTINUAR") }
        )

        VerticalSpacer(spaceDp = 30.dp)

        // The source is remembered so the same instance survives recomposition. Together with
        // indication = null, it makes the link show no ripple when pressed.
        val source = remember { MutableInteractionSource() }

        Text(
            text = "Quero desistir da contratação.",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = {
                        scope.launch {
                            exitSheetState?.hide()
                            viewModel?.toggleBottomSheet()

                            // The event is emitted in the same coroutine, after the hide and the
                            // toggle. Navigation therefore begins only once the sheet is
                            // dismissed.
                            viewModel?.emmitNavigationEvent(
                                InsuranceManagerEvents.OnCloseBSClicked
                            )
                        }
                    }
                ),
            color = textCardChip,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        )

        // The 80 dp bottom spacer keeps the link clear of the sheet's lower edge.
        VerticalSpacer(spaceDp = 80.dp)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showSystemUi = true)
@Composable
private fun ExitBottomSheetPreview() {
    // With both arguments null, the preview draws the layout only, and taps on either action have
    // no effect.
    VDTTheme {
        ExitBottomSheet(
            exitSheetState = null,
            viewModel = null
        )
    }
}
