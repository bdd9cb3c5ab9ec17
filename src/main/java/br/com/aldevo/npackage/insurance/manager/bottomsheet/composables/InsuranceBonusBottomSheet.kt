/*
 * Builds the body of a white bottom sheet that explains a cumulative discount carried over from
 * another insurer, stacked as a centered column of image, title, two paragraphs and an "Ok,
 * entendi." link. Tapping the link launches a coroutine that first awaits the sheet's hide and
 * then asks the view model to toggle its bottom-sheet flag. Both parameters are nullable so the
 * preview can render the layout without a sheet or view model.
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

import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import kotlinx.coroutines.launch

/**
 * With both arguments null, tapping the link still launches a coroutine, but both safe calls skip,
 * so nothing changes on screen.
 */
@Composable
fun InsuranceBonusBottomSheet(
    state: SheetState?,
    model: InsuranceManagerViewModel?
) {
    // The scope is bound to this composable's place in composition, so leaving composition cancels
    // any hide still in progress.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(horizontal = 31.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_insurance_bonus_bottom_sheet),
            contentDescription = "",
            modifier = Modifier.size(112.dp)
        )
        VerticalSpacer(height = 20.dp)
        // The embedded newline forces the title onto exactly two lines, independent of screen
        // width.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "BÔNUS DE OUTRA\nSEGURADORA",
            textAlign = TextAlign.Center,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            color = textWeakDefault
        )

        VerticalSpacer(height = 30.dp)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Desconto acumulativo de acordo com o seu tempo de segurado(a). Começa a valer a partir da primeira renovação do seu seguro, apenas para aqueles que não tenham ocorrências em vigência.",
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            color = textWeakBodyDefault,
        )
        VerticalSpacer(height = 20.dp)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Você pode encontrar essa informação na apólice do seguro ativo atual.",
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            color = textWeakBodyDefault,
        )

        VerticalSpacer(height = 40.dp)
        // Remembered so the same source survives recompositions; paired with a null indication,
        // the tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Hide the sheet first, then let the view model update its state
                    scope.launch {
                        // hide() suspends until the sheet finishes animating away, so
                        // toggleBottomSheet runs only afterwards; if the coroutine is cancelled
                        // during the hide, the toggle is skipped.
                        state?.hide()
                        model?.toggleBottomSheet()
                    }
                },
            text = "Ok, entendi.",
            textAlign = TextAlign.Center,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline,
            color = textCardChip,
        )

        // Extra bottom space keeps the link clear of the sheet's lower edge.
        VerticalSpacer(height = 80.dp)
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun InsuranceBonusBottomSheetPreview() {
    // The theme wrapper supplies the theme the preview renders under.
    VDTTheme {
        InsuranceBonusBottomSheet(state = null, model = null)
    }
}
