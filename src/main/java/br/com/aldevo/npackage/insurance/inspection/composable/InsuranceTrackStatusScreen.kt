/*
 * Renders the status screen for a vehicle inspection from the state held by
 * VehicleInspectionViewModel. The screen status picks one of three layouts: a success view with a
 * tracker card of inspection steps, a loading spinner, or an error message with a back button. The
 * view model is only read and written through its fields. Every user action writes an
 * InspectionEvent into activityNavigationEvent. The copy action also writes proposalNumber first.
 * The helper composables below it (the tracker and WhatsApp buttons, the info card and the
 * animated banner) hold no state of their own and report taps only through the lambdas they are
 * given.
 */
package br.com.aldevo.npackage.insurance.inspection.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBniceNoBackground
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus
import br.com.aldevo.npackage.insurance.inspection.event.InspectionEvent
import br.com.aldevo.npackage.insurance.inspection.service.InspectionRepositoryImpl
import br.com.aldevo.npackage.insurance.inspection.viewmodel.VehicleInspectionViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.green_spring
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Reads the view model on each recomposition and builds one scrolling column. The banner and
 * header always appear, followed by the body chosen by screenStatus. The function never navigates
 * itself. Every button, link and icon tap only assigns an InspectionEvent to
 * viewModel.activityNavigationEvent, leaving it to whatever reads that field to act on it.
 */
