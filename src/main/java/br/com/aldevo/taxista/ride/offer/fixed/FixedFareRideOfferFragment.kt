/*
 * Shows a fixed-fare ride offer to the driver: it fills passenger, payment, origin, destination,
 * stop-point and distance views from the inherited rideOffer, draws markers and routes on
 * mapActivity, plays the offer ring and hosts a Compose header and button bar. A
 * FixedRideOfferPresenter built in onCreate handles polling, the timeout timer, route retrieval
 * and accepting or refusing, and reaches back through the FixedOfferView overrides. Distances are
 * worked out separately by the fragment's own RouteController calls, which add both legs into
 * distanceTotal. The destination is geocoded on a background thread that reruns configAddressViews
 * on the UI thread. The presenter must exist before onViewCreated or the polling overrides run,
 * because it is lateinit.
 */
package br.com.aldevo.taxista.ride.offer.fixed

import android.animation.ObjectAnimator
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.RouteController
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.controle.ToqueChamadaController
import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.ride.offer.RideOfferContract
import br.com.aldevo.taxista.ride.offer.RideOfferFragment
import br.com.aldevo.taxista.ride.offer.service.RideOfferServiceImpl
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView
import com.bumptech.glide.Glide
import java.text.DecimalFormat

class FixedFareRideOfferFragment : RideOfferFragment(), RideOfferContract.FixedOfferView {

    /**
     * Assigned only in onCreate, so calling startPolling, stopPolling or any dialog callback
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var fixedRidePresenter: RideOfferContract.MapPresenterInRide
    /**
     * Read when refusing, to report elapsed play time, and paused by pauseProgressBarTimeout.
     * While it is null, refusal reports 0 and pausing does nothing.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Running sum of both route legs, in the same unit formatDistance expects (meters). It starts
     * at 0.0 and each leg's callback adds to it once.
     */
    private var distanceTotal = 0.0

    /**
     * Written from the geocoding thread in searchAddress. Until then, reading it throws, and
     * configAddressViews catches that and shows the fallback text.
     */
    lateinit var addressSearch: Address

    override fun startPolling() {
        fixedRidePresenter.startListenToPollingEvents()
    }

