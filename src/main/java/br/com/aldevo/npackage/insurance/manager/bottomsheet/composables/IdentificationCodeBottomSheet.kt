/*
 * Shows the body of a bottom sheet that explains where the insurance identification code is
 * printed and why it must be given when a policy is renewed. The content is one centered column:
 * an image, a title, two paragraphs and an underlined "Ok, entendi." text that closes the sheet.
 * The sheet state and view model come in as nullable parameters, so the same content renders in
 * the preview with nothing to close.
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
 * The opt-in is required because SheetState is an experimental Material3 API. Both parameters may
 * be null, and the safe calls in the click handler then skip the hiding, the view model update, or
 * both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IdentificationCodeBottomSheet(
    state: SheetState?,
    model: InsuranceManagerViewModel?
) {

    // A coroutine scope is needed because SheetState.hide is a suspend function and cannot be
    // called directly from onClick. The scope is tied to this composition, so its coroutines are
    // cancelled when the content leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // The interaction source is remembered so it stays the same across recompositions. The
    // clickable below pairs it with indication = null, so the closing text shows no ripple when
    // tapped.
    val source = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 7.dp offset moves the image right without changing its measured width or how the
        // column centers it.
        Image(
            painter = painterResource(id = R.drawable.identification_code_img),
            contentDescription = "Imagem para alertar",
            modifier = Modifier
                .width(92.dp)
                .offset(x = 7.dp)
        )

        VerticalSpacer(21.dp)

        Text(
            text = "CÓDIGO DE IDENTIFICAÇÃO",
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            color = textWeakDefault,
            textAlign = TextAlign.Center
        )

        VerticalSpacer(30.dp)

        Text(
            text = "Você pode encontra esse código impresso na apólice do seu seguro. ",
            modifier = Modifier
                .fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Start
        )

        VerticalSpacer(20.dp)

        Text(
            text = "Quando o seguro é renovado em outra seguradora ou na mesma, é preciso que este código seja informado na proposta, para que a Central de Bônus faça a validação do bônus informado. ",
            modifier = Modifier
                .fillMaxWidth(),
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Start
        )

        VerticalSpacer(30.dp)

        Text(
            text = "Ok, entendi.",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = {
                        coroutineScope.launch {
                            // hide suspends until the closing animation finishes, so
                            // toggleBottomSheet runs only after the sheet is hidden. If the
                            // coroutine is cancelled during the animation, the view model is not
                            // toggled.
                            state?.hide()
                            model?.toggleBottomSheet()
                        }
                    }
                ),
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textDecoration = TextDecoration.Underline,
            color = textCardChip,
            textAlign = TextAlign.Center
        )

        // The 80.dp spacer is the last element and keeps the closing text clear of the sheet's
        // bottom edge.
        VerticalSpacer(80.dp)
    }
}

@Preview(showBackground = true)
@Composable
private fun IdentificationCodeBottomSheetPreview() {
    // The preview passes null for both arguments, so tapping the closing text in the preview only
    // launches an empty coroutine.
    VDTTheme {
        IdentificationCodeBottomSheet(null, null)
    }
}
