/*
 * Holds four prebuilt composable content lambdas as fields of one object, so each use reads the
 * same stored instance. The first two take a RowScope receiver: a centred white label reading
 * "QUERO CONTRATAR" and a small white progress spinner. The third stacks a consultant icon above a
 * small bold caption, centred in whatever space it fills. The fourth wraps a single call with a
 * fixed string argument.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.textStandard
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Suppress("unused")
internal object `ComposableSingletons$LoadedScreenKt` {
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = "QUERO CONTRATAR",
            modifier = Modifier.padding(vertical = 13.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
    /**
     * The spinner is 20.dp with the same 13.dp vertical padding as the label, giving 20 + 2 × 13 =
     * 46.dp of content height, so a row using either lambda keeps a similar height.
     */
    internal var `lambda-2`: @Composable RowScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.padding(vertical = 13.dp).size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    }
    /**
     * fillMaxSize with both centre settings places the group in the middle of its parent. The
     * spacers add 5.25.dp above the 30.dp icon and 4.dp between the icon and the caption.
     */
    internal var `lambda-3`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(5.25.dp)
            Image(
                painter = painterResource(id = R.drawable.ic_whatsapp_consultant),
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
    internal var `lambda-4`: @Composable () -> Unit = {
        PortoCardInstructions("hello world")
    }

}