    override fun stopPolling() {
        fixedRidePresenter.stopListenToPollingEvents()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // context!! requires the fragment to be attached when onCreate runs. The legacy ride
        // preferences are opened in private mode and handed to the presenter.
        fixedRidePresenter = FixedRideOfferPresenter(
            view = this,
            service = RideOfferServiceImpl(),
            rideOffer = rideOffer,
            routeController = RouteController(),
            rideLegacySharedPreferences = context!!.getSharedPreferences(
                Preferences.LEGACY_RIDE_PREFERENCES,
                Context.MODE_PRIVATE
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_fixed_ride_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // searchAddress geocodes off the main thread and reruns configAddressViews when done.
        // Until then configAddressViews falls back to "Não encontrado" for the destination.
        tintStatusBar()
        setDataUser()
        searchAddress()
        configPaymentViews()
        configAddressViews()
        // Fills the driver-to-passenger distance on its own. createDistanceRoute then fills the
        // total, driver to passenger plus passenger to destination.
        createDistanceUserRoute()
        configInTheTaxi()
        createDistanceRoute()
        addRoutes()
        addPassengerAndDestinationMarker()
        playRideOfferSound()
        configComplement()
        setupAcceptAndRefuseButtons()
        setupStopPoint()

        // Both composables receive the fragment itself, so they can call back into it, for example
        // acceptRideButton.
        val composeButtons = view.findViewById<ComposeView>(R.id.compose_view_buttons)
        composeButtons.setContent {
            VDTTheme {
                FixedFareRideOfferButtons(this)
            }
        }

        val composeHeader = view.findViewById<ComposeView>(R.id.header_offer_common_compose_view_fixed)
        composeHeader.setContent {
            VDTTheme {
                FixedFareRideOfferHeader(this)
            }
        }


        // Polling starts here directly, not through startPolling. The timeout gets its own
        // duration below.
        fixedRidePresenter.startListenToPollingEvents()
        // A favorites offer gets 60000 ms before timing out and any other offer gets 30000 ms. The
        // value goes to the timeout timer, not to the polling.
        val pollingTime = if (rideOffer.filtros.isFavoritos) {
            60000L
        } else {
            30000L
        }
        fixedRidePresenter.startTimeoutTimer(pollingTime, requireContext())
    }

    /**
     * Needs non-null passenger and destination coordinates. Nothing here catches the exception if
     * either is missing.
     */
    private fun addPassengerAndDestinationMarker() {
        mapActivity?.addMarkersToFixedRideOffer(
            GeoPosicao(rideOffer.lat!!, rideOffer.lon!!),
            GeoPosicao(
                rideOffer.destino.lat!!,
                rideOffer.destino.lon!!
            )
        )
    }

    /**
     * Sends driver, passenger and destination positions to the presenter. The route lines are
     * drawn by the addRideRoute overrides below, which use a different color for each leg.
     */
    private fun addRoutes() {
        val currentPosition = GeoPosicao(CurrentLocation.lat, CurrentLocation.lng)
        val passengerPosition = GeoPosicao(rideOffer.lat!!, rideOffer.lon!!)
        val destinationPosition = GeoPosicao(
            rideOffer.destino.lat!!,
            rideOffer.destino.lon!!
        )

        fixedRidePresenter.retrieveRoute(
            driver = currentPosition,
            passenger = passengerPosition,
            destination = destinationPosition
        )
    }

    private fun configComplement() {
        // A null or empty complement hides the line icon, the circle icon and the text. Otherwise
        // the text is filled and all three are shown.
        if (rideOffer.complemento.isNullOrEmpty()) {
            view!!.findViewById<ImageView>(R.id.ic_line_complement_fixed).visibility =
                View.GONE
            view!!.findViewById<ImageView>(R.id.ic_circle_complement_fixed).visibility =
                View.GONE
            view!!.findViewById<TextView>(R.id.text_complement_fixed_ride).visibility =
                View.GONE

            Log.e("complemento", rideOffer.complemento.toString())
        } else {
            view!!.findViewById<TextView>(R.id.text_complement_fixed_ride).text =
                rideOffer.complemento

            Log.e("complemento", rideOffer.complemento)
            view!!.findViewById<ImageView>(R.id.ic_line_complement_fixed).visibility =
                View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ic_circle_complement_fixed).visibility =
                View.VISIBLE
            view!!.findViewById<TextView>(R.id.text_complement_fixed_ride).visibility =
                View.VISIBLE
        }
    }

    private fun setupStopPoint() {
        // With no stop points the label is hidden. With two points, for example, it reads "2
        // pontos de parada".
        if (rideOffer.pontosDeParada.points.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_stop_point_fixed).visibility = View.GONE
        } else {
            val stopPointSize = rideOffer.pontosDeParada.points.size.toString()
            view!!.findViewById<TextView>(R.id.tv_stop_point_fixed).text =
                "$stopPointSize pontos de parada"
            view!!.findViewById<TextView>(R.id.tv_stop_point_fixed).visibility = View.VISIBLE
        }
    }

    private fun configInTheTaxi() {
        // Types 0 and 2 hide the exclusive in-taxi container and type 3 shows it. Any other value
        // leaves the layout's default visibility untouched.
        when (rideOffer.tipo) {
            0, 2 -> {
                view!!.findViewById<LinearLayout>(R.id.container_in_taxi_exclusive_fixed).visibility =
                    View.GONE
            }
            3 -> {
                view!!.findViewById<LinearLayout>(R.id.container_in_taxi_exclusive_fixed).visibility =
                    View.VISIBLE
            }
        }
    }

    private fun configAddressViews() {
        // Each null part of the origin becomes "-". A null numero, for example, gives "street, -,
        // bairro, cidade". Any exception while building the line shows "Não encontrado" instead.
        try {
            view!!.findViewById<TextView>(R.id.tv_call_origin_fixed).text =
                "${rideOffer.address.thoroughfare ?: "-"}, ${rideOffer.numero ?: "-"}, ${rideOffer.bairro ?: "-"}, ${rideOffer.cidade ?: "-"}"
        } catch (e: Exception) {
            view!!.findViewById<TextView>(R.id.tv_call_origin_fixed).text =
                "Não encontrado"
            Log.e("exception Config Address", e.message ?: "Error FixedFareRideOfferFragment")
        }

        // Before the geocoder finishes, addressSearch is uninitialized. Reading it throws, so this
        // first pass always shows "Não encontrado" for the destination.
        kotlin.runCatching {
            view!!.findViewById<TextView>(R.id.tv_destination_title_fixed).text =
                "${addressSearch.thoroughfare}, ${addressSearch.subThoroughfare} - ${addressSearch.subLocality}"

        }.onFailure {
            view!!.findViewById<TextView>(R.id.tv_destination_title_fixed).text =
                "Não encontrado"
        }

    }

