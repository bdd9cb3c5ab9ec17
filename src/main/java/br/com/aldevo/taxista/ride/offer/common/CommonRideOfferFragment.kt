/*
 * Shows a ride offer to the driver (origin, destination, payment, passenger, stop points and
 * distances) and lets them accept or refuse it before a timeout. onCreate builds a
 * CommonRideOfferPresenter with a service, a route controller and the legacy ride shared
 * preferences. onViewCreated then fills the views, draws the passenger marker and route, plays the
 * offer sound and starts the timeout timer and polling. The destination is found by reverse
 * geocoding into addressSearch. When that fails, errorDestination changes the distance and time
 * texts shown afterwards. Accept and refuse go through the presenter, and the error dialogs it
 * requests call errorAcceptingRide on confirmation.
 */
package br.com.aldevo.taxista.ride.offer.common

import android.animation.ObjectAnimator
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.offer.RideOfferContract
import br.com.aldevo.taxista.ride.offer.RideOfferFragment
import br.com.aldevo.taxista.ride.offer.service.RideOfferServiceImpl
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView
import com.bumptech.glide.Glide
import java.text.DecimalFormat

class CommonRideOfferFragment : RideOfferFragment(), RideOfferContract.CommonOfferView {

    /**
     * Set in onCreate; any use before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var commonRideOfferPresenter: RideOfferContract.CommonOfferPresenter
    /**
     * Read from the fragment arguments and passed to acceptRide as suggestionRide; stays false
     * when no arguments were given.
     */
    private var isSuggestion: Boolean = false
    /**
     * Its current play time is sent when refusing, and a null animator sends 0;
     * pauseProgressBarTimeout pauses it.
     */
    private var progressAnimator: ObjectAnimator? = null
    /**
     * Set by setDestinationUser when the destination text cannot be built. Afterwards
     * createDistanceRoute shows " Km" and onViewCreated shows "- min" instead of the estimated
     * time.
     */
    private var errorDestination = false
    private var emptyValueRide = false
    /**
     * Running sum of both route legs in createDistanceRoute, added to as each route callback
     * arrives.
     */
    private var distanceTotal = 0.0
    /**
     * Assigned only by searchAddress. If geocoding throws first, reading it in setDestinationUser
     * throws, and that failure is what marks the destination as missing.
     */
    lateinit var addressSearch: Address

