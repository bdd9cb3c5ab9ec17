/*
 * Holds the state for the waiting-for-ride screen: one Compose state of WaitingRideState that is
 * replaced by a copy on every change, boolean flags for which bottom sheet is open, and
 * bottomSheetActual naming the sheet to present. UI events enter through emmitNavigationEvent,
 * which publishes the event on activityNavigationEvent, applies its effect to the state and then
 * resets it to null. Banners share the same fields: each show method overwrites banner, title,
 * message and click action, and each hide method clears them only when its own kind is showing. On
 * construction it loads terms in a coroutine and schedules hiding the PIN letters after 8 seconds.
 */
package br.com.aldevo.npackage.main

import android.os.Handler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.main.bottomsheet.BSMain
import br.com.aldevo.taxista.dialog.TermsRepository
import br.com.aldevo.taxista.model.gson.DadosPerfilModel
import br.com.aldevo.taxista.ride.RideManager
import java.util.Calendar
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class WaitingRideViewModel : ViewModel() {

    /**
     * Every writer replaces this with a copy, so Compose sees a new value; fields not named in a
     * copy keep their current values.
     */
    val uiState = mutableStateOf(WaitingRideState())

    /**
     * Toggle methods reset this to Empty 100 ms after flipping their flag, because writing the
     * same sheet again would not count as a change under Compose's default equality policy.
     */
    val bottomSheetActual = mutableStateOf(BSMain.Empty)

    val bsDiscountOpen = mutableStateOf(false)

    val bsInfoDiscountOpen = mutableStateOf(false)

    val bsAvailableOpen = mutableStateOf(false)

    val bsNotAvailableOpen = mutableStateOf(false)

    val bsProspectOpen = mutableStateOf(false)

    val bannerNextRideScheduling = mutableStateOf(false)

    val remoteConfig = mutableStateOf(false)

    private val _dataBannerScheduling = MutableLiveData<DataSchedulingBanner>()
    /**
     * LiveData keeps the last value, so an observer that subscribes later still receives the most
     * recent hour and data.
     */
    val dataSchedulingBanner: LiveData<DataSchedulingBanner> = _dataBannerScheduling

    /**
     * A default Channel is a rendezvous channel: send suspends until a collector takes the event,
     * and receiveAsFlow hands each event to one collector only once.
     */
    private val _clickableBannerScheduling = Channel<BannerSchedulingEvent>()
    val clickableBannerScheduling: Flow<BannerSchedulingEvent> = _clickableBannerScheduling.receiveAsFlow()

    /**
     * Launched in viewModelScope so the suspending send does not block the caller; if nothing
     * collects, the coroutine stays suspended until the scope is cancelled.
     */
    fun clickableBannerScheduling() {
        viewModelScope.launch {
            _clickableBannerScheduling.send(BannerSchedulingEvent.Clickable)
        }
    }

    /**
     * The data is stored before the flag is raised, so the banner has its content when it becomes
     * visible; LiveData.value must be set on the main thread.
     */
    fun setDataBannerScheduling(hour: String, data: String) {
        _dataBannerScheduling.value = DataSchedulingBanner(hour, data)
        bannerNextRideScheduling.value = true
    }

    fun dismissBannerScheduling() {
        bannerNextRideScheduling.value = false
    }

    private val repositoryTerms = TermsRepository()
    /**
     * Holds the default TermsData() until getTerms finishes loading.
     */
    val termPorto: MutableState<TermsData> = mutableStateOf(TermsData())

    sealed class BannerSchedulingEvent {
        object Clickable : BannerSchedulingEvent()
    }

    /**
     * Property initializers and init blocks run top to bottom, so repositoryTerms and termPorto
     * must stay declared above this block.
     */
    init {
        getTerms()
    }

    private fun getTerms() {
        viewModelScope.launch {
            val terms = repositoryTerms.getTerms()
            val statusTerms = checkStatusTerms(terms)
            termPorto.value = statusTerms
        }
    }

    /**
     * The return inside the inline forEach leaves the whole function. Example: terms [id 5
     * matching name with aceite 1, id 7 matching name with aceite 0] gives TermsData("7", true);
     * an empty list or no match gives TermsData("0", false).
     */
    private fun checkStatusTerms(terms: List<DadosPerfilModel.Termo>): TermsData {
        terms.forEach { term ->
            if(term.nome == "vadetaxicontratacaoseguroporto" && term.aceite == 0) {
                return TermsData(term.id.toString(), true)
            }
        }
        return TermsData("0", false)
    }

    /**
     * Nullable so cleanNavigationEvent can reset it; observers must ignore the null that follows
     * each event.
     */
    val activityNavigationEvent = MutableLiveData<WaitingRideNavigationEvents?>()

    /**
     * Handler() binds to the calling thread's Looper, so these toggles must be called from a
     * thread that has one, normally the main thread.
     */
    fun toggleDiscountBS() {
        bsDiscountOpen.value = !bsDiscountOpen.value

        // Clear the actual BS after a small delay
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)
    }

    fun toggleInfoDiscountBS() {
        bsInfoDiscountOpen.value = !bsInfoDiscountOpen.value

        // Close it and clear the actual BS
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)
    }

    /**
     * Empty is posted at 100 ms and Discount at 150 ms, so the sheet passes through Empty and the
     * switch from InfoDiscount back to Discount is seen as a change.
     */
    private fun toggleInfoDiscountAndShowDiscountBS() {
        bsInfoDiscountOpen.value = !bsInfoDiscountOpen.value

        // Close it and clear the actual BS
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)

        // Show the Discount BS
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Discount
        }, 150)
    }

    fun toggleAvailableBS() {
        bsAvailableOpen.value = !bsAvailableOpen.value

        // Clear the actual BS after a small delay
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)
    }

    fun toggleNotAvailableBS() {
        bsNotAvailableOpen.value = !bsNotAvailableOpen.value

        // Clear the actual BS after a small delay
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)
    }

    fun toggleProspectBS() {
        bsProspectOpen.value = !bsProspectOpen.value

        // Clear the actual BS after a small delay
        Handler().postDelayed({
            bottomSheetActual.value = BSMain.Empty
        }, 100)
    }

    /**
     * Everything runs synchronously: active LiveData observers receive the event when it is set,
     * the matching effects are applied, and the value is cleared before this method returns.
     */
    fun emmitNavigationEvent(event: WaitingRideNavigationEvents) {
        activityNavigationEvent.value = event

        if (event == WaitingRideNavigationEvents.OnBannerClick) {
            // Runs whichever click action the current banner installed through its show method.
            uiState.value.onBannerClick.invoke()
        }

        if (event == WaitingRideNavigationEvents.DiscountPressed) {
            bottomSheetActual.value = BSMain.Discount
        }

        // Example: time 30 at 14:00 gives the epoch millis for 14:30; crossing midnight rolls the
        // date forward through Calendar.
        if (event is WaitingRideNavigationEvents.OnBuzyTimeSelected) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, event.time)

            uiState.value = uiState.value.copy(
                scheduledTime = calendar.timeInMillis
            )
        }

        if (event is WaitingRideNavigationEvents.OnBuzyTimeSelected) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, event.time)

            uiState.value = uiState.value.copy(
                scheduledTime = calendar.timeInMillis
            )
        }

        if (event is WaitingRideNavigationEvents.UpdateDiscount) {
            uiState.value = uiState.value.copy(
                actualDiscount = event.discount
            )
        }

        if (event == WaitingRideNavigationEvents.SheetInfoDiscountPressed) {
            bottomSheetActual.value = BSMain.InfoDiscount
        }

        if (event == WaitingRideNavigationEvents.BackSheetInfoPressed) {
            toggleInfoDiscountAndShowDiscountBS()
        }

        cleanNavigationEvent()
    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

    /**
     * Example: index 15 gives discountText "15%" and actualDiscount 15.0f.
     */
    fun updateDiscountBottomBar(index: Int) {
        uiState.value = uiState.value.copy(
            discountText = "$index%",
            actualDiscount = index.toFloat()
        )
    }

    // This is for PIN letters
    init {
        // After 8 seconds, hide the letters
        val handler = Handler()
        // Fires 8000 ms after construction and sets showLetters to false, whatever doInvertLetters
        // has done in the meantime.
        handler.postDelayed({
            hideLetters()
        }, 8000)
    }

    private fun hideLetters() {
        uiState.value = uiState.value.copy(
            showLetters = false
        )
    }

    /**
     * If the 8-second timer has not fired yet, it will still hide the letters afterwards.
     */
    fun doInvertLetters() {
        val currentLetters = uiState.value.showLetters
        uiState.value = uiState.value.copy(
            showLetters = !currentLetters
        )
    }

    /**
     * The delay is stored before the sheet is chosen, and availability is read from RideManager at
     * call time.
     */
    fun showAvailabilityBottomSheet(delayExpectedInMinutes: Int) {
        uiState.value = uiState.value.copy(
            delayExpectedInMinutes = delayExpectedInMinutes
        )

        // Show the BS matching the driver's availability
        if (RideManager.driverAvailable()) {
            bottomSheetActual.value = BSMain.Available
        } else {
            bottomSheetActual.value = BSMain.NotAvailable
        }
    }

    fun showBottomSheetProspect() {
        bottomSheetActual.value = BSMain.Prospect
    }

    fun showLocationBanner(onClickBanner: () -> Unit) {
        uiState.value = uiState.value.copy(
            banner = MainBanners.Alert,
            showingBanner = ShowingBanner.Location,
            title = "Você não está recebendo novas chamadas.",
            message = "Toque aqui e acesse a Central de Permissões do App.",
            onBannerClick = onClickBanner
        )
    }

    fun showNotificationPushBanner(onClickBanner: () -> Unit) {
        uiState.value = uiState.value.copy(
            banner = MainBanners.Warning,
            showingBanner = ShowingBanner.Overlay,
            title = "Você será notificado de novas chamadas apenas por aviso sonoro.",
            message = "Toque aqui e acesse a Central de Permissões do App para habilitar as Notificações.",
            onBannerClick = onClickBanner
        )
    }

    /**
     * Clears only when the overlay banner is the one showing. Example: with the Location banner
     * up, this call changes nothing.
     */
    fun hideNotificationPushBanner() {
        if (uiState.value.showingBanner == ShowingBanner.Overlay) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Idle,
                showingBanner = ShowingBanner.Idle,
                title = "",
                message = "",
                onBannerClick = {}
            )
        }
    }

    fun hideLocationBanner() {
        if (uiState.value.showingBanner == ShowingBanner.Location) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Idle,
                showingBanner = ShowingBanner.Idle,
                title = "",
                message = "",
                onBannerClick = {}
            )
        }
    }

    fun showProspectView(onClickBanner: () -> Unit) {
        uiState.value = uiState.value.copy(
            banner = MainBanners.Prospect,
            showingBanner = ShowingBanner.ProspectInitial,
            title = "O seu cadastro está em análise!",
            message = "Aguarde mais um pouco para ser liberado(a).",
            onBannerClick = onClickBanner
        )
    }

    fun hideProspectView() {
        if (uiState.value.showingBanner == ShowingBanner.ProspectInitial) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Idle,
                showingBanner = ShowingBanner.Idle,
                title = "",
                message = "",
                onBannerClick = {}
            )
        }
    }

    fun showPendingView(onClickBanner: () -> Unit) {
        uiState.value = uiState.value.copy(
            banner = MainBanners.Warning,
            showingBanner = ShowingBanner.Pending,
            title = "Você possui etapa(s) pendente(s) no cadastro.",
            message = "Toque aqui para atualizar seu cadastro.",
            onBannerClick = onClickBanner
        )
    }

    fun hidePendingView() {
        if (uiState.value.showingBanner == ShowingBanner.Pending) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Idle,
                showingBanner = ShowingBanner.Idle,
                title = "",
                message = "",
                onBannerClick = {}
            )
        }
    }

    /**
     * Three cases: available and not expired shows the PositiveInfo banner; not available shows
     * the busy Alert whatever the expiry; available but expired resets to Idle, which also removes
     * any other banner. Both click actions read RideManager.driverAvailable() at click time rather
     * than the available argument.
     */
    fun showAvailabilityBanner(available: Boolean, notExpiredBannerAvailability: Boolean) {
        // Show the new-user banner while it has not expired
        if (available && notExpiredBannerAvailability) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.PositiveInfo,
                showingBanner = ShowingBanner.AvailabilityNewUser,
                title = "Você está disponível para receber corridas.",
                message = "Toque aqui ou no PIN no mapa para ficar “Ocupado”.",
                onBannerClick = {
                    emmitNavigationEvent(WaitingRideNavigationEvents.OnAvailabilityClick(RideManager.driverAvailable()))
                }
            )
        } else if(!available) {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Alert,
                showingBanner = ShowingBanner.AvailabilityBuzy,
                title = "Você está ocupado e não pode receber corridas.",
                message = "Toque aqui ou no PIN no mapa para ficar “Disponível”.",
                onBannerClick = {
                    emmitNavigationEvent(WaitingRideNavigationEvents.OnAvailabilityClick(RideManager.driverAvailable()))
                }
            )
        } else {
            uiState.value = uiState.value.copy(
                banner = MainBanners.Idle,
                showingBanner = ShowingBanner.Idle,
                title = "",
                message = "",
                onBannerClick = {}
            )
        }
    }

    /**
     * The count is reduced to a flag: 0 or a negative count gives false, and 3 gives true.
     */
    fun addUnreadMessages(messagesCount: Int) {
        uiState.value = uiState.value.copy(unReadMessages = messagesCount > 0)
    }

    /**
     * Written directly here and kept outside uiState.
     */
    fun updateRemoteConfig(status: Boolean) {
        remoteConfig.value = status
    }
}
