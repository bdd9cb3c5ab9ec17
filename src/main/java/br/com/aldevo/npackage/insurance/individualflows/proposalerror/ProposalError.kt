/*
 * Shows a full-screen message that no auto insurance offers were found for the user right now and
 * that they will be contacted soon. A Box stacks three layers: a coloured column with the message,
 * a bottom image, and an Ok button. Two controls report back through the one onClickOk callback:
 * the top FooterBniceNoBackground and the bottom button. The preview renders the screen inside
 * VDTTheme with a no-op callback.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposalerror

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBniceNoBackground
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun ProposalError(
    onClickOk: () -> Unit
) {
    // Box children draw in order, so the image and button paint over the column; BottomEnd pins
    // both to the bottom edge, and fillMaxWidth makes the horizontal end irrelevant.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        // Fills the whole screen with brandSecundaryDefault. The 30dp side padding also narrows
        // the full-width texts below.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(brandSecundaryDefault)
                .padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.padding(top = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The lambda only forwards to onClickOk, so this component and the bottom button
                // run the same action.
                FooterBniceNoBackground({ onClickOk() })
            }

            // The block takes the height left below the top column. The 100dp bottom padding moves
            // its centred content up by 50dp, away from the area the bottom image and button
            // cover.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 100.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fixed 152dp square. Accessibility services read the Portuguese description
                // aloud.
                Image(
                    painter = painterResource(id = R.drawable.proposal_error_img),
                    contentDescription = "Imagem de erro",
                    modifier = Modifier.size(152.dp)
                )

                // fillMaxWidth lets TextAlign.Start left-align the text even though the parent
                // centres its children.
                Text(
                    text = "Infelizmente " +
                            "não encontramos ofertas de seguro auto para você " +
                            "neste momento.",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )

                VerticalSpacer(height = 18.dp)
                Text(
                    text = "Entraremos em contato em breve.", modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Start
                )

            }
        }
        // Spans the full width, and its height follows the drawable. It sits at the bottom over
        // the coloured column.
        Image(
            painter = painterResource(id = R.drawable.bg_loading_insurance),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth()
        )

        // Drawn last, so it sits above the image. The 58dp bottom padding lifts it off the screen
        // edge.
        Button(
            onClick = { onClickOk() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp, bottom = 58.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.White,
                contentColor = primaryBrandDefault
            ),
            content = {
                Text(text = "Ok")
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ProposalErrorPreview() {
    VDTTheme {
        ProposalError(onClickOk = {})
    }
}
