/*
 * Shows an insurance proposal summary in Jetpack Compose, driven by
 * ProposalSummaryViewModel.uiState. While isLoading is true it shows a spinner; otherwise it shows
 * the summary HTML in a WebView and a "CONTRATAR" button. Finish, close and broker clicks are sent
 * to InsuranceManagerViewModel through emmitNavigationEvent. The back arrow first resets
 * selectPaymentMethod to UNSELECT and then passes control to the system back dispatcher. The
 * toolbar and WhatsApp button come after the content column in the same Box, so they are drawn on
 * top of it.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import br.com.aldevo.npackage.insurance.common.composable.DefaultNextButton
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.proposal.FloatingActionButtonWhatsapp
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun ProposalSummaryScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    proposalSummaryViewModel: ProposalSummaryViewModel
) {

    // collectAsState turns the view model's stream into Compose State, so each read of state.value
    // below recomposes this screen when a new ui state is emitted.
    val state = proposalSummaryViewModel.uiState.collectAsState()
    // This can be null when no back-dispatcher owner is provided; the safe-call chain in backClick
    // then skips the back press, but the payment selection is still reset.
    val current = LocalOnBackPressedDispatcherOwner.current

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The toolbar is 60.dp tall and overlaid at the top of the outer Box, so this 73.dp
            // gap keeps the card below it with 13.dp to spare.
            VerticalSpacer(height = 73.dp)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 9.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(
                                RoundedCornerShape(10.dp)
                            )
                            .animateContentSize()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        if (state.value.isLoading) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(80.dp),
                                    color = Color(0xFFFFC20F),
                                    strokeWidth = 7.dp
                                )
                            }
                        } else {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 9.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 21.dp)
                                        .clip(
                                            RoundedCornerShape(10.dp)
                                        )
                                        .animateContentSize()
                                        .background(Color.White),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = "Resumo da proposta",
                                        modifier = Modifier
                                            .padding(horizontal = 21.dp),
                                        color = textWeakDefault,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.W600
                                    )
                                    VerticalSpacer(height = 15.dp)
                                    InsuranceDivider()
                                    VerticalSpacer(height = 5.dp)
                                    // trimIndent removes the common leading indentation of the
                                    // summary string before it reaches the WebView. Because this
                                    // branch is removed while loading, HtmlView is composed again
                                    // each time loading finishes.
                                    HtmlView(state.value.summary.trimIndent())
                                }
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.weight(1f))

                if (!state.value.isLoading) {
                    NextBtnSummary {
                        // Finishing is only reported as a navigation event here; any submission or
                        // screen change is left to whoever observes InsuranceManagerViewModel.
                        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnFinishProposal)
                    }
                }
            }
        }
        // This is declared after the content Column inside a Box aligned to TopEnd, so it is
        // painted over the top 60.dp of the content instead of pushing it down.
        ToolbarProposalSummary(
            backClick = {
                insuranceManagerViewModel.selectPaymentMethod.value = SelectMethodPayment.UNSELECT
                current?.onBackPressedDispatcher?.onBackPressed()
                  },
            title = "PROPOSTA SEGURO AUTO",
            shouldShowBackLeft = true,
            onCloseClick = {
                insuranceManagerViewModel.emmitNavigationEvent(event = InsuranceManagerEvents.OnCloseClicked)
            }
        )

        // This is the last child of the Box, so it is drawn above both the content and the
        // toolbar.
        FloatingActionButtonWhatsapp {
            insuranceManagerViewModel.emmitNavigationEvent(event = InsuranceManagerEvents.OnBrokerClicked)
        }
    }
}

/**
 * Wraps an Android WebView for Compose. The factory runs only when the view is first created, and
 * no update lambda is given, so the page shows the html passed at that moment.
 */
@Composable
fun HtmlView(html: String) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // With a WebViewClient set, links tapped in the page load inside this WebView
                // instead of being passed to another app.
                webViewClient = WebViewClient()
                // The null base URL means the page has no origin for resolving relative links or
                // resources. The html is treated as UTF-8 text/html data.
                loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * The title Text and the icon Row are siblings in one Box, so they overlap: the title stays
 * centred across the full width, and the icons sit at its edges.
 */
@Composable
fun ToolbarProposalSummary(
    backClick: () -> Unit,
    title: String,
    shouldShowBackLeft: Boolean = true,
    onCloseClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(
                brandSecundaryDefault
            ),
        contentAlignment = Alignment.CenterEnd
    ) {
        HorizontalSpacer(width = 10.dp)
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = title,
            color = Color.White,
            fontWeight = FontWeight.W600,
            fontSize = 17.sp,
            textAlign = TextAlign.Center
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = if (shouldShowBackLeft) Arrangement.SpaceBetween else Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {

            // When shouldShowBackLeft is false, backClick is still required but is never invoked.
            if (shouldShowBackLeft) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    HorizontalSpacer(10.dp)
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
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The close icon is always shown, so onCloseClick can always be reached from this
                // toolbar.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_new),
                    contentDescription = "Ícone de fechar",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            onCloseClick()
                        }
                )
                // This 10.dp spacer mirrors the one before the back arrow, so both icons sit the
                // same distance from the toolbar edges.
                HorizontalSpacer(10.dp)
            }
        }
    }
}

/**
 * Emits three siblings with no container of its own, so the 28.dp spacers and the button are laid
 * out directly by the caller's Column.
 */
@Composable
fun NextBtnSummary(onClick: () -> Unit) {
    VerticalSpacer(height = 28.dp)
    DefaultNextButton(
        onNextClick = {
            onClick()
        },
        textButton = "CONTRATAR",
        dimens = 32.dp
    )
    VerticalSpacer(height = 28.dp)
}