@Composable
fun InsuranceTrackStatusScreen(viewModel: VehicleInspectionViewModel) {
    // Delegating with `by` reads the State's value inside this composable, so a new
    // uiStateInspection value triggers recomposition and can switch between the SUCCESS, LOADING
    // and ERROR bodies.
    val state by viewModel.uiStateInspection

    val screenState = state.screenStatus
    // dataInspection is used directly with no `.value`, while dataInspectionWaiting is unwrapped
    // once here. The waiting data is read at this point and shared by the copy card and its click
    // handler below.
    val data = viewModel.dataInspection
    val dataWaiting = viewModel.dataInspectionWaiting.value

    // The padding comes before verticalScroll, so the 30 dp sides and 43 dp top stay fixed and
    // only the content inside them scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brandSecundaryDefault)
            .padding(start = 30.dp, end = 30.dp, top = 43.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Usar el componente reutilizable
        BannerCopyData(showBanner = viewModel.bannerCopyState.value)

        // BNice header
        FooterBniceNoBackground {
            // The header's callback sends OnClickFinish, the same event as the tracker button and
            // the error screen's back button.
            viewModel.activityNavigationEvent.value = InspectionEvent.OnClickFinish
        }

        VerticalSpacer(12.dp)

        // Each branch adds its own body under the banner and header. A status not listed here
        // falls into the empty else branch, which leaves just the banner and header on screen.
        when (screenState) {
            ScreenStatus.SUCCESS -> {
                VerticalSpacer(10.dp)
                // A null title is shown as an empty string, so the Text still takes its line
                // height and the spacers around it keep their spacing.
                Text(
                    text = data.titulo ?: "",
                    color = Color.White,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )

                VerticalSpacer(23.dp)

                // The card sits 20 dp inside the column's 30 dp padding, so its edges are 50 dp
                // from each side of the screen. The clip comes before the background, so the white
                // fill takes the 10 dp rounded corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalAlignment = Alignment.Top
                ) {
                    Column(
                        modifier = Modifier.padding(start = 15.dp, top = 27.dp, bottom = 23.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // If track is null, the safe call skips the loop and the card shows only
                        // its 27 dp top and 23 dp bottom padding. Each step adds one Row plus a 7
                        // dp spacer, so n steps add n such gaps, including one after the last
                        // step.
                        viewModel.dataInspection.track?.forEach {
                            // The icon comes from an exact, case-sensitive match on the status
                            // string. A value other than CONCLUIDA, PENDENTE or AGUARDANDO adds no
                            // icon, and the text block below adds nothing either. Such a step
                            // leaves only the 15 dp spacer and the 7 dp gap. The 23 dp icon plus
                            // 15 dp spacer puts step text 38 dp to the right of the icon's left
                            // edge.
                            Row(verticalAlignment = Alignment.Top) {
                                // Icono según el estado
                                when (it.status) {
                                    "CONCLUIDA" -> {
                                        Image(
                                            painter = painterResource(R.drawable.ic_success_track),
                                            contentDescription = "icon success track",
                                            modifier = Modifier.size(23.dp)
                                        )
                                    }

                                    "PENDENTE" -> {
                                        Image(
                                            painter = painterResource(R.drawable.ic_pendent_track),
                                            contentDescription = "icon pending track",
                                            modifier = Modifier.size(23.dp)
                                        )
                                    }

                                    "AGUARDANDO" -> {
                                        Image(
                                            painter = painterResource(R.drawable.ic_aguardando_vistoria),
                                            contentDescription =
                                                "icon waiting track", modifier = Modifier.size(23.dp)
                                        )
                                    }
                                }

                                HorizontalSpacer(15.dp)

                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // CONCLUIDA and PENDENTE share one layout: step name in bold
                                    // over its message. AGUARDANDO repeats those two texts and
                                    // then adds the proposal card, the copy hint and the
                                    // inspection link. So only a waiting step carries actions.
                                    when (it.status) {
                                        "CONCLUIDA", "PENDENTE" -> {
                                            Text(
                                                text = it.nomeEtapa,
                                                color = Color(0xFF4A4F55),
                                                fontWeight = FontWeight.W700,
                                                fontFamily = metropolis,
                                                fontSize = 12.sp,
                                                textAlign = TextAlign.Center
                                            )

                                            Text(
                                                text = it.mensagem,
                                                color = Color(0xFF77818C),
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis,
                                                fontSize = 12.sp,
                                                lineHeight = 24.sp
                                            )
                                        }

                                        "AGUARDANDO" -> {
                                            Text(
                                                text = it.nomeEtapa,
                                                color = Color(0xFF4A4F55),
                                                fontWeight = FontWeight.W700,
                                                fontFamily = metropolis,
                                                fontSize = 12.sp,
                                                textAlign = TextAlign.Center
                                            )

                                            Text(
                                                text = it.mensagem,
                                                color = Color(0xFF77818C),
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis,
                                                fontSize = 12.sp,
                                                lineHeight = 24.sp
                                            )

                                            VerticalSpacer(8.dp)

                                            // The proposal number comes from
                                            // dataInspectionWaiting, not from the track item, so
                                            // every AGUARDANDO step shows the same number. A null
                                            // number appears as an empty string and is copied as
                                            // one. The handler stores proposalNumber before
                                            // assigning OnClickCopy. That way the number is
                                            // already set when the event value changes.
                                            CardInfoCustom(
                                                R.drawable.ic_cotacao_veiculo,
                                                "PROPOSTA Nº:",
                                                dataWaiting.numeroProposta ?: "",
                                                Color(0xFFF5F5F5),
                                                Color(0xFFE8E7E7),
                                                enableCopy = true,
                                                onClick = {
                                                    viewModel.proposalNumber.value = dataWaiting.numeroProposta ?: ""
                                                    viewModel.activityNavigationEvent.value = InspectionEvent.OnClickCopy
                                                }
                                            )

                                            VerticalSpacer(4.dp)

                                            // The 30 dp end padding matches the card's 31 dp end
                                            // inset closely, so the hint wraps within about the
                                            // card's width.
                                            Text(
                                                modifier = Modifier
                                                    .padding(end = 30.dp)
                                                    .fillMaxWidth(),
                                                text = "*Copie este código e cole na página da vistoria.",
                                                color = Color(0xFF6E7277),
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis,
                                                fontSize = 10.sp,
                                                textAlign = TextAlign.Start
                                            )

                                            VerticalSpacer(10.dp)

                                            // The clickable modifier makes the whole full-width
                                            // line the tap target, not only the underlined words.
                                            // A tap sends OnClickInspection.
                                            Text(
                                                modifier = Modifier
                                                    .padding(horizontal = 0.dp, vertical = 0.dp)
                                                    .fillMaxWidth()
                                                    .clickable {
                                                        viewModel.activityNavigationEvent.value = InspectionEvent.OnClickInspection
                                                    },
                                                text = "Realizar vistoria online",
                                                color = Color(0xFF00ADEF),
                                                fontWeight = FontWeight.W500,
                                                fontFamily = metropolis,
                                                fontSize = 12.sp,
                                                textAlign = TextAlign.Start,
                                                textDecoration = TextDecoration.Underline
                                            )
                                        }
                                    }
                                }
                            }
                            // This spacer sits inside the forEach but outside the step Row, so it
                            // separates consecutive steps whatever the status.
                            VerticalSpacer(7.dp)
                        }
                    }
                }

                VerticalSpacer(20.dp)

                // The alert strip centers its children vertically, so the 15 dp icon stays level
                // with the middle of the text even when the message wraps onto several lines.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color(0xFFFFF8E8)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier.padding(start = 15.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_alert_inspection),
                            contentDescription = "icon alert",
                            modifier = Modifier.size(15.dp)
                        )
                    }

                    // The 30 dp end padding keeps the wrapped message clear of the strip's right
                    // edge. The 13 dp top and bottom padding sets the strip's height around the
                    // text.
                    Text(
                        modifier = Modifier.padding(
                            start = 13.dp,
                            top = 13.dp,
                            end = 30.dp,
                            bottom = 13.dp
                        ),
                        text = "Caso necessário entraremos em contato para validar alguma informação.",
                        color = Color(0xFF4A4F55),
                        fontWeight = FontWeight.W700,
                        fontFamily = metropolis,
                        fontSize = 11.sp,
                        lineHeight = 13.sp
                    )
                }

                VerticalSpacer(25.dp)

                // This is the only text on the success path taken from a string resource. The
                // other labels are literal strings.
                Text(
                    text = stringResource(R.string.info_track),
                    color = Color.White,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 19.sp
                )

                // The buttons' vertical spacing adds up: 10 dp here plus the 28 dp spacer inside
                // NextBtnTracker gives 38 dp above the first button. A further 10 dp separates it
                // from the WhatsApp button.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    VerticalSpacer(10.dp)

                    // The label speaks of browsing other plans, but the callback sends
                    // OnClickFinish, the same event as the header and the back button.
                    NextBtnTracker {
                        viewModel.activityNavigationEvent.value = InspectionEvent.OnClickFinish
                    }

                    VerticalSpacer(10.dp)

                    // The WhatsApp button sends OnClickWhatsapp. Its own 30 dp bottom padding
                    // gives the scrolling content its bottom margin.
                    NextBtnWhatsapp {
                        viewModel.activityNavigationEvent.value = InspectionEvent.OnClickWhatsapp
                    }
                }
            }

            // While loading, the body is just an 80 dp spinner with an 80 dp gap above it. The
            // tracker card and the action buttons are not composed, so no events can be sent from
            // the body in this state.
            ScreenStatus.LOADING -> {
                VerticalSpacer(80.dp)
                CircularProgressIndicator(
                    modifier = Modifier.size(80.dp),
                    color = Color(0xFFFFC20F),
                    strokeWidth = 9.dp,
                    strokeCap = StrokeCap.Round
                )
            }

            // The error body shows an image, a two-paragraph message split by a blank line, and a
            // single back button. This message uses the material3 Text, while the rest of the file
            // uses the material Text.
            ScreenStatus.ERROR -> {
                VerticalSpacer(40.dp)
                Image(
                    painter = painterResource(id = R.drawable.proposal_error_img),
                    contentDescription = "Imagem de erro",
                    modifier = Modifier.size(152.dp)
                )

                VerticalSpacer(15.dp)
                androidx.compose.material3.Text(
                    text = "Não foi possível concluir o envio dos seus dados.\n\nMas não se preocupe, os seus dados estão salvos em nosso sistema.",
                    color = Color.White,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Start
                )

                VerticalSpacer(30.dp)

                // The weighted column with Bottom arrangement holds the back button and a 58 dp
                // trailing spacer below it.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Going back from the error state sends OnClickFinish, so it leaves the same
                    // way as the header and the tracker button.
                    Button(
                        onClick = {
                            viewModel.activityNavigationEvent.value = InspectionEvent.OnClickFinish
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color.White,
                            contentColor = Color(0xFF2477B2)
                        ),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Text(
                            text = "Voltar",
                            modifier = Modifier.padding(
                                vertical = 10.dp,
                                horizontal = 10.dp
                            ),
                            color = brandSecundaryDefault,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = metropolis,
                            lineHeight = 14.sp,
                            textAlign = TextAlign.Start,
                            letterSpacing = 1.2.sp
                        )
                    }

                    VerticalSpacer(58.dp)
                }
            }

            else -> {

            }
        }


    }
}

