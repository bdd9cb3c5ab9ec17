/*
 * Shows the stop points of a ride in progress as a white, shadowed card with a title and the fare
 * type. The top composable keeps a local expanded/collapsed flag and picks one of three bodies:
 * the full list of points, the current point with the destination, or a shimmer placeholder when
 * the current index does not fit the list. Both real bodies draw the same route graphic from
 * IconWithLine. Once the view model reports the stop points finished, that graphic and the
 * collapsed body switch to show only the destination. The arrow image in each body calls back to
 * flip the flag.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.data.PontosDeParada
import br.com.aldevo.taxista.ride.data.StopPoint
import br.com.aldevo.taxista.ride.ongoing.RideData
import br.com.aldevo.taxista.ride.ongoing.state.StopPointState
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

import com.valentinilk.shimmer.shimmer

@Composable
fun CardInfoRideOnGoingStopPoints(
    stopPoints: PontosDeParada,
    fareType: FareType,
    rideData: RideData,
    stopPointState: StopPointState,
    viewModel: RideOnGoingViewModel
) {
    // remember keeps the flag across recompositions but not across leaving composition, so the
    // card starts collapsed each time it re-enters.
    val isExtended = remember { mutableStateOf(false) }

    val currentPointIndex = stopPointState.currentPointIndex
    // Guards the list lookup below: with 2 points the valid indices are 0..1, so an index of 2 or
    // -1 (or any index on an empty list) gives false and the collapsed card shows the loading
    // placeholder instead of throwing.
    val hasCurrentPoint =
        currentPointIndex in stopPoints.points.indices

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 45.dp,
                start = 10.dp,
                end = 10.dp,
            )
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 10.dp)
            )
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
            .background(Color.White)
            .animateContentSize()
    ) {
        CardInfoTitle("Corrida em Andamento", fareType)

        // The expanded body does not check hasCurrentPoint; it lists every point even while the
        // index is out of range, and on an empty list it shows only the destination.
        if (isExtended.value) {
            RideCardExtended(
                points = stopPoints.points,
                destinationAddress = rideData.destinationAddress,
                onClick = { isExtended.value = !isExtended.value },
                isFinishStopPoints = viewModel.isFinishStopPoints.value
            )
        } else {
            // Reads stopPointState.currentPointIndex again below, which is the same value as
            // currentPointIndex, so the range check covers that lookup.
            if (hasCurrentPoint) {
                RideStopPointSection(
                    pointAddress = stopPoints.points[stopPointState.currentPointIndex].address,
                    destinationAddress = rideData.destinationAddress,
                    pointIndex = currentPointIndex,
                    onClick = { isExtended.value = !isExtended.value },
                    isFinishStopPoints = viewModel.isFinishStopPoints.value
                )
            } else {
                CardInfoRideOnGoingStopPointsLoading()
            }
        }
    }
}

/**
 * Expanded body: the route graphic on the left, every stop point numbered from 1 and then the
 * dimmed destination in the middle, and an up arrow whose click runs onClick; in the parent that
 * click collapses the card. The graphic has a fixed height whatever the number of points.
 */
@Composable
fun RideCardExtended(
    points: List<StopPoint>,
    destinationAddress: String,
    onClick: () -> Unit,
    isFinishStopPoints: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 15.dp, top = 17.dp)
                .wrapContentHeight()
                .width(24.dp)
        ) {

            IconWithLine(isTop = true, isBottom = true, isFinishStopPoints = isFinishStopPoints)
        }
        Spacer(modifier = Modifier.width(15.dp))

        // weight(1f) gives this column all the width left by the icon column and the arrow, so
        // long addresses wrap here rather than pushing the arrow off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
        ) {
            Spacer(modifier = Modifier.height(15.dp))
            // The label is 1-based: the point at list index 0 is shown as "Ponto de parada 1:".
            points.forEachIndexed { index, point ->
                Text(
                    text = "Ponto de parada ${index + 1}:",
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = point.address,
                    color = Color(0xFF37474F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 20.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // 0x6037474F is the same grey as the point labels but with alpha 0x60 (96 of 255,
            // about 38%), so the destination reads as dimmed next to the pending stop points.
            Text(
                text = "Destino:",
                color = Color(0x6037474F),
                fontSize = 15.sp,
                fontWeight = FontWeight.W700,
                fontFamily = metropolis
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = destinationAddress,
                color = Color(0x6037474F),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                fontFamily = metropolis,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 20.dp)
            )
            Spacer(modifier = Modifier.height(11.dp))
        }

        // No expanded/collapsed check is needed here: this body is only composed while the card is
        // expanded, so the click always collapses it.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_up),
            contentDescription = "ic arrow",
            modifier = Modifier
                .padding(top = 15.dp, end = 22.dp)
                .clickable { onClick.invoke() }
        )
    }
}

/**
 * Collapsed body for one stop point. pointIndex is only used for the 1-based label, and
 * pointAddress is looked up by the caller. The down arrow runs onClick, which expands the card in
 * the parent.
 */
