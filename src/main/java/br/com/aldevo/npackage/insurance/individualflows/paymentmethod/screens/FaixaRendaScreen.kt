/*
 * Shows a list of income ranges held in the search view model's UI state and shows a loading
 * spinner while that list is null. The 60dp toolbar is drawn over the top of a column whose first
 * 60dp spacer keeps the content below it. Tapping an entry passes that item to the view model's
 * onClickFaixaRenda. The toolbar's back arrow sends a back press through the activity's back
 * dispatcher.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Reads the state on each recomposition. A null list shows the spinner; any non-null list, even an
 * empty one, shows the white card, which is blank when the list is empty.
 */
@Composable
fun FaixaRendaScreen(
    insuranceSearchViewModel: InsuranceSearchViewModel
) {

    val backDispatcher = LocalOnBackPressedDispatcherOwner.current
    // If uiState itself is null, listFaixaRenda is also null, so the spinner shows until a
    // non-null state arrives.
    val uiState = insuranceSearchViewModel.uiState?.value
    val listFaixaRenda = uiState?.listFaixaRenda

    // A Box stacks its children in order, so the toolbar, declared after the column, is drawn on
    // top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral)
        ) {
            // Equals the toolbar's 60dp height so the list or spinner starts just below the
            // overlaid toolbar.
            VerticalSpacer(height = 60.dp)
            if (listFaixaRenda != null) {
                VerticalSpacer(height = 11.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                ) {
                    for (i in listFaixaRenda.indices) {
                        StandardComponentSearch(
                            listFaixaRenda[i].code.toString(),
                            listFaixaRenda[i].name,
                            onClick = {
                                insuranceSearchViewModel.onClickFaixaRenda(listFaixaRenda[i])
                            }
                        )
                        // Draws a divider between rows, and none after a row equal to the list's
                        // last element.
                        if (listFaixaRenda.last() != listFaixaRenda[i]) {
                            InsuranceDivider(compDistance = 6.dp)
                        }
                    }
                }
            } else {
                // Inside the Column, fillMaxSize takes the height left after the 60dp and 11dp
                // spacers, so the white area with the centered spinner fills the rest of the
                // screen.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp,
                    )
                }
            }

            // Also placed after the spinner box, but that box has already filled the height, so
            // the spacer only gives room below the list card.
            VerticalSpacer(height = 11.dp)
        }
        // If there is no dispatcher owner, the safe calls do nothing and the tap has no effect.
        ToolbarFaixaRenda(
            backClick = {
                backDispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            searchName = "INFORME A SUA RENDA"
        )
    }
}
/**
 * A fixed 60dp bar with a tappable back arrow and a centered title.
 */
@Composable
private fun ToolbarFaixaRenda(backClick: () -> Unit, searchName: String = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = 60.dp)
            .background(brandSecundaryDefault),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HorizontalSpacer(width = 10.dp)
        Image(
            painter = painterResource(R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() }
        )
        // The title starts after the 10dp spacer and the 24dp icon, so its center sits 17dp right
        // of the row's center. The -20dp offset moves it to 3dp left of that center.
        Text(
            text = searchName,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = -20.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
