/*
 * Renders the first step of a proposal form by switching on the screen status held in the proposal
 * view model. On success it shows a read-only income range field plus an error bottom sheet. On
 * loading it shows a shimmering placeholder. For any other status, or when the view model, its
 * state or its status is null, it draws nothing. Tapping the income field asks the insurance
 * manager view model to navigate to the income range search, and the chosen name and any error are
 * read back from the proposal view model's form state. The error sheet follows the view model's
 * bsError flag: true shows it, and both ways of closing it set the flag back to false.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import com.valentinilk.shimmer.shimmer
import kotlinx.coroutines.launch

/**
 * Chooses its layout from the first-phase screen status alone, so the two branches below never
 * appear together. Neither view model is created or owned here; both are only read or sent events.
 */
@Composable
fun FirstPageProposal(
    proposalViewModel: ProposalViewModel?,
    insuranceManagerViewModel: InsuranceManagerViewModel?,
) {
    // Every link in this chain uses a safe call, so a null view model, state or status falls to
    // the empty else branch. Reaching SUCCESS therefore means proposalViewModel is non-null, which
    // is why the branch reads formState without a safe call.
    when (proposalViewModel?.stateFirstPhase?.value?.screenStatus) {
        ScreenStatus.SUCCESS -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 9.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card is clipped before the white background is drawn, so the fill gets the
                // 10dp rounded corners. animateContentSize smooths any change in the card's
                // height.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .animateContentSize()
                        .background(Color.White)
                ) {
                    VerticalSpacer(26.dp)
                    Text(
                        "Agora precisamos de algumas informações complementares",
                        modifier = Modifier
                            .padding(horizontal = 21.dp),
                        color = textWeakDefault,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W600
                    )
                    VerticalSpacer(30.dp)
                    Text(
                        "Informe sua renda:",
                        modifier = Modifier
                            .padding(horizontal = 21.dp),
                        color = textWeakDefault,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600
                    )
                    VerticalSpacer(13.dp)
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // onValueChange is empty, so typing has no effect. The shown text comes
                        // only from formState.faixaRendaName. The error look turns on whenever
                        // faixaRendaNameError holds any non-null value, whatever its content.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .focusable(),
                            label = "Selecione uma opção",
                            placeholder = "Selecione uma opção",
                            value = proposalViewModel.formState.faixaRendaName,
                            onValueChange = {},
                            hasError = proposalViewModel.formState.faixaRendaNameError != null,
                            isFocusable = true,
                            trailingIcon = {
                                Icon(
                                    imageVector = Icons.Filled.ArrowDropDown,
                                    contentDescription = null
                                )
                            }
                        )
                        // Transparent overlay that opens the income range search instead of editing the field
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .height(60.dp)
                                .clickable {
                                    // The overlay is declared after the text field inside the same
                                    // Box, so it is drawn on top and takes the taps. Its 21dp
                                    // horizontal padding and 60dp height line it up with the
                                    // field. If the manager view model is null, the tap does
                                    // nothing.
                                    insuranceManagerViewModel?.emmitNavigationEvent(
                                        InsuranceManagerEvents.OnSearchFaixaRenda
                                    )
                                }
                        )
                    }
                    // This fixed 200dp gap places the footer well below the field, whatever the
                    // screen height.
                    VerticalSpacer(200.dp)
                    FooterBnice()
                    VerticalSpacer(15.dp)
                    // The error sheet is composed only inside the SUCCESS branch, so it can never
                    // show while loading. ModalBottomSheet opens in its own window, so nesting it
                    // in the card does not affect where it appears.
                    BottomSheetErrorProposal(viewModel = proposalViewModel)
                }
            }
        }

        // Loading skeleton: a static title above six grey bars that shimmer, sized to roughly
        // match the content that follows.
        ScreenStatus.LOADING -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 9.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .animateContentSize()
                        .background(Color.White)
                ) {
                    // The title sits outside the shimmering column below, so it stays still while
                    // only the bars animate.
                    Text(
                        "Faixa de renda",
                        modifier = Modifier
                            .padding(start = 21.dp, top = 21.dp, end = 20.dp),
                        color = textWeakDefault,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600
                    )
                    // shimmer is applied to the whole column, so all six bars share one sweep and
                    // do not animate separately. A dampingRatio of 1f gives a spring with no
                    // bounce when the size changes.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .padding(start = 21.dp, end = 20.dp)
                            .animateContentSize(
                                animationSpec = spring(
                                    dampingRatio = 1f, stiffness = 400f
                                )
                            )
                            .shimmer()
                    ) {
                        // Six 30dp bars with seven 21dp gaps give a column height of 6×30 + 7×21 =
                        // 180 + 147 = 327dp, plus the title above.
                        VerticalSpacer(21.dp)
                        // Each bar is an empty Column used only as a shape: full width less 50dp
                        // at the end, 30dp tall, 5dp rounded corners, light grey fill. The other
                        // five bars below repeat this exactly.
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        VerticalSpacer(21.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        VerticalSpacer(21.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        VerticalSpacer(21.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        VerticalSpacer(21.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        VerticalSpacer(21.dp)
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(end = 50.dp)
                                .height(30.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(Color.LightGray)
                        ) {}
                        // The trailing gap leaves the same 21dp below the last bar as between
                        // bars.
                        VerticalSpacer(21.dp)
                    }
                }
            }
        }

        else -> {}
    }
}

