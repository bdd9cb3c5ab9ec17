/*
 * Enqueues a location sample as a JSON PUT to the tracking URL on the shared Volley queue, and
 * sendTracking returns without waiting for the reply.
 */
package br.com.aldevo.taxista.tracking

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.android.volley.Request

class LocationTrackService {

    fun sendTracking(trackingRequest: TrackingRequest) {
        val queue = MyVolley.getRequestQueue()

        val request = CustomRequestHeaders(Request.Method.PUT, Urls.url_tracking, trackingRequest.toJson(), null, null)

        queue.add(request)
    }
}
