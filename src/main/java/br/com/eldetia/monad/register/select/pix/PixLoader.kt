/*
 * Supplies a fixed list of four Pix key types, each with id 0 and the type name in estado, through
 * the ILoader callback. It then returns a cancel function that detaches the RegisterFacade.
 */
package br.com.eldetia.monad.register.select.pix

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.RegisterFacade
import kotlin.jvm.Transient

class PixLoader :ILoader<Pix> {

    @Transient
    var facade: RegisterFacade? = null
        get() {
            // The facade is created on first read, so this getter does not return null and the !!
            // in emptyFun holds.
            if (field == null) field = RegisterFacade()
            return field
        }

    private val emptyFun:() -> Unit = {
        facade!!.detach()
    }


    override fun loadData(callback: (Either<ErrorT, List<Pix>>) -> Unit, filters: List<(Pix) -> Boolean>): () -> Unit {
        // The callback runs with a Right before loadData returns.
        callback(Either.Right(arrayListOf(
            Pix(
                0,
                estado = "CPF"
            ),
            Pix(
                0,
                estado = "E-mail"
            ),
            Pix(
                0,
                estado = "Telefone"
            ),
            Pix(
                0,
                estado = "Chave Aleatória"
            )
        )))

        return emptyFun
    }



}
