package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form.FormStateMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Preview with a default form state and no-op callbacks.
 */
@Preview
@Composable

private fun PaymentCardPortoPrev(

) {
    PaymentCardPorto(
        formState = FormStateMethodPayment(

        ),
        onChangedNumberCard = {  },
        onChangedNameCard = {  },
        onChangedExpiryCard = {  },
        onChangedCvvCard = {  },

        onValidate = {  }

    )
}
/**
 * Card delivery address form. Only CEP, number and complement call back to the caller.
 */
@Composable
fun AddressWaiting(
    formState: FormStateMethodPayment,
    onChangedCep: (String) -> Unit,
    onChangedNumberAddress: (String) -> Unit,
    onChangedComplementAddress: (String) -> Unit,
    viewModel: PaymentMethodInsuranceViewModel
) {
    VerticalSpacer(
        strice = 21.dp
    )
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "CEP",
        placeholderText = "CEP",
        value = formState.cepEntregaCartao,
        onValueChange = {
            if(it.length <= 8) {
                onChangedCep(it)
            }
            // A complete CEP has 8 digits; look up its address then
            if(it.length == 8) {
                // This runs on every edit that leaves exactly 8 characters, so deleting and
                // retyping the last digit requests the lookup again.
                viewModel.getCepData(it, SelectMethodPayment.PORTO_CARD)
            }
        },
        textError = formState.cepEntregaCartaoError != null,
        enabled = true
    )
    VerticalSpacer(
        strice = 21.dp
    )
    // Read-only: edits are ignored, and the text comes only from formState.enderecoEntregaCartao.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Endereço",
        placeholderText = "Endereço",
        value = formState.enderecoEntregaCartao,
        onValueChange = { },
        textError = false,
        enabled = false
    )

    VerticalSpacer(
        strice = 21.dp
    )


    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 109dp width plus 21dp start and 10dp end padding leaves the rest of the row to
        // the complement field.
        InsuranceTextField(
            modifier = Modifier
                .padding(
                    start = 21.dp,
                    end = 10.dp
                )
                .width(
                    109.dp
                ),
            label = "Número",
            placeholderText = "Número",
            value = formState.numeroResidencialEntregaCartao,
            onValueChange = {
                if(it.length <= 5) {
                    // Numbers longer than 5 characters are rejected and the previous value stays.
                    onChangedNumberAddress(it)
                }
            },
            textError = formState.numeroResidencialEntregaCartaoError != null,
            enabled = true
        )

        // Complement has no length limit and never shows an error.
        InsuranceTextField(
            modifier = Modifier
                .padding(end = 21.dp)
                .fillMaxWidth(),
            label = "Complemento",
            placeholderText = "Complemento",
            value = formState.complementoResidencialEntregaCartao,
            onValueChange = { onChangedComplementAddress(it) },
            textError = false,
            enabled = true
        )
    }
    VerticalSpacer(
        strice = 21.dp
    )

    // Read-only like the address field; the value comes only from formState.bairroEntregaCartao.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "Bairro",
        placeholderText = "Bairro",
        value = formState.bairroEntregaCartao,
        onValueChange = { },
        textError = false,
        enabled = false
    )

    VerticalSpacer(
        strice = 21.dp
    )
}
