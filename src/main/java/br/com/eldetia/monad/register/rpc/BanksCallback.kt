/*
 * Adapts a parsed bank-list response into a list of Bank values for the caller. A Left passes its
 * ErrorT through unchanged, and a Right has each Banco mapped with toBank.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.Banco
import br.com.eldetia.monad.register.model.toBank
import br.com.eldetia.monad.register.select.bank.Bank
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class BanksCallback(private val callback: (Either<ErrorT, List<Bank>>) -> Unit) : (Either<ErrorT, LegacyResponse<Array<Banco>>>) -> Unit {

    override fun invoke(it: Either<ErrorT, LegacyResponse<Array<Banco>>>) {
        when (it) {
            is Either.Left -> callback(it.a.left())
            is Either.Right -> {
                // When data is null, no callback is made at all, so the caller hears nothing for
                // that reply.
                it.b.data?.let { bancos: Array<Banco> ->
                    callback(bancos.map { banco -> banco.toBank() }.right())
                }
            }
        }
    }

}
