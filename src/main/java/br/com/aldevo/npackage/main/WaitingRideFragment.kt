/*
 * Runs the driver's waiting-for-rides screen: a Compose UI driven by activity-scoped view models,
 * plus view-contract callbacks that injected presenters invoke. Presenters push ride offers,
 * availability changes, notices and unread-message counts into the fragment. The fragment then
 * updates a view model, calls the host activity through WaitingFragmentListener, or runs a
 * fragment transaction. User actions flow the other way, as WaitingRideNavigationEvents that
 * manageNavigationEvent turns into presenter calls or activity launches. Scheduled-ride banner
 * data is shared through a private SharedPreferences file: onResume stores the next ride, and a
 * loop on the main thread re-reads it every 10 seconds.
 */
package br.com.aldevo.npackage.main

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope

import br.com.aldevo.npackage.insurance.manager.InsuranceManagerActivity
import br.com.aldevo.npackage.main.banners.BannerAvailabilityManager
import br.com.aldevo.npackage.permissionsflow.flow.view.PermissionsFlowActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.PendenciasActivity
import br.com.aldevo.taxista.activity.RankingActivity
import br.com.aldevo.taxista.activity.agendamento.cancelar.CanceledRideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel
import br.com.aldevo.taxista.activity.agendamento.init.data.model.AlertRideSchedulingData
import br.com.aldevo.taxista.activity.agendamento.init.data.model.InitRideSchedulingData
import br.com.aldevo.taxista.activity.agendamento.init.ui.InitRideSchedulingViewModel
import br.com.aldevo.taxista.activity.agendamento.init.ui.composable.BottomSheetAlertRideScheduling
import br.com.aldevo.taxista.activity.agendamento.init.ui.composable.BottomSheetInitRideScheduling
import br.com.aldevo.taxista.activity.agendamento.listacancelados.ListSchedulingCanceledViewModel
import br.com.aldevo.taxista.activity.agendamento.visualizar.RideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.SchedulingRideRepositoryImpl
import br.com.aldevo.taxista.activity.ajuda.HelpActivity
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.activity.minhasCorridas.MinhasCorridasActivity
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.common.BaseFragment
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.messages.MensagemActivity
import br.com.aldevo.taxista.messages.MessagesContract
import br.com.aldevo.taxista.messages.MessagesPresenter
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.status.UsuarioChamada
import br.com.aldevo.taxista.notice.NoticeContract
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.offer.RideOfferFragment
import br.com.aldevo.taxista.ride.offer.common.CommonRideOfferFragment
import br.com.aldevo.taxista.ride.offer.fixed.FixedFareRideOfferFragment
import br.com.aldevo.taxista.ride.suggestion.RideSuggestion
import br.com.aldevo.taxista.ride.suggestion.RideSuggestionFragment
import br.com.aldevo.taxista.ride.waiting.WaitingRide
import br.com.aldevo.taxista.ride.waiting.WaitingRideContract
import br.com.aldevo.taxista.ride.waiting.WaitingRidePresenter
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountContract
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.util.Foreground
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.util.custom.componentes.RangeBar
import br.com.aldevo.taxista.util.isAttachedToActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import org.koin.android.ext.android.inject

