package br.com.aldevo.npackage.insurance.individualflows.proposal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.textStandard
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Held as a composable lambda value so it can be handed directly to a parameter that takes
 * composable content.
 */
internal val WhatsappConsultantContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(5.25.dp)
        // Screen readers such as TalkBack announce this description for the icon, so it should
        // stay in step with the image shown.
        Image(
            painter = painterResource(R.drawable.ic_whatsapp_consultant),
            contentDescription = "Ícone para contato com corretor via whatsapp",
            modifier = Modifier.size(30.dp)
        )
        VerticalSpacer(4.dp)
        Text(
            text = "CORRETOR",
            color = textStandard,
            fontSize = 10.sp,
            fontWeight = FontWeight.W700
        )
    }
}
