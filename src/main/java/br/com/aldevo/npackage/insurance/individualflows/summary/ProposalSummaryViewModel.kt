/*
 * Loads a proposal summary once, when the view model is constructed, and exposes it as observable
 * UI state. The init block launches a coroutine that asks the repository for the summary, and each
 * outcome replaces the state with a copy whose first field is false.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.summary.repository.ProposalSummaryRepository
import br.com.aldevo.npackage.insurance.individualflows.summary.state.ProposalSummaryState
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ProposalSummaryViewModel(
    private val repository: ProposalSummaryRepository
): ViewModel() {

    private val _uiState: MutableStateFlow<ProposalSummaryState> = MutableStateFlow(ProposalSummaryState())
    /**
     * Read-only view of _uiState, so only this class can emit new states.
     */
    val uiState: StateFlow<ProposalSummaryState> = _uiState.asStateFlow()

    init{
        initProposalSummary()
    }

    private fun initProposalSummary(){
        // The coroutine is tied to viewModelScope, so clearing the view model cancels a pending
        // request and nothing is emitted afterwards.
        viewModelScope.launch {
            when(val result = repository.getSummary()){
                is ResponseState.Error ->{
                    // The state's second field carries either the error message or the summary text
                    _uiState.emit(_uiState.value.copy(
                        false,
                        result.message
                    ))
                }
                is ResponseState.Success ->{
                    _uiState.emit(_uiState.value.copy(
                        false,
                        result.data.data
                    ))
                }
            }
        }
    }
}