class WaitingRideFragment : BaseFragment(), WaitingRideContract.View,
    MessagesContract.View,
    UpdateDiscountContract.View,
    NoticeContract.View {
    /**
     * Remote config comes from Koin and is resolved lazily on first use, while the presenters
     * below are filled by Dagger in onAttach.
     */
    val firebase by inject<FirebaseRemoteConfig>()

    @Inject
    lateinit var waitingRidePresenter: WaitingRideContract.Presenter

    @Inject
    lateinit var messagePresenter: MessagesContract.Presenter

    @Inject
    lateinit var discountPresenter: UpdateDiscountContract.Presenter

    @Inject
    lateinit var messagesPresenter: MessagesPresenter

    @Inject
    lateinit var noticePresenter: NoticeContract.Presenter

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment has no host;
     * reach it through activityListener rather than directly.
     */
    private var listener: WaitingFragmentListener? = null
    /**
     * Holds the latest offer fragment built in showWaitingCommonRide or showWaitingFixedFareRide;
     * it is lateinit, so reading it before an offer has arrived throws.
     */
    lateinit var fragment: RideOfferFragment

    /**
     * Bound to the main looper, so the polling runnable touches prefs and view models on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Polling loop that refreshes the scheduling banner from prefs, then reposts itself every
     * 10000 ms (10 s) until removeCallbacks runs in onDetach or onDestroy.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            setupSharedPreferencesScheduling()
            handler.postDelayed(this, 10000)
        }
    }

    /**
     * These view models are scoped to the host activity in onCreateView, so other screens of the
     * same activity share the same instances and state.
     */
    var viewModel: WaitingRideViewModel? = null
    var viewModelSchedulingListCanceled: ListSchedulingCanceledViewModel? = null
    var viewModelInitRide: InitRideSchedulingViewModel? = null
    var viewModelSchedulingCanceled: CanceledRideSchedulingViewModel? = null

    /**
     * Callbacks the host activity must implement; onAttach throws if it does not.
     */
    interface WaitingFragmentListener {
        fun changeAvailabilitySwitch(available: Boolean)
        fun changeAvailabilityText(status: String)
        fun showToolbar()
        fun hideToolbar()
        fun centerPin()
        fun showRideOpen(chamadaR: ChamadaR, usuarioChamada: UsuarioChamada)
        fun blockAvailabilitySwitch(block: Boolean)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the presenters exist before any lifecycle step
        // or observer in this fragment uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        if (context is WaitingFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("Attached activity MUST implement WaitingFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view models are only obtained when an activity is present; the composable below uses
        // viewModelInitRide with !!, so it requires this block to have run.
        activity?.let {
            viewModel = ViewModelProviders.of(it).get(WaitingRideViewModel::class.java)
            viewModelSchedulingListCanceled = ViewModelProviders.of(it)
                .get(ListSchedulingCanceledViewModel::class.java)
            viewModelInitRide = ViewModelProviders.of(it).get(InitRideSchedulingViewModel::class.java)
            viewModelSchedulingCanceled = ViewModelProviders.of(it)
                .get(CanceledRideSchedulingViewModel::class.java)
        }
        setupObservers()
        // Removing before posting keeps a single polling loop when the view is recreated, for
        // example on return from the back stack; the first refresh runs right away, not after 10
        // s.
        handler.removeCallbacks(runnable)
        handler.post(runnable)
        messagePresenter.checkForUnreadMessages()
        //OBSERVERS
        viewModelSchedulingListCanceled?.schedulingData?.observe(viewLifecycleOwner, {
            showBottomSheetSchedulingCanceled(
                dataScheduling = it.dataCorrida,
                hourScheduling = it.horarioCorrida,
                origin = it.origem,
                complementOrigin = it.complemento ?: "",
                destiny = it.destino,
                complementDestiny = it.destinoComplemento ?: "",
                idChamada = it.id
            )
        })

        // When the scheduling view model signals true, the presenter resumes listening for waiting
        // rides; false is ignored here.
        viewModelInitRide?.startListening?.observe(viewLifecycleOwner, {
            if (it) {
                waitingRidePresenter.startToListenStreamForWaitingRides()
            }
        })
        // Hands the remote-config insurance flag to the view model on each view creation.
        viewModel?.updateRemoteConfig(getInsuranceRemoteConfig())

        return ComposeView(requireContext()).apply {
            setContent {
                VDTTheme {
                    // Keyed on context, so the collector starts once per composition and is
                    // cancelled when the ComposeView leaves composition; a click event opens the
                    // scheduling list.
                    LaunchedEffect(context) {
                        viewModel?.clickableBannerScheduling?.collect {
                            when (it) {
                                WaitingRideViewModel.BannerSchedulingEvent.Clickable -> {
                                    startActivity(
                                        Intent(
                                            activity,
                                            RideSchedulingActivity::class.java
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // Turns one-off scheduling events into navigation: a route to the pickup in a
                    // maps app, or the cancel screen; other event types are ignored.
                    LaunchedEffect(context) {
                        viewModelInitRide?.schedulingEvent?.collect {
                            when (it) {
                                InitRideSchedulingViewModel.RideSchedulingEvent.StartRouteGPS -> {
                                    startRouteGPS()
                                }
                                InitRideSchedulingViewModel.RideSchedulingEvent.CancelRideScheduling -> {
                                    cancelRideScheduling()
                                }
                                else -> {}
                            }
                        }
                    }
                    WaitingRideScreen(viewModel)
                    // The bottom-sheet flags are read from the view model's current values each
                    // time this content composes.
                    BottomSheetInitRideScheduling(
                        initRideSchedulingViewModel = viewModelInitRide,
                        canceledRideSchedulingViewModel = viewModelSchedulingCanceled,
                        bottomSheetInit = viewModelInitRide!!.bottomSheetSchedulingInit.value,
                        dialogLoading = viewModelInitRide!!.dialogLoading.value
                    )
                    BottomSheetAlertRideScheduling(
                        initRideSchedulingViewModel = viewModelInitRide,
                        bottomAlertSchedulingInit = viewModelInitRide!!.bottomSheetAlertScheduling.value
                    )
                }
            }
        }
    }

    /**
     * Returns the remote-config boolean for the setup_insurance key.
     */
    private fun getInsuranceRemoteConfig(): Boolean {
        return firebase.getBoolean(KEY_INSURANCE_REMOTE_CONFIG)
    }

    /**
     * Reads the values saveNextRideScheduling writes. With infoScheduling true, missing date or
     * hour fall back to DATA_EMPTY and HOUR_EMPTY; otherwise the banner is dismissed.
     */
    private fun setupSharedPreferencesScheduling() {
        val sharedPref = requireContext().getSharedPreferences(
            "br.com.aldevo.taxista", Context.MODE_PRIVATE
        )
        if (sharedPref.getBoolean("infoScheduling", false)) {
            val dataScheduling = sharedPref?.getString("dataScheduling", DATA_EMPTY) ?: DATA_EMPTY
            val hourScheduling = sharedPref?.getString("hourScheduling", HOUR_EMPTY) ?: HOUR_EMPTY
            viewModel?.setDataBannerScheduling(hourScheduling, dataScheduling)
        } else {
            viewModel?.dismissBannerScheduling()
        }
    }

    /**
     * Uses viewLifecycleOwner, so navigation events stop being delivered when the view is
     * destroyed.
     */
    private fun setupObservers() {
        viewModel?.activityNavigationEvent?.observe(viewLifecycleOwner, {
            manageNavigationEvent(it)
        })
    }

    /**
     * Maps each event from the Compose screen to an action; DiscountPressed and unknown or null
     * events do nothing.
     */
    private fun manageNavigationEvent(event: WaitingRideNavigationEvents?) {
        when (event) {
            WaitingRideNavigationEvents.DiscountPressed -> {

            }
            WaitingRideNavigationEvents.MyRidesPressed -> {
                showRidesPressed()
            }
            WaitingRideNavigationEvents.MyMessagesPressed -> {
                startMessagesActivity()
            }
            WaitingRideNavigationEvents.HelpCenterPressed -> {
                startContactUsActivity()
            }
            WaitingRideNavigationEvents.MoneyPressed -> {
                startDriverGetMemberActivity()
            }
            WaitingRideNavigationEvents.StartInsuranceFlow -> {
                startInsuranceFlow()
            }
            is WaitingRideNavigationEvents.UpdateDiscount -> {
                // Integer division on the discount value: for example 35 becomes 35 / 10 = 3, and
                // any value below 10 becomes 0.
                discountPresenter.updateDriverDiscount(event.discount.toInt() / 10)
            }
            WaitingRideNavigationEvents.BottomBarPressed -> {
                viewModel?.doInvertLetters()
            }
            is WaitingRideNavigationEvents.OnAvailabilityClick -> {
                // While the location banner is showing, tapping availability opens the permissions
                // flow instead of the availability sheet.
                val panel = viewModel?.uiState?.value?.showingBanner
                if (panel == ShowingBanner.Location) {
                    startPermissionsFlowActivity()
                } else {
                    // The last busy time the driver chose (0 if never chosen) is passed on so the
                    // sheet can start from it.
                    val delay = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getInt(BOTTOM_DELAY, 0)
                    viewModel?.showAvailabilityBottomSheet(delay)
                }
            }
            is WaitingRideNavigationEvents.OnBuzyTimeSelected -> {
                // Remembers the chosen busy time for the next OnAvailabilityClick, then marks the
                // driver unavailable for that many minutes.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putInt(BOTTOM_DELAY, event.time).apply()
                changeAvailability(false, event.time.toLong())
            }
            WaitingRideNavigationEvents.OnStayAvailableClick -> {
                changeAvailability(true, 0L)
            }
            else -> {}
        }
    }

    /**
     * Every time the view is created the driver is set available, using the delay stored under
     * timer_delay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityListener()?.showToolbar()
        updateAvailability(true)
    }

    override fun onStart() {
        super.onStart()
        // Paired with stopToListenAvailabilityChange in onStop, so availability updates only
        // arrive while the fragment is started.
        waitingRidePresenter.startToListenAvailabilityChange(this.activity)
    }

    /**
     * Stops the polling loop and both ride listeners before the host goes away; after listener is
     * cleared, activityListener returns null and callbacks to the activity become no-ops.
     */
    override fun onDetach() {
        super.onDetach()
        handler.removeCallbacks(runnable)
        waitingRidePresenter.stopListenToStreamForWaitingRides()
        viewModelInitRide?.stopListening()
        listener = null
    }

    /**
     * Pulls the stored discount from the presenter and shows it in the bottom bar.
     */
    private fun setupDiscountIndexForCurrentDiscount() {
        val discount = discountPresenter.getDriverDiscount()
        viewModel?.updateDiscountBottomBar(discount)
    }

    override fun onResume() {
        super.onResume()
        // Re-runs the notice checks on each resume so banners for permissions, pending documents
        // and prospect status reflect changes made in other screens.
        noticePresenter.apply {
            checkPermissionFlowBanner(requireActivity())
            checkPendingDocuments()
            checkProspect()
        }
        setupDiscountIndexForCurrentDiscount()
        discountUpdated()
        viewModelSchedulingListCanceled?.getListSchedulingCanceled()
        // launchWhenResumed suspends the work while the fragment is paused, so the network call
        // and the prefs write only run while it is resumed.
        lifecycleScope.launchWhenResumed { saveNextRideScheduling() }
    }

    /** The driver's next scheduled ride, or none, for the banner that setupSharedPreferencesScheduling reads. */
    private suspend fun saveNextRideScheduling() {
        // Driver hash comes from the Taxista singleton; the other arguments are fixed request
        // parameters passed as given.
        val response = SchedulingRideRepositoryImpl().getSchedulingRide(Taxista.getInstance().hash, "1", "30", "asc")
        // Any non-success response leaves the previously stored scheduling info untouched.
        if (response !is ResponseState.Success) return
        val rides = response.data.rideScheduling
        // Only the first ride returned is stored. With an empty list the flag becomes false and
        // the putString calls receive null, which SharedPreferences treats as removing those keys.
        requireContext().getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE).edit()
            .putBoolean("infoScheduling", rides.isNotEmpty())
            .putString("dataScheduling", rides.firstOrNull()?.dataCorrida)
            .putString("hourScheduling", rides.firstOrNull()?.horarioCorrida)
            .apply()
        // Refreshes the banner at once instead of waiting up to 10 s for the next polling tick.
        setupSharedPreferencesScheduling()
    }

    override fun onStop() {
        super.onStop()
        waitingRidePresenter.stopToListenAvailabilityChange(this.activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable)
    }

    override fun hideRoundButtons() {

    }

    override fun showRoundButtons() {
    }

    override fun showDiscountRangeSelector() {
    }

    override fun hideDiscountRangeSelector() {
    }

    /**
     * Always false, so presenter logic that asks whether the discount bar is visible always sees
     * it hidden.
     */
    override fun isShowingDiscountBar(): Boolean {
        return false
    }

    /**
     * Also run from onResume: it asks the presenter to hide the discount bar and shows the current
     * stored discount.
     */
    override fun discountUpdated() {
        waitingRidePresenter.hideDiscountBar()
        viewModel?.updateDiscountBottomBar(discountPresenter.getDriverDiscount())
    }

    override fun showDiscountUpdatingToast() {
    }

    /**
     * Restores the displayed discount to the stored value, for example after an update was
     * rejected.
     */
    override fun switchBackDiscount() {
        setupDiscountIndexForCurrentDiscount()
    }

    /**
     * Uses requireContext, so it must only run while the fragment is attached; delayInMinutes is
     * passed through to the presenter unchanged.
     */
    private fun changeAvailability(available: Boolean, delayInMinutes: Long) {
        waitingRidePresenter.changeAvailability(
            available,
            Taxista.getInstance().hash,
            delayInMinutes,
            requireContext()
        )
    }

    /**
     * Returns null once detached, so presenters can tell the view has gone.
     */
    override fun context(): Context? {
        return context
    }

    /**
     * Prospect drivers get an alert instead of the rides list.
     */
    private fun showRidesPressed() {
        if (RideManager.driverIsProspect()) {
            Util.mostraAlertDialogProspect(requireActivity())
        } else {
            startActivity(Intent(activity, MinhasCorridasActivity::class.java))
        }
    }

    override fun startMessagesActivity() {
        startActivity(Intent(activity, MensagemActivity::class.java))
    }

    private fun startInsuranceFlow() {
        // Both extras fall back to false when no term data has loaded in the view model.
        val insuranceIntent = Intent(requireContext(), InsuranceManagerActivity::class.java).apply {
            putExtra(
                "statusTermsPorto",
                viewModel?.termPorto?.value?.status ?: false
            )
            putExtra(
                "idTermsPorto",
                viewModel?.termPorto?.value?.id ?: false
            )
        }

        startActivity(insuranceIntent)
    }

    /**
     * The delay comes from the timer_delay preference, or from the first entry of
     * timer_entries_values if unset, parsed with toLong; the call is skipped when detached.
     */
    fun updateAvailability(available: Boolean) {
        val ctx = context
        val delayInMinutes =
            PreferenceManager.getDefaultSharedPreferences(activity).getString(
                "timer_delay",
                resources.getStringArray(R.array.timer_entries_values)[0]
            )?.toLong()
        if (ctx != null && delayInMinutes != null) {
            waitingRidePresenter.changeAvailability(
                available,
                Taxista.getInstance().hash,
                delayInMinutes,
                ctx
            )
        }
    }

    /**
     * The suggestion is added over main_layout, with a back stack entry so back removes it. It is
     * only added while attached and before state is saved.
     */
    override fun showRideSuggestion(suggestedRide: RideSuggestion) {
        if (isAttachedToActivity()) {
            fragmentManager?.let {
                if (!it.isStateSaved) {
                    fragmentManager?.beginTransaction()?.add(
                        R.id.main_layout,
                        RideSuggestionFragment.newInstance(suggestedRide),
                        "DISCOUNT_SUGGESTION_FRAGMENT"
                    )?.addToBackStack(null)?.commitAllowingStateLoss()
                }
            }
        }
    }

    override fun changeAvailabilityLabel(available: Boolean) {
        activityListener()?.changeAvailabilityText(getString(if (available) R.string.available else R.string.busy))
    }

    /**
     * A new BannerAvailabilityManager is built on each call, and its check result goes to the view
     * model with the availability flag.
     */
    override fun changeAvailabilityMarker(available: Boolean) {
        val bannerManager = BannerAvailabilityManager(requireContext())
        viewModel?.showAvailabilityBanner(
            available,
            bannerManager.checkAndExecuteBannerCodeIfAvailable()
        )
    }

    override fun changeAvailabilitySwitch(available: Boolean) {
        activityListener()?.changeAvailabilitySwitch(available)
    }

    override fun moveCameraToCenter() {
        activityListener()?.centerPin()
    }

    //TODO encapsular
    override fun startContactUsActivity() {
        startActivity(Intent(activity, HelpActivity::class.java))
    }

    override fun startProfileActivity() {
        startActivity(Intent(activity, MeuPerfilActivity::class.java))
    }


    /**
     * Only brings the app forward when the abrir_tela user preference is true, which is the
     * default when it was never set.
     */
    override fun moveAppToForeground() {
        val ctx = context
        if (ctx != null && UserPreferencesActivity.readBoolean(ctx, "abrir_tela", true)) Foreground.moveAppForeground(
            ctx
        )
    }

    override fun turnScreenOn() {
        val ctx = context
        if (ctx != null) Foreground.ligaTelaCelular(ctx)
    }

    override fun showWaitingCommonRide(chamadaR: ChamadaR, suggestion: Boolean) {
        // Deferred until the fragment is resumed, so an offer that arrives while paused is shown
        // on return instead of during a saved state.
        lifecycleScope.launchWhenResumed {
            // A failure hiding the toolbar is recorded to Crashlytics and does not stop the offer
            // from being shown.
            kotlin.runCatching {
                activityListener()?.hideToolbar()
            }.onFailure {
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            fragment =
                RideOfferFragment.newCommonRideOfferFragmentInstance(chamadaR, suggestion)
            // The offer replaces this screen in R.id.container and goes onto the back stack, so
            // back returns to the waiting screen.
            parentFragmentManager.apply {
                beginTransaction()
                    .replace(
                        R.id.container,
                        RideOfferFragment.newCommonRideOfferFragmentInstance(chamadaR, suggestion),
                        CommonRideOfferFragment.TAG
                    )
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
            // The server is told which ride was displayed, along with the driver's current
            // coordinates.
            informRideWasShown(chamadaR.id.toLong())
        }
    }

    /**
     * Same flow as the common offer, but with the fixed-fare fragment and tag; here a toolbar
     * failure is not caught.
     */
    override fun showWaitingFixedFareRide(chamadaR: ChamadaR) {
        lifecycleScope.launchWhenResumed {
            activityListener()?.hideToolbar()
            fragment =
                RideOfferFragment.newFixedRideOfferFragmentInstance(chamadaR)
            parentFragmentManager.apply {
                beginTransaction()
                    .replace(
                        R.id.container,
                        RideOfferFragment.newFixedRideOfferFragmentInstance(chamadaR),
                        FixedFareRideOfferFragment.TAG
                    )
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            }
            informRideWasShown(chamadaR.id.toLong())
        }
    }

    private fun informRideWasShown(rideId: Long) {
        waitingRidePresenter.informServerRideWasShown(CurrentLocation.lat, CurrentLocation.lng, rideId)
    }

    /**
     * Only while the state is not saved: the activity opens the ride, and both the waiting-ride
     * stream and availability listening are stopped.
     */
    override fun showRideOpen(chamadaR: ChamadaR, usuarioChamada: UsuarioChamada) {
        val frgmntManager = fragmentManager
        if (frgmntManager != null && !frgmntManager.isStateSaved) {
            activityListener()?.showRideOpen(chamadaR, usuarioChamada)
            waitingRidePresenter.stopListenToStreamForWaitingRides()
            waitingRidePresenter.stopToListenAvailabilityChange(this.activity)
        }
    }

    /**
     * Gate for every call to the host activity: null when detached, so later presenter callbacks
     * have no effect.
     */
    private fun activityListener(): WaitingFragmentListener? {
        return if (isAttachedToActivity()) listener else null
    }

    companion object {
        /**
         * Placeholders for the scheduling banner when infoScheduling is true but a date or hour is
         * missing from prefs.
         */
        const val DATA_EMPTY = "00/00/0000"
        const val HOUR_EMPTY = "00:00"
        const val TAG = "WaitingRideFragment"
        /**
         * Default SharedPreferences key for the last busy time the driver picked in the
         * availability sheet.
         */
        const val BOTTOM_DELAY = "BOTTOM_DELAY"
        const val KEY_INSURANCE_REMOTE_CONFIG = "setup_insurance"
        fun newInstance(): WaitingRideFragment {
            return WaitingRideFragment()
        }
    }

    override fun showPendingLayout(pendingCount: Int) {
        // The view model gets a click callback that tells the notice presenter the pending item
        // was selected.
        viewModel?.showPendingView {
            noticePresenter.pendingSelected()
        }
    }

    override fun hidePendingLayout() {
        viewModel?.hidePendingView()
    }

    override fun openPendingActivity() {
        startActivity(Intent(activity, PendenciasActivity::class.java))
    }

    override fun showRankingInfoDialog() {
        activity?.let {
            val dialog = MaterialDialog.Builder(it)
                .customView(R.layout.dialog_info_ranking_tela_inicial, false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .build()
            dialog.view?.findViewById<TextView?>(R.id.ok_ranking)?.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    override fun openRankingActivity() {
        startActivity(Intent(activity, RankingActivity::class.java))
    }

    override fun showProspectView() {
        viewModel?.showProspectView {
            viewModel?.showBottomSheetProspect()
        }
    }

    override fun hideProspectView() {
        viewModel?.hideProspectView()
    }

    override fun showLocationBanner() {
        // Showing the location banner also marks the driver unavailable; hideLocationBanner
        // reverses this with the same delay value.
        changeAvailability(false, 10000000L)
        viewModel?.showLocationBanner {
            startPermissionsFlowActivity()
        }
    }

    override fun showNotificationPushBanner() {
        viewModel?.showNotificationPushBanner {
            startPermissionsFlowActivity()
        }
    }

    override fun hideNotificationPushBanner() {
        viewModel?.hideNotificationPushBanner()
    }

    override fun hideLocationBanner() {
        viewModel?.hideLocationBanner()
        changeAvailability(true, 10000000L)
    }

    /**
     * Lateinit and not assigned by the code here, so it must be set before makeRootClickEnable
     * runs.
     */
    lateinit var rootConstraintLayout: ConstraintLayout

    private val rangeBarChangeListener =
        object : RangeBar.OnRangeBarChangeListener {
            override fun onIndexChangeListener(rangeBar: RangeBar?, leftThumbIndex: Int, rightThumbIndex: Int) {

            }

            // Sends the released thumb index as the new discount only when a connection is
            // present; otherwise it shows the error toast and sends nothing.
            override fun onReleaseChangeListener(rightThumbIndex: Int) {
                if (Util.possuiConexaoComInternet(activity)) {
                    discountPresenter.updateDriverDiscount(rightThumbIndex)
                } else {
                    Toast.makeText(
                        activity,
                        R.string.toast_error_updating_discount,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    override fun startDriverGetMemberActivity() {
        startActivity(Intent(activity, DriverGetMemberActivity::class.java))
    }

    /**
     * When enabled, a tap anywhere on the root hides the discount bar; when disabled, the listener
     * is removed and the root stops taking focus and clicks.
     */
    override fun makeRootClickEnable(enable: Boolean) {
        if (enable) rootConstraintLayout.setOnClickListener {
            waitingRidePresenter.hideDiscountBar()
        }
        else rootConstraintLayout.setOnClickListener(null)
        rootConstraintLayout.isFocusable = enable
        rootConstraintLayout.isClickable = enable
    }

    override fun startPermissionsFlowActivity() {
        startActivity(Intent(activity, PermissionsFlowActivity::class.java))
    }

    override fun showErrorToastUpdatingDiscount() {
        // Skipped while the activity is finishing or absent, so no toast is raised against a
        // closing screen.
        if (activity?.isFinishing == false)
            activity?.let {
                Toast.makeText(
                    it,
                    R.string.toast_error_updating_discount,
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    override fun showNotificationForUnreadMessages(messagesCount: Int) {
        activity?.let {
            val notificationManager = it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // cria canal se API for 26 ou maior
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val nome = getString(R.string.app_name)
                val descricao = "Canal para notificações de mensagens do app VDT"
                val prioridade = NotificationManager.IMPORTANCE_DEFAULT
                val canal = NotificationChannel("channel_unread_messages", nome, prioridade)
                canal.description = descricao
                notificationManager.createNotificationChannel(canal)
            }
            // The id comes from the message presenter, so a later call that reuses it replaces the
            // earlier notification instead of stacking a new one.
            notificationManager.notify(messagePresenter.notificationId(),
                    NotificationCompat.Builder(it, "channel_unread_messages")
                            .setSmallIcon(R.drawable.notification_statusbar)
                            .setAutoCancel(true)
                            .setColor(ContextCompat.getColor(it, R.color.primary_color))
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(
                                    NotificationCompat.BigTextStyle().bigText(
                                            getString(
                                                    R.string.alerta_novas_mensagens_inbox,
                                                    messagesCount
                                            )
                                    )
                            )
                            .setContentText(
                                    getString(
                                            R.string.alerta_novas_mensagens_inbox,
                                            messagesCount
                                    )
                            )
                            .setContentIntent(
                                    PendingIntent.getActivity(
                                            activity,
                                            0,
                                            Intent(
                                                    it,
                                                    MensagemActivity::class.java
                                            ).setFlags(
                                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            ),
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                    )
                            ).setChannelId("channel_unread_messages").build()
            )

        }

    }

    /**
     * Runs only once both the presenter class and this fragment's injected presenter are ready;
     * rides arriving earlier are dropped, and any exception is recorded, not rethrown.
     */
    fun newRideWaiting(waitingRide: WaitingRide) {
        runCatching {
            if (WaitingRidePresenter.isInitialized && this::waitingRidePresenter.isInitialized) {
                waitingRidePresenter.newRideWaiting(waitingRide)
            }
        }.onFailure {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * Wraps the scheduling fields into InitRideSchedulingData and asks the view model to show the
     * start sheet; failures are logged and recorded.
     */
    fun initRideScheduling(
        idChamada: String,
        horaAgedamento: String,
        origem: String,
        complementoOrigem: String,
        destino: String,
        complementoDestino: String,
        sizeStopPoint: String
    ) {
        kotlin.runCatching {
            viewModelInitRide?.showBottomSheetInit(
                InitRideSchedulingData(
                    idChamada = idChamada,
                    horarioAgendamento = horaAgedamento,
                    origem = origem,
                    complementoOrigem = complementoOrigem,
                    destino = destino,
                    complementoDestino = complementoDestino,
                    sizeStopPoint = sizeStopPoint
                )
            )
        }.onFailure {
            Log.e("Error WaitingRide", it.message ?: "ERROR")
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    /**
     * Same pattern as initRideScheduling, using the alert sheet and the pickup coordinates.
     */
    fun alertRideScheduling(
        idChamada: String,
        horaAgedamento: String,
        origem: String,
        latOrigem: String,
        lngOrigem: String
    ) {
        kotlin.runCatching {
            viewModelInitRide?.showBottomSheetAlert(
                AlertRideSchedulingData(
                    idChamada = idChamada,
                    horarioAgendamento = horaAgedamento,
                    origem = origem,
                    latOrigem = latOrigem,
                    lngOrigem = lngOrigem
                )
            )
        }.onFailure {
            Log.e("Error WaitingRide", it.message ?: "ERROR")
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    internal fun startRouteGPS() {
        // Builds a driving-directions URI from the current location to the pickup coordinates of
        // the current scheduling alert.
        val gmmIntentUri = Uri.parse(
            ("https://www.google.com/maps/dir/?api=1&origin="
                    + CurrentLocation.lat
                    + ","
                    + CurrentLocation.lng.toString() +
                    "&destination="
                    + viewModelInitRide?.schedulingDataAlert?.value?.latOrigem.toString()
                    + ","
                    + viewModelInitRide?.schedulingDataAlert?.value?.lngOrigem +
                    "&travelmode=driving"
                    )
        )
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Setting the package makes the intent resolve only to that maps app rather than to any
        // app that handles the URI.
        mapIntent.setPackage("com.google.android.apps.maps")
        startActivity(mapIntent)
    }

    internal fun cancelRideScheduling() {
        val intent = Intent(activity, CanceledRideSchedulingActivity::class.java).apply {
            // Passes the alerted ride's id, or "0" when no alert data is set.
            putExtra("idChamada", viewModelInitRide?.schedulingDataAlert?.value?.idChamada ?: "0")
        }
        startActivity(intent)
    }

    private fun showBottomSheetSchedulingCanceled(
        dataScheduling: String,
        hourScheduling: String,
        origin: String,
        complementOrigin: String,
        destiny: String,
        complementDestiny: String,
        idChamada: String
    ) {
        kotlin.runCatching {
            val bottomSheetDialog =
                BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.bottom_sheet_canceled_ride_scheduling, null, false)

            view.findViewById<TextView>(R.id.tv_data_scheduling).text = dataScheduling
            view.findViewById<TextView>(R.id.tv_hour_scheduling).text = hourScheduling
            view.findViewById<TextView>(R.id.tv_origin_scheduling).text = origin
            val tvComplementOrigem =
                view.findViewById<TextView>(R.id.tv_complement_origin_scheduling)
            // An empty complement hides its view with INVISIBLE, which keeps its space in the
            // layout.
            if (complementOrigin != "") {
                tvComplementOrigem.text = complementOrigin
                tvComplementOrigem.visibility = View.VISIBLE
            } else {
                tvComplementOrigem.visibility = View.INVISIBLE
            }
            view.findViewById<TextView>(R.id.tv_destiny_scheduling).text = destiny
            val tvComplementDestiny = view.findViewById<TextView>(R.id.tv_complement_destiny_scheduling)
            if (complementDestiny != "") {
                tvComplementDestiny.text = complementDestiny
                tvComplementDestiny.visibility = View.VISIBLE
            } else {
                tvComplementDestiny.visibility = View.INVISIBLE
            }

            // Both the close button and the return icon mark this cancellation as handled in the
            // view model before dismissing, so it is not shown again.
            view.findViewById<Button>(R.id.btn_close).setOnClickListener {
                viewModelSchedulingListCanceled?.updateListSchedulingCanceled(idChamada)
                bottomSheetDialog.dismiss()
            }
            view.findViewById<ImageView>(R.id.btn_return).setOnClickListener {
                viewModelSchedulingListCanceled?.updateListSchedulingCanceled(idChamada)
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.show()
        }.onFailure {
            Log.e("Error BottomSheet", it.message ?: "Error")
        }
    }

    /**
     * Forwards the unread count to the view model, which tracks the indicator the screen displays.
     */
    override fun showIndicatorForUnreadMessages(messagesCount: Int) {
        viewModel?.addUnreadMessages(messagesCount)
    }
}
