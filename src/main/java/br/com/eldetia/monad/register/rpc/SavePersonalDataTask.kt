/*
 * Saves personal data from doAsync's background executor. The view model is mapped onto a new
 * DataModel, serialized with OkHelper.gson and sent to taxista as a raw PUT on api3.
 * PutForLegacyCallback parses the reply, facade.proxyCallback drops it after detach, and
 * SavePersonalDataResult maps it to the caller's callbacks.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.register.pages.PersonalData.toDataModel

import org.jetbrains.anko.AnkoAsyncContext

class SavePersonalDataTask(
        private val data: PersonalDataViewModel,
        private val facade: RegisterFacade,
        private val errorCallback: (String) -> Unit,
        private val successCallback: () -> Unit
) : (AnkoAsyncContext<RegisterFacade>) -> Unit {

    override fun invoke(asyncContext: AnkoAsyncContext<RegisterFacade>) {
        facade.api3.put("taxista", OkHelper.gson.toJson(data.toDataModel(DataModel())),
                callback = PutForLegacyCallback(facade.proxyCallback(SavePersonalDataResult(errorCallback, successCallback))))
    }
}
