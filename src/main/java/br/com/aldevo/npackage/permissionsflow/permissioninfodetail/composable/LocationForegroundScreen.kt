/*
 * Builds a full-screen explanation of foreground location use. A coloured header row holds the
 * title and a close icon. Below it sits a white rounded card whose upper part scrolls (icon,
 * heading, explanation, terms link) and whose lower part holds the allow and deny buttons. The
 * screen keeps no state of its own: every tap is sent to
 * PermissionInfoDetailViewModel.emmitNavigationEvent as a PermissionInfoEvents value, and what
 * follows is decided there.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.ClickableText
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel.PermissionInfoDetailViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.ui.theme.textLinkDefault

/**
 * Screen explaining foreground location: close icon, explanation, the terms link and the
 * allow / deny buttons, each reported to the view model as an event.
 */
@Composable
fun LocationForegroundScreen(viewModel: PermissionInfoDetailViewModel) {
    // Fills the screen with the neutral background. The card below takes the height left under the
    // header because its scrolling part carries weight(1f).
    Column(
        modifier = Modifier.fillMaxSize().background(backgroundNeutral),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // This 15 dp spacer on the left partly balances the 24 dp close icon on the right,
            // keeping the weighted title near the centre.
            Spacer(modifier = Modifier.width(15.dp))
            // weight(1f) gives the title all the row width left after the spacer and the icon. A
            // long title is cut with an ellipsis instead of pushing the icon out.
            Text(
                text = "LOCALIZAÇÃO EM PRIMEIRO PLANO",
                modifier = Modifier.fillMaxWidth().weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            // Only this 24 dp icon takes the tap, not the whole header; it sends BtnClose.
            Image(
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose) },
            )
        }
        // clip before background gives the white card its rounded corners. The padding outside it
        // lets the neutral background show around the card.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
        ) {
            // weight(1f) gives this part whatever height is left after the button column. The
            // buttons stay at the bottom of the card, and on a short screen only this text
            // scrolls.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(modifier = Modifier.height(25.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_new_location),
                    contentDescription = "Ícone de localização",
                    modifier = Modifier.size(130.dp),
                )
                Spacer(modifier = Modifier.height(25.dp))
                Text(
                    text = "O APP PRECISA DA SUA LOCALIZAÇÃO PARA FUNCIONAR",
                    modifier = Modifier.padding(horizontal = 27.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(27.dp))
                Text(
                    text = "Este app coleta dados de localização enquanto está em uso para habilitar a apresentação do mapa, cálculo de rotas, realizar corridas e encontrar novos passageiros.",
                    modifier = Modifier.padding(horizontal = 22.dp).fillMaxWidth(),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                )
                Spacer(modifier = Modifier.height(30.dp))
                // The onClick ignores the character offset, so a tap anywhere on the line, "Ler os
                // " included, sends OpenTermsLocation.
                ClickableText(
                    text = buildAnnotatedString {
                        append("Ler os ")
                        // Only the quoted words get the link colour and underline.
                        withStyle(SpanStyle(color = textLinkDefault, textDecoration = TextDecoration.Underline)) {
                            append("\"Termos e Condições\".")
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp),
                    onClick = { viewModel.emmitNavigationEvent(PermissionInfoEvents.OpenTermsLocation) },
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(18.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The allow button only reports the tap as ShowPermissionForegroundLocation; this
                // composable makes no permission request itself.
                Button(
                    onClick = { viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionForegroundLocation) },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = acceptDefault, contentColor = Color.White),
                    content = `ComposableSingletons$LocationForegroundScreenKt`.lambda_1,
                )
                Spacer(modifier = Modifier.height(9.dp))
                // The deny button has the same size and shape as the allow button, uses the
                // refuseDefault colours, and sends RefuseButton.
                Button(
                    onClick = { viewModel.emmitNavigationEvent(PermissionInfoEvents.RefuseButton) },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = refuseDefault, contentColor = Color.White),
                    content = `ComposableSingletons$LocationForegroundScreenKt`.lambda_2,
                )
            }
        }
    }
}