    companion object {
        /**
         * formatDistance switches to kilometres above MIN_KM metres, dividing by CONVERT_IN_KM.
         */
        const val CONVERT_IN_KM = 1000
        const val MIN_KM = 999

        val TAG: String = "CommonRideOfferFragment"
        /**
         * Compared against rideOffer.tipoPagamento as strings in configPaymentTypeViews; any other
         * code shows the in-app payment label.
         */
        const val MAQUININHA = "8"
        const val PIX = "9"
        const val DINHEIRO = "7"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isSuggestion = it.getBoolean(RideOfferFragment.RIDE_SUGGESTION_PARAM)
        }
        // context!! relies on onCreate running while the fragment is attached. The preferences are
        // opened in private mode under the legacy ride preferences name.
        commonRideOfferPresenter = CommonRideOfferPresenter(
            view = this,
            service = RideOfferServiceImpl(),
            rideOffer = rideOffer,
            routeController = RouteController(),
            legacyRideSharedPreferences = context!!.getSharedPreferences(
                Preferences.LEGACY_RIDE_PREFERENCES,
                Context.MODE_PRIVATE
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common_ride_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The in-taxi container is shown only for IN_TAXI offers.
        val inTaxiMode = (rideOffer.tipo == RideType.IN_TAXI.value)
        showInTaxiLayout(inTaxiMode)
        showOptionalIcons(!inTaxiMode)

        // configAddressViews must run before the errorDestination check below, because that check
        // reads the flag it sets.
        configAddressViews()
        configPaymentTypeViews()
        addPassengerMarker()
        addRouteUntilPassenger()
        addPassengerMarker()
        setupAcceptAndRefuseButtons()
        showPassengerData()
        playRideOfferSound()
        setupComplement()
        setupStopPoint()

        // Offers flagged as favourites get 60 seconds to answer, all others 30 seconds.
        val timeoutInMillis = if (rideOffer.filtros.isFavoritos) 60000L else 30000L

        view.findViewById<ComposeView>(R.id.compose_view_buttons_common).setContent {
            VDTTheme {
                commonButtonsContent(this@CommonRideOfferFragment)
            }
        }

        view.findViewById<ComposeView>(R.id.header_offer_common_compose_view).setContent {
            VDTTheme {
                commonHeaderContent(this@CommonRideOfferFragment)
            }
        }

        commonRideOfferPresenter.startTimeoutTimer(timeoutInMillis, requireContext())
        commonRideOfferPresenter.startListenToPollingEvents()
        // By now showDestination has run, so errorDestination reflects whether the destination
        // could be resolved.
        if(!errorDestination){
            requireView().findViewById<TextView>(R.id.tv_time_route_destiny_common).text = rideOffer.tempoEstimado
        }else{
            requireView().findViewById<TextView>(R.id.tv_time_route_destiny_common).text = "- min"
        }
    }

    private fun showPassengerData() {
        // With no photo, Glide is not called and the avatar keeps its layout image.
        rideOffer.usuarioChamada.foto?.let { foto ->
            Glide.with(this)
                .load(foto)
                .into(requireView().findViewById<CircularImageView>(R.id.passenger_avatar_imageView))
        }

        requireView().findViewById<TextView>(R.id.tv_name_user).text = rideOffer.usuarioChamada.nome
        requireView().findViewById<TextView>(R.id.tv_rating_user_common).text = rideOffer.usuarioChamada.mediaAvaliacao
    }

    private fun showInTaxiLayout(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.container_in_taxi_exclusive).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showOptionalIcons(show: Boolean) {
    }

    private fun configAddressViews() {
        showOrigin()
        showDestination()
    }

    private fun showOrigin() {
        // Treats both null and the literal text "null" as missing. For example, rua "Rua A",
        // numero "10" and bairro "Centro" give "Rua A, 10 - Centro"; any missing part hides the
        // origin line entirely.
        if (rideOffer?.rua != "null"
            && rideOffer?.numero != "null"
            && rideOffer?.bairro != "null"
            && rideOffer?.rua != null
            && rideOffer?.numero != null
            && rideOffer?.bairro != null) {

            requireView().findViewById<TextView>(R.id.tv_call_origin_common).text = "${rideOffer.rua!!}, ${rideOffer.numero!!} - ${rideOffer.bairro}"

        } else {
            requireView().findViewById<TextView>(R.id.tv_call_origin_common).visibility = View.GONE
            Log.e("showOrigin", "Origin null")
        }
    }

    private fun showDestination() {
        // The steps run in order and the first exception stops the rest without being reported.
        // setDestinationUser needs searchAddress to have run first, and createDistanceRoute reads
        // the flag setDestinationUser sets.
        runCatching {
            searchAddress()
            setDestinationUser()
            createDistanceUserRoute()
            createDistanceRoute()

        }
    }

    private fun searchAddress(){
        runCatching {
            val latitude = rideOffer.destino.lat
            val longitude = rideOffer.destino.lon


            // Geocoder construction or lookup can throw, for example with no geocoding service or
            // network. The runCatching swallows this and leaves addressSearch unassigned.
            val geocoder = Geocoder(context!!)

            // When the lookup returns no results, an Address with no fields set is stored instead.
            var address: Address = Address(null)
            // Asks for at most one address for the destination coordinates.
            val listaEnderecos = geocoder.getFromLocation(latitude, longitude, 1) as List<Address>

            if (listaEnderecos.isNotEmpty()) {
                address = listaEnderecos[0]
            }

            addressSearch = address
        }
    }
    private fun setDestinationUser(){
        // Catches both an unassigned addressSearch and a missing view.
        val result = runCatching {
            requireView().findViewById<TextView>(R.id.tv_destination_title).text = "${addressSearch.thoroughfare}," +
                    " ${addressSearch.subThoroughfare} -" +
                    " ${addressSearch.subLocality}"}
        // Any failure sets errorDestination and emptyValueRide and shows "Não informado" as the
        // destination.
        if(result.exceptionOrNull()!=null){
            errorDestination = true
            emptyValueRide = true
            requireView().findViewById<TextView>(R.id.tv_destination_title).text = "Não informado"
        }
    }

    private fun setupStopPoint() {
        // With no stop points the line is hidden; for example, 2 points show "2 pontos de parada".
        if(rideOffer.pontosDeParada.points.isEmpty()){
            requireView().findViewById<TextView>(R.id.tv_stop_point_common).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.tv_stop_point_common).text = "${rideOffer.pontosDeParada.points.size.toString()} pontos de parada"
            requireView().findViewById<TextView>(R.id.tv_stop_point_common).visibility = View.VISIBLE
        }
    }

