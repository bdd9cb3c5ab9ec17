/*
 * Draws one canceled ride scheduling as a card made of two stacked sections. The upper white
 * section shows the ride date and time, the origin and destination with a route icon stack, the
 * payment method and the estimated net value. The lower tinted footer says when the ride was
 * canceled. Every shown value comes directly from the passed ItemRideSchedulingCanceledResponse:
 * nothing is computed, held as state or fetched. The top section rounds only its top corners and
 * the footer only its bottom corners, so together they read as one card.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Spacer

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.visualizar.model.ItemRideSchedulingCanceledResponse
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Builds the whole card from a single response item. It reads dataCorrida, horarioCorrida, origem,
 * destino, formaPagamento, valorEstimado, dataCancelamento and horarioCancelamento, and it reads
 * no other field.
 */
@Composable
fun SchedulingCanceledCardItem(dataInfo: ItemRideSchedulingCanceledResponse){
    // The outer column only adds 5dp of side padding. Its two children are stacked with no gap, so
    // the square bottom edge of the top section sits directly on the square top edge of the
    // footer.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 5.dp)
    ) {
        // The border and the clip use the same top-only rounded shape, so the outline follows the
        // rounded top corners. The background comes after the clip, so its fill is cut to that
        // shape. If the shapes differed, the fill would show past the outline.
        Column(
            modifier  = Modifier
                .border(
                    1.dp,
                    Color(0xFFF1F1EF),
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                .clip(shape = RoundedCornerShape(topStart = 10.dp,topEnd = 10.dp))
                .background(color = Color.White)
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            // The date sits on the left and the time on the right. The right column has no weight,
            // so fillMaxWidth gives it whatever width is left after the date column. Its End
            // alignment then pushes the time text against the right padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 15.dp, end = 15.dp),
                verticalAlignment = Alignment.Top ) {
                Column {

                    // Each label uses the same base color as its value text but with partial alpha
                    // in the high byte, which makes the label appear lighter.
                    Text(text = "Data da corrida:",
                        color = Color(0x603E4A59),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = metropolis,
                        textAlign = TextAlign.Start
                    )
                    Text(text = dataInfo.dataCorrida,
                        color = Color(0xFF3E4A59),
                        fontSize = 20.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = metropolis,
                        textAlign = TextAlign.Start
                    )
                }
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.End) {
                    Text(text = "Horário da corrida",
                        color = Color(0x603E4A59),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = metropolis,
                        textAlign = TextAlign.Start
                    )
                    // The time is right-aligned, while the label above it uses TextAlign.Start.
                    // Both still end at the right edge, because the column aligns each Text by its
                    // own width, and that width matches its content unless the text wraps.
                    Text(text = dataInfo.horarioCorrida,
                        color = Color(0xFF3E4A59),
                        fontSize = 20.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = metropolis,
                        textAlign = TextAlign.End
                    )

                }

            }
            Spacer(modifier = Modifier.height(14.dp))
            // The route row puts the icon stack next to the origin and destination texts.
            Row(
                modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, top = 12.dp)) {

                // The top padding and the 8dp, 20dp and 8dp icon sizes line the two dots up with
                // the origin and destination lines. If the 14sp text size or the 16dp spacer
                // between the addresses changes, these values need to change with it.
                Column(
                    modifier = Modifier.padding(top = 3.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // ICON CIRCULOS
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_blue),
                        contentDescription = "icon circle blue",
                        modifier = Modifier.size(8.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_line_circle_vector),
                        contentDescription = "icon circle blue",
                        modifier = Modifier.size(20.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_circle_yellow),
                        contentDescription = "icon circle blue",
                        modifier = Modifier.size(8.dp)
                    )
                }
                Spacer(modifier = Modifier.width(10.dp))
                // Neither address text limits its line count. A long address wraps, which makes
                // this column taller than the fixed-size icon stack beside it.
                Column {
                    Text(text = dataInfo.origem,
                        color = Color(0xFF3E4A59),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = metropolis
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = dataInfo.destino,
                        color = Color(0xFF3E4A59),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        fontFamily = metropolis
                    )
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The divider is inset 8dp on both sides. It separates the route from the payment and
            // value area.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 8.dp),
                color = Color(0xFFE6E6E6)
            )
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Payment is on the left and the value on the right. This uses the same rule as
                // the header: the second column fills the width left after the first.
                Row {
                   Column (
                       modifier = Modifier.padding(start = 20.dp, top = 13.dp, bottom = 15.dp)
                   ){

                       Text(text = "Pagamento:",
                           color = Color(0x603E4A59),
                           fontSize = 12.sp,
                           fontWeight = FontWeight(500),
                           fontFamily = metropolis,
                           textAlign = TextAlign.Start
                       )
                       Spacer(modifier = Modifier.height(5.dp))
                       // The modifier order matters. Clipping first rounds the dark fill to 3dp
                       // corners, and padding after the background puts the space inside the
                       // filled badge around the text.
                       Row(
                           modifier = Modifier
                               .clip(RoundedCornerShape(3.dp))
                               .background(color = Color(0xFF37474F))
                               .padding(horizontal = 10.dp, vertical = 5.dp)
                       ) {
                           Text(text = dataInfo.formaPagamento,
                               color = Color.White,
                               fontSize = 8.sp,
                               fontWeight = FontWeight(600),
                               fontFamily = metropolis
                           )
                       }

                   }

                    Column(
                        modifier = Modifier
                            .padding(top = 13.dp, end = 18.dp, bottom = 15.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.End
                    ){
                        Text(text = "Valor líquido estimado:",
                            color = Color(0x603E4A59),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = metropolis,
                            textAlign = TextAlign.End
                        )
                        // valorEstimado is inserted as-is after the currency prefix, so any
                        // formatting or range must already be in the string. For example, "50,00 -
                        // 55,00" is shown as "R$ 50,00 - 55,00".
                        Text(text = "R$ ${dataInfo.valorEstimado}",
                            color = Color(0xFF77818C),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(700),
                            fontFamily = metropolis,
                            textAlign = TextAlign.Start
                        )
                        // This trailing 4dp spacer only lengthens the right column. The Row takes
                        // the taller of its two columns, so this can increase the space under the
                        // divider area.
                        Spacer(modifier = Modifier.height(4.dp))

                    }

                }
            }
        }

        // The footer mirrors the top section with bottom-only rounded corners. It has a
        // translucent pink border over a pale pink fill, and it centers its content horizontally.
        Column(
            modifier  = Modifier
                .fillMaxWidth()
                .border(
                    BorderStroke(1.dp, Color(0x40E18998)),
                    shape = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)
                )
                .clip(shape = RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
                .background(color = Color(0xFFF5EAEC)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center

        ) {
            // The equal 15dp spacers above and below the text act as the footer's vertical
            // padding.
            Spacer(modifier = Modifier.height(15.dp))

            // The elvis operators replace only a null date or time with "-". Any other value is
            // printed as given. For example, a null date with the time "10:00" produces "Cancelado
            // dia - às 10:00".
            Text(
                text = "Cancelado dia ${dataInfo.dataCancelamento ?: "-"} às ${dataInfo.horarioCancelamento ?: "-"}",
                color = Color(0xFFE18998),
                fontSize = 12.sp,
                fontWeight = FontWeight(500),
                fontFamily = metropolis
            )
            Spacer(modifier = Modifier.height(15.dp))

        }
    }
}
/**
 * This preview is private and exists only for the IDE preview renderer. It builds the card from
 * fixed sample values.
 */
@Preview
@Composable
private fun SchedulingCanceledCardItemPrev() {
    // The id, status, complemento and destinoComplemento fields are only supplied here to satisfy
    // the constructor. The card itself never displays them.
    SchedulingCanceledCardItem(
        dataInfo = ItemRideSchedulingCanceledResponse(
            id = "0",
            status = "0",
            dataCorrida="12/05/2024",
            horarioCorrida="14:30",
            valorEstimado = "50,00 - 55,00",
            origem = "Rua Cândido Machado",
            complemento = "",
            destino = "Rua Alvarez Brasil",
            destinoComplemento = "",
            formaPagamento = "Pagamento pelo App",
            dataCancelamento = "",
            horarioCancelamento = ""
        )
    )
}
