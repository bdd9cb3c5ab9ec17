/*
 * Fetches receipt types through PrePaidCardFacade.getFormaRecebimento and passes the Either
 * unchanged to the callback. It returns cancelFun, which detaches the same facade.
 */
package br.com.eldetia.monad.register.select.tipoRecebimento

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.PrePaidCardFacade
import kotlin.jvm.Transient

class ReceiptTypeLoader : ILoader<ReceiptType> {

    @Transient
    var facade: PrePaidCardFacade? = null
        get() {
            // The facade is created on first read, so both !! uses in this class get a facade.
            if (field == null) field = PrePaidCardFacade()
            return field
        }


    /**
     * cancelFun reads facade through the getter, so calling it before loadData creates a facade
     * just to detach it.
     */
    val cancelFun: () -> Unit = {
        facade!!.detach()
    }

    override fun loadData(
        callback: (Either<ErrorT, List<ReceiptType>>) -> Unit,
        filters: List<(ReceiptType) -> Boolean>
    ): () -> Unit {

        facade!!.getFormaRecebimento {
            callback(it)
        }
        return cancelFun
    }


}
