/*
 * Contract for sending one polling request and reporting either a parsed response or a logout.
 */
package br.com.aldevo.taxista.stream.polling

interface StreamCommunication {
    fun doPolling(request: PollingRequest,
                  successCallback: (response: PollingResponse?) -> Unit,
                  logoutCallback: () -> Unit)
}
