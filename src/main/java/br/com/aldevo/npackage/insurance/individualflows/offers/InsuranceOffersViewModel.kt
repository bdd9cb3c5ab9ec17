/*
 * Loads the insurance offers for a quote into Compose state and sends the user's chosen offer to
 * the repository. getOffers maps the fetched data into budgets, the quote number and a screen
 * status. An offer click goes through emmitNavigationEvent, onEvent and selectOffer, which calls
 * chooseOffer and on success emits a one-shot Navigation event that the screen reads from
 * navigationEvent. buttonState is LOADING while the choice request runs and returns to WAITING
 * whether it succeeds or fails.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonUiState
import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets
import br.com.aldevo.npackage.insurance.individualflows.offers.model.RequestChooseOffer
import br.com.aldevo.npackage.insurance.individualflows.offers.model.toDataBudgets
import br.com.aldevo.npackage.insurance.individualflows.offers.repository.InsuranceOffersRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class InsuranceOffersViewModel(
    private val repository: InsuranceOffersRepository
) : ViewModel() {
    val state = mutableStateOf(InsuranceOffersState())
    val buttonState = mutableStateOf(ButtonUiState().copy(ButtonStatus.WAITING))
    /**
     * This rendezvous channel makes send suspend until a collector takes the event, and
     * receiveAsFlow delivers each event to only one collector.
     */
    private val _navigationEvent = Channel<NavigationEvent>()
    val navigationEvent = _navigationEvent.receiveAsFlow()
    val activityNavigationEvent = MutableLiveData<InsuranceOffersEvents>()

    /**
     * Handles the event first and then sets activityNavigationEvent to null, so an observer of
     * that LiveData is left holding no stale event.
     */
    fun emmitNavigationEvent(event: InsuranceOffersEvents) {
        onEvent(event)
        cleanNavigationEvent()
    }

    /**
     * Only the offer click is handled here; it becomes a chooseOffer request through selectOffer.
     */
    private fun onEvent(event: InsuranceOffersEvents) {
        when (event) {
            is InsuranceOffersEvents.OnOfferClicked -> {
                selectOffer(event.offerId, event.numberQuote)
            }
        }
    }

    sealed class NavigationEvent {
        data object Navigation
            : NavigationEvent()
    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

    fun getOffers() {
        viewModelScope.launch {
            when (val response = repository.getOffers()) {
                is ResponseState.Error -> {
                    Log.e("ERROR", response.message)
                    // On error only the status changes, so budgets and numberQuote from an earlier
                    // load stay in state.
                    state.value = state.value.copy(
                        screenStatus = ScreenStatus.ERROR
                    )
                }
                is ResponseState.Success -> {
                    Log.e("SUCCESS", response.data.data.toString())
                    val budgets = response.data.data.toDataBudgets().budgets
                    // A successful response with an empty budget list shows NO_OFFER and clears
                    // numberQuote rather than keeping an old one.
                    if (budgets.isNotEmpty()) {
                        state.value = state.value.copy(
                            budgets = budgets,
                            numberQuote = response.data.data.numberQuote,
                            screenStatus = ScreenStatus.LOADED
                        )
                    } else {
                        state.value = state.value.copy(
                            budgets = budgets,
                            numberQuote = "",
                            screenStatus = ScreenStatus.NO_OFFER
                        )
                    }

                }
            }
        }
    }

    /**
     * Chooses the offer of the given budget for the quote, through the same event as a click on it.
     */
    fun saveExclusiveSelected(budget: Budgets, numberQuote: String) =
        LoadedScreenOfferClick(this, budget, numberQuote).invoke()

    private fun selectOffer(offerId: String, numberQuote: String){
        // The button is set to LOADING before the coroutine starts, so the screen reflects it at
        // once.
        buttonState.value = buttonState.value.copy(ButtonStatus.LOADING)
        val offer = RequestChooseOffer(
            numeroCotacao = numberQuote,
            codigoOferta = offerId
        )
        viewModelScope.launch {
            when (val response = repository.chooseOffer(offer)) {
                is ResponseState.Error -> {
                    buttonState.value = buttonState.value.copy(ButtonStatus.WAITING)
                    Log.e("ERROR", response.message)
                }
                is ResponseState.Success -> {
                    // Because send suspends until the screen collects the event, the button stays
                    // LOADING until navigation is picked up.
                    _navigationEvent.send(NavigationEvent.Navigation)
                    buttonState.value = buttonState.value.copy(ButtonStatus.WAITING)
                    Log.e("SUCCESS", response.data)
                }
            }
        }
    }

}
