/*
 * Shows the gender choices held in the view model's state as a rounded white list, marks the entry
 * whose code matches the stored selection, and passes a tapped entry to onClickGender. While the
 * gender list is null, a loading spinner fills the area instead. A fixed 60dp toolbar is drawn
 * over the top of the content, and its back arrow sends a back press to the nearest dispatcher
 * owner.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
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
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun GenderScreen(insuranceSearchViewModel: InsuranceSearchViewModel) {

    // Can be null when no owner is provided, and then the toolbar's back click does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current
    val gender = insuranceSearchViewModel.uiState.value.gender

    // TopEnd alignment and declaring the toolbar last place it at the top of this Box, drawn above
    // the Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Matches the toolbar's 60dp height so the list starts below it; with the next spacer
            // the list begins 71dp from the top.
            VerticalSpacer(60.dp)
            // A null list means the options are not loaded yet, so the else branch shows a spinner
            // rather than an empty card.
            if (gender != null) {
                VerticalSpacer(11.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // Each row's click captures that row's own entry, so onClickGender receives
                    // the option that was tapped.
                    for (index in gender.indices) {
                        EstadoCivilSearch(
                            text = gender[index].descricao,
                            onClick = {
                                insuranceSearchViewModel.onClickGender(gender[index])
                            },
                            isSelect = insuranceSearchViewModel.uiState.value.genderSelect?.let { gender[index].codigo == it.codigo } == true
                        )

                        // Compares entries by equality, so the final entry gets no divider after
                        // it. A three-item list draws two dividers.
                        if (gender.last() != gender[index]) {
                            InsuranceDivider(6.dp)
                        }
                    }
                }

            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xffffc20f),
                        strokeWidth = 7.dp
                    )
                }
            }

            VerticalSpacer(11.dp)
        }

        // The title is passed as a fixed string and is not taken from state.
        ToolbarGender(
            backClick = {
                onBackPressedDispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            searchName = "SEXO"
        )

    }
}

@Composable
private fun ToolbarGender(
    backClick: () -> Unit,
    searchName: String = "",
    ) {

    // This 60dp height is the space the screen reserves with its top spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(10.dp)

        Image(
            painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() }
        )

        Text(
            text = searchName,
            modifier = Modifier.fillMaxWidth().offset(x = (-20).dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
