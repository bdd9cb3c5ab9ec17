/*
 * Renders a scrollable blue panel that explains the discount option described in its text. The
 * panel stacks a back-arrow row, a header, a bulleted list drawn over a background picture, and a
 * footer with two actions. BottomInfoDiscount creates the only coroutine scope and passes it, with
 * the view model, down to FooterBottomInfo. HeaderBottomInfo and BodyBottomInfo take no input and
 * show fixed text. The back arrow and the "Ok, entendi!" button launch the same
 * BackSheetInfoPressed navigation event, while "Não. Obrigado" launches toggleInfoDiscountBS
 * instead. lambda1 holds a styled "DEFINIR MEU DESCONTO" label meant to be used as button content.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import br.com.aldevo.npackage.main.WaitingRideNavigationEvents
import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Button content for the discount setup action
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        modifier = Modifier.padding(vertical = 7.dp),
        text = "DEFINIR MEU DESCONTO",
        color = Color(0xFF2477B2),
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = metropolis
    )
}

/**
 * Entry point for the discount explanation sheet. It reads no state of its own, so what it shows
 * never changes; only its click handlers reach the view model.
 */
@Composable
fun BottomInfoDiscount(
    sheetState: SheetState,
    viewModel: WaitingRideViewModel
) {
    // Click callbacks run outside any coroutine, so every view-model call here is launched in this
    // scope. Compose cancels the scope when this call leaves the composition, and that also
    // cancels any launch still pending. The same scope is handed to FooterBottomInfo, so every
    // action in the sheet shares this lifetime.
    val coroutineScope = rememberCoroutineScope()
    // wrapContentHeight sizes the panel to its children, and verticalScroll lets it scroll when
    // they are taller than the space the sheet gives. The blue background matches the text colour
    // of the white footer button and of lambda1, which gives the two their contrast.
    Column(
        Modifier
            .wrapContentHeight()
            .background(Color(0xFF2477B2))
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The image has a null contentDescription, so accessibility services announce no label
            // for this clickable arrow. It fires the same event as the footer's "Ok, entendi!"
            // button, so either control has the same effect on the view model.
            Image(
                painter = painterResource(id = R.drawable.ic_backstep_white),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        coroutineScope.launch {
                            viewModel.emmitNavigationEvent(
                                WaitingRideNavigationEvents.BackSheetInfoPressed
                            )
                        }
                    }
            )
        }
        // The three sections stack top to bottom in this call order, below the back-arrow row.
        HeaderBottomInfo()
        BodyBottomInfo()
        FooterBottomInfo(sheetState = sheetState, coroutineScope, viewModel)
    }
}

/**
 * A static header: a 130dp icon, a yellow title and an intro paragraph. The trailing 37dp spacer
 * separates it from the bulleted section.
 */
@Composable
fun HeaderBottomInfo() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_money_bottom_info),
            contentDescription = null,
            modifier = Modifier.size(130.dp)
        )
        Text(
            text = "MAIS CORRIDAS PARA VOCÊ!",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFFFD01F),
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W600
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "Sabemos o quanto o mercado está competitivo e por isso resolvemos ajudar você parceiro taxista a se destacar com um diferencial.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            color = Color.White,
            fontWeight = FontWeight.W400,
            fontFamily = metropolis,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(37.dp))
    }
}

@Composable
fun BodyBottomInfo() {
    // The list is rebuilt on every recomposition. Its order is the order of the bullets on screen,
    // and adding or removing a string adds or removes one row.
    val listInfo = listOf(
        "Você pode oferecer entre 10%, 20% e 30% ou não oferecer o desconto, podendo ativar/desativar a qualquer momento.",
        "O desconto é calculado em cima do valor do taxímetro físico. Você insere o valor total e o app calcula automaticamente, sem surpresas para você!",
        "O desconto que você definir possibilitará receber corridas até esse valor. Ex.: 30% de desconto recebe corridas: sem desconto, 10%, 20% e 30% de desconto.",
        "Você sempre saberá o desconto solicitado pelo passageiro antes de aceitar a corrida."
    )
    // The Box layers its two children in order. The image column is drawn first, so the text
    // column paints over it. Alignment.End inside a full-width column pushes the background
    // picture to the right edge.
    Box(modifier = Modifier.wrapContentHeight()) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_money_background),
                contentDescription = null
            )
        }
        Column(
            modifier = Modifier.wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Veja como funciona:",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 31.dp),
                color = Color(0xFFFFD01F),
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                fontWeight = FontWeight.W700
            )
            Spacer(modifier = Modifier.height(15.dp))
            // Each string becomes one row: a 20dp bullet icon, then text that fills the width left
            // after the icon and its 10dp start padding. The first row sits 25dp below the heading
            // (the 15dp spacer plus the row's own 10dp top padding); each later row adds 10dp.
            listInfo.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 10.dp, end = 35.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_list_info),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    Text(
                        text = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp),
                        color = Color.White,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }
        }

    }
}

/**
 * Takes the caller's coroutine scope rather than creating its own, so its launches are cancelled
 * with the parent sheet.
 */
@Composable
fun FooterBottomInfo(
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    viewModel: WaitingRideViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 42.dp, bottom = 45.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sends the same BackSheetInfoPressed event as the back arrow, so confirming and going
        // back are handled the same way by the view model.
        Button(
            onClick = {
                coroutineScope.launch {
                    viewModel.emmitNavigationEvent(
                        WaitingRideNavigationEvents.BackSheetInfoPressed
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 26.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
        ) {
            Text(
                text = "Ok, entendi!",
                fontSize = 14.sp,
                fontFamily = metropolis,
                color = Color(0xFF2477B2),
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(vertical = 10.dp)
            )
        }
        Spacer(modifier = Modifier.height(25.dp))
        // The decline link does not emit a navigation event. It calls toggleInfoDiscountBS, so the
        // two exits from this sheet go through different view-model paths.
        Text(
            text = "Não. Obrigado",
            modifier = Modifier.clickable {
                coroutineScope.launch { viewModel.toggleInfoDiscountBS() }
            },
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = metropolis,
            fontWeight = FontWeight.W600
        )
        // Together with the column's 45dp bottom padding, this leaves 125dp of blank space under
        // the decline link.
        Spacer(modifier = Modifier.height(80.dp))
    }
}
