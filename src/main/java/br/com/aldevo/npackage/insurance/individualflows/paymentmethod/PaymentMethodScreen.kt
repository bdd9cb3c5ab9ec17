/*
 * Renders the payment form for the method held in the manager view model's clickPaymentMethod. The
 * manager view model supplies that choice, and the same payment and proposal view models are
 * passed down to whichever screen is shown.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod

import androidx.compose.runtime.Composable
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.OtherCardScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.PaymentBankScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens.PortoPaymentScreen
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel

@Composable
fun PaymentMethodScreen(
    insuranceManagerViewModel: InsuranceManagerViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel,
    proposalViewModel: ProposalViewModel
){
    // Any value other than the three handled below renders nothing.
    when (insuranceManagerViewModel.clickPaymentMethod.value) {
        SelectMethodPayment.PORTO_CARD -> {
            PortoPaymentScreen(insuranceManagerViewModel, paymentMethodInsuranceViewModel, proposalViewModel)
        }
        SelectMethodPayment.OTHER_CARD -> {
            // Unlike the other two screens, this one takes the proposal view model before the
            // payment view model, so the arguments follow its own parameter order.
            OtherCardScreen(insuranceManagerViewModel, proposalViewModel, paymentMethodInsuranceViewModel)
        }
        SelectMethodPayment.PAYMENT_BANK -> {
            PaymentBankScreen(insuranceManagerViewModel, paymentMethodInsuranceViewModel, proposalViewModel)
        }
        else -> {

        }

    }
}
