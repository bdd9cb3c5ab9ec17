/*
 * Draws the bottom panel of a ride in progress. A navigation shortcut sits above a white card that
 * shows the passenger's photo, rating, name, payment type and fare, a chat icon, and a row of
 * action buttons. BottomInfoRideOnGoing reads RideData, the StopPointState and the view model's
 * rideState, and hands them down to small composables. SetupButton turns the ride stage and
 * stop-point stage into a label and a button layout, and taps travel back up either as the
 * caller's callbacks or as direct view model calls. While rideData.isLoadingButton is true, the
 * main button in SetupButtonNextStage ignores taps and shows a spinner instead of its label.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.ongoing.RideData
import br.com.aldevo.taxista.ride.ongoing.state.RideState
import br.com.aldevo.taxista.ride.ongoing.state.RideStateEnum
import br.com.aldevo.taxista.ride.ongoing.state.StopPointState
import br.com.aldevo.taxista.ride.ongoing.state.StopPointStateEnum
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis
import coil.compose.rememberAsyncImagePainter
import org.koin.androidx.compose.getViewModel

/**
 * Lays out the whole panel. The ride stage comes from viewModel.rideState.value rather than a
 * parameter, while stop points come from stopPointState, so the action button depends on both
 * sources.
 */
@Composable
fun BottomInfoRideOnGoing(
    rideData: RideData,
    cancelRide:() -> Unit,
    onClickChat:() -> Unit,
    updateStageRide:() -> Unit,
    onClickNavigation:() -> Unit,
    viewModel: RideOnGoingViewModel,
    stopPointState: StopPointState
) {

    // The Row and the Column below are emitted straight into the caller's layout with no wrapper,
    // so how they stack is decided by the parent composable.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(0.dp, 0.dp, 16.dp, 15.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The 75 dp navigation image sits at the right edge because the Row fills the width and
        // arranges End; a tap only calls onClickNavigation.
        Image(
            painter = painterResource(id = R.drawable.ic_navigation_export),
            contentDescription = "icon navigation export",
            modifier = Modifier
                .size(75.dp)
                .clickable {
                     onClickNavigation()
                }
        )
    }

    // The background comes after the clip, so the white fill follows the rounded top corners while
    // the bottom corners stay square; the shadow is applied earlier with its own default shape.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .shadow(8.dp)
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp, 27.dp, 16.dp, 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) lets the photo and passenger details take the leftover width, which
            // pushes IconChat to the right end of the row.
            Row(
                modifier = Modifier
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconImagePassenger(rideData.photoPassenger, rideData.ratePassenger)
                // The lambda passed as onclickInfo is wired to the small info icon next to the
                // fare, not to the whole block.
                InfoPassenger(
                    rideData.namePassenger, rideData.paymentType, rideData.valueRide, {
                        viewModel.toggleRideOnGoingBS()
                    }
                )
            }
            // rideData.newMessage only switches which chat drawable is shown; the tap goes
            // straight to onClickChat.
            IconChat(onClickChat, rideData.newMessage)
        }

        Column(
            Modifier,
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(18.dp))
            // The stage is read here as viewModel.rideState.value each time this composes, and the
            // same viewModel is passed on so the buttons can set the loading flag and report stop
            // points themselves.
            SetupButton(cancelRide, viewModel.rideState.value, updateStageRide, stopPointState, viewModel, rideData)
            Spacer(modifier = Modifier.height(15.dp))
            // Adds empty height equal to the view model's navigationBarHeight, taken as dp, below
            // the buttons; with a value of 0 the panel ends after the 15 dp spacer.
            VerticalSpacer(height = viewModel.navigationBarHeight.value.dp)
        }
    }
}

@Composable
fun IconChat(
    onClick:() -> Unit,
    newMessage: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // true picks the new-message drawable, false the plain chat icon; both render at 45 dp
        // with the same click handler.
        val icon = if (newMessage) {
            R.drawable.newmessage_bg_icon_min
        } else {
            R.drawable.icon_chat_ride_ongoing
        }

        Image(
            painter = painterResource(id = icon),
            contentDescription = "icon chat ride",
            modifier = Modifier
                .size(45.dp)
                .clickable {
                    onClick()
                }
        )
    }
}


/**
 * Chooses the button text and layout from the ride stage; the stop-point stage decides the text
 * only once the ride has started.
 */
