/*
 * Drives the vehicle inspection screen: construction starts one status fetch through the
 * repository, and its result moves the screen status from LOADING to ERROR or SUCCESS. On success
 * the response fields are copied into state, with null fields replaced by empty values, and the
 * waiting data is then taken from the track entries. The state lives in Compose mutable state, so
 * the UI redraws on each write.
 */
package br.com.aldevo.npackage.insurance.inspection.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus
import br.com.aldevo.npackage.insurance.inspection.data.DataInspection
import br.com.aldevo.npackage.insurance.inspection.data.DataInspectionWaiting
import br.com.aldevo.npackage.insurance.inspection.event.InspectionEvent
import br.com.aldevo.npackage.insurance.inspection.service.InspectionRepository
import br.com.aldevo.npackage.insurance.inspection.state.UiStateInspection
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "erro"

class VehicleInspectionViewModel(private val repositoryInspection: InspectionRepository) :
    ViewModel() {

    val activityNavigationEvent = MutableLiveData<InspectionEvent?>()

    private val dataInspectionState = mutableStateOf(DataInspection())
    /**
     * Backed by Compose state, so each assignment of a new copy notifies readers of the screen.
     */
    var dataInspection: DataInspection
        get() = dataInspectionState.value
        set(value) {
            dataInspectionState.value = value
        }

    val uiStateInspection = mutableStateOf(UiStateInspection())

    val proposalNumber = mutableStateOf("000000")

    val bannerCopyState = mutableStateOf(false)

    val dataInspectionWaiting = mutableStateOf(DataInspectionWaiting())


    init {
        // getInspection is private and called only here, so the fetch happens once per ViewModel
        // instance.
        getInspection()
    }

    private fun getInspection() {
        viewModelScope.launch {
            uiStateInspection.value = uiStateInspection.value.copy(screenStatus = ScreenStatus.LOADING)

            when (val responseState = repositoryInspection.getStatusResponse()) {
                is ResponseState.Error -> {
                    Log.e(TAG, responseState.message)

                    uiStateInspection.value = uiStateInspection.value.copy(screenStatus = ScreenStatus.ERROR)
                }

                is ResponseState.Success -> {
                    dataInspection = dataInspection.copy(
                        titulo = responseState.data.data.titulo ?: "",
                        imagem = responseState.data.data.imagem ?: "",
                        nomeSeguro = responseState.data.data.nomeSeguro ?: "",
                        track = responseState.data.data.track ?: emptyList()
                    )
                    // Must run after dataInspection is assigned above, because it reads the track
                    // from it.
                    setupInspectionWaiting()

                    uiStateInspection.value = uiStateInspection.value.copy(screenStatus = ScreenStatus.SUCCESS)
                }
            }
        }
    }

    private fun setupInspectionWaiting() {
        // Each entry with both a link and a proposal number overwrites the previous pick, so the
        // last such entry wins: if entries 1 and 3 qualify, entry 3's values remain, and if none
        // do, the defaults stay.
        dataInspection.track?.forEach {
            if (it.link != null && it.numeroProposta != null) {
                dataInspectionWaiting.value =
                    dataInspectionWaiting.value.copy(
                        link = it.link,
                        numeroProposta = it.numeroProposta
                    )
            }
        }
    }

    fun closeBanner() {
        viewModelScope.launch {
            // Hides the banner 3000 ms later; the coroutine is cancelled if the ViewModel is
            // cleared first.
            delay(3000)
            bannerCopyState.value = false
        }
    }
}
