/*
 * Sends the login as a Volley POST to Urls.taxista_login and turns its callbacks into an RxJava
 * Observable that emits one Login or an error. The request is built and queued only when the
 * Observable is subscribed.
 */
package br.com.aldevo.taxista.login

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.toClass
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.MyVolley

import com.android.volley.Request

import io.reactivex.Observable

import org.apache.http.NameValuePair
import org.json.JSONObject

class LoginServiceImpl: LoginService {
    override fun login(params: List<NameValuePair>): Observable<Login> {
        return Observable.create<Login> { emitter ->
            val queue = MyVolley.getRequestQueue()

            val req = CustomRequest(
                Request.Method.POST,
                Urls.taxista_login,
                params,
                { response: JSONObject ->
                    response.toClass(LoginResponse::class.java)?.let {
                        // Turns the parsed reply into a Login; if toClass returns null, onError
                        // fires instead.
                        emitter.onNext(Login.loginFromLoginResponse(it))
                    } ?: emitter.onError(Throwable("response null"))
                    // Runs on both paths; after onError the create emitter ignores this
                    // onComplete.
                    emitter.onComplete()
                },
                {
                    emitter.onError(Throwable("error doing login"))
                    emitter.onComplete()
                }
            )
            // The tag lets pending login requests be cancelled on the Volley queue by that tag.
            req.setTag("login")
            queue.add(req)
        }
    }
}
