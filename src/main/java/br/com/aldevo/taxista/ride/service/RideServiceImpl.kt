/*
 * Sends the driver app's ride HTTP calls through the shared Volley queue from MyVolley and passes
 * the parsed results back to lambdas or a listener supplied by the caller. Each method builds one
 * request and returns right away. Form-parameter calls use CustomRequest and JSON-body calls use
 * CustomRequestHeaders. Results arrive later in Volley's success or error callbacks. Several
 * methods first cancel any pending request carrying the same tag, so a repeated call replaces the
 * earlier one instead of running alongside it.
 */
package br.com.aldevo.taxista.ride.service

import android.util.Log

import br.com.aldevo.taxista.communication.response.AtualizarEnderecoDestinoResponse
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ride.cancel.CancelRideRequest
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.ongoing.stage.BoardPassengerRequest
import br.com.aldevo.taxista.ride.ongoing.stage.BoardPassengerResponse
import br.com.aldevo.taxista.ride.suggestion.request.RefuseRideSuggestionRequest
import br.com.aldevo.taxista.ride.waiting.ShowWaitingRideListener
import br.com.aldevo.taxista.ride.waiting.shown.RideShownRequest
import br.com.aldevo.taxista.util.EnderecoHelper
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.Firebase.FirebasePerformanceUtil
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own; every call goes through MyVolley.getRequestQueue(), so requests from
 * all methods share one queue.
 */
class RideServiceImpl : RideService {

    override fun loadRideData(
        params: List<NameValuePair>,
        successHandler: (ChamadaR) -> Unit,
        errorHandler: () -> Unit
    ) {
        // The tag is built from the first parameter's value, e.g. value "42" gives "chamada42". An
        // empty params list throws here before anything is queued.
        val cancelTag = "chamada" + params[0].value
        // Drops a still-pending lookup with the same tag, so the success handler only sees the
        // newest response. acceptRideSuggestion builds tags in the same "chamada" format, so
        // matching ids cancel each other too.
        MyVolley.getRequestQueue().cancelAll(cancelTag)
        MyVolley.getRequestQueue().add(
            CustomRequest(
                Request.Method.POST,
                Urls.chamadas_info_full,
                params,
                { response ->
                    try {
                        // The ride object is re-serialized to a string so Gson can map it onto
                        // ChamadaR.
                        val chamada = Gson().fromJson(
                            response.getJSONObject("data").getJSONObject("chamada").toString(),
                            ChamadaR::class.java
                        )
                        successHandler.invoke(chamada)
                    } catch (e: JSONException) {
                        // A JSONException here means the "data" or "chamada" key was missing. Both
                        // parse failures are reported as a plain error with no detail to the
                        // caller.
                        Log.e("RideService", "Parser problem, should fix in server")
                        errorHandler.invoke()
                    } catch (e: JsonSyntaxException) {
                        // A JsonSyntaxException means the JSON shape did not match ChamadaR.
                        // Exceptions of other types are not caught here.
                        Log.e("RideService", "Parser problem, should fix in server")
                        errorHandler.invoke()
                    }
                },
                { errorHandler.invoke() }
            ).apply {
                this.tag = cancelTag
            }
        )
    }

    override fun acceptRideSuggestion(
        rideId: Int,
        userHash: String,
        listener: ShowWaitingRideListener
    ) {
        val cancelTag = "chamada$rideId"
        MyVolley.getRequestQueue().cancelAll(cancelTag)
        MyVolley.getRequestQueue().add(
            CustomRequest(
                Request.Method.POST,
                Urls.chamadas_info_full,
                arrayListOf<NameValuePair>(
                    BasicNameValuePair("idChamada", rideId.toString()),
                    BasicNameValuePair("hash", userHash)
                ),
                {
                    // A missing key makes getJSONObject throw rather than return null, so the
                    // catch below handles absent fields. The elvis branch covers a null response
                    // or a failed toClass conversion.
                    try {
                        it?.getJSONObject("data")?.getJSONObject("chamada")?.toClass(ChamadaR::class.java)?.let{ chamada ->
                            listener.waitingRideDataSuccess(chamada)
                        } ?: run {
                            listener.waitingRideDataError()
                        }

                    } catch (e: JSONException) {
                        // The raw response is logged to Crashlytics so the bad payload can be
                        // inspected later.
                        val errorMessage = "JSON ERROR ACCEPTING RIDE ${it.toString()}"
                        FirebaseCrashlytics.getInstance().log(errorMessage)
                        Log.e("RideService", errorMessage + " " + e.localizedMessage)
                        listener.waitingRideDataError()
                    }
                },
                {
                    listener.waitingRideDataError()
                }
            ).apply {
                this.tag = cancelTag
            }
        )
    }

    /**
     * Fire-and-forget: both callbacks are null, so the caller never learns whether the refusal
     * reached the server.
     */
    override fun refuseRideSuggestion(refuseRideSuggestionRequest: RefuseRideSuggestionRequest) {
        MyVolley.getRequestQueue()
            .add(
                CustomRequestHeaders(
                    Request.Method.PUT,
                    Urls.url_rejeitar_chamada,
                    refuseRideSuggestionRequest.toJson(),
                    null,
                    null
                ).apply {
                    // The tag is the name of the request's tag() value, which lets other code
                    // cancel this PUT by that name.
                    this.tag = refuseRideSuggestionRequest.tag().name
                }
            )
    }

