/*
 * Holds the UI state for starting a scheduled ride. Compose flags show two bottom sheets and a
 * loading dialog, while LiveData carries the chosen ride data and a listening flag. Call
 * showBottomSheetInit before initRideScheduling so the ride id is present. A successful start is
 * reported to RideManager, and one-off navigation actions go out through a channel read as a flow.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.agendamento.init.data.model.AlertRideSchedulingData
import br.com.aldevo.taxista.activity.agendamento.init.data.model.InitRideSchedulingData
import br.com.aldevo.taxista.activity.agendamento.init.data.repository.InitRideSchedulingRepository
import br.com.aldevo.taxista.activity.agendamento.init.data.repository.InitRideSchedulingRepositoryImpl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.ride.RideManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class InitRideSchedulingViewModel : ViewModel() {
    //VARIABLES
    val bottomSheetSchedulingInit = mutableStateOf(false)
    val bottomSheetAlertScheduling = mutableStateOf(false)
    val dialogLoading = mutableStateOf(false)

    /**
     * Set only by showBottomSheetInit; initRideScheduling reads the ride id from it.
     */
    private val _schedulingDataInit = MutableLiveData<InitRideSchedulingData>()
    val schedulingDataInit : LiveData<InitRideSchedulingData> = _schedulingDataInit

    private val _schedulingDataAlert = MutableLiveData<AlertRideSchedulingData>()
    val schedulingDataAlert : LiveData<AlertRideSchedulingData> = _schedulingDataAlert

    /**
     * Becomes true when a start request begins, and stopListening sets it to false.
     */
    private val _startListening = MutableLiveData<Boolean>()
    val startListening : LiveData<Boolean> = _startListening

    /**
     * A default rendezvous channel: send suspends until a collector takes the event, and
     * receiveAsFlow gives each event to only one collector.
     */
    private val schedulingChannel = Channel<RideSchedulingEvent>()
    val schedulingEvent = schedulingChannel.receiveAsFlow()


    //REPOSITORY
    private val repository : InitRideSchedulingRepository = InitRideSchedulingRepositoryImpl()


    /**
     * The data is stored before the flag flips, so the sheet has the new ride when it opens.
     */
    fun showBottomSheetInit(initRideSchedulingData : InitRideSchedulingData){
        _schedulingDataInit.value = initRideSchedulingData
        bottomSheetSchedulingInit.value = true
    }
    fun showBottomSheetAlert(alertRideSchedulingData : AlertRideSchedulingData){
        _schedulingDataAlert.value = alertRideSchedulingData
        bottomSheetAlertScheduling.value = true
    }
    fun hideBottomSheetAlert(){
        bottomSheetAlertScheduling.value = false
    }
    fun stopListening(){
        _startListening.value = false
    }

    fun initRideScheduling(hash: String) {
        viewModelScope.launch {
            _startListening.value = true
            // If no ride data was set, this falls back to "0" and the request is still sent with
            // that id.
            val idChamada = schedulingDataInit.value?.idChamada ?: "0"

           // Both branches clear dialogLoading; only Success reports the start to RideManager.
           when(val response = repository.initRideScheduling(hash, idChamada)){
               is ResponseState.Error -> {
                   Log.e("RESPONSE_INIT", response.message)
                   dialogLoading.value = false
               }
               is ResponseState.Success -> {
                   RideManager.rideInitiated()
                   dialogLoading.value = false
               }
           }
        }
    }

    /**
     * Sends run in viewModelScope, so a send that is still waiting for a collector is cancelled
     * when the ViewModel is cleared.
     */
    fun cancelRideScheduling() {
        viewModelScope.launch {
            schedulingChannel.send(RideSchedulingEvent.CancelRideScheduling)
        }
    }

    fun startRouteGPS(){
        viewModelScope.launch {
            schedulingChannel.send(RideSchedulingEvent.StartRouteGPS)
        }
    }

    sealed class RideSchedulingEvent {
        object StartRouteGPS : RideSchedulingEvent()
        object CancelRideScheduling : RideSchedulingEvent()
    }
}
