package br.com.eldetia.monad.common.rpc

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.logout.Logout
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.network.Api
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * OkHttp calls on one server. Each helper has its own dispatcher, so cancelAll() ends only the
 * calls made through it, those built on client included. Every request carries the driver's
 * session hash and goes to OkLogger. Callbacks run on OkHttp's threads.
 */
open class OkHelper(val baseUrl: String) {

    val client: OkHttpClient = sharedClient.newBuilder().dispatcher(Dispatcher()).build()

    class Api1 : OkHelper(CEP_URL)
    class Api2 : OkHelper(Urls.urlForApi(Api.API2_SSL))
    class Api3 : OkHelper(Urls.urlForApi(Api.API3))
    // answered by the same API3 server
    class Api3Mocked : OkHelper(Urls.urlForApi(Api.API3))
    class Geocode : OkHelper(GEOCODE_URL)

    fun url(path: String) = baseUrl.trimEnd('/') + "/" + path.trimStart('/')

    override fun toString() = "$baseUrl/"

    fun cancelAll() {
        client.dispatcher.cancelAll()
    }

    /**
     * Sends the request; the callback gets the response, or the IOException that ended it. The
     * returned function cancels the call.
     */
    fun send(request: Request, callback: (Either<IOException, Response>) -> Unit): () -> Unit {
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callback(e.left())
            override fun onResponse(call: Call, response: Response) = response.use { callback(it.right()) }
        })
        return { call.cancel() }
    }

    fun post(path: String, body: String, encode: String = JSON, callback: (Either<IOException, Response>) -> Unit) =
        send(Request.Builder().url(url(path)).post(body.toRequestBody(encode.toMediaType())).build(), callback)

    fun put(path: String, body: String, callback: (Either<IOException, Response>) -> Unit): () -> Unit {
        // Each PUT starts with no kept message, so an error shows only this reply's "mensagem".
        PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, "")
        return send(Request.Builder().url(url(path)).put(body.toRequestBody(JSON.toMediaType())).build(), callback)
    }

    /**
     * GET with the params as query; the reply comes as a LegacyResponse of T.
     */
    inline fun <reified T> getLegacy(
        path: String,
        params: Map<String, String> = emptyMap(),
        noinline callback: (Either<ErrorT, LegacyResponse<T>>) -> Unit
    ) = getLegacy(path, params, legacyType(T::class.java), callback)

    /**
     * POST of the body (a String is sent as it is, anything else as JSON) with the given content
     * type; the reply comes as a LegacyResponse of T.
     */
    inline fun <reified T> postForLegacy(
        path: String,
        body: Any,
        noinline callback: (Either<ErrorT, LegacyResponse<T>>) -> Unit,
        encode: String = JSON
    ) = post(path, body as? String ?: gson.toJson(body), encode) { legacyResult(it, legacyType(T::class.java), false, callback) }

    /**
     * PUT of the model as JSON; a "mensagem" of the reply is kept in the preferences (MENSAGEM)
     * for the error message shown later.
     */
    inline fun <reified T> putForLegacy(
        path: String,
        model: Any,
        noinline callback: (Either<ErrorT, LegacyResponse<T>>) -> Unit
    ) = put(path, gson.toJson(model)) { legacyResult(it, legacyType(T::class.java), true, callback) }

    fun <T> getLegacy(path: String, params: Map<String, String>, type: Type, callback: (Either<ErrorT, LegacyResponse<T>>) -> Unit): () -> Unit {
        val url = url(path).toHttpUrl().newBuilder()
        params.forEach { (key, value) -> url.addQueryParameter(key, value) }
        return send(Request.Builder().url(url.build()).get().build()) { result ->
            when (result) {
                is Either.Left -> callback(ErrorT.NetworkError.left())
                is Either.Right -> try {
                    val body = result.b.body?.string()
                    // A reply that ends the session reaches no callback.
                    if (gson.fromJson(body, DeslogarReturn::class.java).deslogar == true) {
                        Logout.fullLogout()
                    } else if (result.b.isSuccessful) {
                        callback(gson.fromJson<LegacyResponse<T>>(body, type).right())
                    } else {
                        callback(ErrorT.ApplicationError(gson.fromJson(body, JsonElement::class.java)).left())
                    }
                } catch (e: Exception) {
                    callback(ErrorT.Exception(e).left())
                }
            }
        }
    }

    /**
     * A reply to a POST or PUT as a LegacyResponse: a failed call or a status other than 2xx is an
     * ErrorT.Exception, and a reply with "deslogar" ends the session.
     */
    fun <T> legacyResult(result: Either<IOException, Response>, type: Type, keepMessage: Boolean, callback: (Either<ErrorT, LegacyResponse<T>>) -> Unit) {
        when (result) {
            is Either.Left -> callback(ErrorT.Exception(result.a).left())
            is Either.Right -> try {
                val body = result.b.body?.string()
                val deslogar = gson.fromJson(body, DeslogarReturn::class.java).deslogar == true
                if (!result.b.isSuccessful) {
                    if (deslogar) Logout.fullLogout()
                    throw Exception("OtherException")
                }
                if (keepMessage && body != null && body.contains("mensagem")) {
                    PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, JSONObject(body).optString("mensagem", ""))
                }
                if (deslogar) Logout.fullLogout() else callback(gson.fromJson<LegacyResponse<T>>(body, type).right())
            } catch (e: Exception) {
                callback(ErrorT.Exception(e).left())
            }
        }
    }

    companion object {
        val gson = Gson()

        const val JSON = "application/json; charset=utf-8"
        const val FORM_URL_ENCODED = "application/x-www-form-urlencoded"

        // the CEP lookup and the reverse geocoder, as the insurance flow and the framework name them
        const val CEP_URL = "http://quest.example/v1"
        const val GEOCODE_URL = "http://geo.rides.example"

        fun legacyType(data: Class<*>): Type = TypeToken.getParameterized(LegacyResponse::class.java, data).type

        private val sharedClient: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val hash = Taxista.getInstance().hash.orEmpty()
                val request = if (hash.isEmpty()) chain.request() else chain.request().newBuilder().header("hash", hash).build()
                OkLogger.log(request)
                chain.proceed(request).also { OkLogger.log(it) }
            }
            .build()
    }
}