    /**
     * The result only reaches the debug log; nothing is reported back to the caller.
     */
    override fun rideShown(rideShownRequest: RideShownRequest) {
        MyVolley.getRequestQueue()
            .add(
                CustomRequestHeaders(
                    Request.Method.POST,
                    Urls.url_ride_shown,
                    rideShownRequest.toJson(),
                    { Log.d("RideService", "Inform ride shown success") },
                    { error -> Log.d("RideService", "Inform ride shown error: $error") }
                ).apply {
                    this.tag = rideShownRequest.tag()
                }
            )
    }

    override fun cancelRide(
        request: CancelRideRequest,
        successHandler: () -> Unit,
        errorHandler: () -> Unit
    ) {
        // The tag is assigned to the request that add returns, after it has been queued.
        MyVolley.getRequestQueue()
            .add(
                CustomRequestHeaders(
                    Request.Method.PUT,
                    Urls.url_cancel_ride,
                    request.toJson(),
                    { successHandler.invoke() },
                    { errorHandler.invoke() }
                )
            ).apply {
                tag = request.tag()
            }
    }

    override fun notifyArrivalToPassenger(
        hash: String,
        currentLat: Double,
        currentLng: Double,
        successHandler: () -> Unit,
        errorHandler: () -> Unit
    ) {
        // The request body reads the driver hash from Taxista and the position from
        // CurrentLocation at send time.
        MyVolley.getRequestQueue()
            .add(
                CustomRequest(
                    Request.Method.POST,
                    Urls.chamadas_avisa_passageiro,
                    listOf(
                        BasicNameValuePair("hash", Taxista.getInstance().hash),
                        BasicNameValuePair("lat", CurrentLocation.lat.toString()),
                        BasicNameValuePair("lon", CurrentLocation.lng.toString())
                    ),
                    { successHandler.invoke() },
                    { errorHandler() }
                ).apply {
                    // The first attempt waits 20000 ms. Volley's default retry count and backoff
                    // multiplier then stretch the timeout on each retry.
                    retryPolicy = DefaultRetryPolicy(
                        20000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
                }
            )
    }

    override fun boardPassenger(
        request: BoardPassengerRequest,
        successHandler: (String, Long, Double, Double) -> Unit,
        errorHandler: () -> Unit
    ) {
        // The performance trace starts before enqueueing and is stopped in both callbacks, so it
        // measures the whole round trip, including retries.
        val trace = FirebasePerformanceUtil.startTrace(Urls.url_passageiro_embarcou)
        MyVolley.getRequestQueue()
            .add(
                CustomRequestHeaders(
                    Request.Method.PUT,
                    Urls.url_passageiro_embarcou,
                    request.toJson(),
                    {
                        // A null response or a null isErro falls through to the error branch; only
                        // an explicit false counts as success.
                        if (it.toClass(BoardPassengerResponse::class.java)?.isErro == false) {
                            // The body is parsed a second time to read the destination.
                            val destino = it.toClass(BoardPassengerResponse::class.java)?.data?.destino
                            // A missing destination still counts as success, with id 0 and
                            // coordinates 0.0, 0.0 as fallbacks.
                            successHandler.invoke(
                                EnderecoHelper.gerarEndereco(
                                    destino
                                ),
                                destino?.id?.toLong() ?: 0L,
                                destino?.lat ?: 0.0,
                                destino?.lon ?: 0.0
                            )
                        } else {
                            errorHandler.invoke()
                        }
                        FirebasePerformanceUtil.stopTrace(trace)
                    },
                    {
                        errorHandler.invoke()
                        FirebasePerformanceUtil.stopTrace(trace)
                    }
                ).apply {
                    retryPolicy = DefaultRetryPolicy(
                        20000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
                }
            )
    }

    override fun getNewDestinationAddress(
        rideId: Long,
        successHandler: (String, Double, Double) -> Unit,
        errorHandler: () -> Unit
    ) {
        // Only one destination lookup may be pending at a time; an older one is cancelled before
        // the new request is added.
        MyVolley.getRequestQueue()?.cancelAll("endereco_destino")
        // The ride id is appended directly to the URL, e.g. rideId 15 gives
        // url_buscar_endereco_destino + "15". The empty string is the body of this GET.
        MyVolley.getRequestQueue().add(
            CustomRequestHeaders(
                Request.Method.GET,
                Urls.url_buscar_endereco_destino + rideId,
                "",
                { response ->

                    val atualizarEnderecoDestinoResponse =
                        response.toClass(AtualizarEnderecoDestinoResponse::class.java)
                    // status false means the server could not provide the new destination
                    if (atualizarEnderecoDestinoResponse == null || atualizarEnderecoDestinoResponse.isStatus == false) {
                        // A failed parse or an explicit false status goes here. A null isStatus
                        // does not equal false, so it takes the success branch.
                        errorHandler.invoke()
                    } else {
                        // Missing coordinates in data fall back to 0.0, so callers receive a zero
                        // position rather than null.
                        successHandler.invoke(
                            EnderecoHelper.gerarEndereco(
                                atualizarEnderecoDestinoResponse?.data
                            ),
                            atualizarEnderecoDestinoResponse?.data?.lat ?: 0.0,
                            atualizarEnderecoDestinoResponse?.data?.lon ?: 0.0
                        )
                    }
                },
                {
                    errorHandler.invoke()
                }
            ).apply {
                // This tag matches the cancelAll call above, which is what lets a new lookup
                // replace a pending one.
                tag = "endereco_destino"
                // This lookup gets a longer first timeout, 30000 ms, than the 20000 ms used by the
                // arrival and boarding calls.
                retryPolicy = DefaultRetryPolicy(
                    30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
            }
        )
    }

}
