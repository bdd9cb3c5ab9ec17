/*
 * Creates a new Handler on each call, bound to the Looper of the calling thread.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.os.Handler

object HandlerInitializer : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
