/*
 * Loads the ongoing ride for the device token, copies the response into the Compose state
 * `rideData`, and from it works out the ride stage, the stop-point progress and the map route.
 * Each load runs `initData` → `updateRideData` → `setupRideData`. `setupRideData` then sets the
 * stage first, because stop-point progress reads that stage. One-shot UI actions and marker/route
 * updates go out through a single channel that the screen collects as a flow. The route and marker
 * lists are plain mutable lists, so the UI should read them after the matching event arrives. A
 * successful stop-point status update reloads the whole ride.
 */
package br.com.aldevo.taxista.ride.ongoing.viewmodel

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.status.ChamadaAtendida
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.data.PontosDeParada
import br.com.aldevo.taxista.ride.data.StopPoint
import br.com.aldevo.taxista.ride.ongoing.RideData
import br.com.aldevo.taxista.ride.ongoing.datasource.repository.StopPointsRepositoryImpl
import br.com.aldevo.taxista.ride.ongoing.repository.RideOnGoingRepositoryImpl
import br.com.aldevo.taxista.ride.ongoing.state.RideState
import br.com.aldevo.taxista.ride.ongoing.state.RideStateEnum
import br.com.aldevo.taxista.ride.ongoing.state.StopPointState
import br.com.aldevo.taxista.ride.ongoing.state.StopPointStateEnum
import br.com.aldevo.taxista.util.devicetoken.DeviceTokenManager

