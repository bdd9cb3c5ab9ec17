/*
 * Sends the discount update as an HTTP PUT with the request's JSON body through a Volley queue,
 * then maps the reply to the caller's callbacks. The call returns at once, and the handlers run
 * later when Volley delivers the response or the error.
 */
package br.com.aldevo.taxista.profile

import br.com.aldevo.taxista.communication.response.DefaultResponse
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountRequest
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley

import com.android.volley.Request

import javax.inject.Inject

import org.json.JSONObject

class ProfileServiceImpl @Inject constructor() : ProfileService {

    override fun updateDiscount(
        request: UpdateDiscountRequest,
        successHandler: () -> Unit,
        errorHandler: () -> Unit
    ) {
        val jsonRequest = CustomRequestHeaders(
            Request.Method.PUT,
            Urls.url_atualizar_taxista,
            request.toJson(),
            { response: JSONObject ->
                val rsp = response.toClass(DefaultResponse::class.java)
                // Success requires a parsed reply whose status is true. A null parse result or
                // false status goes to errorHandler, as do network errors.
                if (rsp?.status == true) successHandler()
                else errorHandler()
            },
            { _ ->
                errorHandler()
            }
        )
        // The request starts only once it is added to the shared queue.
        MyVolley.getRequestQueue().add(jsonRequest)
    }
}
