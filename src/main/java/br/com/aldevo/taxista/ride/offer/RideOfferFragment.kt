/*
 * Base fragment for a ride offer shown over the map activity. It reads the offer from its
 * arguments in onCreate and implements the shared View callbacks through the map activity, a
 * concurring-ride dialog and progress dialogs, leaving polling to subclasses. The companion
 * factories build the common or fixed-fare subclass and store the offer as serializable arguments.
 * closeRideOffer stops the ring, clears offer markers and recenters the camera, then closeFragment
 * pops the back stack or, if not resumed, records the request for onResume.
 */
package br.com.aldevo.taxista.ride.offer

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.controle.ToqueChamadaController
import br.com.aldevo.taxista.fragment.DialogChamadaConcorrida
import br.com.aldevo.taxista.model.status.UsuarioChamada
import br.com.aldevo.taxista.ride.RideFragment
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.offer.common.CommonRideOfferFragment
import br.com.aldevo.taxista.ride.offer.fixed.FixedFareRideOfferFragment

abstract class RideOfferFragment : RideFragment(), RideOfferContract.View {

    companion object {
        val RIDE_OFFER_PARAM = "rideOfferParam"
        val RIDE_SUGGESTION_PARAM = "rideSuggestionParam"

        fun newCommonRideOfferFragmentInstance(
                rideOffer: ChamadaR,
                rideIsSuggestion: Boolean
        ): CommonRideOfferFragment {
            // Keys must match the one onCreate reads; the suggestion flag is stored boxed as a
            // Serializable.
            return CommonRideOfferFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(RIDE_OFFER_PARAM, rideOffer)
                    putSerializable(RIDE_SUGGESTION_PARAM, rideIsSuggestion)
                }
            }
        }

        fun newFixedRideOfferFragmentInstance(rideOffer: ChamadaR): FixedFareRideOfferFragment {
            return FixedFareRideOfferFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(RIDE_OFFER_PARAM, rideOffer)
                }
            }
        }
    }

    /**
     * Assigned in onCreate from the arguments; reading it before that throws, since it is
     * lateinit.
     */
    lateinit var rideOffer: ChamadaR
        protected set

    private var dialogChamadaConcorrida: DialogChamadaConcorrida? = null
    /**
     * Set when a close is requested while not resumed. onResume then pops with the
     * rideAccepted value that was requested.
     */
    private var timesUp: Boolean = false
    private var pendingRideAccepted: Boolean = false

    abstract fun startPolling()
    abstract fun stopPolling()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rideOffer = it.getSerializable(RIDE_OFFER_PARAM) as ChamadaR
        }
    }

    override fun onResume() {
        super.onResume()
        if (timesUp) {
            closeFragment(rideAccepted = pendingRideAccepted)
        }
    }

    override fun closeRideOffer(rideAccepted: Boolean) {
        ToqueChamadaController.stopToqueChamada()
        mapActivity?.mapaFragment?.removeAllMarkersExceptDriver()
        mapActivity?.mapaFragment?.updateCameraPositionToCurrentLocation()
        closeFragment(rideAccepted)
    }

    // Closing is deferred to onResume when the fragment is not resumed
    private fun closeFragment(rideAccepted: Boolean) {
        if (isResumed) {
            if (rideAccepted) {
                // An accepted ride clears the whole back stack (null name with
                // POP_BACK_STACK_INCLUSIVE), while any other outcome pops only the top entry.
                fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                fragmentManager?.popBackStack()
            }
        } else {
            // A later request made while paused overwrites an earlier one, so onResume uses the
            // latest outcome.
            pendingRideAccepted = rideAccepted
            timesUp = true
        }
    }

    override fun updateRideDistanceUntilPassenger(distance: String) {
    }

    override fun showConcurringRideDialog() {
        dialogChamadaConcorrida = DialogChamadaConcorrida().apply {
            // The user cannot dismiss it; it closes through showRide, showRideLostDialog or
            // dismissConcurringRideDialog.
            isCancelable = false
            // Flags in-taxi rides by comparing the offer's tipo to RideType.IN_TAXI.value.
            this@apply.inTaxi = rideOffer.tipo == RideType.IN_TAXI.value
        }
        fragmentManager?.let { dialogChamadaConcorrida?.show(it, "DIALOG_CONCURRING_RIDE") }
    }

    override fun dismissConcurringRideDialog() {
        try {
            // Allows dismissal after state is saved; any exception becomes a generic error toast
            // if an activity is attached.
            dialogChamadaConcorrida?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            activity?.let { Toast.makeText(it, R.string.error, Toast.LENGTH_LONG).show() }
        }
    }

    override fun showRide(rideOngoing: ChamadaR, passenger: UsuarioChamada) {
        // The ride is shown only from the dialog's callback, so nothing happens when no concurring
        // dialog exists.
        dialogChamadaConcorrida?.fechaDialogChamadaConcorridaChamadaAceita(mapActivity) {
            mapActivity?.showRide(rideOngoing, passenger)
        }
    }

    override fun showRideLostDialog() {
        dialogChamadaConcorrida?.fechaDialogChamadaConcorridaChamadaPerdida(mapActivity)
        mapActivity?.mapaFragment?.removeAllMarkersExceptDriver()
    }

    override fun addRideRoute(routeData: List<GeoPosicao>, color: Int) {
        mapActivity?.addRoute(routeData)
    }

    override fun showRefusingRideDialog() {
        showProgressDialog(getSafeString(R.string.progress_dialog_rejecting_ride))
    }

    override fun hideRefusingRideDialog() {
        dismissProgressDialog()
    }

    override fun showNetworkErrorAcceptingRideDialog() {
        showSimpleDialog(
                R.string.error,
                R.string.erro_ao_aceitar_a_chamada
        )
    }

    override fun rideCanceled() {
        toast(R.string.passageiro_cancelou_a_chamada)
    }

    /**
     * Null when the fragment is not attached to an activity.
     */
    override fun context(): Context? = activity

}
