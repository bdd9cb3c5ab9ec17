/*
 * Sends a polling request as a POST through the shared Volley queue and routes the JSON reply. A
 * true deslogar flag calls the logout callback, and any other reply is converted to
 * PollingResponse and passed to the success callback. The method returns at once, and a callback
 * runs later when Volley delivers the reply.
 */
package br.com.aldevo.taxista.stream.polling

import android.util.Log

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.stream.StreamServiceLogs
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.MyVolley

import com.android.volley.Request
import com.android.volley.Response

import org.json.JSONObject

class StreamCommunicationImpl : StreamCommunication {

    override fun doPolling(request: PollingRequest, successCallback: (response: PollingResponse?) -> Unit, logoutCallback: () -> Unit) {

        // Credentials are left out of the logged parameters
        Log.i(StreamServiceLogs.TAG_POLLING_SERVICE, "Request: ${request.nameValuePair().filterNot { it.name == "hash" || it.name == "deviceToken" }}")
        Log.i(StreamServiceLogs.TAG_POLLING_SERVICE, "Endpoint: ${Urls.taxista_index}")

        // The parameter list is built again here without the filter, so hash and deviceToken are
        // sent even though they are kept out of the log.
        MyVolley.getRequestQueue().add(CustomRequest(Request.Method.POST, Urls.taxista_index, request.nameValuePair(),
                Response.Listener<JSONObject> { response ->

                    if (response.optBoolean("deslogar", false)) {

                        Log.i(StreamServiceLogs.TAG_POLLING_SERVICE, "Logout Call: $response")
                        // A true deslogar skips conversion, so successCallback is not called for
                        // this reply.
                        logoutCallback()

                    } else {

                        Log.i(StreamServiceLogs.TAG_POLLING_SERVICE, "Success Polling, Response: $response")
                        successCallback(response.toClass(PollingResponse::class.java))
                    }
                },
                Response.ErrorListener { error ->

                    Log.e(StreamServiceLogs.TAG_POLLING_SERVICE, "Failure during Polling request")
                    // Errors are only logged and neither callback fires, so the caller gets no
                    // signal that the request failed.
                    Log.e(StreamServiceLogs.TAG_POLLING_SERVICE, error.toString())
                }
        ))
    }

}
