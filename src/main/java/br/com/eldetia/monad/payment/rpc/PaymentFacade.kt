/*
 * Sends ride-payment and way-ticket actions to the server as JSON PUT requests and delivers each
 * outcome to a caller's callback as an Either. Each public method serializes its request with
 * OkHelper.gson, passes it to helper.put, and decodes the reply inside the completion lambda. On
 * success the reply is decoded into a LegacyResponse of the endpoint's type; any "mensagem" text
 * is saved to preferences, and a deslogar flag triggers a full logout instead. Every callback
 * passes through proxyCallback, so detach() silences all pending and later results. The shared
 * detached flag is written by detach() and read when a wrapper is built and again when a result is
 * delivered.
 */
package br.com.eldetia.monad.payment.rpc

import android.util.Log

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.EmptyDataResponse
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.payment.model.FinishRideRequest
import br.com.eldetia.monad.payment.model.InformValueRequest
import br.com.eldetia.monad.payment.model.InformValueResponse
import br.com.eldetia.monad.payment.model.RejectWayTicketRequest
import br.com.eldetia.monad.payment.model.RideValueRequest
import br.com.eldetia.monad.payment.model.RideValueRequestValidation
import br.com.eldetia.monad.payment.model.RideValueResponse
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.logout.Logout
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.util.PreferencesUtil

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * When threadLambda is given, each result delivery is handed to it as a block to run, so the
 * caller chooses the thread that invokes the callbacks. When it is null, callbacks run on whatever
 * thread helper.put uses to call its completion lambda.
 */
