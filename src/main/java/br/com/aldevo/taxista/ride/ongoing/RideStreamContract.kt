/*
 * Declares the view and presenter roles for following an ongoing ride. The presenter starts and
 * stops listening, and the view receives ride data, destination changes, a passenger's
 * cancellation and foreground events.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.content.Context

import br.com.aldevo.taxista.model.status.ChamadaAtendida

interface RideStreamContract {

    interface View {

        fun context(): Context?
        fun updateRideData(rideData: ChamadaAtendida?)
        fun destinationChanged(destinationFullAddress: String, lat: Double, lng: Double)
        fun showDestinationChangedDialog()
        fun showRideCanceledByPassengerDialog()
        fun showWaitingRideFragment()
        fun appForegound()

    }

    interface Presenter {

        fun startListenToRideOngoing()
        fun stopListenToRideOngoing()

    }

}