/**
 * The preview builds a real view model over a new InspectionRepositoryImpl, so what it shows
 * depends on the initial state that view model sets up.
 */
@Preview(showBackground = true)
@Composable
private fun InsuranceTrackStatusScreenPrev() {
    InsuranceTrackStatusScreen(VehicleInspectionViewModel(InspectionRepositoryImpl()))
}

/**
 * The 28 dp spacer is part of this composable, so every caller gets that gap above the button
 * without adding its own. The content color is passed to the button, but the Text sets its own
 * color, and that explicit color is what draws the label.
 */
@Composable
fun NextBtnTracker(onClick: () -> Unit) {
    VerticalSpacer(28.dp)

    Button(
        onClick = { onClick() },
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.White,
            contentColor = Color(0xFF2477B2)
        ),
        shape = RoundedCornerShape(10.dp)
    ) {
        Text(
            text = "Navegue pelos outros planos disponíveis",
            modifier = Modifier.padding(
                vertical = 10.dp,
                horizontal = 10.dp
            ),
            color = brandSecundaryDefault,
            fontSize = 12.sp,
            fontWeight = FontWeight.W700,
            fontFamily = metropolis,
            lineHeight = 14.sp,
            textAlign = TextAlign.Start,
            letterSpacing = 1.2.sp
        )
    }

}

/**
 * The padding is applied before the border. So the 30 dp bottom space falls outside the white 2 dp
 * outline, and the outline frames only the button body. The label's newline forces a two-line
 * layout at any width.
 */
