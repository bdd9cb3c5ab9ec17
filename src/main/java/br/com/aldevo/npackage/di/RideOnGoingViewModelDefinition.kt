/*
 * Constructs a RideOnGoingViewModel for Koin from the DeviceTokenManager resolved in the scope.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.util.devicetoken.DeviceTokenManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RideOnGoingViewModelDefinition : Function2<Scope, ParametersHolder, RideOnGoingViewModel> {
    /**
     * firebaseModule registers the same type with an equivalent lambda; parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RideOnGoingViewModel = RideOnGoingViewModel(scope.get<DeviceTokenManager>())
}
