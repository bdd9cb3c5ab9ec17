/*
 * Passes a city lookup result, either an error or a list of selectable items, unchanged to the
 * fragment's loadCallbackCidade.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ISelectable

class LoadCallbackCidadeCallback(private val fragment: PersonalDataFragment) : (Either<ErrorT, List<ISelectable>>) -> Unit {
    override fun invoke(it: Either<ErrorT, List<ISelectable>>) {
        fragment.loadCallbackCidade(it)
    }
}
