/*
 * Maps the documentation lookup result to a DocumentationViewModel or an error string.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.toDocumentation
import br.com.eldetia.monad.register.pages.Documentation.DocumentationViewModel
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class DocumentationCallback(
    private val errorCallback: (String) -> Unit,
    private val successCallback: (DocumentationViewModel) -> Unit
) : (Either<ErrorT, LegacyResponse<DataModel>>) -> Unit {

    override fun invoke(it: Either<ErrorT, LegacyResponse<DataModel>>) {
        when (it) {
            is Either.Left -> errorCallback(it.a.toString())
            is Either.Right -> {
                // Only an explicit true counts as an error, so a null erro goes on to success;
                // CpfResponseCallback instead treats a null erro as an error.
                if (it.b.erro == true) {
                    errorCallback(it.b.erroTipo ?: "")
                } else {
                    // Missing data yields a default DocumentationViewModel rather than an error.
                    successCallback(it.b.data?.toDocumentation() ?: DocumentationViewModel())
                }
            }
        }
    }
}
