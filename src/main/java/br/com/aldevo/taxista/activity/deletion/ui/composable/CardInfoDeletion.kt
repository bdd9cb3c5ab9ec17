/*
 * Draws a fixed, parameterless card with a light-grey fill, a thin grey border and rounded
 * corners. It shows a centred notice asking the user to contact the service centre, then a
 * selectable block with an email address and a phone number. The composable holds no state, so
 * every call renders the same content. The preview function draws it on a background for
 * design-time viewing.
 */
package br.com.aldevo.taxista.activity.deletion.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun CardInfoDeletion() {
    val cornerRadius = 6.dp

    // One-dp grey outline, passed to the Card together with the corner radius.
    val borderStroke = BorderStroke(1.dp, Color(0xFF8B9096))

    // Padding comes after fillMaxWidth, so the card spans the parent's width but sits 10dp in from
    // each side.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp),
        shape = RoundedCornerShape(cornerRadius),
        backgroundColor = Color(0xFFEFEFEF),
        border = borderStroke
    ) {
        // The bottom padding is 19dp and the top is 15dp, so there is slightly more space under
        // the phone number than above the notice.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 19.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two trailing newlines add empty lines of 20sp height under the sentence, and
            // these stand in for a Spacer before the contact block.
            Text(
                text = "Para mais informações entre em contato com a nossa Central de Atendimento:\n\n",
                color = Color(0xFF949AA1),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = metropolis,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )

            // Lets the user select and copy the contact details
            SelectionContainer {
                // SelectionContainer does not arrange its children, so this Column stacks and
                // centres the two contact lines.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "contato@empresa.example",
                        color = Color(0xFF949AA1),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )
                    // A 2dp gap keeps the email and phone lines visually paired.
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = "(00) 0000-0000",
                        color = Color(0xFF949AA1),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Renders the card with a background only in the design preview.
 */
@Preview(showBackground = true)
@Composable
fun CardInfoDeletionPrev() {
    CardInfoDeletion()
}