@Composable
fun RideStopPointSection(
    pointAddress: String,
    destinationAddress: String,
    pointIndex: Int,
    onClick: () -> Unit,
    isFinishStopPoints: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 15.dp, top = 17.dp)
                .wrapContentHeight()
                .width(24.dp)
        ) {
            IconWithLine(isTop = true, isBottom = true, isFinishStopPoints = isFinishStopPoints)
        }
        Spacer(modifier = Modifier.width(15.dp))

        Column(modifier = Modifier.weight(1f)) {
            // After the stop points are finished, only the destination is shown, in full colour;
            // pointAddress and pointIndex are ignored in this branch.
            if (isFinishStopPoints) {
                Spacer(modifier = Modifier.height(17.dp))
                Text(
                    text = "Destino:",
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    text = destinationAddress,
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.height(11.dp))
            } else {
                Spacer(modifier = Modifier.height(17.dp))
                // With pointIndex = 1, as in the preview below, this reads "Ponto de parada 2:".
                Text(
                    text = "Ponto de parada ${pointIndex + 1}:",
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = pointAddress,
                    color = Color(0xFF37474F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 20.dp)
                )
                Spacer(modifier = Modifier.height(15.dp))
                // Same dimmed colour as the destination in the expanded body, so both views mark
                // the upcoming point as active and the destination as later.
                Text(
                    text = "Destino:",
                    color = Color(0x6037474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = destinationAddress,
                    color = Color(0x6037474F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 20.dp)
                )
                Spacer(modifier = Modifier.height(11.dp))
            }
        }

        // The arrow sits in its own column at the row's top end, aligned with the first label.
        Column() {
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_down),
                contentDescription = "ic arrow",
                modifier = Modifier
                    .padding(top = 15.dp, end = 22.dp)
                    .clickable { onClick.invoke() }
            )
        }
    }
}

@Preview
@Composable
private fun RideStopPointSectionPrev() {
    RideStopPointSection(
        pointAddress = "R. da Cantareira, 306 - Centro Histórico de São Paulo, São Paulo - SP, 01024-900",
        destinationAddress = "R. da Cantareira, 306 - Centro Histórico de São Paulo, São Paulo - SP, 01024-900",
        pointIndex = 1,
        onClick = {},
        isFinishStopPoints = false
    )
}

/**
 * Draws the left-side route graphic: a yellow circle, a 60dp dashed line and the destination icon.
 * When the stop points are finished, it draws only the destination icon at 22dp. isTop and
 * isBottom each turn on one half of the dashed line; every caller in this file passes true for
 * both.
 */
@Composable
fun IconWithLine(
    isTop: Boolean,
    isBottom: Boolean,
    isFinishStopPoints: Boolean
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isFinishStopPoints) {
            Image(
                painter = painterResource(id = R.drawable.ic_destiny_user),
                contentDescription = "icon circle yellow",
                modifier = Modifier
                    .size(22.dp)
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_circle_yellow_ride),
                contentDescription = "icon circle yellow",
            )
            Spacer(modifier = Modifier.height(7.dp))
            // The Canvas height is in dp, but the dash lengths below are raw pixels, so the number
            // of dashes depends on screen density.
            Canvas(
                modifier = Modifier
                    .height(60.dp)
                    .align(Alignment.CenterHorizontally)
            ) {
                val width = size.width
                val height = size.height
                // Dashed vertical line: 10px dashes every 15px, upper and lower halves drawn separately
                if (isTop) {
                    // The loop tests only where a dash starts. At density 2 the Canvas is 120px,
                    // so the top half draws dashes at y = 0, 15, 30, 45 (4 dashes, the last ending
                    // at 55). A dash that starts just under the midpoint can run up to 10px into
                    // the lower half.
                    var y = 0f
                    while (y < height / 2) {
                        drawLine(
                            color = Color(0xFFFFC20F),
                            start = Offset(width / 2, y),
                            end = Offset(width / 2, y + 10f),
                            strokeWidth = 4f
                        )
                        y += 15f
                    }
                }
                if (isBottom) {
                    // The lower half restarts its pattern at the midpoint instead of continuing
                    // the top one. At 120px it draws dashes at 60, 75, 90, 105. At 60 the gap from
                    // the last top dash (ending at 55) is the usual 5px, but for other heights the
                    // gap at the midpoint differs.
                    var y = height / 2
                    while (y < height) {
                        drawLine(
                            color = Color(0xFFFFC20F),
                            start = Offset(width / 2, y),
                            end = Offset(width / 2, y + 10f),
                            strokeWidth = 4f
                        )
                        y += 15f
                    }
                }
            }
            Spacer(modifier = Modifier.height(7.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_destiny_user),
                contentDescription = "icon circle yellow",
                modifier = Modifier
                    .size(22.dp)
            )
        }
    }
}

/**
 * Previews only the finished state, so it shows just the destination icon without the circle or
 * the dashed line.
 */
@Preview
@Composable
private fun IconWithLinePrev() {
    IconWithLine(isTop = true, isBottom = true, isFinishStopPoints = true)
}

/**
 * Placeholder for the collapsed card while the current stop-point index is out of range: two
 * light-grey bars, 150dp and 200dp wide, that stand in for the label and the address.
 */
@Composable
fun CardInfoRideOnGoingStopPointsLoading() {
    Column(
        modifier = Modifier
            .padding(
                top = 15.dp,
                end = 35.dp
            )
    ) {
        Row {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .animateContentSize()
            ) {
                // The shimmer is applied to the column that wraps both bars, so they shimmer as
                // one block. A dampingRatio of 1f makes the size spring critically damped, so a
                // size change settles without overshoot.
                Column(
                    modifier = Modifier
                        .animateContentSize(
                            animationSpec = spring(
                                dampingRatio = 1f,
                                stiffness = 400f
                            )
                        )
                        .shimmer()
                ) {
                    Column(
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .width(150.dp)
                            .height(20.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color.LightGray)
                    ) {}

                    Spacer(modifier = Modifier.height(7.dp))
                    Column(
                        modifier = Modifier
                            .padding(start = 10.dp)
                            .width(200.dp)
                            .height(20.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(Color.LightGray)
                    ) {}
                }
            }
        }
        // Bottom spacing that stands in for the space under the address text in the real collapsed
        // body.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
