/*
 * Routes a registration result to errorcallback, which gets the Left ErrorT as text, or to
 * successCallback, which gets the Right response's data mapped to PersonalDataViewModel, or an
 * empty one when data is null.
 */
package br.com.eldetia.monad.register.rpc

import android.util.Log

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.toPersonalData
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class PersonalDataCallback(
        private val errorcallback: (String) -> Unit,
        private val successCallback: (PersonalDataViewModel) -> Unit)
    : (Either<ErrorT, LegacyResponse<DataModel>>) -> Unit {
    override fun invoke(it: Either<ErrorT, LegacyResponse<DataModel>>) = when (it) {

        is Either.Left -> {
            errorcallback(it.a.toString())
            Unit
        }
        is Either.Right -> {
            // Logs the mapped data at error level; toPersonalData runs here and again on the next
            // line, so each success converts the data twice.
            Log.e("Data " , " " + it.b.data?.toPersonalData() )
            val personalData =   it.b.data?.toPersonalData() ?:
            PersonalDataViewModel()

            successCallback(personalData)
            Unit
        }


    }


}