    private fun configPaymentTypeViews(){
        // The payment label is written only for way-ticket offers; otherwise the layout text
        // stays.
        if(rideOffer.filtros.isWayTicket){
            val payment = when(rideOffer.tipoPagamento){
                MAQUININHA -> context?.resources?.getString(R.string.payment_debit)
                PIX -> context?.resources?.getString(R.string.payment_pix)
                DINHEIRO -> context?.resources?.getString(R.string.payment_money)
                else -> context?.resources?.getString(R.string.payment_app)

            }

            // The label is null when the fragment has no context, so an empty string is shown.
            requireView().findViewById<TextView>(R.id.tv_payment_type_common).text = payment ?: ""
        }
    }

    /**
     * Polling start and stop are delegated to the presenter so the shared fragment contract can
     * pause and resume it.
     */
    override fun stopPolling() {
        commonRideOfferPresenter.stopListenToPollingEvents()
    }
    override fun startPolling() {
        commonRideOfferPresenter.startListenToPollingEvents()
    }


    private fun addPassengerMarker() {
        // Does nothing when mapActivity is null.
        mapActivity?.addMarkersToCommonRideOffer(GeoPosicao(rideOffer.lat, rideOffer.lon))
    }

    private fun addRouteUntilPassenger() {
        // The presenter fetches the route from the driver's current location to the passenger
        // pickup point.
        commonRideOfferPresenter.retrieveRoute(
            routeStart = GeoPosicao(CurrentLocation.lat, CurrentLocation.lng),
            routeEnd = GeoPosicao(rideOffer.lat, rideOffer.lon)
        )
    }

