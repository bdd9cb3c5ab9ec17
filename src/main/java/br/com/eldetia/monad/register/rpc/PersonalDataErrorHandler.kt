package br.com.eldetia.monad.register.rpc

/**
 * Adapts a Throwable handler to a String callback. The text is the class name plus any message.
 */
internal class PersonalDataErrorHandler(private val errorcallback: (String) -> Unit) : (Throwable) -> Unit {
    /**
     * It invokes [errorcallback] with the text of [it]
     */
    override fun invoke(it: Throwable) = errorcallback(it.toString())

}
