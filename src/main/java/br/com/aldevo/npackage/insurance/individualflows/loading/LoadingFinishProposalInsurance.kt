/*
 * Draws the screen shown while a finished insurance proposal is being submitted, and picks its
 * content from the finish state held by ProposalViewModel. While that state is WAITING, it shows a
 * close footer, a spinner and two waiting messages. On ERROR, it shows an error image, explanatory
 * text and a close button pinned to the bottom. On SUCCESS, it draws nothing in the column and
 * asks InsuranceManagerViewModel to move on to vehicle inspection. The success transition and
 * every tap leave this screen through emmitNavigationEvent on the manager view model, so
 * navigation is handled by the instance passed in.
 */
package br.com.aldevo.npackage.insurance.individualflows.loading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBniceNoBackground
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.FinishProposalState
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Both view models come from the caller rather than being created here, so the state it reads and
 * the events it sends belong to whatever instances the surrounding flow shares.
 */
@Composable
fun LoadingFinishProposalInsurance(
    proposalViewModel: ProposalViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel
) {

    // Reads the current value of the finish holder each time this composable runs, and the when
    // below is evaluated against that value.
    val viewModelFinishProposal = proposalViewModel.isFinishProposal.value
    val finishProposalState = viewModelFinishProposal.finishProposalState

    // Aligns children to the bottom end, so the background image sits at the bottom; the Column is
    // declared after it and is therefore drawn on top of it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
        Image(
            painter = painterResource(id = R.drawable.bg_loading_insurance),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
        )
        // Content stacks from the top with 40dp side margins, and the fixed spacers below set the
        // vertical gaps instead of the arrangement.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(brandSecundaryDefault)
                .padding(horizontal = 40.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Any state not listed here falls to the empty else branch and leaves the column
            // blank.
            when (finishProposalState) {
                FinishProposalState.SUCCESS -> {
                    // This call runs inside an effect keyed on the state, so it is sent once when
                    // the state becomes SUCCESS rather than on every recomposition.
                    LaunchedEffect(finishProposalState) {
                        // On SUCCESS nothing is drawn, and the only effect is this request to move
                        // the flow on to the vehicle inspection step.
                        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnNextVehicleInspection)
                    }
                }

                FinishProposalState.WAITING ->{
                    VerticalSpacer(size = 20.dp)

                    // The footer's trailing lambda is its close action, and it sends the same
                    // close event as the error screen's button, so the user can leave while
                    // submission is still pending.
                    FooterBniceNoBackground {
                        insuranceManagerViewModel.emmitNavigationEvent(
                            InsuranceManagerEvents.OnCloseBSClicked
                        )
                    }

                    // Together with the 20dp spacer and the footer above it, this 115dp gap sets
                    // how far down the spinner sits, and changing it shifts every element below.
                    VerticalSpacer(size = 115.dp)

                    // No progress value is given, so the spinner is indeterminate and keeps
                    // turning for as long as the state stays WAITING.
                    CircularProgressIndicator (
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 9.dp,
                        strokeCap = StrokeCap.Round
                    )

                    VerticalSpacer(size = 25.dp)

                    Text(
                        text = "Estamos enviando seus dados para a contratação.",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Start,
                        )

                    VerticalSpacer(size = 18.dp)

                    Text(
                        text = "Aguarde um instante por favor...",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Start,
                        )
                }

                // ERROR keeps the user on this screen until they tap the close button, since no
                // retry action is offered here.
                FinishProposalState.ERROR -> {
                    VerticalSpacer(size = 40.dp)
                    Image(
                        painter = painterResource(id = R.drawable.proposal_error_img),
                        contentDescription = "Imagem de erro",
                        modifier = Modifier.size(152.dp)
                    )
                    VerticalSpacer(size = 15.dp)

                    // The two lines are joined with a blank line between them, so they render as
                    // two paragraphs inside one Text.
                    Text(
                    text = "Não foi possível concluir o envio dos seus dados.\n\n" +
                            "Mas não se preocupe, os seus dados estão salvos em nosso sistema.",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Start,
                    )

                    VerticalSpacer(size = 30.dp)

                    Text(
                        text = "Você poderá retomar a contratação do seu seguro quando quiser.",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = metropolis,
                    )

                    // This inner column fills the space left below the texts and arranges its
                    // children at the bottom, which pins the button 58dp above the lower edge.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The blue is set both as the button's contentColor and on the label Text,
                        // so the label keeps that colour even if only one of the two is changed.
                        Button(
                            onClick = { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseBSClicked) },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color.White, contentColor = Color(0xFF2477B2)
                            )
                        ) {
                            Text(
                                text = "Fechar",
                                color = Color(0xFF2477B2),
                                fontWeight = FontWeight.W600,
                                fontFamily = metropolis,
                            )
                        }

                        // This trailing spacer is what keeps the bottom-arranged button lifted off
                        // the screen edge.
                        VerticalSpacer(size = 58.dp)
                    }
                }

                else -> {}
            }
        }
    }
}
