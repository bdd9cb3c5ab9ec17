/*
 * Fetches the current driver's canceled scheduled rides from a repository and exposes the first
 * one as LiveData. It also sends a ride id back to the repository and only logs the outcome. Both
 * calls read the driver hash from the Taxista instance when they run, and both launch on
 * viewModelScope, so pending work is cancelled when the ViewModel is cleared.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.agendamento.listacancelados.model.ListSchedulingCanceledResponse
import br.com.aldevo.taxista.activity.agendamento.listacancelados.model.SchedulingCanceledResponse
import br.com.aldevo.taxista.activity.agendamento.listacancelados.repository.ListSchedulingCanceledRepository
import br.com.aldevo.taxista.activity.agendamento.listacancelados.repository.ListSchedulingCanceledRepositoryImpl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.model.Taxista
import kotlinx.coroutines.launch

class ListSchedulingCanceledViewModel : ViewModel() {

    /**
     * Created here, so each ViewModel instance has its own repository.
     */
    private val repository: ListSchedulingCanceledRepository =
        ListSchedulingCanceledRepositoryImpl()

    /**
     * Only getListSchedulingCanceled writes this, and observers get at most one ride per
     * successful load.
     */
    private val _schedulingData = MutableLiveData<SchedulingCanceledResponse>()
    val schedulingData: LiveData<SchedulingCanceledResponse> = _schedulingData

    fun getListSchedulingCanceled() {
        viewModelScope.launch {
            // runCatching catches any exception from the singleton lookup, the repository call or
            // first(), so a failure leaves schedulingData unchanged and logs nothing.
            runCatching {
                val taxi = Taxista.getInstance()
                val response = repository.getListSchedulingCanceled(taxi.hash)
                when (response) {
                    is ResponseState.Success -> {
                        // first() throws on an empty list, so no value is posted in that case;
                        // with three rides only index 0 is shown. Setting value directly works
                        // because viewModelScope runs on the main dispatcher.
                        _schedulingData.value =
                            response.data.corridasCanceladas.first()
                    }

                    is ResponseState.Error -> {
                    }
                }
            }
        }
    }

    /**
     * The result goes only to the log and never to schedulingData, so the shown ride is not
     * reloaded after this call.
     */
    fun updateListSchedulingCanceled(idChamada: String) {
        viewModelScope.launch {
            runCatching {
                val taxi = Taxista.getInstance()
                val response = repository.updateListSchedulingCanceled(taxi.hash, idChamada)
                when (response) {
                    is ResponseState.Success -> {
                        Log.e("ListSchedulingCanceled", "OK")
                    }

                    is ResponseState.Error -> {
                        Log.e("ListSchedulingCanceled", "ERROR")
                    }
                }
            }
        }
    }
}
