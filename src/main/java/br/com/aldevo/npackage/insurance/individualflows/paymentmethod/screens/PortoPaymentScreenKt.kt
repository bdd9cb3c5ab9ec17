/*
 * Shows a fixed informational bottom sheet about a card protection insurance offer, with its
 * visibility driven entirely by the boolean `bsCardSecurity` held in the payment-method view
 * model. Each composition reads that flag. True puts a Material3 modal sheet into composition, and
 * false leaves it out. Dismissing the sheet and tapping the closing text both write false back to
 * the flag, so the view model stays the single place that decides whether the sheet exists. A
 * disposable effect keyed on the flag asks the sheet state to animate hidden when an open sheet's
 * effect is disposed.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.launch

/**
 * The opt-in is required because `ModalBottomSheet` and `rememberModalBottomSheetState` are marked
 * experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetCardSecurity(viewModel: PaymentMethodInsuranceViewModel) {
    // With `skipPartiallyExpanded` set to true, the sheet opens straight to full height and has no
    // half-expanded stop.
    val cardSecuritySheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This snapshot of the flag is used both by the branch below and by the dispose lambda, which
    // keeps the value from the composition in which the effect was created.
    val bsCardSecurityOpen: Boolean = viewModel.bsCardSecurity.value
    // A coroutine scope is needed because `hide()` is a suspend function, and `onDispose` cannot
    // suspend.
    val coroutineScope = rememberCoroutineScope()

    // Because the effect is keyed on the flag, the previous effect is disposed whenever the flag
    // flips or the composable leaves composition. For example, when the flag goes from true to
    // false, the old effect still holds true and launches `hide()`.
    DisposableEffect(bsCardSecurityOpen) {
        onDispose {
            // Hide the sheet when the effect leaves while it is open
            if (bsCardSecurityOpen) {
                coroutineScope.launch { cardSecuritySheetState.hide() }
            }
        }
    }

    // When the flag is false, no sheet is composed at all, so there is nothing to show until the
    // view model sets it back to true.
    if (bsCardSecurityOpen) {
        // `onDismissRequest` is called for user dismissals such as a scrim tap, a swipe down or
        // the back button. It only clears the flag, and removal then happens through the check
        // above.
        ModalBottomSheet(
            onDismissRequest = { viewModel.bsCardSecurity.value = false },
            sheetState = cardSecuritySheetState,
            containerColor = Color.White,
            contentColor = Color.White,
        ) {
            // All content is centred horizontally, while the longer texts below choose their own
            // start alignment.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                VerticalSpacer(10.dp)
                // The illustration has a fixed size of 122 by 95 dp and is not scaled to the
                // screen width.
                Image(
                    painter = painterResource(R.drawable.ic_security_card),
                    contentDescription = "icon security card",
                    modifier = Modifier.size(width = 122.dp, height = 95.dp),
                )
                VerticalSpacer(15.dp)
                // Accented Portuguese letters are written as Unicode escapes inside the string
                // literals.
                Text(
                    text = "SEGURO CART\u00c3O PROTEGIDO",
                    color = Color(0xFF4A4F55),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                )
                VerticalSpacer(28.dp)
                // The monthly price is hard-coded in this text and is not read from the view
                // model.
                Text(
                    text = "Por apenas R$ 8,99/m\u00eas, seu cart\u00e3o conta com prote\u00e7\u00e3o em casos de:",
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = Color(0xFF4A4F55),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start,
                )
                VerticalSpacer(21.dp)
                // The padding comes before the clip, border and background, so the tinted rounded
                // box sits 22 dp inside the sheet edges. The border is drawn over the light blue
                // fill.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .border(1.dp, Color(0xFFB3D3E8), RoundedCornerShape(10.dp))
                        .background(Color(0xFFF1FBFF)),
                ) {
                    // This inner column adds 10 dp on each side, so the benefit lines do not touch
                    // the rounded border.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp),
                    ) {
                        // Together with the final spacer, this gives 15 dp of vertical space
                        // inside the box above and below the list.
                        VerticalSpacer(15.dp)
                        Text(
                            text = "- Perda ou roubo;",
                            color = Color(0xFF4A4F55),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis,
                        )
                        VerticalSpacer(5.dp)
                        Text(
                            text = "- Compras e saque sob coa\u00e7\u00e3o de at\u00e9 R$ 50 mil;",
                            color = Color(0xFF4A4F55),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis,
                        )
                        VerticalSpacer(5.dp)
                        Text(
                            text = "- Roubo ap\u00f3s saque de at\u00e9 R$ 10 mil;",
                            color = Color(0xFF4A4F55),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis,
                        )
                        VerticalSpacer(5.dp)
                        Text(
                            text = "- Participa\u00e7\u00e3o mensal no sorteio da Loteria Federal de R$ 10 mil.",
                            color = Color(0xFF4A4F55),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis,
                        )
                        VerticalSpacer(15.dp)
                    }
                }
                VerticalSpacer(23.dp)
                Text(
                    text = "Proteja seu cart\u00e3o de imprevistos!",
                    color = Color(0xFF4A4F55),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start,
                )
                VerticalSpacer(40.dp)
                // This underlined text is the only explicit close control on the sheet. Tapping it
                // clears the same flag as `onDismissRequest`, which removes the sheet and triggers
                // the effect's `hide()`.
                Text(
                    text = "Ok, entendi.",
                    modifier = Modifier.clickable { viewModel.bsCardSecurity.value = false },
                    color = Color(0xFF4A4F55),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textDecoration = TextDecoration.Underline,
                )
                // The large bottom spacer keeps the clickable text well above the bottom edge of
                // the sheet.
                VerticalSpacer(60.dp)
            }
        }
    }
}
