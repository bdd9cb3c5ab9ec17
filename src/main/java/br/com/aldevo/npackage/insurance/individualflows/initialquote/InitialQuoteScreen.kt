/*
 * Renders a three-step quote screen: a toolbar, three progress bars, a nested NavHost holding the
 * three phase pages, a next button and a floating broker button. The current stage is held in
 * InsuranceManagerViewModel's uiState.initialQuoteStage. Each phase destination writes its own
 * number into that stage and into initialQuoteViewModel.phaseLocal when it is composed. Everything
 * else reads the stage back: the back handler, the progress bars, the button label and the
 * toolbar's back arrow. The NavController is handed to the manager view model, and pressing the
 * button only emits Submit to initialQuoteViewModel.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import br.com.aldevo.npackage.insurance.common.composable.DefaultNextButton
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun InitialQuoteScreen(
    initialQuoteViewModel: InitialQuoteViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel,
) {
    // Captured during composition so the toolbar's back arrow can send its click through the same
    // dispatcher that the system back gesture uses.
    val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current

    // The stage read here decides only whether the back handler below is enabled.
    val stage = insuranceManagerViewModel.uiState.value.initialQuoteStage

    // Back is intercepted and turned into a close event only on stage 1. On stages 2 and 3 the
    // handler is disabled, so back goes to the dispatcher's other callbacks.
    BackHandler(enabled = stage == 1) {
        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseClicked)
    }

    // The toolbar and the floating button are drawn after the content column, so they sit on top
    // of it and are aligned to the top end.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Reserves the 60dp that the overlaid Toolbar covers, so the progress bars start below
            // it.
            VerticalSpacer(height = 60.dp)
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(
                        rememberScrollState()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // For example, a stage of 2 fills the first two bars and leaves the third in the
                // fallback colour.
                ProgressIndicator(stage = insuranceManagerViewModel.uiState.value.initialQuoteStage)

                // Remembered, so the same controller and back stack survive recomposition while
                // this screen stays in composition.
                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "phase_1",
                    enterTransition = {
                        fadeIn(
                            animationSpec = tween(
                                700,
                                easing = FastOutSlowInEasing,
                            )
                        )
                    },
                ) {
                    // These writes run in the destination's composition body, so they repeat on
                    // every recomposition of the page. They keep the stage-driven parts of the
                    // screen in step with whichever page is shown. phaseLocal holds the phase as a
                    // string, here "1".
                    composable("phase_1") {
                        insuranceManagerViewModel.setInitialQuotePhase(1)
                        initialQuoteViewModel.phaseLocal.value = "1"
                        FirstPageQuote(
                            initialQuoteViewModel = initialQuoteViewModel,
                            insuranceManagerViewModel = insuranceManagerViewModel,
                        )
                    }
                    // Same pattern as phase_1: entering this page sets the stage to 2, which turns
                    // on the back arrow and disables the stage-1 back handler.
                    composable("phase_2") {
                        insuranceManagerViewModel.setInitialQuotePhase(2)
                        initialQuoteViewModel.phaseLocal.value = "2"
                        SecondPageQuote(
                            insuranceManagerViewModel = insuranceManagerViewModel,
                            initialQuoteViewModel = initialQuoteViewModel,
                        )
                    }
                    // Stage 3 fills all three bars and changes the button label to "CALCULAR".
                    composable("phase_3") {
                        insuranceManagerViewModel.setInitialQuotePhase(3)
                        initialQuoteViewModel.phaseLocal.value = "3"
                        ThirdPageQuote(
                            insuranceManagerViewModel = insuranceManagerViewModel,
                            initialQuoteViewModel = initialQuoteViewModel,
                        )
                    }
                }

                Spacer(modifier = Modifier.weight(1f))
                // The button does not navigate by itself; it only emits Submit. Its look comes
                // from initialQuoteViewModel.buttonState, and its label comes from the manager's
                // stage.
                NextBtn(onClick = {
                    initialQuoteViewModel.emmitNavigationEvent(InitialQuoteEvents.Submit)
                }, stage = insuranceManagerViewModel.uiState.value.initialQuoteStage,
                    state = initialQuoteViewModel.buttonState.value
                )

                // Placed after the NavHost, so the controller already has its graph when it is
                // handed over. The call runs on every recomposition of this column.
                insuranceManagerViewModel.startInitialQuoteNav(navController)
            }
        }

        // The back arrow appears only from stage 2 onward; on stage 1 only the close icon shows.
        val shouldShowBackLeft =
            insuranceManagerViewModel.uiState.value.initialQuoteStage > 1

        // The back click goes through the dispatcher rather than the NavController, so it follows
        // the same path as a system back press.
        Toolbar(
            onCloseClick = { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseClicked) },
            backClick = {
                backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
            },
            shouldShowBackLeft = shouldShowBackLeft,
        )
        FloatingActionButtonWhatsapp(onWhatsappClicked = {
            insuranceManagerViewModel.emmitNavigationEvent(
                InsuranceManagerEvents.OnBrokerClicked
            )
        })
    }
}

/**
 * Lays out a 60dp bar. The title Text and the icon Row are both full width inside the Box, so the
 * icons overlay the centred title.
 */
