/*
 * Performs the indication as a Volley POST of the request JSON to the driver-get-member URL. The
 * request goes on the shared queue from MyVolley.
 */
package br.com.aldevo.taxista.drivergetmember

import android.util.Log
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.android.volley.Request
import com.android.volley.Response
import org.json.JSONObject

class DriverGetMemberServiceImpl : DriverGetMemberService {
    override fun indicatePassenger(request: DriverGetMemberRequest, successHandler: () -> Unit, errorHandler: () -> Unit) {
        MyVolley.getRequestQueue().add(CustomRequestHeaders(Request.Method.POST, Urls.url_driver_get_member, request.toJson(),
                Response.Listener<JSONObject> { response ->
                    Log.d("DriverGetMember", "response returned: " + response)
                    // The response body is only logged; the success handler receives no data from
                    // it.
                    successHandler.invoke()
                },
                Response.ErrorListener { error ->
                    Log.e("DriverGetMember", "response fail: " + error)
                    // Any Volley error, such as a network failure or an HTTP error status, ends up
                    // in this one handler without any detail.
                    errorHandler.invoke()
                }))
    }
}