class PaymentFacade(
    val threadLambda: ((() -> Unit) -> Unit)? = null
) {
    /**
     * Volatile because detach() may run on a different thread than the network completions that
     * read this flag, and they must see the new value.
     */
    @Volatile
    var detached = false
    /**
     * One helper per facade, so cancelAll() in detach() affects only this facade's calls.
     */
    val helper = OkHelper.Api3()

    /**
     * The valid flag only chooses the JSON body. False sends the request as given, while true
     * sends a RideValueRequestValidation built from it. Both branches use the same endpoint and
     * the same response handling. The returned function is whatever helper.put returns.
     */
    fun sendRideValue(request: RideValueRequest, valid: Boolean, callback: (Either<ErrorT, LegacyResponse<RideValueResponse>>) -> Unit): () -> Unit {
            if (!valid)
            {
                // The wrapper is built before the request is issued, so a facade that is already
                // detached sends the request but drops its result.
                val proxied = proxyCallback(callback)
                return helper.put("chamada/valorCorrida", OkHelper.gson.toJson(request)) {
                    when (it) {
                        is Either.Left -> proxied.invoke(ErrorT.Exception(it.a).left())
                        is Either.Right -> {
                            try {
                                // The body is read once into stringResponse and reused for both
                                // Gson parses and the JSONObject check. An OkHttp response body
                                // cannot be consumed a second time.
                                if (it.b.isSuccessful) {
                                    val stringResponse = it.b.body?.string()
                                    val returnModel = OkHelper.gson.fromJson(stringResponse, DeslogarReturn::class.java)
                                    if (stringResponse != null) {
                                        // A body that is not a JSON object makes this constructor
                                        // throw, and the catch below turns that into a Left even
                                        // though the HTTP status was successful.
                                        val jsonObject = JSONObject(stringResponse)
                                        // A server message is kept in the preferences for later display
                                        if(stringResponse.contains("mensagem")) {
                                            // The contains test matches the text anywhere in the
                                            // body, so the key may be missing at the top level.
                                            // For example, {"data":{"t":"mensagem"}} passes the
                                            // test, but optString returns the "" default, and ""
                                            // is what gets saved.
                                            val mensagem = jsonObject.optString("mensagem", "")
                                            PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)

                                        }
                                    }
                                    // When the server sets deslogar, the app logs out and the
                                    // callback is never invoked for this call, neither Left nor
                                    // Right.
                                    if (returnModel.deslogar == true) {
                                        Logout.fullLogout()
                                    } else {
                                        // Gson needs the full parameterized type here.
                                        // LegacyResponse::class alone would lose the
                                        // RideValueResponse argument, so its data could not be
                                        // decoded into that class.
                                        val responseType = TypeToken.getParameterized(LegacyResponse::class.java, RideValueResponse::class.java).type
                                        val model = OkHelper.gson.fromJson<LegacyResponse<RideValueResponse>>(stringResponse, responseType)


                                        proxied.invoke(model.right())
                                    }

                                } else {
                                    // For a non-success status the body is still read, only to
                                    // check deslogar. The safe call on returnModel covers an empty
                                    // or null body.
                                    val responseBody = it.b.body?.string()
                                    val returnModel = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                                    if (returnModel?.deslogar == true) {
                                        Logout.fullLogout()
                                    }
                                    // This throw always routes a non-success status to the catch
                                    // below, so the caller receives a Left even after a logout was
                                    // triggered.
                                    throw Exception("OtherException")
                                }
                            } catch (e: Exception) {
                                // Exceptions without a message are not logged, but they still
                                // reach the callback as a Left.
                                e.message?.let { message -> Log.e("Data err excp ", message) }
                                proxied.invoke(ErrorT.Exception(e).left())
                            }
                        } }
                }
            }
            else
            {
                // The arguments are positional and copy the request's fields, except the fourth.
                // That value comes from BackgroundService.limparListaPontos(), which is called
                // each time this branch runs, and the last argument is fixed to true.
                val requestValid = RideValueRequestValidation(
                    request.idChamada,
                    request.valor,
                    request.distanciaPercorrida,
                    BackgroundService.limparListaPontos(),
                    request.rua,
                    request.numero,
                    request.bairro,
                    request.cidade,
                    request.estado,
                    request.lat,
                    request.lon,
                    true
                )
                val proxied = proxyCallback(callback)
                // This handler matches the one in the other branch and must be kept in step with
                // it when either changes.
                return helper.put("chamada/valorCorrida", OkHelper.gson.toJson(requestValid)) {
                    when (it) {
                        is Either.Left -> proxied.invoke(ErrorT.Exception(it.a).left())
                        is Either.Right -> {
                            try {
                                if (it.b.isSuccessful) {
                                    val stringResponse = it.b.body?.string()
                                    val returnModel = OkHelper.gson.fromJson(stringResponse, DeslogarReturn::class.java)
                                    if (stringResponse != null) {
                                        val jsonObject = JSONObject(stringResponse)
                                        if(stringResponse.contains("mensagem")) {
                                            val mensagem = jsonObject.optString("mensagem", "")
                                            PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)

                                        }
                                    }
                                    if (returnModel.deslogar == true) {
                                        Logout.fullLogout()
                                    } else {
                                        val responseType = TypeToken.getParameterized(LegacyResponse::class.java, RideValueResponse::class.java).type
                                        val model = OkHelper.gson.fromJson<LegacyResponse<RideValueResponse>>(stringResponse, responseType)
                                        proxied.invoke(model.right())
                                    }

                                } else {
                                    val responseBody = it.b.body?.string()
                                    val returnModel = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                                    if (returnModel?.deslogar == true) {
                                        Logout.fullLogout()
                                    }
                                    throw Exception("OtherException")
                                }
                            } catch (e: Exception) {
                                e.message?.let { message -> Log.e("Data err excp ", message) }
                                proxied.invoke(ErrorT.Exception(e).left())
                            }
                        } }
                }
            }
           }
    /**
     * Sends a FinishRideRequest to chamada/concluir. The reply is decoded with EmptyDataResponse
     * as its data type, and errors, logout and "mensagem" are handled exactly as in sendRideValue.
     */
    fun finishRide(request: FinishRideRequest, callback: (Either<ErrorT, LegacyResponse<EmptyDataResponse>>) -> Unit): () -> Unit {
        val proxied = proxyCallback(callback)
        // A Left from helper.put, meaning the request itself failed, is wrapped in
        // ErrorT.Exception without any body parsing.
        return helper.put("chamada/concluir", OkHelper.gson.toJson(request)) {
        when (it) {
            is Either.Left -> proxied.invoke(ErrorT.Exception(it.a).left())
            is Either.Right -> {
                try {
                    if (it.b.isSuccessful) {
                        val stringResponse = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(stringResponse, DeslogarReturn::class.java)
                        if (stringResponse != null) {
                            val jsonObject = JSONObject(stringResponse)
                            if(stringResponse.contains("mensagem")) {
                                val mensagem = jsonObject.optString("mensagem", "")
                                PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)

                            }
                        }
                        if (returnModel.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            val responseType = TypeToken.getParameterized(LegacyResponse::class.java, EmptyDataResponse::class.java).type
                            val model = OkHelper.gson.fromJson<LegacyResponse<EmptyDataResponse>>(stringResponse, responseType)
                            proxied.invoke(model.right())
                        }

                    } else {
                        val responseBody = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                        if (returnModel?.deslogar == true) {
                            Logout.fullLogout()
                        }
                        throw Exception("OtherException")
                    }
                } catch (e: Exception) {
                    e.message?.let { message -> Log.e("Data err excp ", message) }
                    proxied.invoke(ErrorT.Exception(e).left())
                }
            } }
        }
    }

    /**
     * Sends an InformValueRequest to ticket/paga and decodes a successful reply as
     * LegacyResponse<InformValueResponse>. The deslogar and "mensagem" handling matches the other
     * methods.
     */
    fun payWayTicket(request: InformValueRequest, callback: (Either<ErrorT, LegacyResponse<InformValueResponse>>) -> Unit): () -> Unit {
        val proxied = proxyCallback(callback)
        return helper.put("ticket/paga", OkHelper.gson.toJson(request)) {
        when (it) {
            is Either.Left -> proxied.invoke(ErrorT.Exception(it.a).left())
            is Either.Right -> {
                try {
                    if (it.b.isSuccessful) {
                        val stringResponse = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(stringResponse, DeslogarReturn::class.java)
                        if (stringResponse != null) {
                            val jsonObject = JSONObject(stringResponse)
                            if(stringResponse.contains("mensagem")) {
                                val mensagem = jsonObject.optString("mensagem", "")
                                PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)

                            }
                        }
                        if (returnModel.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            // The type passed to TypeToken must match the callback's generic
                            // argument. Otherwise the cast made when the callback reads the data
                            // fails at run time rather than at compile time.
                            val responseType = TypeToken.getParameterized(LegacyResponse::class.java, InformValueResponse::class.java).type
                            val model = OkHelper.gson.fromJson<LegacyResponse<InformValueResponse>>(stringResponse, responseType)

                            proxied.invoke(model.right())
                        }

                    } else {
                        val responseBody = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                        if (returnModel?.deslogar == true) {
                            Logout.fullLogout()
                        }
                        throw Exception("OtherException")
                    }
                } catch (e: Exception) {
                    e.message?.let { message -> Log.e("Data err excp ", message) }
                    proxied.invoke(ErrorT.Exception(e).left())
                }
            } }
        }
    }

    /**
     * Sends a RejectWayTicketRequest to ticket/rejeita. A successful reply carries
     * EmptyDataResponse data, so only its LegacyResponse fields are meaningful to the caller.
     */
    fun rejectWayTicket(request: RejectWayTicketRequest, callback: (Either<ErrorT, LegacyResponse<EmptyDataResponse>>) -> Unit): () -> Unit {
        val proxied = proxyCallback(callback)
        return helper.put("ticket/rejeita", OkHelper.gson.toJson(request)) {
        when (it) {
            is Either.Left -> proxied.invoke(ErrorT.Exception(it.a).left())
            is Either.Right -> {
                try {
                    if (it.b.isSuccessful) {
                        val stringResponse = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(stringResponse, DeslogarReturn::class.java)
                        if (stringResponse != null) {
                            val jsonObject = JSONObject(stringResponse)
                            if(stringResponse.contains("mensagem")) {
                                val mensagem = jsonObject.optString("mensagem", "")
                                PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)

                            }
                        }
                        if (returnModel.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            val responseType = TypeToken.getParameterized(LegacyResponse::class.java, EmptyDataResponse::class.java).type
                            val model = OkHelper.gson.fromJson<LegacyResponse<EmptyDataResponse>>(stringResponse, responseType)
                            proxied.invoke(model.right())
                        }

                    } else {
                        val responseBody = it.b.body?.string()
                        val returnModel = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                        if (returnModel?.deslogar == true) {
                            Logout.fullLogout()
                        }
                        throw Exception("OtherException")
                    }
                } catch (e: Exception) {
                    e.message?.let { message -> Log.e("Data err excp ", message) }
                    proxied.invoke(ErrorT.Exception(e).left())
                }
            } }
        }
    }

    /**
     * Detaching cannot be undone on this instance. Any later call still sends its request, but its
     * result is dropped.
     */
    fun detach() {
        // The flag is set before cancelling, so the failures that cancelled calls report already
        // find detached true and are discarded.
        detached = true
        helper.cancelAll()
    }

    // Once detached, results are dropped; otherwise they are delivered through threadLambda when one is set
    private fun <T> proxyCallback(callback: (T) -> Unit): (T) -> Unit {
        // The flag is read when the wrapper is built and again when a result arrives, so a call
        // already in flight at detach delivers nothing, including the failure that
        // helper.cancelAll() makes OkHttp report.
        if (detached) {
            // The returned no-op ignores every result, so the caller's callback is never
            // referenced by this call.
            Log.e("PaymentFacade", "Detached")
            return {}
        }
        if (threadLambda != null) {
            Log.e("IT erro 2 ", "  teste ")
            // The flag is checked again inside the block given to threadLambda. A detach that
            // happens between the result arriving and the block running still suppresses delivery.
            return { threadLambda.invoke { if (!detached) callback.invoke(it) } }
        }
        Log.e("IT sucesso 2 ", "  teste ")
        // Without threadLambda the callback runs directly on the completion thread, after the same
        // detached check.
        return { if (!detached) callback.invoke(it) }
    }
}
