/*
 * Adapts a Kotlin function to Runnable, running it and dropping its result.
 */
package br.com.eldetia.monad.register.pages.paymentData

class RunOnUiThreadRunnable(private val block: Function0<*>) : Runnable {
    override fun run() {
        block.invoke()
    }
}
