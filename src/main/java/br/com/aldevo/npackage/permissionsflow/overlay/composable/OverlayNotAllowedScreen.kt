/*
 * Shows a full-screen notice that the app's overlay permission was not granted, with possible
 * causes and a warning that new calls only arrive while the app is in the foreground. The screen
 * keeps no state beyond the scroll position, and every user action is passed to the view model
 * through emmitNavigationEvent. The close icon and the "ENTENDI" button both emit OkPressed, while
 * "PROSSEGUIR" emits ShowOverlayScreen. The layout is a header bar above a white rounded card. The
 * upper part of the card scrolls, and the two buttons below it stay fixed.
 */
package br.com.aldevo.npackage.permissionsflow.overlay.composable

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
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.permissionsflow.overlay.model.OverlayNotAllowedNavigationEvents
import br.com.aldevo.npackage.permissionsflow.overlay.view.OverlayNotAllowedViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.alertBackgroundDefault
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.ui.theme.textStrongDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import java.util.Locale

/**
 * The only use of viewModel is emmitNavigationEvent, so whatever observes its navigation events
 * decides what each button does.
 */
@Composable
fun OverlayNotAllowedScreen(viewModel: OverlayNotAllowedViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header has a 15dp spacer on the left and a 24dp icon on the right, so the weighted
        // title is centred in the space between them. That puts it 4.5dp left of the true centre
        // ((24 - 15) / 2).
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(primaryButtonNeutral)
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Spacer(modifier = Modifier.width(15.dp))
            // In a Row, weight(1f) gives the title whatever width is left after the spacer and the
            // icon. Ellipsis cuts the title short instead of wrapping it when that width is too
            // small.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                overflow = TextOverflow.Ellipsis,
                text = "SOBREPOR O APP",
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Image(
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // Closing through the header icon sends the same OkPressed event as the
                        // "ENTENDI" button, so the two exits cannot be told apart downstream.
                        viewModel.emmitNavigationEvent(OverlayNotAllowedNavigationEvents.OkPressed)
                    }
            )
        }
        // The padding comes before clip and background, so the 8dp and 12dp margins fall outside
        // the white rounded area and the neutral background shows around the card.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) gives this column only the height left over after the button column, and
            // verticalScroll lets the text scroll within that space. Because of this, the buttons
            // stay visible on short screens. Dropping the weight would let the scroll area push
            // the buttons out of view.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(24.dp))
                Image(
                    painter = painterResource(R.drawable.permission_not_allowed),
                    contentDescription = "Ícone de Alarme",
                    modifier = Modifier.size(92.dp)
                )
                // This gap and the one above the image set the fixed vertical rhythm of the card.
                // The image itself is a fixed 92dp.
                Spacer(modifier = Modifier.height(44.dp))
                // uppercase(Locale.ROOT) makes the casing the same on every device locale.
                // Accented letters still map to their capitals, for example "ã" becomes "Ã".
                Text(
                    modifier = Modifier
                        .padding(horizontal = 27.dp),
                    text = "A permissão de sobreposição do App não foi concedida"
                        .uppercase(Locale.ROOT),
                    color = textWeakDefault,
                    fontWeight = FontWeight.W600,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    text = "Possíveis causas:",
                    fontWeight = FontWeight.W700,
                    fontSize = 12.sp
                )
                Spacer(modifier = Modifier.height(15.dp))
                // restLine 12.sp indents every wrapped line after the first, so a long bullet item
                // wraps under its text rather than under the bullet. The first line keeps the
                // default zero indent. Both bullet items share this one style.
                val style = ParagraphStyle(
                    textIndent = TextIndent(
                        restLine = 12.sp,
                    )
                )
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    text = buildAnnotatedString {
                        // The bullet and the sentence, which starts with a space, are both
                        // appended inside withStyle. This lets the paragraph indent apply to the
                        // whole item as one paragraph.
                        withStyle(style = style) {
                            append("\u2022")
                            append(" Seu dispositivo possui pouca memória e não pôde habilitar a permissão.")
                        }
                    },
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    color = textWeakDefault,
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp)
                        .fillMaxWidth(),
                    text = buildAnnotatedString {
                        // This item is built the same way as the one above, so the two bullets
                        // line up and wrap the same way.
                        withStyle(style = style) {
                            append("\u2022")
                            append(" A permissão não foi concedida na Central de Permissões.")
                        }
                    },
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    color = textWeakDefault,
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Padding comes before background, so the alert colour and border start 22dp in
                // from each side. This matches the horizontal inset of the bullet texts above it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 22.dp)
                        .background(alertBackgroundDefault)
                        .clip(shape = RoundedCornerShape(6.dp))
                        .border(1.dp, alertBorderDefault, shape = RoundedCornerShape(6.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A lineHeight of 15.6sp is 1.3 times the 12sp font size, which spaces the
                    // lines of this warning slightly more widely.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 18.dp, vertical = 8.dp)
                            .fillMaxWidth(),
                        text = "Atenção: Você só irá receber novas chamadas caso o App estiver em primeiro plano",
                        fontWeight = FontWeight.W600,
                        fontSize = 12.sp,
                        color = textStrongDefault,
                        lineHeight = 15.6.sp
                    )
                }
            }
            // This column sits outside the scrolling area, so the two buttons always stay at the
            // bottom of the card, inside 18dp of padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // "PROSSEGUIR" emits ShowOverlayScreen. Its content lambda lays out a 25dp icon, a
                // 9dp gap and the label inside the button's row.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(OverlayNotAllowedNavigationEvents.ShowOverlayScreen)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = acceptDefault,
                        contentColor = Color.White
                    ),
                    content = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_aceitar_corrida_white),
                            contentDescription = "Ícone para prosseguir",
                            modifier = Modifier.size(25.dp)
                        )
                        Spacer(modifier = Modifier.width(9.dp))
                        Text(
                            text = "PROSSEGUIR",
                            fontSize = 14.sp
                        )
                    }
                )
                // A 9dp gap separates the two 50dp buttons. This matches the gap between each
                // button's icon and its label.
                Spacer(modifier = Modifier.height(9.dp))
                // "ENTENDI" emits OkPressed, the same event as the header close icon. It uses the
                // refuse colour to set it apart from the accept-coloured button above it.
                Button(
                    onClick = {
                        viewModel.emmitNavigationEvent(OverlayNotAllowedNavigationEvents.OkPressed)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = refuseDefault,
                        contentColor = Color.White
                    ),
                    content = {
                        Image(
                            painter = painterResource(id = R.drawable.ic_back_white),
                            contentDescription = "Ícone para prosseguir",
                            modifier = Modifier.size(25.dp)
                        )
                        Spacer(modifier = Modifier.width(9.dp))
                        Text(
                            text = "ENTENDI",
                            fontSize = 14.sp
                        )
                    }
                )
            }
        }
    }
}