import com.mapbox.geojson.Point

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RideOnGoingViewModel(
    private val deviceTokenManager: DeviceTokenManager
) : ViewModel() {


    /**
     * Stops `routeStopPoints` from rebuilding twice. `updateRouteStopPoint` sets it back to false
     * just before each call, so every load with stop points rebuilds the route.
     */
    private var isRouteStopPointsExecuted = false
    val rideData = mutableStateOf(RideData())
    val rideState = mutableStateOf(RideState())

    val stopPointState: MutableState<StopPointState> = mutableStateOf(StopPointState())
    private val repositoryStopPoints = StopPointsRepositoryImpl()
    private val profileDataSource = ProfileDataSourceImpl()


    val bsRideOnGoingOpen = mutableStateOf(false)
    val isFinishStopPoints = mutableStateOf(false)
    /**
     * Ordered route for the map: current location, then each stop point in response order, then
     * the destination last. It is cleared and refilled on each rebuild.
     */
    val routeStopPoints = mutableListOf<Point>()
    /**
     * Stop points whose status is not CONCLUIDO. It is refilled together with `routeStopPoints`.
     */
    val listStopPoints = mutableListOf<StopPoint>()

    private val _navigationBarHeight = mutableStateOf<Int>(0)
    val navigationBarHeight: MutableState<Int> get() = _navigationBarHeight
    /**
     * Stop points whose status is CHEGOU. It is refilled on every load by
     * `getFirstArrivedStopPoint`.
     */
    val removeMarkerStopPoints = mutableListOf<StopPoint>()

    /**
     * A `Channel()` with default capacity is a rendezvous channel, so each `send` suspends until a
     * collector takes the event. With `receiveAsFlow`, each event reaches only one collector.
     */
    private val rideEventChannel = Channel<RideEvent>()
    val rideEvent = rideEventChannel.receiveAsFlow()
    sealed class RideEvent {
        object CancelRide : RideEvent()
        object ClickChat : RideEvent()
        object NextStage : RideEvent()
        object ClickNavigation : RideEvent()
        object UpdateRouteStopPoint : RideEvent()
        object RemoveMarkerStopPoint : RideEvent()
        object AddMarkerStopPoint : RideEvent()
    }

    val repository = RideOnGoingRepositoryImpl()

    init {
        initData()
    }

    /**
     * Every missing field falls back to a default, such as an empty string, "-" for the rating,
     * NORMAL ride type or COMMON fare. `valueRide` comes from `valorEstimado` only when the
     * response's fareType is COMMON; otherwise it comes from `valor`.
     */
    fun updateRideData(rideData: ChamadaAtendida?) {

        this.rideData.value = this.rideData.value.copy(
            originAddress = rideData?.chamada?.origemCompleto ?: ConstantsRide.EMPTY,
            complementOriginAddress = rideData?.chamada?.complemento ?: ConstantsRide.EMPTY,
            destinationAddress = rideData?.chamada?.destinoCompleto ?: ConstantsRide.EMPTY,
            valueDiscount = formatDiscount(rideData?.chamada?.filtros?.desconto ?: 0),
            rideType = RideType.from(rideData?.chamada?.tipo) ?: RideType.NORMAL,
            photoPassenger = rideData?.usuarioChamada?.foto ?: ConstantsRide.EMPTY,
            namePassenger = rideData?.usuarioChamada?.nome ?: ConstantsRide.EMPTY,
            ratePassenger = rideData?.usuarioChamada?.mediaAvaliacao
                ?: ConstantsRide.RATING_EMPTY,
            paymentType = paymentTypeLabel(rideData?.chamada?.wayticket?.tipoPagamento ?: ""),
            fareType = rideData?.chamada?.filtros?.fareType ?: FareType.COMMON,
            valueRide = if (rideData?.chamada?.filtros?.fareType == FareType.COMMON) {
                rideData?.chamada?.valorEstimado ?: ""
            } else rideData?.chamada?.valor ?: "",
            pontosDeParada = rideData?.chamada?.pontosDeParada,
            latDestiny = rideData?.chamada?.latDestino,
            lonDestiny = rideData?.chamada?.lonDestino,
            infoTarifa = rideData?.chamada?.infoTarifa
        )
        // Must come after the copy above, because every step in `setupRideData` reads the updated
        // `this.rideData.value`.
        setupRideData(rideData)
    }

    private fun setupRideData(rideData: ChamadaAtendida?) {
        stageRideStart(
            rideType = this.rideData.value.rideType,
            directionStatus = rideData?.chamada?.andamento ?: ConstantsRide.EMPTY
        )

        // This reads rideState after stageRideStart above has set it for this response.
        updateStopPointsState(
            pontosDeParada = this.rideData.value.pontosDeParada,
            rideState = this.rideState.value
        )

        // With no stop points, `isFinishStopPoints` keeps its previous value.
        onFinishStopPoints(this.rideData.value.pontosDeParada)
        updateRouteStopPoint()
        getFirstArrivedStopPoint()
    }

    /**
     * Each call starts a separate coroutine that fetches the ride and hands the result, possibly
     * null, to `updateRideData`.
     */
    private fun initData() {
        viewModelScope.launch {
            updateRideData(
                repository.getRideData(deviceToken = deviceTokenManager.deviceToken)
            )
        }
    }


    /**
     * Sends the new status for stop point `id`, using the stored driver hash or an empty string if
     * there is none. On Success the whole ride is reloaded; on Error no state changes.
     */
    fun updateStopPoints(id: String, status: String) {
        viewModelScope.launch {
            val result = repositoryStopPoints.updateStopPoints(
                status = status,
                hash = profileDataSource.loadDriverHash().orEmpty(),
                idStopPoints = id
            )
            when (result) {
                is ResponseState.Error -> {
                }

                is ResponseState.Success -> {
                    initData()
                }
            }
        }
    }


    /**
     * Example: two stop points, the first CONCLUIDO. `routeStopPoints` ends with 4 points
     * (location, stop 1, stop 2, destination), and `listStopPoints` holds only stop 2. A missing
     * destination coordinate becomes 0.0.
     */
    private fun routeStopPoints() {

        if (isRouteStopPointsExecuted) return

        isRouteStopPointsExecuted = true

        routeStopPoints.clear()
        listStopPoints.clear()
        // `Point.fromLngLat` takes longitude first, so lng comes before lat here and in the calls
        // below.
        val currentLocationPoint = Point.fromLngLat(CurrentLocation.lng, CurrentLocation.lat)
        routeStopPoints.add(currentLocationPoint)
        rideData.value.pontosDeParada?.points?.forEach { stopPoint ->
            routeStopPoints.add(Point.fromLngLat(stopPoint.lng, stopPoint.lat))
            //set pontos pendentes
            if (stopPoint.status != ConstantsRide.CONCLUIDO) listStopPoints.add(stopPoint)
        }
        routeStopPoints.add(
            Point.fromLngLat(
                rideData.value.lonDestiny?.toDouble() ?: 0.0,
                rideData.value.latDestiny?.toDouble() ?: 0.0
            )
        )
    }


    /**
     * Does nothing when there are no stop points. The UpdateRouteStopPoint event is sent only
     * after both lists are filled, so the collector sees the finished route.
     */
    private fun updateRouteStopPoint() {
        viewModelScope.launch {
            if (rideData.value.pontosDeParada?.points?.isNotEmpty() == true) {
                isRouteStopPointsExecuted = false
                routeStopPoints()
                rideEventChannel.send(RideEvent.UpdateRouteStopPoint)
            }
        }
    }


    /**
     * Only the last stop point decides this flag: true once that point is CONCLUIDO.
     */
    private fun onFinishStopPoints(pontosDeParada: PontosDeParada?) {
        pontosDeParada?.points?.lastOrNull()?.let { stopPoint ->
            isFinishStopPoints.value = stopPoint.status == ConstantsRide.CONCLUIDO
        }
    }

    /**
     * Maps the payment code to a label. Any other code, including the empty string used when
     * wayticket is missing, gives the in-app payment label.
     */
    private fun paymentTypeLabel(paymentType: String): String {
        return when (paymentType) {
            ConstantsRide.DINHEIRO -> "Pagamento em Dinheiro"
            ConstantsRide.MAQUININHA -> "Pagamento na Maquininha"
            ConstantsRide.PIX -> "Pagamento em PIX"
            else -> "Pagamento pelo App"
        }
    }

    /**
     * IN_TAXI rides are always RIDE_STARTED, whatever the `andamento` value, and return early
     * without touching the loading flag. Other types map `andamento`, for example "2" to
     * RIDE_STARTED. An unknown value leaves `rideState` unchanged.
     */
    private fun stageRideStart(rideType: RideType, directionStatus: String) {

        when (rideType) {
            RideType.NORMAL -> {

            }

            RideType.FINGERTIP_RIDE -> {

            }

            RideType.IN_TAXI -> {
                rideState.value =
                    rideState.value.copy(rideState = RideStateEnum.RIDE_STARTED)
                return
            }

            RideType.SMART -> {

            }
        }

        when (directionStatus) {
            ConstantsRide.HEADING_TO_THE_PASSENGER -> {
                updateIsLoading(false)
                rideState.value =
                    rideState.value.copy(rideState = RideStateEnum.GOING_THE_PASSENGER)
            }

            ConstantsRide.ARRIVED -> {
                updateIsLoading(false)
                rideState.value =
                    rideState.value.copy(rideState = RideStateEnum.TAXI_ARRIVED)
            }

            ConstantsRide.RIDING -> {
                updateIsLoading(false)
                rideState.value =
                    rideState.value.copy(rideState = RideStateEnum.RIDE_STARTED)
            }

            else -> {

            }
        }
    }

    /**
     * Scans the stop points in order and stops at the first A_CAMINHO or CHEGOU. For example,
     * [CONCLUIDO, A_CAMINHO, pending] gives index 1 IN_PROGRESS. Three points all CONCLUIDO give
     * index 2 FINAL. `stopPointState` is copied, not reset, so values from an earlier load carry
     * over unless overwritten here.
     */
    private fun updateStopPointsState(
        pontosDeParada: PontosDeParada?,
        rideState: RideState
    ) {
        if (pontosDeParada == null || pontosDeParada.points.isEmpty()) {
            stopPointState.value =
                stopPointState.value.copy(
                    currentPointIndex = -1,
                    stopPointState = StopPointStateEnum.NONE
                )
            updateIsLoading(false)
            return
        }

        // Stop points only advance once the ride has started. Earlier stages leave
        // `stopPointState` as it was.
        if (rideState.rideState != RideStateEnum.RIDE_STARTED) {
            updateIsLoading(false)
            return
        }

        for ((index, stopPoint) in pontosDeParada.points.withIndex()) {
            when (stopPoint.status) {
                ConstantsRide.CONCLUIDO -> {
                    if (index == pontosDeParada.points.lastIndex) {
                        stopPointState.value =
                            stopPointState.value.copy(
                                currentPointIndex = index,
                                stopPointState = StopPointStateEnum.FINAL
                            )
                    }
                    updateIsLoading(false)
                    // One RemoveMarkerStopPoint event is sent for each completed point passed in
                    // the scan.
                    removeMarkerEvent()
                }

                ConstantsRide.A_CAMINHO -> {
                    stopPointState.value =
                        stopPointState.value.copy(
                            currentPointIndex = index,
                            stopPointState = StopPointStateEnum.IN_PROGRESS
                        )
                    updateIsLoading(false)
                    addMarkerEvent()
                    return
                }

                ConstantsRide.CHEGOU -> {
                    stopPointState.value =
                        stopPointState.value.copy(
                            currentPointIndex = index,
                            stopPointState = StopPointStateEnum.ARRIVED
                        )
                    updateIsLoading(false)
                    return
                }

                else -> {
                }
            }
        }
        // Reached when no point is A_CAMINHO or CHEGOU, for example when all points are pending. A
        // state still at NONE then starts at the first point.
        if (stopPointState.value.stopPointState == StopPointStateEnum.NONE) {
            stopPointState.value =
                stopPointState.value.copy(
                    currentPointIndex = 0,
                    stopPointState = StopPointStateEnum.IN_PROGRESS
                )
        }
    }

    /**
     * Zero or negative discounts both become "0".
     */
    private fun formatDiscount(discount: Int): String {
        return if (discount > 0) discount.toString() else "0"
    }

    private fun addMarkerEvent() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.AddMarkerStopPoint)
        }
    }

    private fun removeMarkerEvent() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.RemoveMarkerStopPoint)
        }
    }


    fun cancelRide() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.CancelRide)
        }
    }

    fun onClickChat() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.ClickChat)
        }
    }

    /**
     * The loading flag is cleared only after `send` resumes, that is, once a collector has
     * received NextStage.
     */
    fun onClickNextStage() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.NextStage)
            updateIsLoading(false)
        }
    }

    fun onClickNavigation() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.ClickNavigation)
        }
    }

    fun updateNewMessageChat(newMessage: Boolean) {
        rideData.value = rideData.value.copy(newMessage = newMessage)
    }

    fun updateRideStage(stage: RideStateEnum) {
        rideState.value = rideState.value.copy(rideState = stage)
    }

    fun toggleRideOnGoingBS() {
        bsRideOnGoingOpen.value = !bsRideOnGoingOpen.value
    }

    /**
     * Controls the action button's loading indicator. Most paths in the stage and stop-point logic
     * set it to false once state is settled.
     */
    fun updateIsLoading(loading: Boolean) {
        rideData.value =
            rideData.value.copy(isLoadingButton = loading)
    }


    fun removeMarkerStopPoints() {
        viewModelScope.launch {
            rideEventChannel.send(RideEvent.RemoveMarkerStopPoint)
        }
    }

    /**
     * Stores the measured navigation bar height for layout, and logs it.
     */
    fun updateHeightNavigationBar(value: Int) {
        _navigationBarHeight.value = value
        Log.e("navigationBarHeight", value.toString())
    }

    /**
     * Refills `removeMarkerStopPoints` from scratch, so points that are no longer CHEGOU drop out
     * on the next load.
     */
    private fun getFirstArrivedStopPoint() {
        removeMarkerStopPoints.clear()
        rideData.value.pontosDeParada?.points?.forEach {
            if (it.status == ConstantsRide.CHEGOU) removeMarkerStopPoints.add(it)
        }
    }

    /**
     * Codes compared with the response strings: payment types in wayticket, ride progress in
     * `andamento`, and each stop point's status.
     */
    object ConstantsRide {
        const val EMPTY = ""
        const val RATING_EMPTY = "-"
        const val DINHEIRO = "7"
        const val MAQUININHA = "8"
        const val PIX = "9"

        //statusRiding
        const val HEADING_TO_THE_PASSENGER = "0"
        const val ARRIVED = "1"
        const val RIDING = "2"

        //StopPoint status
        const val CONCLUIDO = "CONCLUIDO"
        const val CHEGOU = "CHEGOU"
        const val A_CAMINHO = "A_CAMINHO"
    }
}
