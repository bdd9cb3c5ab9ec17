/*
 * Renders the body of a bottom sheet that explains what a social name is: an illustration, a
 * centered title and two explanatory paragraphs, followed by a full-width brand-colored button.
 * Pressing the button starts a coroutine that first hides the sheet and then calls the view
 * model's toggleBottomSheet, so the view model is notified only after the hide step returns. Both
 * parameters are nullable, and a null one simply skips its step.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import kotlinx.coroutines.launch

@Composable
fun SocialNameBottomSheet(
    state: SheetState?,
    model: InsuranceManagerViewModel?
) {
    // The scope is bound to this composition, which is needed because SheetState.hide is a suspend
    // function; coroutines still running when the sheet leaves composition are cancelled.
    val scope = rememberCoroutineScope()

    // Children are centered horizontally inside a white, full-width column with 31dp side padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the width is fixed at 245dp, so the height follows the drawable's own proportions.
        Image(
            painter = painterResource(id = R.drawable.social_name_persons),
            contentDescription = "Imagem para alertar",
            modifier = Modifier.width(245.dp),
        )

        24.dp.VerticalSpacer()

        Text(
            text = "NOME SOCIAL",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            color = textWeakDefault,
            textAlign = TextAlign.Center
        )


        30.dp.VerticalSpacer()



        // Unlike the centered title, the paragraphs set no textAlign, so they are start-aligned
        // across the full width.
        Text(
            text = "O nome social é quando a pessoa que se identifica com um gênero diferente daquele registrado em seu nascimento uma vez que seu nome civil não reflete sua identidade de gênero.",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )

        20.dp.VerticalSpacer()

        Text(
            text = "A pessoa travesti ou transexual possui a mesma proteção concedida ao nome de registro, assegurada pelo Decreto nº 8.727/16.",
            modifier = Modifier.fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )

        40.dp.VerticalSpacer()

        Button(
            onClick = {
                scope.launch {
                    // hide suspends until the sheet is hidden, so toggleBottomSheet runs
                    // afterwards; if state is null, the toggle runs at once, and if the coroutine
                    // is cancelled during hide, the toggle is never reached.
                    state?.hide()
                    model?.toggleBottomSheet()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = primaryBrandDefault,
                contentColor = Color.White
            )
        ) {

        }

        // The 60dp spacer leaves room below the button at the bottom of the sheet.
        60.dp.VerticalSpacer()

    }

}

/**
 * Private preview entry point used by the IDE tooling.
 */
@Preview
@Composable
private fun SocialNameBottomSheetPreview() {
    VDTTheme {

    }
}
