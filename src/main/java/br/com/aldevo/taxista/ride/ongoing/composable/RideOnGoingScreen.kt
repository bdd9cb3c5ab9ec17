/*
 * Draws the driver's screen for a ride in progress, split into a top card, a bottom panel pinned
 * to the screen's bottom edge and a bottom sheet. RideOnGoingScreen reads the current ride data,
 * ride stage and stop-point state from the view model and picks which card to show from the stage
 * and from whether the ride has stop points. User actions in the bottom panel, such as cancel,
 * chat, next stage and navigation, are passed up as lambdas that call straight back into the same
 * view model. While the stage is LOADING, two skeleton composables stand in for the card and the
 * panel, drawing gray placeholder shapes with a shimmer effect roughly where the real content
 * goes.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import br.com.aldevo.taxista.ride.ongoing.state.RideStateEnum
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import com.valentinilk.shimmer.shimmer

@Composable
fun RideOnGoingScreen(viewModel: RideOnGoingViewModel) {
    // The ride data and stage are read once at the top of each run of this function, so every
    // branch below works from the same pair of values.
    val rideDataState = viewModel.rideData.value
    val rideState = viewModel.rideState.value
    // Stop points are read again through rideData rather than through rideDataState, and the safe
    // calls below show that both the stop-point holder and its points list may be null.
    val pontosDeParada = viewModel.rideData.value.pontosDeParada

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Only the top card depends on the stage here; the GOING_THE_PASSENGER and
            // TAXI_ARRIVED branches draw the same card with the same arguments, and any stage not
            // listed falls into the empty else branch and leaves the top area blank.
            when(rideState.rideState) {
                RideStateEnum.LOADING -> {
                    CardInfoRideOnGoingLoading()
                }
                RideStateEnum.GOING_THE_PASSENGER -> {
                    CardInfoRideOnGoing(
                        rideDataState,
                        rideDataState.fareType
                    )
                }
                RideStateEnum.TAXI_ARRIVED -> {
                    CardInfoRideOnGoing(
                        rideDataState,
                        rideDataState.fareType
                    )
                }
                RideStateEnum.RIDE_STARTED -> {
                    // The test is a nullable Boolean, so three outcomes are handled: a list with
                    // two points gives false and shows the stop-point card, an empty list gives
                    // true and shows the destination card, and a null holder or null list gives
                    // null and also shows the destination card.
                    when(pontosDeParada?.points?.isEmpty() ){
                        true -> {
                            CardInfoRideOnGoingDestiny(
                                rideDataState,
                                rideDataState.fareType
                            )
                        }
                        false -> {
                            // This is the only card that also receives the view model and the
                            // stop-point state, so it can read and change stop-point progress
                            // itself, not only display it.
                            CardInfoRideOnGoingStopPoints(
                                stopPoints = pontosDeParada,
                                fareType = rideDataState.fareType,
                                rideData = rideDataState,
                                stopPointState = viewModel.stopPointState.value,
                                viewModel = viewModel
                            )
                        }
                        null -> {
                            CardInfoRideOnGoingDestiny(
                                rideDataState,
                                rideDataState.fareType
                            )
                        }
                    }
                }
                else -> {
                }
            }



        }

        // The weight takes whatever height the top card leaves over, and the Bottom arrangement
        // then pushes the panel to the lower edge, so the panel stays at the bottom whatever the
        // top card's height.
        Column(
            modifier = Modifier.fillMaxSize().weight(1f),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {

            // Every stage other than LOADING shows the full panel, including stages whose top area
            // was left empty above.
            when(rideState.rideState) {
                RideStateEnum.LOADING -> {
                    BottomInfoRideOnGoingLoading()
                }
                else -> {
                    BottomInfoRideOnGoing(
                        rideData = rideDataState,
                        cancelRide = { viewModel.cancelRide() },
                        onClickChat = {
                            viewModel.onClickChat()
                            viewModel.updateNewMessageChat(false)
                        },
                        updateStageRide = { viewModel.onClickNextStage() },
                        onClickNavigation = { viewModel.onClickNavigation() },
                        viewModel = viewModel,
                        stopPointState = viewModel.stopPointState.value,
                    )
                }
            }

        }

        // The sheet is composed in every stage, as the last child of the outer column, after both
        // the card area and the bottom panel.
        RideOnGoingInfoBottomSheet(viewModel)

    }

}

/**
 * Skeleton for the top ride card, made of a header strip holding one bar and a white lower row
 * holding a circle and two bars. Only the header's top corners and the row's bottom corners are
 * rounded, so the two stacked pieces read as a single card with a 10dp margin on the top and
 * sides.
 */
