/*
 * Shows a white, centered column that tells the user where to find the vehicle chassis number,
 * with an image, a title, a body text and an underlined "Ok, entendi." link. Tapping the link
 * starts a coroutine that first hides the sheet and then calls toggleBottomSheet on the view
 * model. Both collaborators are nullable, and the safe calls skip whichever one is null.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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

import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import kotlinx.coroutines.launch

/**
 * The opt-in is needed because SheetState is marked experimental in Material3. If state is null,
 * the sheet is not hidden from here. If model is null, the view model is not notified.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChassisBottomSheet(
    state: SheetState?,
    model: InsuranceManagerViewModel?
) {

    // hide() is a suspend function, so the click handler needs this scope. The scope is cancelled
    // when the composable leaves composition.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The 7dp offset moves only the drawn image to the right. The position of the text below
        // is left unchanged.
        Image(painter = painterResource(id = R.drawable.chassis_img), contentDescription = "CHASSI DO VEÍCULO",
            modifier = Modifier
                .width(122.dp)
                .offset(x = 7.dp))

        VerticalSpacer(height = 21.dp)

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = "CHASSI DO VEÍCULO",
            textAlign = TextAlign.Center,
            color = textWeakDefault,
            fontWeight = FontWeight.W600,
            fontSize = 20.sp
        )

        VerticalSpacer(height = 30.dp)

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = "Você pode encontrá-lo no motor (próximo" +
                    " ao cabeçote) ou na carroceria (do lado" +
                    " do passageiro, dentro de uma tampinha" +
                    " na parte metálica)",
            textAlign = TextAlign.Start,
            color = textWeakBodyDefault,
            fontWeight = FontWeight.W500,
            fontSize = 16.sp
        )

        VerticalSpacer(height = 30.dp)

        // The interaction source is remembered so the same instance survives recompositions. It is
        // paired with indication = null below, so a tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        Text(modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    // Hide the sheet first, then let the view model update its state
                    scope.launch {
                        // hide() suspends until the sheet finishes hiding. If that call is
                        // cancelled or throws, toggleBottomSheet on the next line is not reached.
                        state?.hide()
                        model?.toggleBottomSheet()
                    }
                }
            ),
            color = textCardChip,
            text = "Ok, entendi.",
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W600,
            fontSize = 16.sp)

        // The 80dp gap keeps the link clear of the bottom edge of the sheet.
        VerticalSpacer(height = 80.dp)
    }
}

@Preview(showBackground = true)
@Composable
private fun ChassisBottomSheetPreview() {
    VDTTheme {
    }
}
