/*
 * Each invocation takes no arguments and sets the view model's bsCardSecurity value to false,
 * returning Unit.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel

private class BottomSheetCardSecurityDismiss(private val viewModel: PaymentMethodInsuranceViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.bsCardSecurity.value = false
    }
}