@Composable
fun CardInfoRideOnGoingLoading(
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                top = 10.dp,
                end = 10.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Only the top corners are clipped here; the white row further down rounds the bottom
        // corners so the seam between them stays square.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                    )
                )
                .background(Color(0xFFA3A3A3)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The 15dp above and the 11dp below the bar set the header strip's height around the
            // 20dp bar, 46dp in all.
            Spacer(Modifier.height(15.dp))

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                10.dp,
                            )
                        )
                        .animateContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The shimmer sits on the wrapper rather than on each bar, so every
                    // placeholder inside animates as one sweep; the no-bounce spring makes any
                    // size change settle without overshoot.
                    Column(
                        modifier = Modifier
                            .animateContentSize(
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioNoBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                )
                            )
                            .shimmer(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Modifier order matters: the 20dp horizontal padding comes before width
                        // and background, so the column takes 240dp while the colored, rounded bar
                        // covers only the inner 200 by 20dp.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .width(200.dp)
                                .height(20.dp)
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                                .background(Color(0xFFEBEBEB))
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                        }

                    }
                }

            }

            Spacer(
                modifier = Modifier.height(11.dp)
            )

        }

        // White lower part of the card, rounded only at the bottom so it closes the shape begun by
        // the header strip.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        bottomStart = 10.dp,
                        bottomEnd = 10.dp,
                    )
                )
                .background(Color.White),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // The start, top and bottom padding set the left block's inset, and the bottom 17dp
            // keeps the circle away from the card's lower edge.
            Column(
                modifier = Modifier
                    .padding(
                        start = 18.dp,
                        top = 14.dp,
                        bottom = 17.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    modifier = Modifier
                        .padding(horizontal = 9.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // The outer clip and content-size animation wrap the shimmer layer, so any
                    // size change of the placeholder stays inside rounded bounds.
                    Column(
                        modifier = Modifier
                            .clip(
                                RoundedCornerShape(
                                    10.dp
                                )
                            )
                            .animateContentSize()
                            .background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Column(
                            modifier = Modifier
                                .animateContentSize(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioNoBouncy,
                                        stiffness = Spring.StiffnessMediumLow,
                                    )
                                )
                                .shimmer(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // A 30dp gray circle stands in for a round image or icon at the left
                            // of the card.
                            Column(
                                modifier = Modifier
                                    .height(30.dp)
                                    .width(30.dp)
                                    .clip(
                                        CircleShape
                                    )
                                    .background(Color.LightGray)
                                ,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                            }
                        }

                    }
                }
            }

            // The right-hand block starts 15dp from the top and keeps 35dp clear on its end side,
            // beside the circle on the left.
            Column(
                modifier = Modifier
                    .padding(
                        top = 15.dp,
                        end = 35.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    Column(
                        modifier = Modifier
                            .clip(
                                RoundedCornerShape(
                                    10.dp
                                )
                            )
                            .animateContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Column(
                            modifier = Modifier
                                .animateContentSize(
                                    animationSpec = spring(
                                        dampingRatio = Spring.DampingRatioNoBouncy,
                                        stiffness = Spring.StiffnessMediumLow,
                                    )
                                )
                                .shimmer(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Padding is again applied before width and background, so each bar is
                            // shifted 10dp from the column's start and the gray area is exactly
                            // 150 by 20dp.
                            Column(
                                modifier = Modifier
                                    .padding(start = 10.dp)
                                    .width(150.dp)
                                    .height(20.dp)
                                    .clip(
                                        RoundedCornerShape(
                                            5.dp
                                        )
                                    )
                                    .background(Color.LightGray)
                                ,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                            }

                            // With two 20dp bars and this 7dp gap the text placeholder stack is
                            // 47dp tall before the 16dp spacer below.
                            Spacer(Modifier.height(7.dp))

                            // The second bar is 200dp wide against the first's 150dp, so the two
                            // lines have unequal lengths.
                            Column(
                                modifier = Modifier
                                    .padding(start = 10.dp)
                                    .width(200.dp)
                                    .height(20.dp)
                                    .clip(
                                        RoundedCornerShape(
                                            5.dp
                                        )
                                    )
                                    .background(Color.LightGray)
                                ,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                            }
                        }

                    }
                }

                // The 16dp spacer adds the bottom margin of the right-hand block, as this column
                // has no bottom padding of its own.
                Spacer(Modifier.height(16.dp))

            }
        }

    }

}

