/*
 * Renders an installment picker for a payment flow. The screen reads the installment list from the
 * view model's current UI state and shows a spinner while that list is null. Once the list is
 * present, it draws one tappable row per entry inside a white rounded card, beneath a 60 dp
 * toolbar. A tap sends the chosen entry to one of three view model handlers, picked by the payment
 * method passed in. The row whose numero matches the state's selected installment is drawn bold
 * with a check image, and the toolbar's back arrow forwards to the host's back-press dispatcher.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Model defaults to null; with no model the installment list is null, so only the spinner and
 * toolbar appear, and every tap handler is skipped by the safe calls.
 */
@Composable
fun InstallmentScreen(
    model: InsuranceSearchViewModel? = null,
    selectPayment: SelectMethodPayment
) {

    // The dispatcher owner can be null when no owner is provided; the back action then does
    // nothing because both calls are safe calls.
    val lifecycleOwner = LocalOnBackPressedDispatcherOwner.current
    val installmentSearch = model?.uiState?.value?.installmentSearch

    // TopEnd alignment and the Toolbar being the Box's last child make the toolbar draw over the
    // top of the column, whose 60 dp spacer matches the toolbar's 60 dp height so the content
    // starts just below it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpacer(height = 60.dp)

            // A null list is treated as still loading; an empty list instead yields a card with no
            // rows and no spinner.
            if(installmentSearch != null){
                VerticalSpacer(height = 11.dp)
                // The card pads 8 dp from each side, scrolls vertically when the rows exceed the
                // available height, and gets rounded white corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 0.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )
                {
                    // Iterates by index so each row's lambda and selection check can reach the
                    // same entry through installmentSearch[i].
                    for (i in installmentSearch.indices) {
                        // Selection is decided by comparing numero with the state's
                        // selectInstallment, so if two entries share a numero, both are
                        // highlighted together.
                        InstallmentComponentSearch(
                            numberInstallment = installmentSearch[i].numero.toString(),
                            name = installmentSearch[i].valor,
                            onClick = {
                                when (selectPayment) {
                                    // Each supported payment method routes the tapped entry to its
                                    // own view model handler; any other SelectMethodPayment value
                                    // falls to the else branch, so taps do nothing.
                                    SelectMethodPayment.PORTO_CARD ->  {
                                        model?.onClickInstallment(installmentSearch[i])
                                    }
                                    SelectMethodPayment.OTHER_CARD ->  {
                                        model?.onClickInstallmentOtherCard(installmentSearch[i])
                                    }
                                    SelectMethodPayment.PAYMENT_BANK ->  {
                                        model?.onClickInstallmentPaymentBank(installmentSearch[i])
                                    }
                                    else -> {}
                                }
                            },
                            selected = model?.uiState?.value?.selectInstallment != null && installmentSearch[i].numero == model?.uiState?.value?.selectInstallment?.numero
                        )
                        // The divider is skipped after the entry that equals last() by its equals;
                        // any earlier entry equal to the last one also gets no divider.
                        if(installmentSearch.last() != installmentSearch[i])
                            InsuranceDivider(paddingStartValue= 6.dp)
                    }
                }
            }else{
                // The spinner area fills the remaining space in white and centers the indicator.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    // The indicator has no progress value, so it spins until the list arrives and
                    // the screen recomposes.
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp), color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }


            // Bottom spacing under either the card or the spinner area.
            VerticalSpacer(height = 11.dp)

        }
        // The title is fixed here instead of coming from the caller.
        Toolbar(onBack = {
            lifecycleOwner?.onBackPressedDispatcher?.onBackPressed()
        },
            searchName = "PARCELAMENTO"
        )
    }
    
    
}


/**
 * Draws a 60 dp bar with a 10 dp spacer, a 24 dp back arrow that calls onBack when tapped, and a
 * centered white title. The title fills the rest of the row and is shifted 20 dp left, which
 * offsets part of the 34 dp the spacer and arrow take on the left.
 */
@Composable
private fun Toolbar(
    onBack: () -> Unit,
    searchName: String = "",
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HorizontalSpacer(width = 10.dp)
        Image(
            painter = painterResource(id = br.com.aldevo.taxista.R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { onBack() }
        )
        Text(
            text = searchName,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x =  -20.dp, y = 0.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }

}

/**
 * Draws one 72 dp list row where the whole column is the tap target. The optional letter badge is
 * a 40 dp circle shown only when letter is neither null nor empty; the default empty letter, as
 * used by InstallmentScreen, shows no badge.
 */
@Composable
fun InstallmentComponentSearch(
    numberInstallment: String? = "",
    name: String? = "",
    onClick: () -> Unit,
    selected: Boolean = false,
    letter: String? = ""
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            if (letter != null) {
                if (letter.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 23.dp,
                                top = 0.dp,
                                end = 8.dp,
                                bottom = 0.dp
                            )
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(
                                color = brandSecundaryDefault
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = letter,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500
                        )
                    }
                }
            }



            // weight(1f) gives the text all the width left over, which pushes the check image to
            // the row's end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.width(25.dp))
                // Builds the label by concatenation, so numberInstallment "3" and name "100,00"
                // give "3x" plus nine spaces, then "R$ 100,00" and a trailing space; a null number
                // prints as "nullx" and a null name as "R$ null".
                Text(
                    text = numberInstallment + "x"+"         " + "R$ ${name}" + " ",
                    color = Color(0xFF1D1B20),
                    fontSize = 16.sp,
                    fontWeight = if(selected) FontWeight.W700 else FontWeight.W500,
                )

                // Only the exact string "1" gets "(à vista)"; every other value, including null or
                // an empty string, gets "(sem juros)".
                Text(
                    text = if(numberInstallment == "1") "(à vista)" else "(sem juros)" ,
                    color = Color(0xFF1D1B20),
                    fontSize = 16.sp,
                    fontWeight = if(selected) FontWeight.W700 else FontWeight.W500,
                )
            }

            // The check image appears only on the selected row and keeps 23 dp from the right
            // edge.
            if(selected){
                Image(
                    painter = painterResource(id = br.com.aldevo.taxista.R.drawable.img_correct_selected_search),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 23.dp,
                            bottom = 0.dp
                        )
                        .size(25.dp)
                )
            }


        }


    }

}
