package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

// Card delivery address section of the Porto payment screen,
// with its CEP, street, number, complement and neighborhood inputs.
@Composable
fun AddressError(
    formState: FormStateMethodPayment,
    onChangedCep: (String) -> Unit,
    onChangedNumberAddress: (String) -> Unit,
    onChangedComplementAddress: (String) -> Unit,
    viewModel: PaymentMethodInsuranceViewModel,
    onChangedAddressCard: (String) -> Unit,
    onChangedNeighborhoodCard: (String) -> Unit
) {
        VerticalSpacer(21.dp)

        // Only the CEP field can show an error, driven by cepEntregaCartaoError being non-null;
        // the other fields pass isError = false.
        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "CEP",
            label = "CEP",
            value = formState.cepEntregaCartao,
            onValueChange = { newValue ->
                if (newValue.length <= 8) {
                    // Input longer than 8 characters is dropped whole rather than cut, so pasting
                    // 9 digits leaves the previous value in place.
                    onChangedCep(newValue)
                }
                // A full CEP has 8 digits: look up its address
                if (newValue.length == 8) {
                    // This check is separate from the one above, so the lookup runs on every
                    // change that lands on exactly 8 characters, including re-entering the same
                    // CEP. Anything longer triggers neither an update nor a lookup.
                    viewModel.getCepData(newValue, SelectMethodPayment.PORTO_CARD)
                }
            },
            readOnly = true,
            isError = formState.cepEntregaCartaoError != null
        )


        VerticalSpacer(21.dp)

        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "Endereço",
            label = "Endereço",
            value = formState.enderecoEntregaCartao,
            onValueChange = onChangedAddressCard,
            readOnly = true,
            isError = false
        )

        VerticalSpacer(21.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){

            // The number field has a fixed 109dp width so the complement field beside it takes the
            // rest of the row.
            InsuranceTextField(
                modifier = Modifier.padding(start = 21.dp, end = 10.dp, bottom = 0.dp, top = 0.dp).width(109.dp),
                hint = "Número",
                label = "Número",
                value = formState.numeroResidencialEntregaCartao,
                onValueChange = { newValue ->
                    if (newValue.length <= 8) {
                        // Same 8-character cap as the CEP: longer input is discarded and the old
                        // number kept.
                        onChangedNumberAddress(newValue)
                    }
                },
                readOnly = true,
                isError = false
            )


            InsuranceTextField(
                modifier = Modifier.padding(end = 21.dp).fillMaxWidth(),
                hint = "Complemento",
                label = "Complemento",
                value = formState.complementoResidencialEntregaCartao,
                onValueChange = onChangedComplementAddress,
                readOnly = true,
                isError = false
            )

        }

        VerticalSpacer(21.dp)

        InsuranceTextField(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
            hint = "Bairro",
            label = "Bairro",
            value = formState.bairroEntregaCartao,
            onValueChange = onChangedNeighborhoodCard,
            readOnly = true,
            isError = false
        )

        VerticalSpacer(21.dp)
}
