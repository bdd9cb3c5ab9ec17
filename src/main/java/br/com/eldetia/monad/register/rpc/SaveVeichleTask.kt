/*
 * Sends the vehicle form to the server through facade.api3, serialized by OkHelper's Gson, when
 * run as an Anko async block. The reply reaches errorCallback or successCallback only through
 * SaveVeichleDataResult, wrapped by facade.proxyCallback.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.register.model.Carro
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.pages.vehicle.VeichleViewModel

import org.jetbrains.anko.AnkoAsyncContext

class SaveVeichleTask(
        private val data: VeichleViewModel,
        private val facade: RegisterFacade,
        private val errorCallback: (String) -> Unit,
        private val successCallback: () -> Unit
) : (AnkoAsyncContext<RegisterFacade>) -> Unit {

    /**
     * The async context is never read; everything the request needs comes from the constructor.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<RegisterFacade>) {
        // Unlike the personal-data save, DataModel starts with an empty Carro. Both send a PUT to
        // "taxista" through PutForLegacyCallback.
        facade.api3.put("taxista", OkHelper.gson.toJson(data.toDataModel(DataModel(Carro()))),
                callback = PutForLegacyCallback(facade.proxyCallback(SaveVeichleDataResult(errorCallback, successCallback))))
    }

}
