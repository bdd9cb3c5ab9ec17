/*
 * Draws the four-step auto-insurance proposal. A toolbar and a WhatsApp button float over a
 * scrollable column that holds a progress bar, a NavHost with one destination per phase, and a
 * next button. Each destination, while it composes, writes its stage into the manager view model
 * and its phase text into the proposal view model. The progress bar, the system back handler and
 * the back arrow all read that stage back from the manager's uiState. Close and broker taps go to
 * the manager as navigation events, and the next button sends Submit to the proposal view model.
 */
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
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import br.com.aldevo.npackage.insurance.common.composable.DefaultNextButton
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.screens.FirstPageProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.screens.FourthPageProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.screens.SecondPageProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.screens.ThirdPageProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer

/**
 * A composable lambda held as a value. It centres a 30dp WhatsApp icon above the bold 10sp
 * "CORRETOR" label inside a column that fills the space it is given.
 */
internal val WhatsappConsultantContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(5.25.dp)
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

/**
 * Needs three view models. The manager supplies the stage and the navigation events, the proposal
 * model receives the phase and Submit, and the payment model is passed only to the fourth page.
 */
@Composable
fun ProposalScreen(
    proposalViewModel: ProposalViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel,
    methodPaymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel
) {
    // Read here during composition because the back-arrow lambda runs later, outside composition,
    // where a CompositionLocal cannot be read. If there is no owner, the safe calls make the arrow
    // do nothing.
    val localBackPress = LocalOnBackPressedDispatcherOwner.current

    // Enabled only at stage 1, where system back closes the whole flow. From stage 2 on this
    // callback is disabled, so back goes to the other registered callbacks, such as the NavHost's
    // back stack.
    BackHandler(insuranceManagerViewModel.uiState.value.proposalStage == 1) {
        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseClicked)
    }

    // Children of this Box are stacked. The toolbar and the floating button are declared after the
    // content column, so they draw on top of it, anchored from the top-end corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral)
        ) {
            // Same height as the 60dp toolbar that overlays this area, so the scrolling content
            // starts just below it.
            VerticalSpacer(60.dp)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                ProgressIndicator(
                    insuranceManagerViewModel.uiState.value.proposalStage
                )
                // Remembered inside the scrolling column, so the same controller, and its back
                // stack, survives recompositions of this screen.
                val navController = rememberNavController()
                // The flow always opens on phase_1. Each page change fades in over 700ms from
                // fully transparent.
                NavHost(
                    navController = navController,
                    startDestination = "phase_1",
                    enterTransition = { fadeIn(animationSpec = tween(700, easing = FastOutSlowInEasing), initialAlpha = 0.0f) }
                ) {
                    // These calls run every time the destination composes, not just once on entry,
                    // so the stage always follows the visible page. For example, showing phase_3
                    // sets stage 3, and the progress bar then fills three of its four segments.
                    composable("phase_1") {
                        insuranceManagerViewModel.setProposalPhase(stage = 1)
                        // The proposal view model keeps the phase as text, "1" to "4", in step
                        // with the numeric stage sent to the manager.
                        proposalViewModel.phaseLocal.value = "1"
                        FirstPageProposal(proposalViewModel, insuranceManagerViewModel)
                    }
                    composable("phase_2") {
                        insuranceManagerViewModel.setProposalPhase(stage = 2)
                        proposalViewModel.phaseLocal.value = "2"
                        SecondPageProposal(proposalViewModel = proposalViewModel)
                    }
                    composable("phase_3") {
                        insuranceManagerViewModel.setProposalPhase(stage = 3)
                        proposalViewModel.phaseLocal.value = "3"
                        ThirdPageProposal(proposalViewModel = proposalViewModel)
                    }
                    composable("phase_4") {
                        insuranceManagerViewModel.setProposalPhase(stage = 4)
                        proposalViewModel.phaseLocal.value = "4"
                        FourthPageProposal(methodPaymentMethodInsuranceViewModel, insuranceManagerViewModel, proposalViewModel)
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // Advancing between pages is not done here. The button only emits Submit, and its
                // enabled or loading look comes from the proposal view model's buttonUiState.
                NextBtn(onClick = { proposalViewModel.emmitNavigationEvent(ProposalEvents.Submit) }, state = proposalViewModel.buttonUiState.value)
                // Runs on every composition of this column and hands the current controller to the
                // manager view model.
                insuranceManagerViewModel.startProposalNav(navController)
            }
        }

        // The back arrow appears exactly when the BackHandler above is disabled, so at stage 1
        // only close is offered.
        val shouldShowBackLeft = insuranceManagerViewModel.uiState.value.proposalStage > 1

        // The back arrow first resets the chosen payment method to UNSELECT, then sends a back
        // press through the dispatcher. Because the arrow exists only from stage 2, that press
        // reaches the other back callbacks rather than the close handler.
        Toolbar(
            onCloseClick = {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseClicked)
            },
            backClick = {
                insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.UNSELECT
                localBackPress?.onBackPressedDispatcher?.onBackPressed()
            },
            shouldShowBackLeft = shouldShowBackLeft
        )

        // Tapping the floating button sends OnBrokerClicked to the manager view model.
        FloatingActionButtonWhatsapp(
            onWhatsappClicked = {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnBrokerClicked)
            }
        )
    }
}