@Composable
fun SetupButton(
    cancelRide: () -> Unit,
    rideStage: RideState,
    updateStageRide:() -> Unit,
    stopPointState: StopPointState,
    viewModel: RideOnGoingViewModel,
    rideData: RideData,
) {
    // The when is an expression with no else, so it covers every RideStateEnum value; LOADING
    // gives an empty label, which is never shown because no button is drawn for that stage.
    val stateTextButton = when(rideStage.rideState) {
        RideStateEnum.GOING_THE_PASSENGER ->
            "AVISAR QUE CHEGUEI"
        RideStateEnum.TAXI_ARRIVED -> {
            "INICIAR A CORRIDA"
        }
        RideStateEnum.RIDE_STARTED -> {
            // During a started ride the label tracks the stop point. The index is zero-based, so
            // currentPointIndex 0 reads "CHEGUEI NO PONTO DE PARADA 1" and index 2 reads "CHEGUEI
            // NO PONTO DE PARADA 3". NONE and FINAL share the finishing label.
            when(stopPointState.stopPointState) {
                StopPointStateEnum.IN_PROGRESS -> {
                    "CHEGUEI NO PONTO DE PARADA ${stopPointState.currentPointIndex + 1}"
                }
                StopPointStateEnum.ARRIVED -> {
                    "SEGUIR VIAGEM"
                }
                StopPointStateEnum.NONE,  StopPointStateEnum.FINAL -> {
                    "FINALIZAR CORRIDA"
                }
            }
        }
        RideStateEnum.LOADING -> {
            ""
        }
    }

    // GOING_THE_PASSENGER gets the two-button layout. TAXI_ARRIVED and RIDE_STARTED both use
    // SetupButtonNextStage and differ only in whether the cancel button is shown (true and false).
    // LOADING falls to the else branch and draws nothing.
    when(rideStage.rideState) {
        RideStateEnum.GOING_THE_PASSENGER ->
            SetupTwoButton(
                cancelRide,
                {
                    // This lambda raises the loading flag through the view model; SetupTwoButton
                    // calls it before the stage update on each tap.
                    viewModel.updateIsLoading(true)
                },
                {
                    updateStageRide()
                },
                stateTextButton
            )

        RideStateEnum.TAXI_ARRIVED ->
            SetupButtonNextStage(
                {
                    updateStageRide()
                },
                stateTextButton,
                stopPointState,
                viewModel,
                rideData,
                true,
                cancelRide
            )

        RideStateEnum.RIDE_STARTED ->
            SetupButtonNextStage(
                {
                    updateStageRide()
                },
                stateTextButton,
                stopPointState,
                viewModel,
                rideData,
                false,
                cancelRide
            )

        else -> {}
    }
}

/**
 * Draws an optional red cancel button and a blue main button that fills the rest of the row. What
 * the main button does depends on stopPointState.stopPointState, not on the ride stage.
 */
@Composable
fun SetupButtonNextStage(
    updateStageRide: () -> Unit,
    stateTextButton: String,
    stopPointState: StopPointState,
    viewModel: RideOnGoingViewModel,
    rideData: RideData,
    isCancelRide: Boolean,
    cancelRide:() -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp, 0.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Only the TAXI_ARRIVED branch passes true here, so the cancel button disappears once the
        // ride has started. When it is hidden, the 13 dp gap goes with it and the main button
        // spans the row.
        if (isCancelRide) {
            Column(
                Modifier
                    .height(47.dp)
                    .width(62.dp)
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(Color(0xFFCC2944))
                    .clickable {
                         cancelRide()
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_cancel_button),
                    contentDescription = "icon cancel ride",
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Fit
                )
            }

            Spacer(modifier = Modifier.width(13.dp))
        }

        // Taps are ignored while rideData.isLoadingButton is true, so a second tap during a
        // pending request sends nothing.
        Button(
            onClick = {
                if (!rideData.isLoadingButton) {
                    when (stopPointState.stopPointState) {
                        // Reports arrival at the current stop. The id comes from the point at
                        // currentPointIndex in rideData.pontosDeParada and is sent with status
                        // "chegou". The loading flag is raised first, so the button shows a
                        // spinner.
                        StopPointStateEnum.IN_PROGRESS -> {
                            viewModel.updateIsLoading(true)
                            viewModel.updateStopPoints(
                                id = rideData.pontosDeParada?.points?.get(stopPointState.currentPointIndex)?.id.toString(),
                                status = "chegou"
                            )
                        }
                        // Leaving a stop sends status "concluir" for the same point and then calls
                        // removeMarkerStopPoints on the view model, again with the loading flag
                        // raised first.
                        StopPointStateEnum.ARRIVED -> {
                            viewModel.updateIsLoading(true)
                            viewModel.updateStopPoints(
                                id = rideData.pontosDeParada?.points?.get(stopPointState.currentPointIndex)?.id.toString(),
                                status = "concluir"
                            )
                            viewModel.removeMarkerStopPoints()
                        }
                        // FINAL raises the loading flag before advancing the stage; NONE advances
                        // without touching the flag.
                        StopPointStateEnum.FINAL -> {
                            viewModel.updateIsLoading(true)
                            updateStageRide()
                        }
                        StopPointStateEnum.NONE -> {
                            updateStageRide()
                        }
                    }
                }
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2477B2)
            ),
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .height(47.dp)
                .weight(1f)
        ) {
            // The spinner replaces the label while loading, so the button keeps its 47 dp height
            // and colour but shows no text.
            if (rideData.isLoadingButton) {
                CircularProgressIndicator(
                    color = Color.White,
                    modifier = Modifier.width(24.dp),
                    strokeWidth = 3.dp
                )
            } else {
                Text(
                    text = stateTextButton,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis
                )
            }

        }
    }
}

