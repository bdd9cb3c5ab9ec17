/*
 * Builds a help-center screen in Jetpack Compose: a fixed blue header with a back icon and
 * centered title sits above a scrollable area with six tappable option cards and an app-version
 * footer. Each card sends its own HelpClickEvent to HelpViewModel.onEvent, so what a tap does is
 * left to the view model. The back icon only calls the supplied backPressed lambda. The version
 * string is shown exactly as passed in.
 */
package br.com.aldevo.taxista.activity.ajuda.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.ajuda.state.HelpClickEvent
import br.com.aldevo.taxista.activity.ajuda.viewmodel.HelpViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun HelpScreen(
    backPressed: () -> Unit,
    versionApp : String,
    viewModel: HelpViewModel) {
    // The header is placed outside the scrolling column, so it stays pinned while the body and
    // footer scroll beneath it.
    Column(modifier = Modifier.fillMaxSize()) {
        HeaderHelp(backPressed)
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())) {
            BodyHelp(viewModel)
            FooterHelp(versionApp)
        }
    }
}

@Composable
fun HeaderHelp(
    backPressed: () -> Unit)
{
    // The icon and the title are stacked in the same Box. The title fills the full width and
    // centers its text, so it is centered across the whole bar, not in the space left of the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color(0xFF2477B2))
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(modifier = Modifier.padding(start = 22.dp)) {
            // Only this 30dp image is clickable, so the back tap target is the icon itself, not
            // the whole header.
            Image(
                painter = painterResource(id = R.drawable.ic_back_help),
                contentDescription = "icon back",
                modifier = Modifier
                    .size(30.dp)
                    .clickable { backPressed() }
            )
        }
        Text(
            text = "CENTRAL DE AJUDA",
            modifier = Modifier
                .fillMaxWidth(),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = metropolis,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun BodyHelp(viewModel: HelpViewModel) = Column(modifier = Modifier.fillMaxSize()) {
    // Spacing is 12dp before the first card and 10dp between cards, with none after the last.
    // FooterHelp adds the gap below.
    Spacer(Modifier.height(12.dp))
    CustomCard("Chat online", "Fale com o nosso time de Operações") {
        viewModel.onEvent(HelpClickEvent.ChatOnlineClick)
    }

    Spacer(Modifier.height(10.dp))

    // The address is only subtitle text. The tap sends EmailClick without passing the address
    // along.
    CustomCard("E-mail", "contato@suporte.example") {
        viewModel.onEvent(HelpClickEvent.EmailClick)
    }
    Spacer(Modifier.height(10.dp))

    CustomCard("Telefones", "Atendimento em horário comercial") {
        viewModel.onEvent(HelpClickEvent.PhoneClick)
    }
    Spacer(Modifier.height(10.dp))

    CustomCard("FAQ", "Perguntas frequentes") {
        viewModel.onEvent(HelpClickEvent.FaqClick)
    }
    Spacer(Modifier.height(10.dp))

    CustomCard("Sobre a Rota Certa",  "Informações sobre a rota certa") {
        viewModel.onEvent(HelpClickEvent.AboutUsClick)
    }
    Spacer(Modifier.height(10.dp))

    CustomCard("Termos e Condições de Uso", "Acesse nossa Central Jurídica") {
        viewModel.onEvent(HelpClickEvent.TermsClick)
    }
}

@Composable
fun FooterHelp(
    versionApp: String,
)
{
    // FooterHelp has no root container, so this Spacer and the Column below are emitted straight
    // into the caller's scrolling column, giving a 30dp gap after the last card.
    Spacer(Modifier.height(30.dp))
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(start = 30.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Bottom) {
        Text(
            text = versionApp,
            color = Color(0xFF9FA6AE),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = metropolis
        )
        Text(
            text = "Versão do aplicativo",
            color = Color(0xFF9FA6AE),
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            fontFamily = metropolis
        )
    }

}

/**
 * Material's clickable Card overload with onClick is experimental, so the opt-in is needed for it
 * to compile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomCard(
    title: String,
    description: String,
    click : () -> Unit)
{
    // Padding comes after the size modifiers, so the visible card is the screen width minus 32dp
    // and 80dp tall.
    Card(
        onClick = click,
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .padding(start = 16.dp, end = 16.dp),
        backgroundColor = Color(0xFFF5F5F5),
        border = BorderStroke(1.dp, Color(0xFFE4E5E5)),
    ) {
        Row{
            Column(
                modifier = Modifier
                    .padding(start = 17.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center) {
                Text(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = metropolis
                )
                Text(
                    text = description,
                    color = Color(0xFF9FA6AE),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = metropolis
                )
            }
            // Row measures its children in order, so this column takes whatever width the text
            // column leaves. Alignment.End then pushes the arrow to the right edge, 10dp in.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 10.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End) {
                // The top padding is applied inside the 24dp size, which shrinks the drawing area
                // and nudges the arrow slightly downward.
                Image(
                    painter = painterResource(id = R.drawable.ic_next_help),
                    contentDescription = "icon next help",
                    modifier = Modifier
                        .size(24.dp)
                        .padding(top = 5.dp)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun HelpScreenPrev() {
    // The preview builds HelpViewModel with its no-argument constructor. The empty version makes
    // the footer's first line render blank.
    HelpScreen(
        backPressed = {},
        versionApp = "",
        viewModel = HelpViewModel()
    )
}
