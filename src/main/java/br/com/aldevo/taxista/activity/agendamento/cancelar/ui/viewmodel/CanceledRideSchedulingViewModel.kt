/*
 * Runs a cancellation request for a scheduled ride and reports its progress to a Compose UI. Both
 * cancel functions launch in viewModelScope and follow the same path: set LOADING, call the
 * repository, map the ResponseState to a state and a one-shot event, then go back to WAITING. The
 * screen state is a Compose MutableState holding the data class, and every change replaces it with
 * a copy. Outcomes also go out once through a Channel exposed as a Flow. cancelRideScheduling
 * reads its ride id from idChamada, so setIdChamada must be called first, while
 * expiredRideScheduling takes the id as an argument.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.repository.CancelSchedulingRepository
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.repository.CancelSchedulingRepositoryImpl
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.state.CanceledSchedulingUiState
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.state.SchedulingCanceledState
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class CanceledRideSchedulingViewModel : ViewModel() {

    /**
     * The repository is built here, so each ViewModel instance has its own
     * CancelSchedulingRepositoryImpl.
     */
    private val repository: CancelSchedulingRepository = CancelSchedulingRepositoryImpl()

    /**
     * Updates assign a new copy to value rather than setting the var field inside, because only
     * assigning value notifies Compose readers.
     */
    val canceledSchedulingRide: MutableState<CanceledSchedulingUiState> = mutableStateOf(CanceledSchedulingUiState())

    /**
     * Ride id kept as text; it is read only when cancelRideScheduling starts a request.
     */
    val idChamada = MutableLiveData<String>()

    /**
     * Cancels the ride whose id is in idChamada; the result appears both in the state and as one
     * event on cancelRideEvent.
     */
    fun cancelRideScheduling(idMotivo: Int, descricao: String) {
        viewModelScope.launch {
            try {
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.LOADING
                )
                // A missing id is sent as 0, and "57" is sent as 57. Non-numeric text such as
                // "12a" makes toInt throw, which lands in the catch block as ERROR.
                val responseCacelRide = repository.cancelSchedulingRide(idChamada.value?.toInt() ?: 0, idMotivo, descricao)
                Log.e("CanceledScheduling", responseCacelRide.toString())
                when (responseCacelRide) {
                    is ResponseState.Success -> {
                        Log.e("CanceledScheduling", responseCacelRide.data.mensagem)
                        canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                            canceledSchedulingState = SchedulingCanceledState.WAITING
                        )
                        // The channel is rendezvous, so send suspends until a collector takes the
                        // event; the state stays WAITING or ERROR until then.
                        _cancelRideEventChannel.send(CancelRideEvent.Success)
                    }

                    is ResponseState.Error -> {
                        Log.e("CanceledScheduling", responseCacelRide.message)
                        canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                            canceledSchedulingState = SchedulingCanceledState.ERROR
                        )
                        _cancelRideEventChannel.send(CancelRideEvent.Error)
                    }
                }
                // This runs after either branch, so an ERROR set above lasts only until the Error
                // event has been received, and then the state returns to WAITING.
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.WAITING
                )
            } catch (e: Throwable) {
                // Any throwable from parsing or the repository call ends here; the state stays
                // ERROR, with no return to WAITING as in the try path.
                Log.e("CanceledScheduling", e.message ?: "Error SchedulingCancel")
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.ERROR
                )
                _cancelRideEventChannel.send(CancelRideEvent.Error)
            }
        }
    }

    /**
     * Follows the same flow as cancelRideScheduling, but takes the ride id as an argument and
     * leaves idChamada untouched.
     */
    fun expiredRideScheduling(id: String, idMotivo: Int, descricao: String) {
        viewModelScope.launch {
            try {
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.LOADING
                )
                // Unlike cancelRideScheduling, this has no fallback to 0; a non-numeric id throws
                // and is reported as ERROR by the catch.
                val responseCacelRide = repository.cancelSchedulingRide(id.toInt(), idMotivo, descricao)
                Log.e("CanceledScheduling", responseCacelRide.toString())
                when (responseCacelRide) {
                    is ResponseState.Success -> {
                        Log.e("CanceledScheduling", responseCacelRide.data.mensagem)
                        canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                            canceledSchedulingState = SchedulingCanceledState.WAITING
                        )
                        _cancelRideEventChannel.send(CancelRideEvent.Success)
                    }

                    is ResponseState.Error -> {
                        Log.e("CanceledScheduling", responseCacelRide.message)
                        canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                            canceledSchedulingState = SchedulingCanceledState.ERROR
                        )
                        _cancelRideEventChannel.send(CancelRideEvent.Error)
                    }
                }
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.WAITING
                )
            } catch (e: Throwable) {
                Log.e("CanceledScheduling", e.message ?: "Error SchedulingCancel")
                canceledSchedulingRide.value = canceledSchedulingRide.value.copy(
                    canceledSchedulingState = SchedulingCanceledState.ERROR
                )
                _cancelRideEventChannel.send(CancelRideEvent.Error)
            }
        }
    }

    private val _cancelRideEventChannel = Channel<CancelRideEvent>()
    /**
     * receiveAsFlow hands each event to one collector only, and an event sent while nobody
     * collects waits in send rather than being dropped.
     */
    val cancelRideEvent: Flow<CancelRideEvent> = _cancelRideEventChannel.receiveAsFlow()

    fun setIdChamada(id: String) {
        idChamada.value = id
    }

    /**
     * One-off outcomes for the UI, kept apart from the lasting state so that a result is acted on
     * once.
     */
    sealed class CancelRideEvent {
        object Success : CancelRideEvent()
        object Error : CancelRideEvent()
    }
}