/**
 * Preview of the top-card skeleton alone, without any view model.
 */
@Preview
@Composable
private fun CardInfoRideOnGoingLoadingPrev(
){
    CardInfoRideOnGoingLoading()
}

/**
 * Preview of the bottom-panel skeleton alone, without any view model.
 */
@Preview
@Composable
private fun BottomInfoRideOnGoingLoadingPrev(
){
    BottomInfoRideOnGoingLoading()
}

/**
 * Skeleton for the bottom ride panel, a white container rounded at the top that holds a row with a
 * large circle and three text bars, then a wide button-shaped bar, then a bottom margin. Each
 * group of placeholders is wrapped in its own shimmer layer, so the row's two halves and the wide
 * bar animate separately.
 */
@Composable
fun BottomInfoRideOnGoingLoading(
){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 10.dp,
                    topEnd = 10.dp,
                )
            )
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // Height is set before padding, so the row stays 100dp tall overall and the 27dp top
        // padding leaves 73dp for content, just enough for the 70dp circle below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(
                    start = 16.dp,
                    top = 27.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            Column(
                modifier = Modifier
                    .padding(horizontal = 9.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                10.dp
                            )
                        )
                        .animateContentSize()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    Column(
                        modifier = Modifier
                            .animateContentSize(
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioNoBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                )
                            )
                            .shimmer(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // A 70dp circle stands in for a large round image at the start of the
                        // panel row.
                        Column(
                            modifier = Modifier
                                .height(70.dp)
                                .width(70.dp)
                                .clip(
                                    CircleShape
                                )
                                .background(Color.LightGray)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                        }
                    }

                }
            }

            // Same 9dp horizontal padding as the circle's column, so the gap between the circle
            // and the text bars is 18dp in total.
            Column(
                modifier = Modifier
                    .padding(horizontal = 9.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    modifier = Modifier
                        .clip(
                            RoundedCornerShape(
                                10.dp
                            )
                        )
                        .animateContentSize()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // fillMaxHeight lets this shimmer layer take the row's remaining height rather
                    // than only the height of its bars.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .animateContentSize(
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioNoBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                )
                            )
                            .shimmer(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Three 10dp bars of widths 125, 150 and 100dp with 10dp gaps give a 50dp
                        // stack of uneven text lines.
                        Column(
                            modifier = Modifier
                                .height(10.dp)
                                .width(125.dp)
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                                .background(Color.LightGray)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                        }

                        Spacer(Modifier.height(10.dp))

                        Column(
                            modifier = Modifier
                                .height(10.dp)
                                .width(150.dp)
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                                .background(Color.LightGray)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                        }

                        Spacer(Modifier.height(10.dp))

                        Column(
                            modifier = Modifier
                                .height(10.dp)
                                .width(100.dp)
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                                .background(Color.LightGray)
                            ,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                        }
                    }

                }

            }
        }

        // The 16dp gap separates the circle row from the wide bar below it.
        Spacer(Modifier.height(16.dp))

        // This row has no modifier of its own, so the wide bar's fillMaxWidth inside it decides
        // the row's width.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            Column(
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(
                            10.dp
                        )
                    )
                    .animateContentSize()
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    modifier = Modifier
                        .animateContentSize(
                            animationSpec = spring(
                                dampingRatio = Spring.DampingRatioNoBouncy,
                                stiffness = Spring.StiffnessMediumLow,
                            )
                        )
                        .shimmer(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Width is filled before the 20dp horizontal padding, so the 47dp-tall rounded
                    // bar is inset 20dp from each side of the panel.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(47.dp)
                            .clip(
                                RoundedCornerShape(
                                    10.dp
                                )
                            )
                            .background(Color.LightGray)
                        ,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                    }

                }

            }

        }

        // The 37dp spacer is the last child, leaving empty white space under the wide bar at the
        // bottom of the panel.
        Spacer(Modifier.height(37.dp))

    }

}