    private fun createDistanceRoute() {
        if (requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common) == null) return
        if (!errorDestination) {
            // Requests two legs, driver to passenger and passenger to destination, adding each
            // distance to distanceTotal as its callback fires. For example, 800 m plus 1500 m
            // shows "2.3Km", with the decimal separator following the default locale.
            val result = runCatching {
                val routeController = RouteController()
                routeController.getPrimeiraRota(
                    GeoPosicao(CurrentLocation.lat, CurrentLocation.lng),
                    GeoPosicao(rideOffer.lat, rideOffer.lon),
                    { rota ->
                        runCatching {
                            distanceTotal += rota.distancia
                            requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common).text =
                                formatDistance(
                                    distanceTotal
                                )
                        }
                    },
                    {
                        Log.i("RouteController", "onRequestError Driver Passenger")
                    })

                // The second leg has its own runCatching, so a failure there does not mark the
                // outer result as failed.
                runCatching {
                    routeController.getPrimeiraRota(
                        GeoPosicao(rideOffer.lat, rideOffer.lon),
                        GeoPosicao(rideOffer.destino.lat, rideOffer.destino.lon),
                        { rota ->
                            runCatching {
                                distanceTotal += rota.distancia
                                requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common).text =
                                    formatDistance(
                                        distanceTotal
                                    )
                            }
                        },
                        {
                            Log.i("RouteController", "onRequestError Passenger Destination")

                        })
                }
            }

            if(result.exceptionOrNull()!=null){
                Log.e("ERROR DISTANCE ROUTE", "Destino null")
            }

            // If no route callback has written a distance yet, the "a calcular" placeholder is
            // shown.
            if(requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common).text.isEmpty()){
                requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common).text = "a calcular"
            }

        }else{
            requireView().findViewById<TextView>(R.id.tv_distance_route_destiny_common).text =
                " Km"
        }
    }

    /**
     * Fetches only the driver-to-passenger leg and shows it in tv_call_distance_common, the text
     * that refusing a ride later reads.
     */
    private fun createDistanceUserRoute(){
        try {
            if (requireView().findViewById<TextView>(R.id.tv_call_distance_common) == null) return

            val routeController = RouteController()
            routeController.getPrimeiraRota(
                GeoPosicao(CurrentLocation.lat, CurrentLocation.lng),
                GeoPosicao(rideOffer.lat, rideOffer.lon),
                { rota ->
                    requireView().findViewById<TextView?>(R.id.tv_call_distance_common)?.text =
                        formatDistance(rota.distancia)
                },
                {
                    Log.i("RouteController", "onRequestError Driver Passenger")
                }
            )
        } catch (e: Exception) {
            Log.e("RouteController", "failure $e")
        }
    }


    /**
     * Values of MIN_KM or less are truncated to whole metres, so 999.7 gives "999 metros". Larger
     * values use one optional decimal with half-even rounding: 1000 gives "1Km" and 1250 gives
     * "1.2Km".
     */
    private fun formatDistance(distance: Double): String {
        return if (distance > MIN_KM) {
            val distanceKm = distance / CONVERT_IN_KM
            val df = DecimalFormat("#.#")
            "${df.format(distanceKm)}Km"
        } else {
            "${distance.toInt()} metros"
        }
    }

    private fun setupAcceptAndRefuseButtons() {
        // Sends the refusal with the displayed distance text as is, which may still be the layout
        // default if no route arrived.
        requireView().findViewById<LinearLayout>(R.id.refuse_ride_button_common).setOnClickListener {
            val distancia = requireView().findViewById<TextView>(R.id.tv_call_distance_common).text.toString()

            commonRideOfferPresenter.refuseRide(
                distanceToTheRide = distancia,
                arrivalTimeToPassenger = "",
                timeBeforeRefuseInSeconds = progressAnimator?.currentPlayTime?.toInt()?:0,
                rideId = rideOffer.id
            )

            // Records the refusal as an analytics event after the presenter call.
            FirebaseAnalyticsMetrix.registerEvent("RIDE_OFFER_REFUSED", context())
        }

        requireView().findViewById<Button>(R.id.refuse_ride_button)
    }

    /**
     * Internal, so code elsewhere in the module can trigger acceptance. It stores "0" under
     * "estou_no_taxi" before asking the presenter to accept with the driver's hash and current
     * position.
     */
    internal fun acceptRideButton() {
        context?.let { PreferencesUtil.savePref(it, "estou_no_taxi", "0") }

        val hash = Taxista.getInstance().hash

        commonRideOfferPresenter.acceptRide(
                driverHash = hash,
                driverLat = CurrentLocation.lat,
                driverLon = CurrentLocation.lng,
                suggestionRide = isSuggestion,
                distanceToTheRide = formattedDistance()
        )
    }

    private fun formattedDistance(): Double {
        return 0.0
    }

    /**
     * Appends " min" to the time, so "5" shows "5 min"; does nothing if the view is absent.
     */
    override fun updateArrivalTimeToRide(time: String) {
        requireView().findViewById<TextView?>(R.id.arrival_time_until_passenger_textView_common)?.let {
            it.text = "$time min"
        }
    }

    override fun pauseProgressBarTimeout() {
        progressAnimator?.pause()
    }

    override fun playRideOfferSound() {
        ToqueChamadaController.iniciaToqueNovaChamada(context, rideOffer.filtros.isFavoritos)
    }

    /**
     * Confirming the dialog hands control back to the presenter through errorAcceptingRide.
     */
    override fun showErrorAcceptingRideDialog(error: String) {
        showSimpleDialog(
                title = getSafeString(R.string.attention),
                content = error,
                positiveCallback = { commonRideOfferPresenter.errorAcceptingRide() })
    }

    override fun showDriverBlockedDialog() {
        showSimpleDialog(
                title = getSafeString(R.string.error),
                content = getSafeString(R.string.dialog_content_accepting_ride_driver_blocked),
                positiveCallback = { commonRideOfferPresenter.errorAcceptingRide() })
    }

    /**
     * Shows the already-accepted message first, then starts the presenter's timer for that case.
     */
    override fun showRideAlreadyAcceptedDialog() {
        showErrorAcceptingRideDialog(getSafeString(R.string.dialog_content_ride_already_accepted))
        commonRideOfferPresenter.startRideAlreadyAcceptedTimer()
    }

    private fun setupComplement(){

        // A null or empty complement hides the text and both of its decorative icons; otherwise
        // all three are shown.
        if(rideOffer.complemento.isNullOrEmpty()){
            requireView().findViewById<ImageView>(R.id.ic_line_complement).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ic_circle_complement).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.text_complement_common_ride).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.text_complement_common_ride).text = rideOffer.complemento
            requireView().findViewById<ImageView>(R.id.ic_line_complement).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ic_circle_complement).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.text_complement_common_ride).visibility = View.VISIBLE
        }
    }

    override fun showAcceptedRideScheduling() =
        Toast.makeText(context, "CORRIDA AGENDADA COM SUCESSO", Toast.LENGTH_LONG).show()

    /**
     * Dismisses any open dialog before the view is destroyed, so it does not stay attached to a
     * view that no longer exists.
     */
    override fun onDestroyView() {
        dismissSimpleDialog()
        super.onDestroyView()
    }
}
