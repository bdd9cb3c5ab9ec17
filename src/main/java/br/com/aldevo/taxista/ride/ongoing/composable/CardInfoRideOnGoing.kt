package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.ongoing.RideData

/**
 * The ride card on the way to the passenger and on arrival: the title, the origin with its
 * complement, and the discount when the ride has one.
 */
@Composable
fun CardInfoRideOnGoing(rideData: RideData, fareType: FareType) {
    RideOnGoingCard(fareType) {
        CardInfoRoute(rideData.originAddress, rideData.complementOriginAddress)
        if (rideData.valueDiscount.isNotEmpty()) CardInfoDiscount(rideData.valueDiscount)
    }
}

/**
 * The ride card once the passenger is on board: the title and the destination.
 */
@Composable
fun CardInfoRideOnGoingDestiny(rideData: RideData, fareType: FareType) {
    RideOnGoingCard(fareType) {
        CardInfoRouteDestiny(rideData.destinationAddress)
    }
}

@Composable
private fun RideOnGoingCard(fareType: FareType, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 45.dp, start = 10.dp, end = 10.dp)
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp))
            .background(Color.White)
            .animateContentSize()
    ) {
        CardInfoTitle("Corrida em Andamento", fareType)
        content()
    }
}
