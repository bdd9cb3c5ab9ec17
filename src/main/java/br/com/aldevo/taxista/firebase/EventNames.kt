/*
 * Named event constants whose values equal their identifiers, held in a companion object so they
 * are read as EventNames.X without an instance.
 */
package br.com.aldevo.taxista.firebase

class EventNames {

    companion object {
        const val RIDE_OFFER_ACCEPTED = "RIDE_OFFER_ACCEPTED"
        const val RIDE_OFFER_EXPIRED = "RIDE_OFFER_EXPIRED"
        const val RIDE_OFFER_REFUSED = "RIDE_OFFER_REFUSED"
        const val ON_CLICK_BANNER_DRAWER = "ON_CLICK_BANNER_DRAWER"
        const val ACCEPT_NEW_TERMS = "ACCEPT_NEW_TERMS"
        const val REFUSE_NEW_TERMS = "REFUSE_NEW_TERMS"
    }
}