@Composable
fun NextBtnWhatsapp(onClick: () -> Unit) {
    Button(
        onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 30.dp)
            .border(
                2.dp, Color.White,
                RoundedCornerShape(10.dp)
            ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFF2877AE),
            contentColor = Color.White
        ),
        shape = RoundedCornerShape(10.dp)
    ) {

        Text(
            text = "Tire suas dúvidas\nno Whatsapp da Bnice",
            modifier = Modifier.padding(
                vertical = 10.dp,
                horizontal = 10.dp
            ),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.W700,
            fontFamily = metropolis,
            lineHeight = 14.sp,
            textAlign = TextAlign.Start,
            letterSpacing = 1.2.sp
        )
    }
}

/**
 * A bordered info row: an icon, a title over a value, and an optional copy icon pushed to the
 * right. Only the copy icon calls onClick. With enableCopy false the default empty lambda is never
 * invoked and the card has no tap target. The 31 dp end padding insets the card from its parent's
 * right edge.
 */
@Composable
fun CardInfoCustom(
    icon: Int,
    title: String,
    subtitle: String,
    colorBackground: Color,
    colorBorder: Color,
    enableCopy: Boolean,
    onClick: () -> Unit = {}
) {
    // The modifiers run in order: clip, then border with the same 5 dp shape, then background. The
    // fill therefore stays inside the rounded corners, and the border follows the clipped outline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 31.dp)
            .clip(RoundedCornerShape(5.dp))
            .border(1.dp, colorBorder, RoundedCornerShape(5.dp))
            .background(colorBackground),
        verticalAlignment = Alignment.Top
    ) {
        // The icon id is used as a drawable resource. Its 18 dp start padding plus 31 dp size plus
        // the texts' 21 dp start padding puts the title 70 dp from the card's left edge.
        Image(
            painter = painterResource(icon),
            contentDescription = "icon porto seguro",
            modifier = Modifier
                .padding(start = 18.dp, top = 15.dp, bottom = 15.dp)
                .size(31.dp)
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(start = 21.dp, top = 15.dp),
                text = title,
                color = Color(0xFF4A4F55),
                fontWeight = FontWeight.W500,
                fontFamily = metropolis,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = Modifier.padding(start = 21.dp, top = 5.dp, end = 12.dp),
                text = subtitle,
                color = Color(0xFF4A4F55),
                fontWeight = FontWeight.W600,
                fontFamily = metropolis,
                fontSize = 12.sp,
                textAlign = TextAlign.Start
            )
        }

        // This Row fills whatever width the icon and text column leave. With End arrangement, the
        // copy icon sits flush right, 11 dp from the edge and 20 dp from the top.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, end = 11.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // When enableCopy is false the Row stays empty but still takes the leftover width, so
            // the text column does not widen.
            if (enableCopy) {
                Image(
                    painter = painterResource(R.drawable.ic_copy),
                    contentDescription = "icon copy",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable {
                            onClick.invoke()
                        }
                )
            }
        }

    }
}

/**
 * A banner that only shows and hides. Visibility comes entirely from showBanner; the caller passes
 * viewModel.bannerCopyState.value. The banner has no tap handling of its own, so hiding it depends
 * on that value changing.
 */
@Composable
fun BannerCopyData(showBanner: Boolean) {

    // Both entering and leaving animate the height over 300 ms. Because the banner sits at the top
    // of the screen's column, everything below it slides down or up with the animation.
    AnimatedVisibility(
        visible = showBanner,
        enter = expandVertically(animationSpec = tween(durationMillis = 300)),
        exit = shrinkVertically(animationSpec = tween(durationMillis = 300))
    ) {
        // The outer 16 dp padding comes before the clip, so the green rounded background is inset
        // 16 dp from the column's edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(green_spring),
            verticalAlignment = Alignment.Top
        ) {
            // Ícono con fondo circular transparente
            Box(
                modifier = Modifier
                    .padding(start = 20.dp, top = 19.dp, bottom = 24.dp)
                    .size(28.dp)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_sad),
                    contentDescription = "Ícono de advertencia",
                    modifier = Modifier.size(18.dp)
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 31 dp end padding keeps the wrapped warning away from the banner's right
                // edge. The 23 dp bottom padding sets the space under the last line.
                Text(
                    text = "Você não digitou o código da cotação de preço e não será possível prosseguir.",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = metropolis,
                    fontWeight = FontWeight.W500,
                    lineHeight = 18.sp,
                    modifier = Modifier.padding(end = 31.dp, start = 21.dp, bottom = 23.dp)
                )
            }
        }
    }
}

// Preview para Android Studio
@Preview(showBackground = true)
@Composable
private fun BannerCopyDataPrev() {
    // The preview passes true so the banner's expanded content is visible in the editor.
    BannerCopyData(true)
}
