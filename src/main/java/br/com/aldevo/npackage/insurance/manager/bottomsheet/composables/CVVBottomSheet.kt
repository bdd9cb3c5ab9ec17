/*
 * Shows an explanation of the CVV security code as bottom-sheet content: an image, a title, a
 * description and an underlined "Ok, entendi." link, centered in a white column. The sheet state
 * and the view model are both nullable, so the same content can be rendered in a preview without
 * either. Tapping the link starts a coroutine that first hides the sheet and then calls
 * toggleBottomSheet on the view model, in that order.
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
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakBodyDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault

import kotlinx.coroutines.launch

/**
 * The opt-in is required because SheetState belongs to the experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CVVBottomSheet(state: SheetState?, model: InsuranceManagerViewModel?) {
    // A composition-bound scope is needed because SheetState.hide is a suspend function and cannot
    // be called directly from the click lambda.
    val coroutineScope = rememberCoroutineScope()

    Column(Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
       // The 7.dp offset moves the image to the right when drawn, without changing the space it
       // takes in the column's centered layout.
       Image(
           painter = painterResource(id = R.drawable.cvv_img),
           contentDescription = "Imagem para alertar",
           modifier = Modifier
               .width(114.dp)
               .offset(x = 7.dp)
       )

        VerticalSpacer(space = 21.dp)

        Text(modifier = Modifier.fillMaxWidth(),
        text = "CÓDIGO CVV",
        color = textWeakDefault,
        fontSize = 20.sp,
        fontWeight = FontWeight.W600,
        textAlign = TextAlign.Center
        )

        VerticalSpacer(space = 30.dp)

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = "Código de segurança de 3 ou 4 dígitos, geralmente localizado na parte traseira do Cartão de Crédito/Débito.",
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Start
        )

        VerticalSpacer(space = 30.dp)

        // Remembering the interaction source keeps one instance across recompositions. Together
        // with indication = null, this makes the link clickable with no ripple feedback.
        val source = remember { MutableInteractionSource() }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = {
                        coroutineScope.launch {
                            // hide suspends until the sheet animation ends, so toggleBottomSheet
                            // runs only after the sheet is hidden. If hide throws, for example
                            // because the coroutine is cancelled, the toggle is skipped. With a
                            // null state, the toggle runs at once.
                            state?.hide()
                            model?.toggleBottomSheet()
                        }
                    }
                ), text = "Ok, entendi.",
            color = textCardChip,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center
        )

        VerticalSpacer(space = 80.dp)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
private fun CVVBottomSheetPreview() {
    // Both arguments are null here, so tapping the link in the preview launches a coroutine that
    // does nothing.
    VDTTheme {
        CVVBottomSheet(
            null,
            null,
        )
    }
}
