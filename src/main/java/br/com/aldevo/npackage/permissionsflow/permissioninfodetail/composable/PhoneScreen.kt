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

private const val STR_ACCEPT = "PERMITIR LIGAÇÃO TELEFÔNICA"
private const val STR_DECLINE = "NEGAR"

/**
 * A tela de informação para a permissão de ligação telefônica.
 *
 * Esta composição exibe informações e opções de interação com base no viewModel.
 *
 * @param viewModel O modelo de visão que fornece dados para a tela.
 */
@Composable
fun PhoneScreen(viewModel: PermissionInfoDetailViewModel) {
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
            Spacer(
                modifier = Modifier.width(15.dp),
            )
            Text(
                text = "LIGA\u00c7\u00c3O TELEF\u00d4NICA",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            Image(
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "\u00cdcone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose)
                    },
            )
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier =

                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                Spacer(
                    modifier = Modifier.height(33.dp),
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_phone_call_permission),
                    contentDescription = "\u00cdcone de Alarme",
                    modifier = Modifier.size(120.dp),
                )
                Spacer(
                    modifier = Modifier.height(31.dp),
                )
                Text(
                    text = "RECEBA LIGA\u00c7\u00d5ES DE SEUS PASSAGEIROS DURANTE O ATENDIMENTO",
                    modifier = Modifier.padding(horizontal = 27.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
                Spacer(
                    modifier = Modifier.height(27.dp),
                )
                Text(
                    text = "Enquanto voc\u00ea est\u00e1 a caminho da origem do passageiro para o embarque, \u00e9 poss\u00edvel que seu passageiro entre em contato com voc\u00ea atrav\u00e9s de liga\u00e7\u00e3o telef\u00f4nica.",
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
                Spacer(
                    modifier = Modifier.height(22.dp),
                )
                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp)
                        .background(alertBackgroundDefault)
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, alertBorderDefault, RoundedCornerShape(6.dp)),
                ) {
                    Text(
                        text = "Caso voc\u00ea n\u00e3o permita a liga\u00e7\u00e3o telef\u00f4nica, o seu passageiro conseguir\u00e1 apenas enviar mensagem de texto via chat.",
                        modifier = Modifier
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 15.6.sp,
                    )
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
            ) {
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionPhone)
                    },
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors =
                    ButtonDefaults.buttonColors(
                        backgroundColor = acceptDefault, // Cor de fundo do botão
                        contentColor = Color.White, // Cor do texto ou do que está dentro
                    ),
                ) {
                    Text(
                        text = STR_ACCEPT,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
                }
                Spacer(modifier = Modifier.height(9.dp))
                // Botão Recusar
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.RefuseButton)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors =
                    ButtonDefaults
                        .buttonColors(
                            backgroundColor = refuseDefault, // Cor de fundo do botão
                            contentColor = Color.White, // Cor do texto ou do que está dentro
                        ),
                ) {
                    Text(
                        text = STR_DECLINE,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
                }
            }
        }
    }
}
