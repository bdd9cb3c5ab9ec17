/*
 * Shows a full-screen notice that the account cannot be deleted, listing the pendencies held in
 * the view model's state and offering a back button. The screen reads `pendencyDeletionInfoState`
 * once per composition, then builds a grey scrollable backdrop with a white rounded card inside
 * it. The card holds an alert image, explanatory texts, one list item per pendency, an info card
 * and a button that hands control back through `finish`. A separate `RowScope` text lambda is
 * declared alongside the screen.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.RowScope
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.deletion.ui.composable.CardInfoDeletion
import br.com.aldevo.taxista.activity.deletion.ui.composable.ItemListPendencyDeletion
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun PendencyDeletionScreen(
    viewModel: PendencyDeletionViewModel,
    finish: () -> Unit,
) {

    // `collectAsState` subscribes to the view model's flow, so each new emission recomposes the
    // whole screen with the latest value.
    val state = viewModel.pendencyDeletionInfoState.collectAsState().value
    // The `!!` makes non-null `pendencyDeletionInfo` a precondition of composing this screen; if
    // it is null when the state is read, a NullPointerException is thrown instead of anything
    // being drawn.
    val pendencies = state.pendencyDeletionInfo!!.pendencias

    // `verticalScroll` on the outermost column lets a long pendency list scroll instead of being
    // cut off. The grey background is applied before the scroll, so it fills the viewport behind
    // the card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xFFECECEC))
            .verticalScroll(
                rememberScrollState()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before `clip` and `background`, so the white rounded card is inset 10 dp
        // at the sides and 15 dp at top and bottom with grey showing around it. Moving the padding
        // after the background would paint white to the edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    color = Color.White,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // `size` is applied before `padding`, so the 22 dp top padding is taken out of the 144
            // dp box. The image is drawn in the remaining 144 × 122 dp area rather than growing
            // the box.
            Image(
                painter = painterResource(id = R.drawable.ic_alert_pendency_deletion),
                contentDescription = "Image buttom close screen",
                modifier = Modifier
                    .size(144.dp)
                    .padding(
                        top = 22.dp
                    )
            )

            Spacer(modifier = Modifier.height(18.dp))

            Text(
                text = "NÃO É POSSÍVEL SEGUIR COM A EXCLUSÃO DA SUA CONTA!",
                modifier = Modifier.padding(horizontal = 17.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = metropolis,
                color = Color(0xFF4A4F55),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = "Encontramos a(s) seguinte(s) pendência(s)" +
                        " em sua conta:",
                modifier = Modifier.padding(horizontal = 16.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = metropolis,
                color = Color(0xFF4A4F55),
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.height(23.dp))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 10 dp spacer precedes every item, so the first pendency is also pushed down.
                // With an empty list this column adds nothing, and only the two 23 dp spacers
                // separate the texts.
                pendencies.forEach { infoDeletion ->
                    Spacer(
                        modifier = Modifier.height(10.dp)
                    )

                    ItemListPendencyDeletion(
                        pendency = infoDeletion
                    )
                }
            }

            Spacer(modifier = Modifier.height(23.dp))

            Text(
                text = "Sugerimos que verifique as informações, regularize" +
                        " a(s) pendência(s) e tente excluir a sua conta novamente.",
                modifier = Modifier.padding(horizontal = 16.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = metropolis,
                color = Color(0xFF4A4F55),
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.height(23.dp))

            // Called with no arguments, so nothing from this screen's state is passed to it.
            CardInfoDeletion()

            // `ButtonDefaults.buttonColors` is itself composable, so it is built here during
            // composition. Only the background is overridden.
            val buttonColors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFF2477B2)
            )

            // The button only invokes the caller's `finish` callback and changes no state itself.
            Button(
                onClick = finish,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 23.dp,
                        top = 28.dp,
                        end = 23.dp,
                        bottom = 26.dp
                    ),
                shape = RoundedCornerShape(10.dp),
                colors = buttonColors
            ) {
                Text(
                    text = "Voltar",
                    fontSize = 16.sp,
                    fontFamily = metropolis,
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White
                )
            }
        }
    }


}

/**
 * The `RowScope` receiver means this lambda matches the content slot of a Row-based container such
 * as `Button`. It renders a bold white label with 10 dp of vertical padding.
 */
internal val pendencyDeletionScreenLambda1: @Composable RowScope.() -> Unit =
@Composable
{
    Text(
        text = "OK, ENTENDI",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = metropolis
    )
}
