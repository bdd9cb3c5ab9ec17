/*
 * Wraps a Kotlin lambda as a Runnable, calling it once per run.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class RunUiRunnable(val f: () -> Unit) : Runnable {
    override fun run() {
        f()
    }
}
