package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.events.PaymentMethodEvents
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

// Card brand selector section of the Porto payment screen: holds the chosen
// brand and reports changes to the view model.

@Composable
fun SectionDataCardPorto(viewModel: PaymentMethodInsuranceViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 21.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "Dados do Cartão:",
            color = Color(0xFF4A4F55),
            fontWeight = FontWeight.W700,
            fontSize = 16.sp,
            fontFamily = metropolis
        )
        VerticalSpacer(10.dp)
        Text(
            text = "Selecione uma bandeira:",
            color = Color(0xFF4A4F55),
            fontWeight = FontWeight.W600,
            fontSize = 14.sp,
            fontFamily = metropolis
        )
        VerticalSpacer(17.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The local key starts as "mastercard", but no event is sent until a tap, so the view
            // model hears of a brand only after the user clicks one. This state lives in the
            // composition and goes back to "mastercard" whenever the section leaves and re-enters
            // it.
            var selectedOption by remember { mutableStateOf("mastercard") }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Each tap emits again, even on the brand already selected, so the view model may
                // receive the same code more than once in a row.
                RadioButton(
                    selected = selectedOption == "mastercard",
                    onClick = {
                        selectedOption = "mastercard"
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.BandeiraCardChanged(
                                "14"
                            )
                        )
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2)
                    )
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_select_master_card),
                    contentDescription = "icon masterCard",
                    modifier = Modifier
                        .size(62.dp)
                )
            }
            // Both options share one horizontal Row with a fixed 42dp gap and no wrapping, so they
            // stay side by side regardless of width.
            HorizontalSpacer(42.dp)

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Same pattern as the first brand: the local key "visa" drives the radio mark, and
                // the code "21" is what reaches the view model.
                RadioButton(
                    selected = selectedOption == "visa",
                    onClick = {
                        selectedOption = "visa"
                        viewModel.emmitNavigationEvent(
                            PaymentMethodEvents.BandeiraCardChanged(
                                "21"
                            )
                        )
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2)
                    )
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_select_visa),
                    contentDescription = "icon masterCard",
                    modifier = Modifier
                        .size(62.dp)
                )
            }


        }
    }
}
