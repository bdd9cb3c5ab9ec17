/*
 * Draws the account-deletion terms step as a Compose screen, switching on the terms UI state held
 * by PendencyDeletionViewModel. A loading status shows a centred spinner, and an error status
 * shows an icon with a failure message. The waiting status shows the retention terms, a help link
 * and an agree button. That button reads the pendency info held by the same view model and
 * navigates to "pendency" when items are outstanding, otherwise to "reason". A separate composable
 * lambda draws a white "PRÓXIMO" label typed for a RowScope, the receiver Button content uses.
 */
package br.com.aldevo.taxista.activity.deletion.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.compose.foundation.layout.RowScope
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.deletion.ui.state.ScreenStatusTerms
import br.com.aldevo.taxista.activity.deletion.ui.util.HyperlinkText
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * helpActivity is only forwarded to the hyperlink's callback; navigation to the next step goes
 * through navController.
 */
@Composable
internal fun TermsDeletionScreen(
    navController: NavController,
    viewModel: PendencyDeletionViewModel,
    helpActivity: () -> Unit
) {
    // The value is read during composition, so screenStatus decides which of the three layouts is
    // emitted on each pass.
    val state = viewModel.termsScreenUiState.value

    when (state.screenStatus) {
        // Both the grey outer column and the inner column fill the screen; the inner one centres
        // the 36dp-wide spinner on both axes.
        ScreenStatusTerms.LOADING -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFECECEC)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.width(36.dp),
                        color = Color(0xFF2477B2),
                        strokeWidth = 5.dp,
                    )
                }
            }
        }

        // This is the only branch with a user action; LOADING and ERROR show content with no
        // buttons.
        ScreenStatusTerms.WAITING -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFECECEC)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Padding comes before clip and background, so the white rounded card sits 10dp in
                // from the sides and 15dp from top and bottom, with the grey background showing
                // around it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 10.dp, vertical = 15.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Padding after size keeps the box at 100dp and moves the image down inside
                    // it: 22dp of top padding leaves 78dp of height for drawing.
                    Image(
                        painterResource(id = R.drawable.ic_user_deletion_terms),
                        contentDescription = "Image buttom close screen",
                        modifier = Modifier
                            .size(100.dp)
                            .padding(top = 22.dp),
                    )

                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = "EXCLUIR CONTA",
                        color = Color(0xFF4A4F55),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = metropolis,
                    )

                    Spacer(modifier = Modifier.height(25.dp))

                    // "Central de Atendimento" is the exact phrase that appears in fullText; if
                    // the sentence wording changes, this list entry has to be kept the same.
                    HyperlinkText(
                        modifier = Modifier.padding(horizontal = 25.dp),
                        fullText = "Você está prestes a excluir sua conta, os dados permanecerão em nossa base por um período de até 5 anos." +
                                "\n" +
                                "\n" +
                                "Caso deseje a exclusão imediata da sua conta, entre em contato com a nossa Central de Atendimento.",
                        linkText = listOf("Central de Atendimento"),
                        helpActivity = {
                            helpActivity()
                        }
                    )

                    // Filling the rest of the card with bottom arrangement pushes the button to
                    // the card's lower edge. The 22dp padding here plus the button's own 22dp
                    // horizontal padding gives a 44dp inset on each side.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(22.dp),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The click assumes pendencyDeletionInfo is already loaded; if it is null,
                        // the non-null assertion throws. With an empty pendencias list the route
                        // is "reason"; with one or more entries it is "pendency".
                        Button(
                            onClick = {
                                val checkPendency =
                                    viewModel.pendencyDeletionInfoState
                                        .value.pendencyDeletionInfo!!

                                if (checkPendency.pendencias.isEmpty()) {
                                    navController.navigate("reason")
                                } else {
                                    navController.navigate("pendency")
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 22.dp),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF2477B2)),
                            content = {
                                Text(
                                    text = "CONCORDAR",
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = metropolis,
                                    fontSize = 14.sp,
                                    color = Color.White
                                )
                            }
                        )
                    }
                }
            }
        }

        // Unlike the waiting card, this card has no outer padding, so it covers the grey column
        // completely and centres its content vertically.
        ScreenStatusTerms.ERROR -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFECECEC)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The same size-then-top-padding sizing as the waiting icon gives a 100dp box
                    // with a 78dp drawing area.
                    Image(
                        painterResource(id = R.drawable.icon_recusar_sheet_deletion),
                        contentDescription = "Image buttom close screen",
                        modifier = Modifier
                            .size(100.dp)
                            .padding(top = 22.dp),
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    // TextAlign.Center is applied across the 16dp horizontal inset, so wrapped
                    // lines of the message stay centred under the icon.
                    Text(
                        text = "Houve um erro ao tentar excluir sua conta. Tente novamente mais tarde!",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color(0xFF4A4F55),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center,
                    )

                }

            }
        }

        else -> {}
    }
}

/**
 * The RowScope receiver matches the parameter type of Material Button's content, so this value can
 * be passed directly as a button body. The 10dp vertical padding makes the button taller than one
 * sized only to its text.
 */
internal val termsDeletionScreenLambda1: @Composable RowScope.() -> Unit =
@Composable
{
    Text(
        text = "PRÓXIMO",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = metropolis,
    )
}
