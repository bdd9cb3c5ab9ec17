/*
 * Performs reverse geocoding over HTTP: reverseGeocode builds a GET request carrying a coordinate
 * query, enqueues it on the helper's client and turns the reply into an Either of ErrorT or
 * GeocodeResponse. Every reply body is first checked for a true deslogar flag, which triggers a
 * full logout instead of any callback. All results pass through proxyCallback, which reads the
 * shared volatile detached flag and the optional threadLambda. Once detach has set that flag,
 * results arriving afterwards are dropped.
 */
package br.com.eldetia.monad.geocode

import android.util.Log

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.geocode.model.GeocodeResponse
import br.com.aldevo.taxista.logout.Logout

import com.google.gson.JsonElement

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response

/**
 * threadLambda receives a block to run; when it is null, callbacks run directly on OkHttp's
 * callback thread.
 */
class GeocodeFacade(val threadLambda: ((() -> Unit) -> Unit)? = null) {
    val helper: OkHelper = OkHelper.Geocode()
    /**
     * Volatile so that the write in detach is visible to the OkHttp thread that reads it.
     */
    @Volatile
    var detached = false

    fun reverseGeocode(
        lat: Double,
        lng: Double,
        callback: (Either<ErrorT, GeocodeResponse>) -> Unit
    ): () -> Unit {
        // Uses Double's default text form, e.g. lat -23.5 and lng -46.6 give "-23.5,-46.6", while
        // 0.0001 would appear as "1.0E-4".
        val params = mapOf("coordinate" to "$lat,$lng")
        // Detached state is read when the request starts and again when its result arrives.
        val proxiedCallback = proxyCallback(callback)

        // The !! throws to the caller synchronously if baseUrl plus the path is not a valid http
        // or https URL.
        val url = (helper.baseUrl + "/reverseGeocode").toHttpUrlOrNull()!!
        var urlBuilder = url.newBuilder()
        params.forEach { (key, value) ->
            urlBuilder = urlBuilder.addQueryParameter(key, value)
        }

        val request = Request.Builder().url(urlBuilder.build()).get().build()
        val call = helper.client.newCall(request)

        // The request is asynchronous, so this returns immediately and results arrive later on
        // another thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                proxiedCallback.invoke(ErrorT.NetworkError.left())

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so it is kept as a string for both parses below;
                // a null body makes Gson return null, the deslogar access then throws, and this is
                // reported as ErrorT.Exception.
                val bodyString = response.body?.string()

                if (response.isSuccessful) {
                    try {
                        // Malformed JSON throws here and is reported as ErrorT.Exception; when
                        // deslogar is true the callback is never invoked.
                        if (OkHelper.gson.fromJson(bodyString, DeslogarReturn::class.java).deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            proxiedCallback.invoke(
                                OkHelper.gson.fromJson(
                                    bodyString,
                                    GeocodeResponse::class.java
                                ).right()
                            )
                        }
                    } catch (e: Exception) {
                        proxiedCallback.invoke(ErrorT.Exception(e).left())
                    }
                } else {
                    try {
                        // For non-2xx replies, the same logout check runs, and otherwise the body
                        // is passed on as raw JSON inside ApplicationError.
                        if (OkHelper.gson.fromJson(bodyString, DeslogarReturn::class.java).deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            proxiedCallback.invoke(
                                ErrorT.ApplicationError(
                                    OkHelper.gson.fromJson(
                                        bodyString,
                                        JsonElement::class.java
                                    )
                                ).left()
                            )
                        }
                    } catch (e: Exception) {
                        proxiedCallback.invoke(ErrorT.Exception(e).left())
                    }
                }
            }
        })

        // This cancels only this call; a cancel before the reply makes OkHttp report an
        // IOException, giving NetworkError unless detached.
        return { call.cancel() }
    }

    // Drops results once detached; otherwise delivers them through threadLambda when one is set.
    private fun <T> proxyCallback(callback: (T) -> Unit): (T) -> Unit {
        // The request is still sent when already detached; only its result is discarded.
        if (detached) {
            Log.e("PaymentFacade", "Detached")

            return { }
        }

        // The detached check runs inside the dispatched block, so a detach between dispatch and
        // execution still drops the result.
        return threadLambda?.let { threadLambda ->
            { value: T ->
                threadLambda {
                    if (!detached) callback(value)
                }
            }
        } ?: { value: T -> if (!detached) callback(value) }
    }

    fun detach() {
        detached = true
        // The flag is set before cancelling, so the failures caused by cancellation are dropped
        // rather than delivered.
        helper.cancelAll()
    }
}
