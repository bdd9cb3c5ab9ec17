package br.com.aldevo.taxista.ride.offer.common

import androidx.compose.runtime.Composable
import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix
import br.com.aldevo.taxista.ui.theme.components.ButtonProgressColor
import br.com.aldevo.taxista.ui.theme.components.HeaderOfferRideCommon
import br.com.aldevo.taxista.ui.theme.components.HeaderOfferRideProjectCustom

/**
 * The offer's header: a project ride shows its project card, any other the taximeter header with
 * its discount and estimated value.
 */
@Composable
fun commonHeaderContent(fragment: CommonRideOfferFragment) {
    val rideOffer = fragment.rideOffer
    val project = rideOffer.projeto
    if (project != null) {
        HeaderOfferRideProjectCustom(project.cor, project.nome, project.descricao, rideOffer.valor, false)
    } else {
        val discount = rideOffer.filtros?.desconto ?: 0
        HeaderOfferRideCommon(discount > 0, "$discount% DE DESCONTO", rideOffer.valorEstimado)
    }
}

/**
 * The accept button, whose bar runs down with the offer's time.
 */
@Composable
fun commonButtonsContent(fragment: CommonRideOfferFragment) {
    ButtonProgressColor(
        acceptRide = { fragment.acceptRideButton() },
        firebaseEvent = { FirebaseAnalyticsMetrix.registerEvent("RIDE_OFFER_ACCEPTED", fragment.context()) }
    )
}