/**
 * Fixed layout for the GOING_THE_PASSENGER stage. The cancel button is always present, and the
 * main button calls updateLoading and then updateStageRide on every tap. Its label is never
 * swapped for a spinner.
 */
@Composable
fun SetupTwoButton(
    cancelRide: () -> Unit,
    updateLoading: () -> Unit,
    updateStageRide:() -> Unit,
    stateTextButton: String
) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp, 0.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            Modifier
                .height(47.dp)
                .width(62.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(Color(0xFFCC2944))
                .clickable {
                    cancelRide()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_cancel_button),
                contentDescription = "icon cancel ride",
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
        }

        Spacer(modifier = Modifier.width(13.dp))

        Button(
            onClick = {
                updateLoading()
                updateStageRide()
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2477B2)
            ),
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier
                .height(47.dp)
                .weight(1f)
        ) {
            Text(
                text = stateTextButton,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis
            )
        }
    }
}

/**
 * Overlays a rating badge on the passenger photo. The 70 dp circular photo is loaded
 * asynchronously by Coil from the image string and cropped to fill the circle, with a 2 dp light
 * border.
 */
@Composable
fun IconImagePassenger(
    image:String,
    rating:String
) {
    Box(
        Modifier
            .height(79.dp)
            .width(69.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter =
            rememberAsyncImagePainter(model = image),
            contentDescription = "icon photo user",
            modifier = Modifier
                .size(70.dp)
                .clip(CircleShape)
                .border(2.dp, Color(0xFFFAFAFA), CircleShape),
            contentScale = ContentScale.Crop,
        )

        // fillMaxSize with Arrangement.Bottom pushes the badge to the bottom of the 79 dp box, so
        // it overlaps the lower edge of the photo and is centred horizontally.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                Modifier
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(Color(0xFF00ADEF))
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(5.dp))

                Image(
                    painter = painterResource(id = R.drawable.ic_star_rating),
                    contentDescription = "ic star rating",
                    modifier = Modifier.size(9.dp)
                )

                Spacer(modifier = Modifier.width(5.dp))

                // The rating string is shown as given, for example "5,0", with no formatting.
                Text(
                    text = rating,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis,
                    modifier = Modifier
                        .padding(0.dp, 3.dp, 5.dp, 3.dp),
                    color = Color.White
                )

                 Spacer(modifier = Modifier.width(5.dp))
            }
        }
    }
}

/**
 * Stacks the name, the payment type with its icon, and the fare with a tappable info icon; only
 * that icon calls onclickInfo.
 */
@Composable
fun InfoPassenger(
    name:String,
    paymentType:String,
    valueRide:String,
    onclickInfo:() -> Unit
) {
    Column(
        Modifier
            .padding(10.dp, 0.dp, 0.dp, 0.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600,
            fontFamily = metropolis,
            color = Color(0xFF4A4F55)
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_phone_pagamento_app),
                contentDescription = "ic phone pagamento app",
                modifier = Modifier.size(14.dp)
            )

            Spacer(modifier = Modifier.width(6.dp))

            Text(
                text = paymentType,
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis,
                modifier = Modifier,
                color = Color(0xFF4A4F55)
            )

        }

        Spacer(modifier = Modifier.height(9.dp))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The fare is prefixed with the currency sign as text, so "340,00" shows as "R$
            // 340,00"; no number formatting happens here.
            Text(
                text = "R$ $valueRide",
                fontSize = 12.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis,
                color = Color(0xFF4A4F55)
            )

            Spacer(modifier = Modifier.width(6.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_info_bottom_ride_ongoing),
                contentDescription = "ic phone pagamento app",
                modifier = Modifier
                    .size(14.dp)
                    .clickable {
                          onclickInfo()
                    }
            )
        }

    }
}



// Preview
@Composable
@Preview
private fun BottomInfoRideOnGoingPrev() {
    val data = RideData(
        namePassenger = "Ana Paula Ribeiro",
        ratePassenger = "5,0",
        paymentType = "Pagamento em dinheiro",
        valueRide = "340,00",
    )
    // Both previews obtain the view model through Koin's getViewModel, so they only render when
    // Koin can supply a RideOnGoingViewModel.
    val viewModel: RideOnGoingViewModel = getViewModel()
    BottomInfoRideOnGoing(
        data,
        {},
        {},
        {},
        {},
        viewModel,
        StopPointState()
    )
}

@Composable
@Preview
private fun SetupOneButtonPrev() {
    val viewModel: RideOnGoingViewModel = getViewModel()
    // With an empty label and isCancelRide true, this shows the cancel button beside an unlabeled
    // main button, using default RideData and StopPointState values.
    SetupButtonNextStage(
        {},
        "",
        StopPointState(),
        viewModel,
        RideData(),
        true,
        {}
    )
}
