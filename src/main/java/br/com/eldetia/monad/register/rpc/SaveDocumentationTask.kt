/*
 * Sends the documentation form to the server and wires the reply through the legacy callback, the
 * facade's proxy and the result handler, in that order.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.Taxista
import br.com.eldetia.monad.register.pages.Documentation.DocumentationViewModel
import br.com.eldetia.monad.register.pages.Documentation.toDataModel

import org.jetbrains.anko.AnkoAsyncContext

internal class SaveDocumentationTask(private val data: DocumentationViewModel, private val facade: RegisterFacade, private val errorCallback: (String) -> Unit, private val successCallback: () -> Unit) : ((AnkoAsyncContext<RegisterFacade>) -> Unit) {
    override fun invoke(ctx: AnkoAsyncContext<RegisterFacade>) {
        // A new DataModel with a default Taxista is passed as the base for toDataModel on each
        // save.
        val datamodel = data.toDataModel(DataModel(taxista = Taxista()))

        val cb = SaveDocumentationLegacyCallback(facade.proxyCallback(SaveDocumentationResultHandler(errorCallback, successCallback)))

        // The reply, or a transport failure, reaches cb as an Either.
        facade.api3.put("taxista", OkHelper.gson.toJson(datamodel), cb)
    }
}