@Composable
fun Toolbar(
    onCloseClick: () -> Unit,
    backClick: () -> Unit,
    shouldShowBackLeft: Boolean = false,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        contentAlignment = Alignment.CenterEnd,
    ) {
        HorizontalSpacer(width = 10.dp)

        Text(
            text = "COTAÇÃO SEGURO AUTO",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

        // With the back arrow present, SpaceBetween pushes it to the left edge and the close icon
        // to the right. Without it, End keeps the lone close icon on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (shouldShowBackLeft) {
                Arrangement.SpaceBetween
            } else {
                Arrangement.End
            },
            verticalAlignment = Alignment.Top
        ) {

            if (shouldShowBackLeft) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    HorizontalSpacer(width = 10.dp)
                    Image(
                        painter = painterResource(id = R.drawable.ic_return_back_arrow),
                        contentDescription = "Ícone de fechar",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { backClick() }
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_close_new),
                    contentDescription = "Ícone de fechar",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onCloseClick() }
                )
                HorizontalSpacer(width = 10.dp)
            }
        }
    }
}

/**
 * Draws three fixed-size bars; bar n takes the brand colour when stage >= n. A stage of 0 or less
 * leaves all bars in the fallback colour, and any stage above 3 fills all three.
 */
@Composable
fun ProgressIndicator(stage: Int = 1) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 80.dp, vertical = 24.5.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Primeira barra de progresso
        Box(
            modifier = Modifier
                .width(54.51.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 1) brandSecundaryDefault else Color(0xFFDADADA))
        )
        HorizontalSpacer(6.dp)
        // Segunda barra de progresso
        Box(
            modifier = Modifier
                .width(54.51.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 2) brandSecundaryDefault else Color(0xFFDADADA))
        )
        HorizontalSpacer(6.dp)
        // Terceira barra de progresso
        Box(
            modifier = Modifier
                .width(54.51.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 3) brandSecundaryDefault else Color(0xFFDADADA))
        )
    }
}

/**
 * The offset comes first in the modifier chain. It moves the button 70dp down from the Box's top
 * end, just below the 60dp toolbar, and 5dp in from the right edge.
 */
@Composable
fun FloatingActionButtonWhatsapp(
    onWhatsappClicked: () -> Unit
) {
    FloatingActionButton(
        onClick = { onWhatsappClicked() },
        modifier = Modifier
            .offset(x = (-5).dp, y = 70.dp)
            .width(67.dp)
            .height(59.dp)
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(6.dp)),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = Color.White,
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_whatsapp_floating_button),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(47.dp)
        )
    }
}

/**
 * Wraps DefaultNextButton in 28dp spacers above and below. The label is "CALCULAR" at stage 3 or
 * above, otherwise "PRÓXIMO". A null state is passed through unchanged.
 */
@Composable
fun NextBtn(
    onClick: () -> Unit,
    stage: Int = 1,
    state: ButtonUiState? = null,
) {
    VerticalSpacer(height = 28.dp)
    DefaultNextButton(
        onClickButton = { onClick() },
        textualCargo = if (stage >= 3) "CALCULAR" else "PRÓXIMO",
        textButtonStyleSize = 32.dp,
        buttonState = state,
    )
    VerticalSpacer(height = 28.dp)
}
