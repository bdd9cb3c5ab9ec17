package br.com.aldevo.taxista.ride.offer.fixed

import androidx.compose.runtime.Composable
import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix
import br.com.aldevo.taxista.ui.theme.components.ButtonProgressColor
import br.com.aldevo.taxista.ui.theme.components.HeaderOfferRideProjectCustom

/**
 * The fixed-fare offer's header: the project card when the ride has a project, else the fixed-fare
 * card; both show the fare.
 */
@Composable
fun FixedFareRideOfferHeader(fragment: FixedFareRideOfferFragment) {
    val rideOffer = fragment.rideOffer
    val project = rideOffer.projeto
    if (project != null) {
        HeaderOfferRideProjectCustom(project.cor, project.nome, project.descricao, rideOffer.valor, true)
    } else {
        HeaderOfferRideProjectCustom("#2477B2", "TARIFA FIXA", "", rideOffer.valor, true)
    }
}

/**
 * The accept button, whose bar runs down with the offer's time.
 */
@Composable
fun FixedFareRideOfferButtons(fragment: FixedFareRideOfferFragment) {
    ButtonProgressColor(
        acceptRide = { fragment.acceptRideButton() },
        firebaseEvent = { FirebaseAnalyticsMetrix.registerEvent("RIDE_OFFER_ACCEPTED", fragment.context()) }
    )
}
