/*
 * Renders the body of a modal bottom sheet that explains the "CEP da pernoite" field: an image, a
 * title, one explanatory sentence and an underlined "Ok, entendi." text that works as the dismiss
 * button. Tapping that text launches a coroutine that first hides the sheet through the given
 * SheetState and then calls toggleBottomSheet on the view model, so the model changes only after
 * the hide step returns. Both parameters are nullable, so the same composable also renders in a
 * preview that has no view model.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import android.content.res.Configuration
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
import androidx.compose.material3.rememberModalBottomSheetState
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CepBottomSheet(
    state: SheetState?,
    model: InsuranceManagerViewModel?
) {

    // A scope is needed because SheetState.hide is a suspend function and the click lambda is not
    // a coroutine; the scope belongs to this composition, so a hide still running is cancelled if
    // the sheet leaves it.
    val scope = rememberCoroutineScope()

    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 31.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The 7 dp offset moves the drawn image to the right without changing the space it takes
        // in the column.
        Image(
            painter = painterResource(R.drawable.cep_image_bottom_sheet),
            contentDescription = "Imagem para alertar",
            modifier = Modifier
                .width(114.dp)
                .offset(x = 7.dp)
        )

        VerticalSpacer(heightInitial = 10.dp)

        Text(
            text = "CEP DA PERNOITE",
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
        )

        VerticalSpacer(30.dp)

        Text(
            text = "É o CEP do local onde o veículo\ngeralmente fica à noite.",
            color = textWeakBodyDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
        )

        VerticalSpacer(30.dp)

        // Remembered so the same source survives recomposition; together with indication = null,
        // the text takes clicks without showing a ripple.
        val source = remember { MutableInteractionSource() }

        Text(
            text = "Ok, entendi.",
            color = textCardChip,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = source, indication = null) {
                    // hide() suspends until the sheet has finished hiding, so the toggle runs
                    // afterwards; a cancelled hide throws and the toggle is skipped. With a null
                    // state only the toggle runs, and with a null model only the sheet hides.
                    scope.launch {
                        state?.hide()
                        model?.toggleBottomSheet()
                    }
                }
        )

        VerticalSpacer(80.dp)
    }
}

/**
 * Supplies a real sheet state that skips the partly expanded position and accepts every value
 * change, paired with a null model, so a tap in the preview only hides the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = false, showSystemUi = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
private fun CepBottomSheetPreview() {
    // Wrapped in the app theme so the preview draws inside it.
    VDTTheme {
        CepBottomSheet(
            rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = {
                    true
                }
            ),
            null
        )
    }
}
