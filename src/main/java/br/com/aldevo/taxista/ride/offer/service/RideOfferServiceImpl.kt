/*
 * Sends accept and refuse calls for a ride offer on the shared Volley queue and maps each reply
 * onto listener callbacks. Accepting posts form pairs and parses the JSON reply with a Gson that
 * can read FareType. Refusing sends a JSON body with PUT and ignores the reply content. Both
 * requests skip the cache and carry the request's tag. Callbacks fire from Volley's response
 * delivery, after the method has already returned.
 */
package br.com.aldevo.taxista.ride.offer.service

import android.util.Log

import br.com.aldevo.taxista.communication.response.AceitarChamadaResponse
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import br.com.aldevo.taxista.util.serializer.FareTypeDeserializer

import com.android.volley.Request
import com.android.volley.Response

class RideOfferServiceImpl : RideOfferService {

    override fun acceptRide(request: AcceptRideRequest, listener: AcceptRideListener) {
        val volley = MyVolley.getRequestQueue()
        val customRequest = CustomRequest(Request.Method.POST, Urls.chamadas_aceitarFull,
                request.nameValuePair(),
                Response.Listener { jsonObject ->
                    val gsonBuilder = com.google.gson.GsonBuilder()
                    // FareType values inside the reply need the custom deserializer; a fresh Gson
                    // is built for every response.
                    gsonBuilder.registerTypeAdapter(FareType::class.java, FareTypeDeserializer())
                    val gson = gsonBuilder.create()
                    val response: AceitarChamadaResponse? = jsonObject.toClass(AceitarChamadaResponse::class.java, gson)
                    // A null result means the body did not map to AceitarChamadaResponse, so the
                    // raw JSON is checked for bloqueado and mensagem instead.
                    if (response != null) {
                        // Status is checked before the blocked flag; a reply with neither set has
                        // its mensagem passed on as the error.
                        if (response.isStatus) {
                            Log.e("atende response ", " " +response.data.chamada.usuarioChamada.getCelular2() +" "+ response.data.chamada.usuarioChamada.getDdd2())
                            listener.rideAccepted(response.data.chamada, response.data.chamada.usuarioChamada)
                        } else if (response.isBloqueado) {
                            listener.driverBlocked()
                        } else {
                            listener.rideReturnedError(response.mensagem)
                        }

                    } else if (jsonObject.has("bloqueado") && jsonObject.getBoolean("bloqueado")) {
                        listener.driverBlocked()
                    } else if (jsonObject.has("mensagem")) {
                        listener.rideReturnedError(jsonObject.getString("mensagem"))
                    } else {
                        // A reply with no recognisable fields is reported the same way as a
                        // transport failure.
                        listener.networkError()
                    }
                },
                Response.ErrorListener {
                    Log.e("RideOfferService", "Network error accepting ride: " + it?.message)
                    listener.networkError()
                })

        // With caching off, each attempt's reply comes from the server rather than from Volley's
        // cache.
        customRequest.setShouldCache(false)
        customRequest.tag = request.tag()
        volley.add(customRequest)

    }

    override fun refuseRide(request: RefuseRideRequest, listener: RefuseRideListener) {
        val volley = MyVolley.getRequestQueue()
        // The reply body is never read: any success response counts as refused.
        val customRequest = CustomRequestHeaders(Request.Method.PUT, Urls.url_rejeitar_chamada,
                request.toJson(),
                Response.Listener { listener.rideRefused() },
                Response.ErrorListener {
                    Log.e("RideOfferService", "Network error refusing ride: " + it?.message)
                    listener.errorRefusingRide()
                }
        )
        customRequest.tag = request.tag()
        customRequest.setShouldCache(false)
        volley.add(customRequest)
    }
}
