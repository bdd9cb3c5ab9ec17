package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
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
import br.com.aldevo.taxista.ui.theme.alertBackgroundDefault
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
import br.com.aldevo.taxista.ui.theme.backgroundNeutral
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.ui.theme.textLinkDefault

import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Size

import kotlinx.coroutines.launch

/**
 * Screen explaining background location. A header bar with a close icon sits above a two-page
 * pager: page 0 shows the explanation and page 1 shows the step-by-step animation and the actions.
 */
@Composable
fun LocationBackgroundScreen(viewModel: PermissionInfoDetailViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundNeutral),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background((primaryButtonNeutral))
                .padding(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Spacer(modifier = Modifier.width(15.dp))
            Text(
                text = "LOCALIZAÇÃO EM SEGUNDO PLANO",
                modifier = Modifier.fillMaxWidth().weight(1f),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
            )
            Image(
                painter = painterResource(id = R.drawable.ic_close_new),
                contentDescription = "Ícone para fechar",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // Closing is reported to the view model as an event; navigation itself is
                        // not done here.
                        viewModel.emmitNavigationEvent(PermissionInfoEvents.BtnClose)
                    }
            )
        }
        Surface(
            color = Color.White
        ) {
            // The page count of 2 must match the when branches below. An index with no branch
            // renders an empty page.
            val pagerState: PagerState = rememberPagerState {
                2
            }
            Surface(
                color = Color.White
            ) {
                // The pager also responds to swipes, so page 1 can be reached without pressing the
                // button on page 0.
                HorizontalPager(
                    state = pagerState
                ) { index ->
                    when (index) {
                        0 -> PageInfoContent(pagerState, viewModel)
                        1 -> PageGifContent(viewModel)
                    }
                }
            }
        }
    }
}

/**
 * First pager page. It receives the shared pagerState so its button can move the user on to the
 * instructions page.
 */
@Composable
fun PageInfoContent(pagerState: PagerState, viewModel: PermissionInfoDetailViewModel) {
    // animateScrollToPage is a suspend function, so the button needs a scope tied to this
    // composition to launch it.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives this scrolling column only the height left after the button column.
        // This keeps the button pinned at the bottom while the text scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(
                    rememberScrollState()
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(25.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_new_location),
                contentDescription = "Ícone de Alarme",
                modifier = Modifier.size(130.dp)
            )
            Spacer(modifier = Modifier.height(25.dp))
            Text(
                text = "O APP PRECISA DA SUA LOCALIZAÇÃO PARA FUNCIONAR",
                modifier = Modifier.padding(horizontal = 27.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )
            Spacer(modifier = Modifier.height(27.dp))
            Text(
                text = "Este app coleta dados de localização quando o App estiver inativo para habilitar a apresentação do mapa, cálculo de rotas, realizar corridas, visualizar histórico de chamadas e encontrar novos passageiros mesmo quando o app está fechado ou em segundo plano.",
                modifier = Modifier
                    .padding(horizontal = 22.dp)
                    .fillMaxWidth(),
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp
            )
            Spacer(modifier = Modifier.height(22.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp)
                    .background(alertBackgroundDefault)
                    .clip(RoundedCornerShape(6.dp))
                    .border(1.dp, alertBorderDefault, RoundedCornerShape(6.dp)),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "É necessário selecionar a opção “Permitir o tempo todo”, para ficar disponível e receber novas chamadas.",
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 15.6.sp
                )
            }
            // The plain and link-styled runs are separate spans in one string, so both render as a
            // single paragraph.
            val txt = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.W500,
                        fontSize = 15.sp
                    )
                ) {
                    append("Ler os ")
                }
                withStyle(
                    SpanStyle(
                        color = textLinkDefault,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append("\"Termos e Condições\".")
                }
            }
            Spacer(modifier = Modifier.height(30.dp))
            // onClick receives the character offset, but it is ignored here. A tap anywhere in the
            // text, including "Ler os", opens the terms.
            ClickableText(
                text = txt,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp),
                onClick = {
                    viewModel.emmitNavigationEvent(PermissionInfoEvents.OpenTermsLocation)
                }
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This button only changes the pager page. It requests no permission and emits no
            // view-model event.
            Button(
                onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(1)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = acceptDefault,
                    contentColor = Color.White
                )
            ) {
                Text(
                    text = "Acessar Configurações",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(9.dp))
        }
    }
}

/**
 * Second pager page. It holds the animated instructions and the two final actions, each reported
 * to the view model.
 */
@Composable
fun PageGifContent(viewModel: PermissionInfoDetailViewModel) {
    Column(
        modifier = Modifier
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Same layout rule as the first page: the scrolling part takes the remaining height and
        // the buttons stay below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(
                    rememberScrollState()
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(25.dp))
            Text(
                text = "COMO PROSSEGUIR?",
                modifier = Modifier.padding(horizontal = 27.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )
            Spacer(modifier = Modifier.height(25.dp))
            // Only the quoted option name is bold, so it stands out from the surrounding sentence.
            val txt = buildAnnotatedString {
                append("Acesse as configurações de acordo com o processo abaixo para ")
                withStyle(
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append("\"permitir o tempo todo\".")
                }
            }
            Text(
                txt,
                modifier = Modifier.padding(horizontal = 27.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center,
                lineHeight = 15.sp
            )
            Spacer(Modifier.height(20.dp))
            // The box is inside a vertical scroll, so its height would otherwise be unbounded. The
            // fixed 450dp gives fillMaxSize on the image a finite area to fill.
            Box(modifier = Modifier.height(450.dp), contentAlignment = Alignment.TopStart) {
                // The context for both the loader and the request comes from the composition, so
                // the current Activity context is used.
                val context = LocalContext.current

                // Animated GIFs need ImageDecoder on API 28+ and the legacy GIF decoder below it
                val imageLoader = ImageLoader.Builder(context)
                    .components {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            // Only one of the two GIF factories is registered, chosen by the
                            // running API level.
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }.build()
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context).data(data = R.raw.location_instructions)
                            .apply {
                                // Size.ORIGINAL decodes the animation at its intrinsic pixel size
                                // instead of the box size. The image then scales it into the 450dp
                                // box.
                                size(Size.ORIGINAL)
                            }.build(), imageLoader = imageLoader
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // This is the action that asks for background location, through the event handled by
            // the view model.
            Button(
                onClick = {
                    viewModel.emmitNavigationEvent(PermissionInfoEvents.ShowPermissionBackgroundLocation)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = acceptDefault,
                    contentColor = Color.White
                )
            ) {
                Text(
                    text = "Acessar Configurações",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(9.dp))
            // Refusal is also reported as an event, so the view model decides what follows.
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
                    text = "Recusar",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
