package br.com.eldetia.monad.realtime

import android.util.Log
import br.com.aldevo.taxista.stream.polling.PollingResponse

/**
 * Ride state is saved single as a singleton (sorry :/ )
 *
 * The getter is for getting the current ride state, the subscription
 * is for following the state updates for each one of the updates.
 */
object RideState {
    var pollingResponse: PollingResponse? = null
    val callbacks = mutableListOf<(PollingResponse) -> Unit>()

    fun current(): PollingResponse? {
        return pollingResponse
    }

    fun update(pollingResponse: PollingResponse) {
        // Stored before publishing, so a callback calling current() sees this same response.
        this.pollingResponse = pollingResponse
        publishEvents(pollingResponse)
    }

    private fun publishEvents(pollingResponse: PollingResponse) {
        // An exception in one callback is logged and skipped, so later callbacks still receive the
        // update.
        callbacks.toList().map {
            try {
                it.invoke(pollingResponse)
            } catch (e: Exception) {
                Log.e("RideState", "Error while delivering subscription")
                Log.e("RideState", Log.getStackTraceString(e))
            }
        }
    }

    fun subscribe(callback: (PollingResponse) -> Unit) {
        callbacks.add(callback)
    }

    fun unsubscribe(callback: (PollingResponse) -> Unit) {
        // Removal matches by equality, so pass the same lambda instance given to subscribe.
        callbacks.remove(callback)
    }
}
