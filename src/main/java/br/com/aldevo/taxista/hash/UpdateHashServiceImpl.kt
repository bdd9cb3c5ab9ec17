/*
 * Sends a PUT with an empty body to the hash URL through the shared Volley queue. It reports the
 * outcome once through the callback: the hash on success, and null on a network error, a parse
 * exception or a rejected reply.
 */
package br.com.aldevo.taxista.hash

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import br.com.aldevo.taxista.util.toClass
import com.android.volley.Request
import com.android.volley.Response
import org.json.JSONObject

class UpdateHashServiceImpl: UpdateHashService {

    override fun updateHash(callbackHandler: (hash: String?) -> Unit) {
        MyVolley.getRequestQueue().add(
            CustomRequestHeaders(
                    Request.Method.PUT, Urls.url_hash, "", Response.Listener<JSONObject> { response ->
                try {
                    val hash = response.toClass(UpdateHashResponse::class.java)?.run {
                        // The hash is kept only when status is exactly true and data is present; a
                        // null status counts as failure.
                        data?.takeIf { status == true }?.run { hash }
                    }

                    callbackHandler(hash)
                } catch (e: Exception) {
                    callbackHandler(null)
                }
            }, Response.ErrorListener { callbackHandler(null) })
        )
    }
}
