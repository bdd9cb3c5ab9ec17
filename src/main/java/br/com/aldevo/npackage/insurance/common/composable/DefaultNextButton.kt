/*
 * Renders a full-width, rounded, brand-colored button whose content depends on a loading status.
 * The alias parameters are first reduced to one click handler, one label and one horizontal
 * padding. A LOADING status shows a white spinner and ignores taps. WAITING or no state shows the
 * label and forwards taps, and any other status draws nothing.
 */
package br.com.aldevo.npackage.insurance.common.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault

/**
 * Every parameter is optional, so a call with no arguments shows an empty label, a click that does
 * nothing and no horizontal padding.
 */
@Composable
fun DefaultNextButton(
    onClick: () -> Unit = {},
    text: String = "",
    paddingHorizontal: Dp = 0.dp,
    buttonState: ButtonUiState? = null,
    onClickButton: (() -> Unit)? = null,
    onNextClick: (() -> Unit)? = null,
    textualCargo: String = "",
    textButton: String = "",
    textButtonStyleSize: Dp = Dp.Unspecified,
    dimens: Dp = Dp.Unspecified,
) {
    // The screens name the same inputs in several ways; each is taken.
    val onClick = onClickButton ?: onNextClick ?: onClick
    // The first non-empty label wins, in the order text, textualCargo, textButton; for example, an
    // empty text with textualCargo "Next" gives "Next", and if all three are empty the label is
    // empty.
    val text = listOf(text, textualCargo, textButton).firstOrNull { it.isNotEmpty() } ?: ""
    // A specified textButtonStyleSize, then a specified dimens, overrides paddingHorizontal; for
    // example, dimens = 16.dp with textButtonStyleSize unspecified gives 16 dp on each side.
    val paddingHorizontal = listOf(textButtonStyleSize, dimens).firstOrNull { it.isSpecified } ?: paddingHorizontal

    // A missing buttonState yields null here, and the WAITING branch handles that case.
    when (buttonState?.buttonState) {
        ButtonStatus.LOADING -> {
            // The empty handler swallows taps, but the button stays enabled, so it keeps the brand
            // colors while the spinner shows.
            Button(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingHorizontal),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = primaryBrandDefault,
                    contentColor = Color.White
                ),
                content = {
                    CircularProgressIndicator(
                        color = Color.White,
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 4.dp
                    )
                }
            )
        }

        ButtonStatus.WAITING, null -> {
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingHorizontal),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = primaryBrandDefault,
                    contentColor = Color.White
                )
            ) {
                // The 13 dp vertical padding around the label sets the button's height in this
                // state.
                Text(
                    text = text,
                    modifier = Modifier.padding(vertical = 13.dp, horizontal = 0.dp),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    color = Color.White
                )
            }
        }
        else -> Unit
    }
}

@Preview
@Composable
private fun DefaultNextButtonPreview() {
    VDTTheme {
        DefaultNextButton(
            onClick = { },
            text = "Continuar"
        )
    }
}
