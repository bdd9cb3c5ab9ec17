/*
 * Volley-based sender of availability changes; it posts the driver hash and state code as form
 * fields and only logs the outcome.
 */
package br.com.aldevo.taxista.driver.availability

import android.util.Log
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.android.volley.Request
import org.apache.http.message.BasicNameValuePair
import javax.inject.Inject

class AvailabilityServiceImpl @Inject constructor() : AvailabilityService {

    override fun changeAvailability(request: AvailabilityRequest) {
        // Cancelling queued requests with the same tag first means rapid toggles leave only the
        // latest state in flight, which relies on the tag being set before add, as done below.
        MyVolley.getRequestQueue().cancelAll(request.tag())
        MyVolley.getRequestQueue().add(
            CustomRequest(
                Request.Method.POST,
                Urls.privacidade,
                listOf(
                    BasicNameValuePair("hash",request.hash),
                    BasicNameValuePair("idPrivacidade",request.availability.identifier)
                ),
                {
                    Log.d("AvailabilityService", "Success changing availability to ${request.availability}")
                },
                {
                    Log.e("AvailabilityService", "Error changing availability to ${request.availability}")
                }
            ).also {
                it.setTag(request.tag())
            }
        )
    }

}
