/*
 * Shows a full-screen explanation that asks the user to allow push notifications, and passes each
 * of its three taps to the view model as a navigation event. A header row holds the title and a
 * close icon. Below it, a rounded white card holds a scrolling body (icon, heading, explanation
 * and a warning box) and, under it, a block with two buttons. The composable keeps no state except
 * the body's scroll position, so what each tap leads to is decided by how the view model handles
 * `emmitNavigationEvent`.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel.PermissionInfoDetailViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.alertBackgroundDefault
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault

/**
 * Stateless apart from scrolling: every user action is forwarded as a `PermissionInfoEvents`
 * value, so a recomposition never repeats an action by itself.
 */
@Composable
fun NotificationScreen(viewModel: PermissionInfoDetailViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Gives the title a left inset on the side opposite the close icon. The title is then
            // centred in the space between the two, not across the full row.
            Spacer(modifier = Modifier.width(15.dp))
            // `weight(1f)` gives the title all the row width left after the 15 dp spacer and the
            // 24 dp icon. With `Ellipsis`, a long title is cut short instead of pushing the close
            // icon out of the row.
            Text(
                "NOTIFICAÇÕES PUSH",
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
            Image(
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // Closing uses the same event channel as the buttons, so the view model
                        // decides where the user goes.
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose)
                    }
            )
        }
        // Padding comes before `clip` and `background`, so the 8/12 dp gap stays outside the card,
        // and only the white fill is rounded at 10 dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // `weight(1f)` gives the body all the card height left after the button block.
            // `verticalScroll` then lets tall text scroll inside that bounded height. Without the
            // weight, the body could claim the whole screen and push the buttons off it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Fixed gaps set the vertical rhythm of the body: 33, 31, 27 and 22 dp between the
                // elements.
                Spacer(modifier = Modifier.height(33.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_notification_push_permission),
                    contentDescription = "Ícone de Alarme",
                    modifier = Modifier
                        .size(90.dp),
                )
                Spacer(modifier = Modifier.height(31.dp))
                Text(
                    "RECEBA NOTIFICAÇÕES E ALERTAS VIA PUSH",
                    Modifier.padding(horizontal = 27.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(27.dp))
                Text(
                    "Durante uma corrida ou até mesmo quando você não estiver em atendimento, podemos enviar notificações sobre a sua corrida, pagamentos ou até mesmo sobre pendências de cadastro entre outros assuntos.",
                    Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
                Spacer(modifier = Modifier.height(22.dp))
                // Padding is applied first, so the warning box starts 22 dp in from each side, in
                // line with the explanation text above. The 1 dp border uses the same 6 dp corner
                // shape as the clip.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp)
                        .background(alertBackgroundDefault)
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, alertBorderDefault, RoundedCornerShape(6.dp))

                ) {
                    // A line height of 15.6 sp is 1.3 times the 12 sp font size.
                    Text(
                        "Caso você não permita as notificações via push, você poderá perder informações importantes sobre a sua conta e atendimentos.",
                        Modifier
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 15.6.sp,
                    )
                }
            }
            // This block sits outside the scrolling column, so both buttons stay on screen however
            // far the body is scrolled.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp)
            ) {
                // The button only emits `ShowPermissionNotification`. The system permission
                // prompt, if there is one, comes from whatever handles this event, not from this
                // screen.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionNotification)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = acceptDefault,
                        contentColor = Color.White,
                    )
                ) {
                    // A line height of 16.8 sp is 1.4 times the 12 sp font size. The refuse button
                    // below uses the same text style.
                    Text(
                        text = "ATIVAR PERMISSÃO",
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.8.sp,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
                // A 9 dp gap separates the two buttons, which share the same 50 dp height and 10
                // dp corners.
                Spacer(modifier = Modifier.height(9.dp))
                // Refusing sends its own event, `RefuseButton`, which is separate from `BtnClose`.
                // The view model can therefore tell an explicit "not now" apart from closing the
                // screen.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.RefuseButton)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = refuseDefault,
                        contentColor = Color.White
                    )
                ) {
                    Text(
                        text = "NÃO AGORA",
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 16.8.sp,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}
