package br.com.eldetia.monad.register.pages.paymentData

// Does nothing on purpose.
internal object SelectableChangedCallback : Function0<Unit> {
    /**
     * Being an object, every use shares this one stateless instance.
     */
    override fun invoke() {}
}
