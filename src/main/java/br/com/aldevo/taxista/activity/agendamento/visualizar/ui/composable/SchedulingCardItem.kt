/*
 * Draws one scheduled ride as a card: date and time on the left, then the estimated net value and
 * a payment-method pill on the right, then an origin-to-destination route with an optional stop
 * count, and finally a cancel action. Every displayed value is read directly from the
 * ItemRideSchedulingResponse fields without formatting. The only branching is the stop-count line.
 * The only interaction is the cancel text, which first hands the item id to the view model and
 * then asks it to cancel.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.visualizar.model.ItemRideSchedulingResponse
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel.SchedulingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Holds no remembered state of its own: what it shows comes from dataInfo, and the one user action
 * is passed on to viewModel.
 */
@Composable
fun SchedulingCardItem(dataInfo: ItemRideSchedulingResponse, viewModel: SchedulingViewModel) {

    // Modifier order matters here. Padding comes first, so the 5dp margin sits outside the border.
    // The clip comes before the background, so the white fill gets the same 10dp rounded corners
    // as the border; without the clip, the background would be drawn as a plain rectangle.
    val modifierCard = Modifier
        .padding(horizontal = 5.dp)
        .border(1.dp, Color(0xFFF1F1EF), RoundedCornerShape(10.dp))
        .clip(RoundedCornerShape(10.dp))
        .background(Color.White)

    // wrapContentHeight lets the card grow when the optional stop-count line is added.
    Column(
        modifier = modifierCard
            .wrapContentHeight()
            .fillMaxWidth()
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {

            // This column has no width modifier, so it takes only its content width, and the
            // right-hand column gets whatever space is left.
            Column(
                modifier = Modifier
                    .padding(start = 18.dp, top = 18.dp)
            ) {

                // Labels use the value colour with alpha 0x60 (96 of 255, about 38%), so they show
                // as a faded version of the bold value below them.
                Text(
                    text = "Data da corrida:",
                    color = Color(0x603E4A59),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = dataInfo.dataCorrida,
                    color = Color(0xFF3E4A59),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = "Horário da corrida:",
                    color = Color(0x603E4A59),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = dataInfo.horarioCorrida,
                    color = Color(0xFF3E4A59),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start
                )
            }


            // Row measures unweighted children in order, so fillMaxWidth here fills only the width
            // left after the left column. Alignment.End then pushes each child to the right edge.
            Column(
                modifier = Modifier
                    .padding(top = 18.dp, end = 18.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.End,
            ) {

                Text(
                    text = "Valor líquido estimado:",
                    color = Color(0x603E4A59),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = metropolis,
                    textAlign = TextAlign.End
                )

                // valorEstimado is inserted as-is after the currency prefix, so a value of "25,50"
                // renders as "R$ 25,50". TextAlign.Start has no visible effect on a single line,
                // because the column already right-aligns the whole text.
                Text(
                    text = "R$ ${dataInfo.valorEstimado}",
                    color = Color(0xFF09B36C),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start
                )

                Spacer(modifier = Modifier.height(4.dp))

                // The clip and background come before the padding, so the 10dp by 5dp padding
                // falls inside the dark pill rather than around it.
                val pillModifier = Modifier
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color(0xFF37474F))
                    .padding(horizontal = 10.dp, vertical = 5.dp)

                Row(
                    modifier = pillModifier,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = dataInfo.formaPagamento,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = metropolis
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // This route section has the same 18dp start inset as the header, so the icons line up
        // under the date labels.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, top = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The 3dp top padding shifts the first dot down toward the origin text. The connector
            // is a fixed 40dp tall and does not stretch if the address texts wrap onto more lines.
            Column(
                modifier = Modifier.padding(top = 3.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_circle_blue),
                    contentDescription = "icon circle blue",
                    modifier = Modifier.size(8.dp)
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_line_circle_vector),
                    contentDescription = "icon circle blue",
                    modifier = Modifier.size(40.dp)
                )

                Image(
                    painter = painterResource(id = R.drawable.ic_circle_yellow),
                    contentDescription = "icon circle blue",
                    modifier = Modifier.size(8.dp)
                )
            }

            Spacer(modifier = Modifier.width(10.dp))

            // The outer column stacks the origin block and the destination block; each inner
            // column pairs an address with its complement.
            Column {
                Column {
                    Text(
                        text = dataInfo.origem,
                        color = Color(0xFF3E4A59),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = dataInfo.complemento,
                        color = Color(0xFF77818C),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis
                    )
                }

                // This 18dp gap separates the origin block from the destination block.
                Spacer(modifier = Modifier.height(18.dp))

                Column {
                    Text(
                        text = dataInfo.destino,
                        color = Color(0xFF3E4A59),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = dataInfo.destinoComplemento,
                        color = Color(0xFF77818C),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis
                    )

                    // pontosDeParada is a string, and the line is shown only when it is non-empty.
                    // toInt() expects a decimal integer here.
                    if (dataInfo.pontosDeParada.isNotEmpty()) {
                        // Only counts above 1 take the plural: "2" gives "2 pontos de parada",
                        // while "1" and "0" both give the singular form, for example "0 ponto de
                        // parada".
                        val pontoStr =
                            if (dataInfo.pontosDeParada.toInt() > 1) "pontos de parada" else "ponto de parada"

                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = "${dataInfo.pontosDeParada} $pontoStr",
                            color = Color(0xFF77818C),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = metropolis
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(17.dp))

        // The divider is inset 8dp on each side, so it stops short of the card border.
        Divider(
            modifier = Modifier.padding(horizontal = 8.dp),
            color = Color(0xFFE6E6E6)
        )

        // The icon and the label are centred together as one group across the card width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 15.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_canceled_ride_scheduling),
                contentDescription = "ic cancel ride scheduling",
                modifier = Modifier.size(16.dp)
            )

            Spacer(modifier = Modifier.width(5.dp))

            // Only this text is clickable; tapping the icon or the empty row space does nothing.
            Text(
                text = "CANCELAR AGENDAMENTO",
                modifier = Modifier.clickable {
                    // The id has to be set before cancelScheduling runs, because the cancel call
                    // takes no argument and relies on the id already stored in the view model.
                    viewModel.setIdChamada(dataInfo.id)
                    viewModel.cancelScheduling()
                },
                color = Color(0xFFCC2944),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = metropolis
            )
        }
    }
}
