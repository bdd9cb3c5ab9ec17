/*
 * Loads pending-deletion data once when the ViewModel is created and holds the terms screen's
 * status. The init block starts the load, and the result is merged into a StateFlow. After a
 * one-second pause, the Compose state is set to WAITING. Any exception thrown inside the block
 * sets ERROR instead.
 */
package br.com.aldevo.taxista.activity.deletion.ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.deletion.data.repository.pendency.PendencyDeletionRepository
import br.com.aldevo.taxista.activity.deletion.ui.state.PendencyDeletionState
import br.com.aldevo.taxista.activity.deletion.ui.state.ScreenStatusTerms
import br.com.aldevo.taxista.activity.deletion.ui.state.TermsScreenUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PendencyDeletionViewModel(
    private val repository: PendencyDeletionRepository,
) : ViewModel() {

    /**
     * Starts from a default PendencyDeletionState until the repository call returns.
     */
    private val _pendencyDeletionInfoState: MutableStateFlow<PendencyDeletionState> =
        MutableStateFlow(
            PendencyDeletionState()
        )
    val pendencyDeletionInfoState: StateFlow<PendencyDeletionState> =
        _pendencyDeletionInfoState.asStateFlow()

    /**
     * Compose state that the terms screen reads. It is written only from the load coroutine below.
     */
    val termsScreenUiState = mutableStateOf(TermsScreenUiState())

    init {
        // This is the only call site shown, so the data is fetched once per ViewModel instance.
        getPendencyDeletionData()
    }

    private fun getPendencyDeletionData() {
        viewModelScope.launch {
            // runCatching covers the repository call, the state update and the delay. A failure in
            // any of them sends control to onFailure.
            runCatching {
                repository.getPendencyDeletionData().also { pendencyData ->
                    _pendencyDeletionInfoState.update {
                        // The current state is copied with the fetched data as the first argument
                        // to copy, so its other fields keep their values.
                        it.copy(pendencyData)
                    }
                }

                // Waits 1000 ms after the data is stored before the status becomes WAITING.
                delay(1000)

                termsScreenUiState.value = termsScreenUiState.value.copy(
                    screenStatus = ScreenStatusTerms.WAITING
                )
            }.onFailure {
                termsScreenUiState.value = termsScreenUiState.value.copy(
                    screenStatus = ScreenStatusTerms.ERROR
                )
            }
        }
    }
}