/**
 * A 60dp bar in the brand colour. A full-width centred title sits underneath a row of icons in the
 * same Box, so the icons overlay the title at the bar's edges.
 */
@Composable
fun Toolbar(
    onCloseClick: () -> Unit,
    backClick: () -> Unit,
    shouldShowBackLeft: Boolean = false
) {
    // The full-width Box background
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        contentAlignment = Alignment.CenterEnd
    ) {
        HorizontalSpacer(10.dp)
        Text(
            text = "PROPOSTA SEGURO AUTO",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
        )
        // With the back arrow, SpaceBetween pushes it to the start edge and close to the end edge.
        // Without it, End keeps close on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (shouldShowBackLeft) Arrangement.SpaceBetween else Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            if (shouldShowBackLeft)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    HorizontalSpacer(10.dp)
                    Image(
                        painter = painterResource(id = br.com.aldevo.taxista.R.drawable.ic_return_back_arrow),
                        contentDescription = "Ícone de fechar",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(onClick = backClick)
                    )
                }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = br.com.aldevo.taxista.R.drawable.ic_close_new),
                    contentDescription = "Ícone de fechar",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = onCloseClick)
                )
                HorizontalSpacer(10.dp)
            }

        }
    }
}

/**
 * Draws four equal segments. Segment n gets the brand colour when stage is at least n, otherwise
 * light grey. For example, stage 2 fills the first two and greys the last two. Stage 0 or below
 * leaves all four grey, and anything above 4 fills all of them.
 */
@Composable
fun ProgressIndicator(stage: Int = 1) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 80.dp, vertical = 24.5f.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .width(54.51f.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 1) brandSecundaryDefault else Color(0xFFDADADA))
        )
        HorizontalSpacer(6.dp)

        Box(
            modifier = Modifier
                .width(54.51f.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 2) brandSecundaryDefault else Color(0xFFDADADA))

        )
        HorizontalSpacer(6.dp)

        Box(
            modifier = Modifier
                .width(54.51f.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 3) brandSecundaryDefault else Color(0xFFDADADA))

        )
        HorizontalSpacer(6.dp)

        Box(
            modifier = Modifier
                .width(54.51f.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(if (stage >= 4) brandSecundaryDefault else Color(0xFFDADADA))
        )

    }
}

/**
 * onClick defaults to onWhatsappClicked, and ProposalScreen passes only that one. Inside the
 * parent's top-end alignment, the offset pulls the button 5dp in from the right edge and 70dp
 * down, just below the 60dp toolbar.
 */
@Composable
fun FloatingActionButtonWhatsapp(onWhatsappClicked: () -> Unit = {}, onClick: () -> Unit = onWhatsappClicked) {
    FloatingActionButton(
        onClick = onClick,
        modifier = Modifier
            .offset(x = (-5).dp, y = (70).dp)
            .width(67.dp)
            .height(59.dp)
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(6.dp)
            ),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = Color.White
    ) {
        Image(
            painter = painterResource(id = br.com.aldevo.taxista.R.drawable.ic_whatsapp_new),
            contentDescription = "whatsapp Floating Icon",
            modifier = Modifier.size(52.dp)
        )

    }
}

/**
 * Has no layout container of its own, so its two spacers and the button are laid out by the
 * caller's Column. That gives 28dp of space above and below the button.
 */
@Composable
fun NextBtn(onClick: () -> Unit, state: ButtonUiState? = null) {
    VerticalSpacer(28.dp)
    DefaultNextButton(onClick, "PRÓXIMO", 32.dp, state)
    VerticalSpacer(28.dp)
}
