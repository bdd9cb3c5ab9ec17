/*
 * Koin definition that produces a MethodPaymentService by passing the Retrofit the supplied scope
 * resolves to createMethodPaymentService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object MethodPaymentServiceDefinition : Function2<Scope, ParametersHolder, MethodPaymentService> {
    /**
     * Parameters are ignored, and scope.get throws if no Retrofit can be resolved.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MethodPaymentService = createMethodPaymentService(scope.get<Retrofit>())
}