    private fun searchAddress() {
        // The context is captured before the thread starts, and Geocoder needs it to be non-null.
        val ctx = context
        Thread {
        kotlin.runCatching {
            val lat = rideOffer.destino.lat
            val lon = rideOffer.destino.lon

            val geoCoder = Geocoder(ctx!!)
            val address = Address(null)

            // Asks for at most one result for the destination coordinates. Null coordinates or
            // geocoder errors are swallowed by the enclosing runCatching.
            val addresses = geoCoder.getFromLocation(
                lat!!,
                lon!!, 1
            ) as List<Address>

            addressSearch = if (addresses.isNotEmpty()) {
                addresses[0]
            } else {
                address
            }
        }
            // Runs whether or not the lookup succeeded. It is skipped when the activity is gone,
            // and re-renders only while the fragment still has a view.
            activity?.runOnUiThread { if (view != null) configAddressViews() }
        }.start()
    }

    private fun configPaymentViews() {
        // The payment label is set only for way-ticket offers. Otherwise the layout text stays as
        // it is.
        if (rideOffer.filtros.isWayTicket) {
            // Codes "8", "7" and "9" map to debit, money and pix, and any other code shows the
            // app-payment string. A missing context gives an empty label.
            when (rideOffer.tipoPagamento) {
                TYPE_PAYMENT_DEBIT -> {
                    view!!.findViewById<TextView>(R.id.tv_payment_type_fixed).text =
                        context?.resources?.getString(R.string.payment_debit) ?: ""
                }
                TYPE_PAYMENT_MONEY -> {
                    view!!.findViewById<TextView>(R.id.tv_payment_type_fixed).text =
                        context?.resources?.getString(R.string.payment_money) ?: ""
                }
                TYPE_PAYMENT_PIX -> {
                    view!!.findViewById<TextView>(R.id.tv_payment_type_fixed).text =
                        context?.resources?.getString(R.string.payment_pix) ?: ""
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tv_payment_type_fixed).text =
                        context?.resources?.getString(R.string.payment_app) ?: ""
                }
            }
        }
    }

    private fun createDistanceRoute() {
        // Each leg adds its distance to distanceTotal and writes the text, so the shown total is
        // complete once both callbacks have run, in either order.
        kotlin.runCatching {
            // One controller makes both leg requests.
            val controller = RouteController()

            controller.getPrimeiraRota(
                GeoPosicao(
                    CurrentLocation.lat,
                    CurrentLocation.lng
                ),
                GeoPosicao(rideOffer.lat!!, rideOffer.lon!!),
                { rota ->
                    kotlin.runCatching {
                        // runCatching keeps a callback that arrives after the view is destroyed
                        // from crashing on view!!.
                        distanceTotal += rota.distancia
                        view!!.findViewById<TextView>(R.id.tv_distance_route_destiny_fixed).text =
                            formatDistance(distanceTotal)
                    }
                },
                {
                    Log.i("RouteController", "onRequestError Driver Passenger")
                }
            )

            // This inner runCatching swallows failures of the second request, such as a null
            // destination coordinate. Those failures never reach the outer onFailure log.
            kotlin.runCatching {
                controller.getPrimeiraRota(
                    GeoPosicao(rideOffer.lat!!, rideOffer.lon!!),
                    GeoPosicao(
                        rideOffer.destino.lat!!,
                        rideOffer.destino.lon!!
                    ),
                    { rota ->
                        kotlin.runCatching {
                            distanceTotal += rota.distancia

                            view!!.findViewById<TextView>(R.id.tv_distance_route_destiny_fixed).text =
                                formatDistance(distanceTotal)
                        }
                    },
                    {
                        Log.i("RouteController", "onRequestError Passenger Destination")
                    }
                )
            }
        }.onFailure { Log.e("ERROR DISTANCE ROUTE", "Destino null") }
    }

    /**
     * Input is in meters. 1540.0 becomes 1.54, formatted "#.#" as "1.5Km", with the separator
     * following the default locale. 999.9 counts as above 999 and gives "1Km". 500.7 is truncated
     * to "500 metros".
     */
    private fun formatDistance(distance: Double): String {
        return if (distance > MIN_KM) {
            val formatedDistance = distance / CONVERT_IN_KM
            val decimalFormat = DecimalFormat("#.#")
            "${decimalFormat.format(formatedDistance)}Km"
        } else {
            "${distance.toInt()} metros"
        }
    }

    private fun createDistanceUserRoute() {
        try {
            val controller = RouteController()
            // Stops early when the layout has no driver-distance text view.
            if (view!!.findViewById<TextView>(R.id.tv_call_distance_fixed) == null){
                return
            }
            // The callback writes only this leg's distance and does not add to distanceTotal.
            controller.getPrimeiraRota(
                GeoPosicao(CurrentLocation.lat, CurrentLocation.lng),
                GeoPosicao(rideOffer.lat!!, rideOffer.lon!!),
                { rota ->
                    view!!.findViewById<TextView>(R.id.tv_call_distance_fixed).text =
                        formatDistance(rota.distancia)
                },
                {
                    Log.i("RouteController", "onRequestError Driver Passenger")
                }
            )
        }catch (e: Exception){
            Log.e("ErrorFixedDistance", e.toString())
        }
    }

    private fun tintStatusBar() {
        // Sets a transparent status bar only while a map activity is present.
        mapActivity?.let {
            Util.atualizaStatusBar(
                it,
                R.color.transparent
            )
        }
    }

    private fun setDataUser() {
        // The avatar is loaded only when a photo value exists. Otherwise the image view keeps its
        // layout default.
        if (rideOffer.usuarioChamada.foto != null) {
            Glide.with(this)
                .load(rideOffer.usuarioChamada.foto)
                .into(view!!.findViewById<CircularImageView>(R.id.passenger_avatar_imageView))
        }

        // A null name leaves the field blank.
        if (rideOffer.usuarioChamada.nome != null) {
            view!!.findViewById<TextView>(R.id.tv_name_user_fixed).text =
                rideOffer.usuarioChamada.nome
        } else {
            view!!.findViewById<TextView>(R.id.tv_name_user_fixed).text = ""

        }

        if (rideOffer.usuarioChamada.nome != null) {
            view!!.findViewById<TextView>(R.id.tv_name_user_fixed).text =
                rideOffer.usuarioChamada.nome
        }

        if (rideOffer.usuarioChamada.mediaAvaliacao != null) {
            view!!.findViewById<TextView>(R.id.tv_rating_user_fixed).text =
                rideOffer.usuarioChamada.mediaAvaliacao
        } else {
            view!!.findViewById<TextView>(R.id.tv_rating_user_fixed).text = ""
        }

        // This block runs after the first rating block, so a null rating ends up as "-" rather
        // than blank.
        if (rideOffer.usuarioChamada.mediaAvaliacao != null) {
            view!!.findViewById<TextView>(R.id.tv_rating_user_fixed).text =
                rideOffer.usuarioChamada.mediaAvaliacao
        } else {
            view!!.findViewById<TextView>(R.id.tv_rating_user_fixed).text = "-"
        }
    }

    companion object {
        val TAG = "FixedFareRideOfferFragment"
        /**
         * Divisor used by formatDistance to turn meters into kilometers.
         */
        const val CONVERT_IN_KM = 1000
        /**
         * Threshold in meters: only distances strictly above this value are shown in kilometers.
         */
        const val MIN_KM = 999
        /**
         * Payment codes compared as strings against rideOffer.tipoPagamento in configPaymentViews.
         */
        const val TYPE_PAYMENT_MONEY = "7"
        const val TYPE_PAYMENT_DEBIT = "8"
        const val TYPE_PAYMENT_PIX = "9"
    }

    private fun setupAcceptAndRefuseButtons() {
        try {
            // The safe call means no refuse listener is attached when the view is missing. Any
            // other exception during setup is logged.
            view!!.findViewById<LinearLayout>(R.id.refuse_ride_button_fixed)
                ?.setOnClickListener {
                    // Distance and arrival time are sent as empty strings. The elapsed value is
                    // the animator's currentPlayTime truncated to Int, or 0 without an animator.
                    fixedRidePresenter.refuseRide(
                        distanceToTheRide = "",
                        arrivalTimeToPassenger = "",
                        timeBeforeRefuseInSeconds = progressAnimator?.currentPlayTime?.toInt() ?: 0,
                        rideId = rideOffer.id
                    )
                    // The analytics event is logged after the refusal request is handed to the
                    // presenter.
                    FirebaseAnalyticsMetrix.registerEvent(
                        "RIDE_OFFER_REFUSED",
                        this.context()
                    )
                }
        }catch (e: Exception) {
            Log.e("ERROR_ACCEPT_REFUSE", "ERROR: ${e.message}")
        }
    }

    override fun pauseProgressBarTimeout() {
		progressAnimator?.pause()
	}

    /**
     * Internal so code in the same module can trigger acceptance. Accepting here is always
     * a non-suggestion accept with a zero distance.
     */
    internal fun acceptRideButton(){
        try {
            // The driver hash comes from the Taxista singleton. Any Exception from reading it or
            // from the presenter call is only logged.
            val hashTaxista = Taxista.getInstance().hash

            fixedRidePresenter.acceptRide(
                driverHash = hashTaxista,
                driverLat = CurrentLocation.lat,
                driverLon = CurrentLocation.lng,
                suggestionRide = false,
                distanceToTheRide = 0.0
            )
        }catch (e: Exception) {
            Log.e("ERROR_ACCEPT", "ERROR: ${e.message}")
        }
    }

    override fun playRideOfferSound() {
        // The favorites flag is passed so the ring can depend on whether the offer comes from a
        // favorite.
        ToqueChamadaController.iniciaToqueNovaChamada(
            context,
            rideOffer.filtros.isFavoritos
        )
    }

    override fun addRideRouteFromDriverToPassenger(points: List<GeoPosicao>) {
        addRideRoute(
            routeData = points,
            color = R.color.map_route_until_passenger_color
        )
    }

    override fun addRideRouteFromPassengerToDestination(points: List<GeoPosicao>) {
        addRideRoute(
            routeData = points,
            color = R.color.map_route_from_passenger_to_destination
        )
    }

    /**
     * Shows the time with a " min" suffix. runCatching ignores updates that arrive once the view
     * is gone.
     */
    override fun updateArrivalTimeToRide(tempo: String) {
        kotlin.runCatching {
            view!!.findViewById<TextView>(R.id.tv_time_route_destiny_fixed).text = "$tempo min"
        }

    }

    /**
     * Confirming the dialog calls errorAcceptingRide so the presenter can handle the failed
     * accept.
     */
    override fun showErrorAcceptingRideDialog(error: String) {
        showSimpleDialog(
            title = getSafeString(R.string.attention),
            content = error,
            positiveCallback = {
                fixedRidePresenter.errorAcceptingRide()
            }
        )
    }

    override fun showDriverBlockedDialog() {
        showSimpleDialog(
            title = getSafeString(R.string.error),
            content = getSafeString(R.string.dialog_content_accepting_ride_driver_blocked),
            positiveCallback = {
                fixedRidePresenter.errorAcceptingRide()
            }
        )
    }

    /**
     * Reuses the generic accept-error dialog with the already-accepted message.
     */
    override fun showRideAlreadyAcceptedDialog() {
        showErrorAcceptingRideDialog(getSafeString(R.string.dialog_content_ride_already_accepted))
    }

    override fun showAcceptedRideScheduling() {
        Toast.makeText(context, "CORRIDA AGENDADA COM SUCESSO", Toast.LENGTH_LONG).show()
    }

    /**
     * Left empty: this fragment fills its distance text views itself in createDistanceRoute and
     * createDistanceUserRoute.
     */
    override fun dismissProgressDistanceFromPassengerToDestination() {

    }

    override fun dismissProgressDistanceUntilPassengerProgress() {

    }

    override fun showTextViewDistanceFromPassengerToDestination() {

    }

    override fun showTextViewDistanceUntilPassenger() {

    }

    override fun updateRideDistanceUntilPassenger(distance: String) {

    }

    /**
     * Empty as well. The total shown comes from distanceTotal, not from this value.
     */
    override fun updateTotalRideDistance(totalDistance: String) {

    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view is torn down, so it is not left attached to a
        // destroyed view.
        dismissSimpleDialog()
        super.onDestroyView()
    }
}
