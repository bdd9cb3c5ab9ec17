/*
 * Writes fixed log lines under the one polling tag for each stage of the polling cycle: startup,
 * each numbered request, the next scheduled delay, logout, location start, teardown and a null
 * reply. All methods sit in a companion object, so they are called without an instance and share
 * one request counter.
 */
package br.com.aldevo.taxista.stream

import android.util.Log

class StreamServiceLogs {

    companion object {

        private const val HORIZONTAL_SPACER = "--------"
        /**
         * Incremented only by startingPollingRequest and never reset, so numbering keeps rising
         * across polling restarts.
         */
        private var requestNumber = 0
        const val TAG_POLLING_SERVICE = "PollingService"

        fun startingPollingRequest() {
            runCatching {
                requestNumber += 1
                Log.i(TAG_POLLING_SERVICE, "${HORIZONTAL_SPACER} Polling request number: $requestNumber ${HORIZONTAL_SPACER}")
            }
        }

        fun startupPollingRequest() {
            Log.i(TAG_POLLING_SERVICE, "$HORIZONTAL_SPACER Startup polling request $HORIZONTAL_SPACER")
        }

        fun nextPolling(delay: Long) {
            // The delay is in milliseconds and integer division truncates, so 4500 prints as 4
            // seconds.
            Log.i(TAG_POLLING_SERVICE, "$HORIZONTAL_SPACER Next polling in ${delay / 1000} seconds. $HORIZONTAL_SPACER")
        }

        fun pollingLogout() {
            Log.i(TAG_POLLING_SERVICE, "Polling response: doing logout flow.")
        }

        fun logLocationServiceStarted() {
            Log.i(TAG_POLLING_SERVICE, "Location service started")
        }

        fun pollingDestroyed() {
            Log.i(TAG_POLLING_SERVICE, "$HORIZONTAL_SPACER Polling destroyed $HORIZONTAL_SPACER")
        }

        fun actualPollingDelay(delay: Long) {
            Log.i(TAG_POLLING_SERVICE, "Polling delay inserted = ${delay / 1000} seconds")
        }

        fun nullPolling() {
            Log.e(TAG_POLLING_SERVICE, "The received polling is null")
        }
    }
}
