/*
 * Loads a driver's scheduled and canceled rides from the repository and exposes each list as
 * LiveData, alongside a Compose state per list that tracks which screen to show.
 * getRideSchedulingData runs once on construction and can be called again with another order; it
 * sets both states to LOADING, then to EMPTY, WAITING or ERROR depending on the response. Cancel
 * clicks travel as one-shot events through a channel exposed as a Flow, and idChamada holds an id
 * the UI sets.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.aldevo.taxista.activity.agendamento.visualizar.data.SchedulingRideRepository
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.SchedulingRideRepositoryImpl
import br.com.aldevo.taxista.activity.agendamento.visualizar.model.ItemRideSchedulingCanceledResponse
import br.com.aldevo.taxista.activity.agendamento.visualizar.model.ItemRideSchedulingResponse
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state.SchedulingCanceledUiState
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state.SchedulingUiState
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state.SchedulingUiStateScreen
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.model.Taxista

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SchedulingViewModel: ViewModel() {


    /**
     * One-shot events the UI collects from cancelSchedulingEvent; Clickable is the only case.
     */
    sealed class CancelSchedulingEvent {
        object Clickable: CancelSchedulingEvent()
    }

    private val repository: SchedulingRideRepository = SchedulingRideRepositoryImpl()

    // LiveData para SchedulingRide
    private val _schedulingData = MutableLiveData<List<ItemRideSchedulingResponse>>()
    val schedulingData: LiveData<List<ItemRideSchedulingResponse>>
        get() = _schedulingData

    // LiveData para SchedulingRideCanceled
    private val _schedulingCanceledData = MutableLiveData<List<ItemRideSchedulingCanceledResponse>>()
    val schedulingCanceledData: LiveData<List<ItemRideSchedulingCanceledResponse>>
        get() = _schedulingCanceledData

    /**
     * A default Channel has no buffer, so send suspends until a collector takes the event, and
     * receiveAsFlow hands each event to a single collector, so a click is not replayed the way
     * held state would be.
     */
    private val cancelSchedulingEventChannel = Channel<CancelSchedulingEvent>()
    val cancelSchedulingEvent: Flow<CancelSchedulingEvent> = cancelSchedulingEventChannel.receiveAsFlow()


    /**
     * Every update copies the current value and changes only uiStateScreen, so any other fields of
     * the UI state are kept.
     */
    val schedulingState: MutableState<SchedulingUiState> = mutableStateOf(SchedulingUiState())
    val schedulingCanceledState: MutableState<SchedulingCanceledUiState> = mutableStateOf(SchedulingCanceledUiState())

    /**
     * Set through setIdChamada, but also public and mutable, so the UI can write it directly.
     */
    val idChamada = MutableLiveData<String>()

    /**
     * The first load uses the default "asc" order.
     */
    init {
        getRideSchedulingData()
    }

    /**
     * order is passed to the repository unchanged; the other two request arguments are fixed.
     */
    fun getRideSchedulingData(
        order:String = "asc"
    ) {

        viewModelScope.launch {
            try {
                // Both screens go to LOADING before the request, so a reload shows the loading
                // state again.
                schedulingState.value = schedulingState.value.copy(uiStateScreen = SchedulingUiStateScreen.LOADING)
                schedulingCanceledState.value = schedulingCanceledState.value.copy(uiStateScreen = SchedulingUiStateScreen.LOADING)

                val hashTaxista = Taxista.getInstance().hash
                val response =
                    repository.getSchedulingRide(hashTaxista, "1", "30", order)
                // Any ResponseState other than Success or Error leaves both screens at LOADING.
                when (response) {
                    is ResponseState.Success -> {

                        // On an empty list the LiveData is not written, so observers still hold
                        // the previous list while the screen shows EMPTY.
                        if (response.data.rideScheduling.isEmpty()){
                            schedulingState.value = schedulingState.value.copy(uiStateScreen = SchedulingUiStateScreen.EMPTY)
                        }else{
                            _schedulingData.value = response.data.rideScheduling
                            schedulingState.value = schedulingState.value.copy(uiStateScreen = SchedulingUiStateScreen.WAITING)
                        }
                        // The canceled list is judged on its own: 3 scheduled and 0 canceled rides
                        // give WAITING and EMPTY.
                        if (response.data.rideSchedulingCanceled.isEmpty()){
                            schedulingCanceledState.value = schedulingCanceledState.value.copy(uiStateScreen = SchedulingUiStateScreen.EMPTY)
                        }else{
                            _schedulingCanceledData.value = response.data.rideSchedulingCanceled
                            schedulingCanceledState.value = schedulingCanceledState.value.copy(uiStateScreen = SchedulingUiStateScreen.WAITING)
                        }
                    }

                    is ResponseState.Error -> {
                        schedulingState.value = schedulingState.value.copy(uiStateScreen = SchedulingUiStateScreen.ERROR)
                        schedulingCanceledState.value = schedulingCanceledState.value.copy(uiStateScreen = SchedulingUiStateScreen.ERROR)
                    }

                    else -> {}
                }
            } catch (e: Throwable) {
                // Any throwable from the singleton or the repository ends here and puts both
                // screens into ERROR.
                Log.e("responseScheduling", e.message ?: "error")
                schedulingState.value = schedulingState.value.copy(uiStateScreen = SchedulingUiStateScreen.ERROR)
                schedulingCanceledState.value = schedulingCanceledState.value.copy(uiStateScreen = SchedulingUiStateScreen.ERROR)
            }
        }

    }

    /**
     * send suspends, so it runs in viewModelScope, and a pending event is dropped if the ViewModel
     * is cleared first.
     */
    fun cancelScheduling() {

        viewModelScope.launch {
            cancelSchedulingEventChannel.send(CancelSchedulingEvent.Clickable)
        }

    }


    fun setIdChamada(id: String) {
        // Setting value directly requires a call from the main thread.
        idChamada.value = id
    }

}
