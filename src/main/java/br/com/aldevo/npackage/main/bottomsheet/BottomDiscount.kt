/*
 * Shows a bottom sheet where the user picks a ride discount from four fixed options: 0, 10, 20 or
 * 30 percent. The highlighted option lives in four local remembered flags, seeded once from the
 * view model's current discount. A tap updates those flags at once and hands the value to
 * emmitLocalClick. That function uses a file-level main-looper Handler to emit UpdateDiscount and
 * then toggle the sheet after a delay. A separate link emits SheetInfoDiscountPressed right away.
 */
package br.com.aldevo.npackage.main.bottomsheet

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.main.WaitingRideNavigationEvents
import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.primaryBorderDefault
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.textWeakDefault

/**
 * Lays out a centred column from top to bottom: illustration, title, two explanatory paragraphs,
 * the row of discount selectors, and an underlined "learn more" link.
 */
@Composable
fun BottomDiscount(
    viewModel: WaitingRideViewModel,
    sheetState: SheetState,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_discount_bottom_sheet),
                contentDescription = null,
                modifier = Modifier.size(130.dp)
            )
        }
        Spacer(modifier = Modifier.height(43.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 27.dp),
            text = "CORRIDAS COM DESCONTO",
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W600,
            fontSize = 20.sp,
            color = textWeakDefault
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 27.dp),
            text = "Defina o desconto para os seus passageiros e aumente o número de corridas.",
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
            color = textWeakDefault
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            text = "Não se preocupe! Você será informado das corridas com desconto antes de aceita-las. Vamos lá?",
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
            color = textWeakDefault
        )
        Spacer(modifier = Modifier.height(34.dp))
        // The remember calls have no key, so these flags are read from uiState only when this
        // composable enters composition; later changes to actualDiscount do not update them.
        // Matching uses exact float equality, so a stored discount such as 15f leaves all four
        // selectors unhighlighted.
        var firstSelectorEnabled by remember { mutableStateOf(viewModel.uiState.value.actualDiscount == 0f) }
        var secondSelectorEnabled by remember { mutableStateOf(viewModel.uiState.value.actualDiscount == 10f) }
        var thirdSelectorEnabled by remember { mutableStateOf(viewModel.uiState.value.actualDiscount == 20f) }
        var fourthSelectorEnabled by remember { mutableStateOf(viewModel.uiState.value.actualDiscount == 30f) }
        Row(
            modifier = Modifier
                .padding(horizontal = 36.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each handler sets its own flag true and the other three false, so at most one
            // selector is highlighted after any tap. For example, tapping 20% and then 10% within
            // a second moves the highlight to 10%, and only 10f is ever applied.
            DiscountSelector(discountValue = "0%", onClick = {
                firstSelectorEnabled = true
                secondSelectorEnabled = false
                thirdSelectorEnabled = false
                fourthSelectorEnabled = false
                emmitLocalClick(viewModel, 0f)
            }, isSelected = firstSelectorEnabled)
            DiscountSelector(discountValue = "10%", onClick = {
                firstSelectorEnabled = false
                secondSelectorEnabled = true
                thirdSelectorEnabled = false
                fourthSelectorEnabled = false
                emmitLocalClick(viewModel, 10f)
            }, isSelected = secondSelectorEnabled)
            DiscountSelector(discountValue = "20%", onClick = {
                firstSelectorEnabled = false
                secondSelectorEnabled = false
                thirdSelectorEnabled = true
                fourthSelectorEnabled = false
                emmitLocalClick(viewModel, 20f)
            }, isSelected = thirdSelectorEnabled)
            DiscountSelector(discountValue = "30%", onClick = {
                firstSelectorEnabled = false
                secondSelectorEnabled = false
                thirdSelectorEnabled = false
                fourthSelectorEnabled = true
                emmitLocalClick(viewModel, 30f)
            }, isSelected = fourthSelectorEnabled)
        }
        Spacer(modifier = Modifier.height(36.dp))
        Text(
            modifier = Modifier.clickable {
                // This event goes straight to the view model and does not use discountHandler, so
                // a discount tapped less than a second earlier is still applied afterwards.
                viewModel.emmitNavigationEvent(WaitingRideNavigationEvents.SheetInfoDiscountPressed)
            },
            text = "Quero saber mais",
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = metropolis,
            textDecoration = TextDecoration.Underline
        )
        Spacer(modifier = Modifier.height(56.dp))
    }
}

/**
 * Applies a chosen discount after a 1000 ms delay. Until then the sheet stays open, so the new
 * highlight is shown first. A new tap cancels any callback still pending, so only the last
 * chosen discount is applied.
 */
private val discountHandler = Handler(Looper.getMainLooper())
/**
 * Takes effect only after the delay, so the tapped selector repaints first and the sheet is
 * toggled afterwards.
 */
private fun emmitLocalClick(
    viewModel: WaitingRideViewModel,
    discount: Float
) {
    // The shared handler is bound to the main looper, so the callback runs on the main thread.
    val handler = discountHandler
    // The delay is in milliseconds, as postDelayed expects.
    val delayLoad = 1000L
    // A null token removes every pending callback and message on this handler. Since the handler
    // is private to this file and used only here, this drops any earlier discount that has not yet
    // been applied.
    handler.removeCallbacksAndMessages(null)

    // The discount is emitted before the sheet is toggled. The lambda captures the viewModel
    // passed with this tap, so it still runs even if the sheet has left composition by then.
    handler.postDelayed({
        viewModel.emmitNavigationEvent(WaitingRideNavigationEvents.UpdateDiscount(discount))
        viewModel.toggleDiscountBS()
    }, delayLoad)
}

/**
 * Draws one rounded, clickable tile showing discountValue. Its look depends only on isSelected;
 * the caller owns both the selection state and what a tap does.
 */
@Composable
fun DiscountSelector(
    discountValue: String,
    onClick: () -> Unit,
    isSelected: Boolean
) {
    // These defaults give the unselected look: flat white tile, neutral text and a 70% alpha. A
    // selected tile switches to raised, filled, white text and almost fully opaque.
    var shadowElevation = 0.dp
    var backgroundColor = Color.White
    var contentColor = primaryButtonNeutral
    var alphaValue = 0.70f
    if (isSelected) {
        shadowElevation = 4.dp
        backgroundColor = primaryButtonNeutral
        contentColor = Color.White
        alphaValue = 0.99f
    }
    // Modifier order matters here. The shadow, background, clip, border and click area are all
    // applied outside alpha, which comes last. As a result, the 0.70 or 0.99 alpha affects only
    // the label drawn inside, while the whole 64.94 dp square stays tappable.
    Box(
        modifier = Modifier
            .shadow(
                shadowElevation,
                RoundedCornerShape(20.dp)
            )
            .size(64.94.dp)
            .background(backgroundColor)
            .clip(RoundedCornerShape(20.dp))
            .border(1.dp, primaryBorderDefault, RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .alpha(alphaValue),
        contentAlignment = Alignment.Center
    ) {
        // Shows the label exactly as passed, for example "10%"; no formatting is applied to it
        // here.
        Text(
            text = discountValue,
            color = contentColor,
            fontSize = 24.sp,
            fontWeight = FontWeight.W700
        )
    }
}
