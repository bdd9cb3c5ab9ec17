package br.com.aldevo.taxista.activity.ajuda.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.aldevo.taxista.activity.ajuda.state.HelpClickEvent

/**
 * Hands each card click to the activity, which opens the matching screen; the event is reset at
 * once, so observers skip null.
 */
class HelpViewModel : ViewModel() {

    val navigationEvent = MutableLiveData<HelpClickEvent?>()

    fun onEvent(event: HelpClickEvent) {
        navigationEvent.value = event
        navigationEvent.value = null
    }
}