/**
 * Shows an error bottom sheet whenever the view model's bsError flag is true. It closes the sheet
 * by writing false back to that flag, so the flag is the single switch for showing and hiding it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetErrorProposal(viewModel: ProposalViewModel?) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop
    // in between.
    val bottomSheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // A null view model or a null bsError both count as not showing.
    val isModalShowing = viewModel?.bsError?.value ?: false

    // hide() is a suspend function, so closing the sheet needs a coroutine. This scope is
    // remembered with the composition.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the flag, so each change disposes the previous effect. onDispose sees the value
    // captured when that effect started. When the flag goes from true to false, the old effect
    // sees true and launches hide on the sheet state. It does the same when this composable leaves
    // the composition while the sheet is showing.
    DisposableEffect(isModalShowing) {
        onDispose {
            if (isModalShowing) {
                coroutineScope.launch { bottomSheetState.hide() }
            }
        }
    }

    // The sheet is composed only while the flag is true. Once the flag becomes false, the next
    // recomposition removes it.
    if (isModalShowing) {
        // onDismissRequest runs when the user swipes the sheet down or taps the scrim outside it.
        // Clearing bsError here is what actually removes the sheet. The body lambda at the end is
        // empty, so all visible content lives in the dragHandle slot.
        ModalBottomSheet(
            onDismissRequest = {
                viewModel?.bsError?.value = false
            },
            sheetState = bottomSheetState,
            containerColor = Color.White,
            contentColor = Color.White,
            dragHandle = {
                Box(contentAlignment = Alignment.TopStart) {
                    // Centres the 70dp error icon at the top of the handle area. The close row
                    // below is stacked on top of it in the same Box.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(
                                id = R.drawable.ic_error_prospect_view
                            ), modifier = Modifier
                                .size(70.dp),
                            contentDescription = "icon error",
                        )
                    }
                    // The clickable modifier covers the whole width of this row, not just the
                    // close icon. Any tap across that strip, 35dp below the top, closes the sheet
                    // through the same flag as onDismissRequest.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 35.dp, end = 10.dp)
                            .clickable {
                                // Writing false changes the DisposableEffect key and drops the
                                // sheet from composition on the next recomposition.
                                viewModel?.bsError?.value = false
                            },
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The close icon is pushed to the end of the row by Arrangement.End and
                        // kept 10dp from the edge by the row's end padding.
                        Image(
                            painter = painterResource(
                                id = R.drawable.ic_close_black_24dp
                            ), modifier = Modifier
                                .size(24.dp),
                            contentDescription = "icon error",
                        )
                    }

                    // Bottom padding
                    VerticalSpacer(height = 10.dp)
                }
            }
        ) {}
    }
}
