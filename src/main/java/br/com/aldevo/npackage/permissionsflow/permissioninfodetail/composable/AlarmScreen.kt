/*
 * Draws a full-screen explanation for the alarm permission: a colored header with a title and a
 * close icon, then a white rounded card holding scrollable text and two buttons. The screen keeps
 * no state of its own apart from the scroll position, and it reads nothing from the view model.
 * Each user action goes to one method, viewModel.emmitNavigationEvent, with one of three
 * PermissionInfoEvents values: BtnClose, ShowPermissionAlarm or RefuseButton. Whatever happens
 * next, such as navigating or asking for the permission, is decided by whoever handles those
 * events.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel.PermissionInfoDetailViewModel
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.R

/**
 * Taps are sent straight to the view model with no debounce, so a fast double tap emits the same
 * event twice. Any handling of repeated events has to happen on the receiving side.
 */
@Composable
fun AlarmScreen(
    viewModel: PermissionInfoDetailViewModel
) {
    // The outer column fills the screen and stacks the header row above the card. The neutral
    // background shows in the margins around the card.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral)
    ) {
        // Header with title and close button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The 15dp spacer on the left sits opposite the 24dp close icon on the right. It
            // offsets most of the icon's width, so the weighted title lands close to the row's
            // center.
            Spacer(modifier = Modifier.width(width = 15.dp))
            // weight(1f) takes precedence over fillMaxWidth inside the Row, so the title gets only
            // the width left after the spacer and the icon.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                text = "ALARME",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
            // size is applied before clickable, so only the 24dp icon area responds to taps, not
            // the whole header.
            Image(
                modifier = Modifier
                    .size(size = 24.dp)
                    .clickable { viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose) },
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar"
            )
        }
        // padding comes before clip and background in the chain. Because of that order, the 8dp
        // and 12dp margins stay outside the white rounded area instead of being painted white.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(size = 10.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this column all the card height that the button block does not use.
            // This keeps the buttons pinned at the bottom of the card. It also gives
            // verticalScroll a bounded height, so on short screens the text scrolls while both
            // buttons stay visible.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(
                        state = rememberScrollState(),
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(height = 24.dp))
                Image(
                    modifier = Modifier.size(size = 82.dp),
                    painter = painterResource(id = R.drawable.ic_alarm_new_icon),
                    contentDescription = "Ícone de Alarme"
                )
                Spacer(modifier = Modifier.height(height = 44.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 27.dp),
                    text = "DEFINA O SEU HORÁRIO DE TRABALHO",
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W600
                )
                Spacer(modifier = Modifier.height(height = 27.dp))
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    text = "Este app possui a funcionalidade “Alarme” que abre automaticamente o App Taxista nos dias e horário determinados por você."
                )
                Spacer(modifier = Modifier.height(height = 10.dp))
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    text = "Configure o seu horário de trabalho e fique online para receber novas corridas."
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp)
            ) {
                // CONTINUAR sends ShowPermissionAlarm. The screen does not request any permission
                // itself; it only reports the choice.
                Button(
                    onClick = { viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionAlarm) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 50.dp),
                    shape = RoundedCornerShape(size = 10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = acceptDefault,
                        contentColor = Color.White,
                    )
                ) {
                    Text(text = "CONTINUAR")
                }
                Spacer(modifier = Modifier.height(height = 9.dp))
                // RECUSAR sends RefuseButton. This event is separate from BtnClose, so the handler
                // can tell an explicit refusal apart from closing the screen.
                Button(
                    onClick = { viewModel.emmitNavigationEvent(PermissionInfoEvents.RefuseButton) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 50.dp),
                    shape = RoundedCornerShape(size = 10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = refuseDefault,
                        contentColor = Color.White,
                    )
                ) {
                    Text(text = "RECUSAR")
                }
            }
        }
    }
}
