/*
 * Passes one-line HTTP summaries (method and URL, plus the status code for responses) to every
 * attached listener; OkHelper's interceptor calls it on OkHttp threads.
 */
package br.com.eldetia.monad.common.rpc

import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.CopyOnWriteArrayList

object OkLogger {
    /**
     * Copy-on-write, so an attach or detach during a log pass neither throws nor alters that pass.
     */
    val listeners: MutableList<(String) -> Unit> = CopyOnWriteArrayList()

    fun attach(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Lambdas compare by identity, so pass the same instance that was given to attach.
     */
    fun detach(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    fun log(req: Request) {
        val message = "${req.method} ${req.url}"
        
        listeners.map {
            try {
                it(message)
            } catch (e: Exception) {
                // a failing listener must not stop the others
            }
        }
    }

    fun log(res: Response) {
        val message = "${res.request.method} ${res.request.url} ${res.code}"

        listeners.map {
            try {
                it(message)
            } catch (e: Exception) {
                // a failing listener must not stop the others
            }
        }
    }
}
