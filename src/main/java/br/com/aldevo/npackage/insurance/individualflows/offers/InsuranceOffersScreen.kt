/*
 * Renders the insurance offers flow by switching on the offers view model's screen status. It
 * shows the loaded offers with a quote number, a calculating spinner, or an error view. User
 * actions are not handled here. They are forwarded as navigation events to the manager view model.
 * A separate composable draws a row of page-indicator bars and highlights the current one.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import br.com.aldevo.npackage.insurance.individualflows.insuranceloading.InsuranceCalculatingLoading
import br.com.aldevo.npackage.insurance.individualflows.proposalerror.ProposalError
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer

@Composable
fun InsuranceOffersScreen(
    insuranceOffersViewModel: InsuranceOffersViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel
) {
    val screenState = insuranceOffersViewModel.state.value

    when (screenState.screenStatus) {
        ScreenStatus.LOADED -> {
            // If status is LOADED but budgets are null or empty, or numberQuote is null, nothing
            // is drawn. The null checks also let both values be passed as non-null.
            if (screenState.budgets?.isNotEmpty() == true && screenState.numberQuote != null) {
                LoadedScreen(
                    budget = screenState.budgets, numberQuote = screenState.numberQuote,
                    insuranceOffersViewModel = insuranceOffersViewModel,
                    onBrokerClicked = { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnBrokerClicked) },
                    onCloseButtonClicked = { insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnCloseBSClicked) })
            }


        }

        ScreenStatus.LOADING -> {
            InsuranceCalculatingLoading()
        }

        ScreenStatus.ERROR -> {
            ProposalError {
                insuranceManagerViewModel.emmitNavigationEvent(
                    InsuranceManagerEvents.NoOfferFoundClicked
                )
            }
        }

        // An empty result shows the same view and emits the same event as ERROR.
        ScreenStatus.NO_OFFER -> {
            ProposalError {
                insuranceManagerViewModel.emmitNavigationEvent(
                    InsuranceManagerEvents.NoOfferFoundClicked
                )
            }
        }

        else -> {}
    }

}

@Composable
fun ProgressIndicator(
    modifier: Modifier = Modifier,
    stage: Int = 1,
    indicators: Int = 3,
    currentPage: Int = stage,
    numberOffers: Int = indicators,
) {
    // stage and indicators only serve as defaults for currentPage and numberOffers. These
    // shadowing locals make the latter two decide the output. For example, ProgressIndicator(stage
    // = 2) still highlights bar 2.
    val stage = currentPage
    val indicators = numberOffers
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Bars are numbered from 1. With 3 bars and page 2, bar 2 is yellow and the others white.
        // Zero bars draw nothing, and an out-of-range page highlights none.
        for (i in 1..indicators) {
            Box(
                modifier = Modifier
                    .width(54.51.dp)
                    .height(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(color = if (stage == i) Color(0xFFFFC20F) else Color(0xFFFFFFFF))
            )
            // The spacer follows every bar, including the last, so the row ends with a 6dp gap.
            HorizontalSpacer(size = 6.dp)
        }
    }


}
