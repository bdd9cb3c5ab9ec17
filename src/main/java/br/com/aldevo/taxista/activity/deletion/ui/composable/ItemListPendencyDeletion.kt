/*
 * Shows one pending item from a deletion response as a bordered card with a bold title, a labelled
 * total value and, only when a completion date exists, a date line. The preview composable feeds
 * the card a sample PendencyDeletion built in code so the layout can be checked without data from
 * the server.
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
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.activity.deletion.data.remote.response.PendencyDeletion
import br.com.aldevo.taxista.ui.theme.metropolis

@Preview
@Composable
fun ItemListPendencyDeletionPrev() {
    // The third argument is positional after two named ones, which Kotlin accepts only because
    // each argument sits in its declared slot, so reordering the constructor would shift this
    // value.
    ItemListPendencyDeletion(
        PendencyDeletion(
            titulo = "Valor a receber",
            valorTotal = "R$ 21,90",
            "15/01/2024 às 14:45:56"
        )
    )
}

@Composable
fun ItemListPendencyDeletion(
    pendency: PendencyDeletion
) {
    // The card fills the width and wraps its content height, while the 10dp horizontal padding
    // keeps it clear of the parent's edges.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 10.dp),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = Color(0xFFFFF9E5),
        border = BorderStroke(1.dp, Color(0xFFE8AF2E))
    ) {
        // End padding is zero, so long lines can run right up to the card's inner edge.
        Column(
            modifier = Modifier.padding(
                start = 18.dp,
                top = 14.dp,
                end = 0.dp,
                bottom = 14.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = pendency.titulo,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF545454),
                fontFamily = metropolis
            )
            Spacer(modifier = Modifier.height(height = 10.dp))
            // The total is inserted as received, with no currency formatting here, so the caller
            // must pass an already formatted string such as the preview's.
            Text(
                text = "Valor total: ${pendency.valorTotal}",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF545454),
                fontFamily = metropolis
            )
            // Without this check, a null date would print as the literal text null. Skipping the
            // spacer too leaves no stray 5dp gap at the bottom of the card.
            if (pendency.dataRealizada != null) {
                Spacer(modifier = Modifier.height(height = 5.dp))
                Text(
                    text = "Realizada dia: ${pendency.dataRealizada}",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF545454),
                    fontFamily = metropolis
                )
            }
        }
    }
}
