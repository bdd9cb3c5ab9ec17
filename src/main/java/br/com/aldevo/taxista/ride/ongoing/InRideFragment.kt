/*
 * Runs the driver's in-ride screen. A Compose screen backed by RideOnGoingViewModel draws the
 * ride, and its one-off events are turned into calls on three presenters. Those presenters share
 * one RideOngoingDataSourceImpl and call back into the view methods here to update views, show
 * dialogs, and start the chat, payment, cancel and navigation activities. Map markers and routes
 * are drawn through the hosting MainActivity, and a Pusher channel bound to the current ride id
 * delivers chat messages that light the chat button and post a notification. The host must
 * implement RideOngoingFragmentListener before onViewCreated sets up the layout, the chat socket
 * and the route.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext

import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.RouteController
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.chat.Message
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.common.BaseFragment
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.status.ChamadaAtendida
import br.com.aldevo.taxista.navigation.NavigationContract
import br.com.aldevo.taxista.navigation.NavigationPresenter
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.cancel.RideCancelActivity
import br.com.aldevo.taxista.ride.ongoing.composable.RideOnGoingScreen
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSourceImpl
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage
import br.com.aldevo.taxista.ride.ongoing.state.RideStateEnum
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.ride.service.RideServiceImpl
import br.com.aldevo.taxista.route.RouteCreatorImpl
import br.com.aldevo.taxista.util.Foreground
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.util.color
import br.com.aldevo.taxista.util.getNavBarHeightInDp
import br.com.aldevo.taxista.util.gone
import br.com.aldevo.taxista.util.invisible
import br.com.aldevo.taxista.util.isVisible
import br.com.aldevo.taxista.util.visible
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.tomergoldst.tooltips.ToolTip
import com.tomergoldst.tooltips.ToolTipsManager

import java.net.URLEncoder
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel

class InRideFragment : BaseFragment(),
    InRideContract.View,
    RideStreamContract.View,
    NavigationContract.View {

    companion object {
        /**
         * Intent extra keys that startChatActivity uses to pass the ride id, passenger name,
         * driver hash and driver id to the chat screen.
         */
        const val HASH = "HASH"
        const val USER_ID = "USER_ID"
        const val TAXI_DRIVER_NAME = "TAXI_DRIVER_NAME"
        const val TAXI_RIDE_ID = "TAXI_RIDE_ID"
        /**
         * Pusher connection settings read by setupPusherListener: the channel subscribed to, the
         * app key and the cluster.
         */
        const val CHANNEL_NAME = "vdtChatApp"
        const val API_KEY_PUSHER = "YOUR_PUSHER_APP_KEY"
        const val CLUSTER_PUSHER = "sa1"

        /**
         * Set only by newInstance, so getInstance returns the most recently created fragment, or
         * null if newInstance was never called.
         */
        private var lastInstance: InRideFragment? = null
        const val TAG = "RideOngoingFragmentTag"

        fun getInstance(): InRideFragment? {
            return lastInstance
        }

        @JvmStatic
        fun newInstance(): InRideFragment {
            val fragment = InRideFragment()
            lastInstance = fragment
            return fragment
        }
    }

    /**
     * The host activity must implement this; onAttach throws otherwise. In this class only
     * addDestination calls through it, while the other marker calls go to mapActivity directly.
     */
    interface RideOngoingFragmentListener {
        fun addDestinationMarker(lat: Double, lng: Double)
        fun updateDestinationMarker(lat: Double, lng: Double)
        fun removePassengerMarker()
    }

    private var listener: RideOngoingFragmentListener? = null

    /**
     * Set only when the host is a MainActivity; while null, every map, status bar and full-screen
     * call made through it does nothing.
     */
    private var mapActivity: MainActivity? = null

    /**
     * Supplied by Koin and scoped to this fragment; the Compose screen observes it, and the stage
     * and chat flags are pushed into it.
     */
    private val rideOnGoingViewModel: RideOnGoingViewModel by viewModel()

    /**
     * Fetches the first route between two points for updateRouteRideOngoing.
     */
    private var routeController: RouteController = RouteController()

    /*---------- Properties ----------*/

    val rideDataSource: RideOngoingDataSourceImpl = RideOngoingDataSourceImpl()

    /**
     * Built when the fragment is constructed with this as its view, but its view callbacks use
     * requireView, so they may only run between onCreateView and onDestroyView.
     */
    val rideOngoingPresenter: RideOngoingPresenter =
        RideOngoingPresenter(
            this,
            ProfileDataSourceImpl(),
            rideDataSource,
            RideServiceImpl(),
            RouteCreatorImpl()
        )

    private val rideStreamPresenter: RideStreamPresenter =
        RideStreamPresenter(
            this,
            rideDataSource,
            RideServiceImpl()
        )

    /**
     * requireActivity throws if the fragment is not attached when the lambda is invoked.
     */
    val runUi = { func: () -> Unit ->
        requireActivity().runOnUiThread { func() }
    }


    /**
     * Lazy so that the activity captured is the one attached at first use, which is onViewCreated
     * or a screen event, never construction time.
     */
    private val navigationPresenter: NavigationPresenter by lazy {
        NavigationPresenter(this, rideDataSource, activity)
    }

    private val toolTipsManager: ToolTipsManager = ToolTipsManager()

    /**
     * Non-null from setupPusherListener until onDestroyView disconnects it.
     */
    private var pusherClient: Pusher? = null

    override fun appForegound() {
        Foreground.moveAppForeground(context)
    }

    /**
     * The Compose screen redraws from the view model, so presenter ride updates only need to reach
     * it.
     */
    override fun updateRideData(rideData: ChamadaAtendida?) {
        rideOnGoingViewModel.updateRideData(rideData)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_ride_ongoing, container, false)
        // Everything visible comes from RideOnGoingScreen inside this ComposeView, while the
        // findViewById calls below look up ids in the same inflated layout.
        val contentLeft = rootView.findViewById<ComposeView>(R.id.ride_ongoing_compose_screen)
        contentLeft.setContent {
            RideOnGoingScreen(rideOnGoingViewModel)
            val context = LocalContext.current
            // Reacts to the screen's one-off events while this context is active
            LaunchedEffect(context) {
                // collect suspends for as long as the composition lives, so each event is handled
                // once, in arrival order; events not listed fall through to the empty else.
                rideOnGoingViewModel.rideEvent.collect { event ->
                    when (event) {
                        RideOnGoingViewModel.RideEvent.CancelRide -> {
                            rideOngoingPresenter.cancelRideButtonSelected()
                        }

                        RideOnGoingViewModel.RideEvent.ClickChat -> {
                            // The presenter is told first, then the chat screen opens, but only
                            // while an activity is attached.
                            rideOngoingPresenter.chatButtonSelected()
                            activity?.let {
                                rideOngoingPresenter.showChatActivity(
                                    it
                                )
                            }
                        }

                        RideOnGoingViewModel.RideEvent.NextStage -> {
                            rideOngoingPresenter.nextStageSelected()
                        }

                        RideOnGoingViewModel.RideEvent.ClickNavigation -> {
                            navigationPresenter.navigationSelected(activity)
                        }

                        RideOnGoingViewModel.RideEvent.UpdateRouteStopPoint -> {
                            updateRouteRideOngoing()
                        }

                        RideOnGoingViewModel.RideEvent.RemoveMarkerStopPoint -> {
                            removeMarkerStopPoint()
                        }

                        RideOnGoingViewModel.RideEvent.AddMarkerStopPoint -> {
                            addMarkerStopPoint()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        return rootView
    }

    /**
     * The setup calls run before the stage layout and stream delay, so these later steps see the
     * ride type, fare, payment and destination already applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapActivity?.setAsFullScreen()
        rideOngoingPresenter.setupLayoutForRideType()
        rideOngoingPresenter.setupLayoutForRideFare()
        rideOngoingPresenter.setupPaymentLayout()
        rideOngoingPresenter.setupLayoutForDiscount()
        rideOngoingPresenter.setupLayoutForDestination()
        rideOngoingPresenter.setupLayoutForComplement()
        rideOngoingPresenter.setupPassengerLayout()

        rideOngoingPresenter.setupRideStageLayout()
        rideOngoingPresenter.updateStreamDelay()

        // With no stage recorded yet, the navigation flow is started right away.
        if (rideDataSource.currentRideStage() == null) {
            navigationPresenter.navigationSelected(activity)
        }

        // Falls back to 0 when there is no context or no height is reported.
        rideOnGoingViewModel.updateHeightNavigationBar(this.context?.getNavBarHeightInDp()?.toInt() ?: 0)
        // The chat socket is opened before the first route draw; both read the current ride id or
        // destination from rideDataSource.
        setupPusherListener()
        updateRouteRideOngoing()
    }

    override fun onStart() {
        super.onStart()
        // Starts listening for ride updates on every start; the matching stop is in onDestroy.
        rideStreamPresenter.startListenToRideOngoing()
        // The shared flag is consumed once: the chat badge and tooltip are cleared, then the flag
        // is reset so the next start does not clear them again.
        if (AldeVo.chatHasReadyAllMessages) {
            dismissNewMessageNotification()
            AldeVo.chatHasReadyAllMessages = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rideStreamPresenter.stopListenToRideOngoing()
    }

    override fun onDestroyView() {
        // Disconnects before the view goes, because the message handler touches views through
        // requireView.
        pusherClient?.disconnect()
        pusherClient = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast so that listener is never null while attached.
        if (context !is RideOngoingFragmentListener) throw RuntimeException("$context must implement RideOngoingFragmentListener")
        this.listener = context
        if (context is MainActivity) mapActivity = context
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    /*---------- Abstraction Calls ----------*/

    override fun showOriginAddress(originFullAddress: String) {
        requireView().findViewById<TextView>(R.id.origin_full_address_textView).visible()
        requireView().findViewById<TextView>(R.id.origin_full_address_textView).text =
            originFullAddress
    }

    override fun showInTaxi() {
        requireView().findViewById<ImageView>(R.id.in_taxi_imageView).visible()
        // The image has just been made visible, so the title and the passengerOnBoard call follow
        // from the visibility check.
        if (requireView().findViewById<ImageView>(R.id.in_taxi_imageView).isVisible()) {
            requireView().findViewById<TextView>(R.id.ride_title_textView).text = "Em viagem"
            rideOngoingPresenter.passengerOnBoard()
        } else {
            requireView().findViewById<TextView>(R.id.ride_title_textView).text =
                "Buscando Passageiro"
        }
    }

    override fun showComplement(complement: String) {
        requireView().findViewById<TextView>(R.id.complement_textView).text = complement
        requireView().findViewById<LinearLayout>(R.id.complement_layout).visible()
    }

    override fun hideComplement() {
        requireView().findViewById<LinearLayout>(R.id.complement_layout).gone()
    }

    override fun addDestination(
        destinationAddress: String,
        destinationLat: Double,
        destinationLng: Double
    ) {
        // Guards against a layout that lacks the destination block; when it is missing, neither
        // the text nor the marker is updated.
        if (requireView().findViewById<RelativeLayout?>(R.id.destination_layout) != null) {
            requireView().findViewById<RelativeLayout>(R.id.destination_layout).visible()
            requireView().findViewById<TextView>(R.id.destination_address_textView).text =
                destinationAddress
            listener?.updateDestinationMarker(destinationLat, destinationLng)
        }
    }

    override fun showPassengerData(avatarUrl: String, passengerName: String) {
        // Glide ties the load to this fragment's lifecycle and puts the avatar into the circular
        // image view.
        Glide.with(this)
            .load(avatarUrl)
            .into(requireView().findViewById<CircularImageView>(R.id.passenger_avatar_imageView))

        requireView().findViewById<TextView>(R.id.passenger_name_textView).text = passengerName
    }

    override fun showDebitPaymentLayout() {
        requireView().findViewById<ImageView>(R.id.payment_icon_imageView)
            .setImageResource(R.drawable.ride_payment_icon_debit)
        // Payment labels are uppercased with the device locale; the debit, money and in-app
        // variants differ only in icon and string.
        requireView().findViewById<TextView>(R.id.payment_type_textView).text =
            getString(R.string.payment_identifier_debit).uppercase(Locale.getDefault())
    }

    override fun showMoneyPaymentLayout() {
        requireView().findViewById<ImageView>(R.id.payment_icon_imageView)
            .setImageResource(R.drawable.ride_payment_icon_money)
        requireView().findViewById<TextView>(R.id.payment_type_textView).text =
            getString(R.string.payment_identifier_money).uppercase(Locale.getDefault())
    }

    override fun showPayAppPaymentLayout() {
        requireView().findViewById<ImageView>(R.id.payment_icon_imageView)
            .setImageResource(R.drawable.ride_payment_icon_payapp)
        requireView().findViewById<TextView>(R.id.payment_type_textView).text =
            getString(R.string.payment_identifier_in_app).uppercase(Locale.getDefault())
    }

    override fun changeHeaderToRiding() {
        // Only changes the title when the layout has this view.
        if (requireView().findViewById<TextView?>(R.id.ride_title_textView) != null) {
            requireView().findViewById<TextView>(R.id.ride_title_textView).text =
                getString(R.string.title_riding)
        }
    }

    /**
     * The status bar and both address blocks become transparent; the block backgrounds are changed
     * only while an activity is attached.
     */
    override fun changeColorSchemeToFixedFare() {
        Util.atualizaStatusBar(activity, R.color.transparent)
        activity?.let {
            requireView().findViewById<LinearLayout>(R.id.address_info_layout)
                .setBackgroundColor(it.color(R.color.transparent))
        }
        activity?.let {
            requireView().findViewById<LinearLayout>(R.id.complement_layout)
                .setBackgroundColor(it.color(R.color.transparent))
        }
    }

    override fun showDiscount(discount: Int) {
    }


    override fun changeButtonToPassengerOnBoard() {
        // Besides the button label, the view model is moved to TAXI_ARRIVED so the Compose screen
        // shows the arrival stage.
        if (requireView().findViewById<Button?>(R.id.next_stage_btn) != null) {
            requireView().findViewById<Button>(R.id.next_stage_btn).text =
                getString(R.string.btn_passenger_onboard)
            rideOnGoingViewModel.updateRideStage(RideStateEnum.TAXI_ARRIVED)
        }
    }

    /**
     * Also moves the view model to RIDE_STARTED, the stage in which the button finishes the ride.
     */
    override fun changeButtonToGoToPayment() {
        requireView().findViewById<Button>(R.id.next_stage_btn).text =
            getString(R.string.btn_finish_ride)
        rideOnGoingViewModel.updateRideStage(RideStateEnum.RIDE_STARTED)
    }


    override fun openNavigation() {
        // Navigation is opened automatically only when the navigation preference reads true, which
        // is also its default.
        if (wazeIsDefaultNavigation(activity)) {
            navigationPresenter.navigationSelected(activity)
        }
    }

    override fun isNoTaxi(): Boolean {
        // Reports whether the in-taxi image is visible.
        return requireView().findViewById<ImageView>(R.id.in_taxi_imageView).isVisible()
    }

    override fun context() = activity
    override fun showRideCanceledByPassengerDialog() {
        showSimpleDialog(R.string.attention, R.string.chamada_cancelada_passageiro)
    }

    override fun destinationChanged(
        destinationFullAddress: String,
        lat: Double,
        lng: Double
    ) {
        // A changed destination reuses addDestination, so the text and marker update the same way
        // as the first time.
        addDestination(destinationFullAddress, lat, lng)
    }

    override fun showWaitingRideFragment() {
        (activity as? MainActivity)?.showWaitingRideFragment()
    }

    override fun showDestinationChangedDialog() {
        // After the dialog, the route is redrawn to the new destination.
        showSimpleDialog(R.string.endereco_alterado_titulo, R.string.endereco_alterado)
        updateRouteRideOngoing()
    }

    override fun updateMap() {
        updateRouteRideOngoing()
    }

    override fun hideOriginAddress() {
        requireView().findViewById<TextView>(R.id.origin_full_address_textView).gone()
    }

    override fun viewContext(): Context? {
        return context
    }

    /**
     * Any failure while building or starting the intent, including reading the driver singleton,
     * is recorded to Crashlytics and swallowed, so the chat simply does not open.
     */
    override fun startChatActivity(activity: Activity) {
        try {
            val intent =
                Intent(activity, br.com.aldevo.taxista.activity.chat.MainZapper::class.java)
            intent.putExtra(TAXI_RIDE_ID, rideDataSource.currentRideId())
            intent.putExtra(TAXI_DRIVER_NAME, rideDataSource.currentRidePassengerName())
            intent.putExtra(HASH, Taxista.getInstance().hash)
            // The driver id is converted to Int before being sent as an extra.
            intent.putExtra(USER_ID, Taxista.getInstance().id.toInt())
            activity.startActivity(intent)

        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun wazeIsDefaultNavigation(context: Context?): Boolean {
        // Reads the default SharedPreferences; a missing key counts as true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            "default_navegador_embarcado",
            true
        )
    }

    override fun startInformValueActivity(
        rideValue: String,
        fareType: FareType,
        currentRidePaymentType: PaymentType
    ) {
        // Nothing happens without a context. Otherwise the finish marker and the JSON of the fare
        // and payment types are saved before the payment activity starts, so those values are
        // stored before it opens.
        context?.let {
            mapActivity?.resetStatusBarColor()
            PreferencesUtil.savePref(it, Preferences.FINISH_RIDE_CLICK, "FINISH")
            val fareTypeGson = OkHelper.gson.toJson(fareType)
            val paymentTypeGson = OkHelper.gson.toJson(currentRidePaymentType)
            PreferencesUtil.savePref(it, Preferences.FARE_TYPE, fareTypeGson)
            PreferencesUtil.savePref(it, Preferences.PAYMENT_TYPE, paymentTypeGson)
            startActivity(
                br.com.eldetia.monad.payment.PaymentActivity.getIntent(
                    it,
                    rideValue,
                    fareType,
                    currentRidePaymentType,
                    0
                )
            )
        }
    }

    override fun showCancelRideReasonsActivity() {
        startActivity(Intent(context, RideCancelActivity::class.java))
    }

    override fun showNotifyingPassengerProgressIndicator() {
        showProgressDialog(getString(R.string.progress_notifying_arrival_to_passenger))
    }

    override fun showNotifyArrivalSuccessDialog() {
        showSimpleDialog(R.string.voce_esta_chegando, R.string.dialog_content_arrival_notification)
    }

    override fun dismissNotifyingProgressIndicator() {
        dismissProgressDialog()
    }

    override fun showToastErrorNotifyingPassenger() {
        toast(R.string.toast_error_notify_arrival)
    }

    override fun showBoardingPassengerProgressIndicator() {
        showProgressDialog(getString(R.string.progress_passenger_boarding))
    }

    override fun dismissBoardingPassengerDialog() {
        dismissProgressDialog()
    }

    override fun showToastErrorOnBoardPassenger() {
        toast(R.string.erro_embarque)
    }

    override fun dismissNewMessageNotification() {
        // Closes any chat tooltip and puts back the plain chat icon; it needs the view to exist.
        toolTipsManager.dismissAll()
        requireView().findViewById<AppCompatImageButton>(R.id.chat_imageButton)
            .setImageResource(R.drawable.ic_comment_black_24dp)
    }

    private fun showPusherMessageNotification(message: String) {
        // While the app is in the background, the latest chat text is stored. Both branches save
        // only when the stored text differs from the new one: stored "" and new "a" saves, stored
        // "a" and new "a" skips.
        if (!isAppInForeground()) {
            val mensagemChat =
                PreferencesUtil.getPref(activity, Preferences.MENSAGEM_CHAT, "")

            if (mensagemChat == "") {
                activity?.let { PreferencesUtil.savePref(it, Preferences.MENSAGEM_CHAT, message) }
            } else if (mensagemChat != message) {
                activity?.let { PreferencesUtil.savePref(it, Preferences.MENSAGEM_CHAT, message) }
            }
        }

        // The view update happens only if the chat button exists; the view model flag and tooltip
        // go with it.
        val chatButton = requireView().findViewById<AppCompatImageButton?>(R.id.chat_imageButton)
        if (chatButton != null) {
            chatButton.setImageResource(R.drawable.newmessage_bg_icon_min)
            rideOnGoingViewModel.updateNewMessageChat(true)
            this.activity?.let {
                // Earlier tooltips are dismissed first so only one is shown at a time.
                toolTipsManager.dismissAll()
                val builder =
                    ToolTip.Builder(
                        it,
                        requireView().findViewById<AppCompatImageButton>(R.id.chat_imageButton),
                        requireView().findViewById<RelativeLayout>(R.id.ride_info_layout),
                        "Você tem uma nova mensagem",
                        0
                    )
                        .setAlign(2)
                        .setOffsetX(-16)
                        .setBackgroundColor(
                            this.activity?.color(R.color.yellow)
                                ?: android.graphics.Color.YELLOW
                        )
                        .setTextAppearance(R.style.ChatTooltipAppearance)
                        .build()
                toolTipsManager.show(builder)
            }

        }
        try {
            // Any failure while posting the system notification is ignored.
            ChatNotificationService(requireContext(), message).showNotification()
        } catch (e: Throwable) {
        }
    }

    /**
     * A new client is created on each call, and the previous one is disconnected before it is
     * replaced.
     */
    private fun setupPusherListener() {
        val options = PusherOptions()
        options.setCluster(CLUSTER_PUSHER)
        val pusher = Pusher(API_KEY_PUSHER, options)
        pusherClient?.disconnect()
        pusherClient = pusher
        pusher.connect()
        val channel = pusher.subscribe(CHANNEL_NAME)
        // The event name is fixed when this runs: ride id 42 binds "42RideChatEvent", so a ride id
        // that changes later is not followed.
        channel.bind("${rideDataSource.currentRideId()}RideChatEvent") { event ->
            activity?.runOnUiThread {
                try {
                    val parsedData = Gson().fromJson(event.data, Message::class.java)
                    val myChatId = ProfileDataSourceImpl().loadDriverId().toInt()
                    // Messages whose userId equals the driver's own id are ignored, so the driver
                    // is not notified of their own messages; parse failures are only logged.
                    if (myChatId != parsedData.userId) {
                        showPusherMessageNotification(parsedData.message)
                    }

                } catch (e: Exception) {
                    Log.e("ZAPPER", "Um erro aconteceu: $e")
                }
            }
        }
    }

    override fun hideChatButton() {
        requireView().findViewById<AppCompatImageButton>(R.id.chat_imageButton).invisible()
    }

    override fun startNavigationChooser(lat: Double, lng: Double) {
        try {
            // Builds a turn-by-turn intent limited to the Maps app package; if starting it throws,
            // the presenter's no-app path runs instead.
            val gmmIntentUri = Uri.parse("google.navigation:q=$lat,$lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        } catch (e: Exception) {
            navigationPresenter.navigationAppNotFound()
        }
    }

    override fun startWaze(lat: Double, lng: Double, address: String) {
        try {
            fun startWaze(uri: Uri) {
                val wazeIntent =
                    Intent(Intent.ACTION_VIEW, uri)
                wazeIntent.setPackage(navigationPresenter.WAZE_PACKAGE)
                startActivity(wazeIntent)
            }

            // Picks one of three URI shapes. A non-empty address sends the URL-encoded query plus
            // coordinates. An empty address with lat and lng both 0.0 sends only navigate=yes.
            // Otherwise only the coordinates are sent, for example ll=-23.5,-46.6&navigate=yes.
            if (!TextUtils.isEmpty(address)) {
                val wazeUri: Uri = Uri.parse("https://waze.com/ul?q=${URLEncoder.encode(address, "UTF-8")}&ll=${lat.toString()},${lng.toString()}&navigate=yes")
                startWaze(wazeUri)
            } else if (lat == 0.0 && lng == 0.0 && address.isEmpty()) {
                val wazeUri: Uri = Uri.parse("https://waze.com/ul?navigate=yes")
                startWaze(wazeUri)
            } else {
                val wazeUri: Uri = Uri.parse("https://waze.com/ul?ll=${lat.toString()},${lng.toString()}&navigate=yes")
                startWaze(wazeUri)
            }


        } catch (e: Throwable) {
            // Errors are passed on to the caller, so a missing navigation app must be handled
            // there.
            throw e
        }
    }

    override fun getButtonText(): String {
        // Returns an empty string when the button is missing or has no text.
        return requireView().findViewById<Button?>(R.id.next_stage_btn)?.text?.toString() ?: ""
    }

    override fun showToastErrorNoNavigationAppFound() {
        toast(R.string.erro_navegador_nao_instalado)
    }

    /**
     * Looks for this app's process at foreground importance. A null process list gives false,
     * while any exception, such as the cast failing when no activity is attached, gives true, and
     * then the chat text is not stored.
     */
    private fun isAppInForeground(): Boolean {
        try {
            val runningTasks =
                (activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                    ?: return false
            val currentAppProcessName = context?.packageName
            // Comparar o nome do processo atual com o nome de cada processo em execução
            for (appProcess in runningTasks) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == currentAppProcessName) {
                    // O aplicativo está em primeiro plano
                    return true
                }
            }
            // O aplicativo não está em primeiro plano
            return false
        } catch (e: Exception) {
            Log.e("notificationBuilder 6 ", " teste")
            return true
        }
    }

    fun updateRouteRideOngoing() {
        // True only when the stop-point list exists and is empty; a null list gives false and so
        // takes the stop-point branch below.
        val noStopPoints = rideOnGoingViewModel.rideData.value.pontosDeParada?.points?.isEmpty() ?: false
        val originPosition = GeoPosicao(
            CurrentLocation.lat,
            CurrentLocation.lng
        )
        val destinationPosition = GeoPosicao(
            rideDataSource.currentRideDestinationLat(),
            rideDataSource.currentRideDestinationLng()
        )
        // The destination marker is placed before the coordinate check, so it appears even when no
        // route can be drawn.
        mapActivity?.addDestinationMarker(rideDataSource.currentRideDestinationLat(), rideDataSource.currentRideDestinationLng())
        // Once the ride stage is RIDING, the passenger is on board, so the pickup marker is
        // removed.
        if (rideDataSource.currentRideStage() == RideOngoingStage.RIDING) {
            mapActivity?.removePassengerMarker()
        }
        // Any zero coordinate stops here. For example, a current location with lat 0.0 before the
        // first fix leaves the map without a route.
        if (originPosition.longitude == 0.0 || originPosition.latitude == 0.0 ||
            destinationPosition.longitude == 0.0 || destinationPosition.latitude == 0.0
        ) {
            return
        } else {
            if (noStopPoints) {
                // The route is drawn only on success; the failure callback is empty, so a failed
                // request leaves the map as it was.
                routeController.getPrimeiraRota(
                    originPosition,
                    destinationPosition,
                    {
                        mapActivity?.addRoute(it.posicoesDaRota)
                    },
                    {

                    }
                )
            } else {
                // With stop points, the view model's prepared list is drawn instead of a fetched
                // route.
                val listPontosParada = rideOnGoingViewModel.routeStopPoints
                mapActivity?.addRouteStopPoint(listPontosParada)
            }
        }
    }

    private fun removeMarkerStopPoint() {
        val list = rideOnGoingViewModel.removeMarkerStopPoints
        // Only the first queued stop point is removed on each event.
        if (list.isNotEmpty()) {
            val pontoParada = list.first()
            mapActivity?.removeMarkerStopPoint(pontoParada)
        }
    }

    private fun addMarkerStopPoint() {
        // Passes the view model's whole stop-point list to the map for marking.
        mapActivity?.addMarkerStopPoint(rideOnGoingViewModel.listStopPoints)
    }
}
