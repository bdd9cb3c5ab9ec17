/*
 * Renders a marital-status picker from the ui state of InsuranceSearchViewModel, showing a spinner
 * while the list is null and otherwise one tappable row per entry. Tapping a row passes that entry
 * to onClickEstadoCivil, and a row counts as selected when its codigo equals the codigo of
 * uiState.estadoCivilSelect. The toolbar is drawn last inside a TopEnd-aligned Box, so it lies
 * over the top 60 dp that the column leaves empty. Its back arrow forwards to the activity's back
 * dispatcher.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import br.com.aldevo.taxista.ui.theme.BackgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.BrandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun EstadoCivilScreen (
    insuranceSearchViewModel: InsuranceSearchViewModel
) {
    // This can be null when no back-dispatcher owner is provided, and the back click uses safe
    // calls, so the arrow then does nothing.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current

    // Both the list and the selected entry come from this one read, so within a composition they
    // describe the same state.
    val uiState = insuranceSearchViewModel.uiState.value
    val estadoCivil = uiState.estadoCivil

    Box(
        Modifier
            .fillMaxSize()
            .background(BackgroundDefaultNeutral),
        Alignment.TopEnd
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(BackgroundDefaultNeutral)
                ) {

            // This matches the 60 dp height of ToolbarEstadoCivil, so the list starts below the
            // overlaid toolbar instead of under it.
            VerticalSpacer(height = 60.dp)

            // Only null shows the spinner. An empty list takes this branch and draws an empty
            // white card.
            if (estadoCivil != null) {
                VerticalSpacer(height = 11.dp)
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                ) {

                    // Each onClick lambda captures its own i, so a tap reports the entry drawn in
                    // that row.
                    for(i in estadoCivil.indices){
                        EstadoCivilSearch(
                            name = estadoCivil[i].descricao,
                            onClick = { insuranceSearchViewModel.onClickEstadoCivil(estadoCivil[i])},
                            selected = estadoCivil[i].codigo == uiState.estadoCivilSelect?.codigo
                        )

                        // A divider goes under every row whose entry is not equal to the last one.
                        // With three distinct entries, rows 0 and 1 get dividers and row 2 does
                        // not. An earlier entry equal to the last would also get no divider.
                        if (estadoCivil.last() != estadoCivil[i])
                            InsuranceDivider(padding = 6.dp)
                    }

                }
            } else {
                // Inside the Column, fillMaxSize takes the height still free below the spacers, so
                // the spinner is centered in the area under the toolbar.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    Alignment.Center
                ){
                    CircularProgressIndicator(
                        Modifier
                            .size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }

            VerticalSpacer(height = 11.dp)

        }

        // This is declared after the Column, so it is drawn on top of it at the Box's TopEnd
        // corner.
        ToolbarEstadoCivil(
            backClick = { backPressedDispatcher?.onBackPressedDispatcher?.onBackPressed() },
            searchName = "ESTADO CIVIL"
        )

    }

}

/**
 * Draws a 60 dp bar with a clickable back arrow and a title. The back action is supplied by the
 * caller, so this composable holds no navigation state.
 */
@Composable
private fun ToolbarEstadoCivil(
    backClick: () -> Unit,
    searchName: String = ""
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = BrandSecundaryDefault),
    ) {
        HorizontalSpacer(width = 10.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() }
        )
        // The title fills the width left after the 10 dp spacer and the 24 dp icon, so on a bar of
        // width W its center sits at W/2 + 17 dp. The -20 dp offset moves it to about 3 dp left of
        // the bar's center.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            text = searchName,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
/**
 * Draws one selectable list row with an optional letter badge, a label and a check mark when
 * selected. The text parameter defaults to name and isSelect defaults to selected, so callers may
 * pass either pair. When both are passed, text and isSelect win because of the shadowing below.
 */
@Composable
fun EstadoCivilSearch(
    name: String = "",
    onClick: () -> Unit,
    selected: Boolean = false,
    letter: String = "",
    text: String = name,
    isSelect: Boolean = selected,
){
    // The gender list names the same inputs text and isSelect.
    val name = text
    val selected = isSelect

    Column(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(72.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With the default empty letter the badge is omitted. EstadoCivilScreen never passes a
            // letter.
            if(letter.isNotEmpty()){
                Box(
                    Modifier
                        .padding(start = 23.dp, end = 8.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(BrandSecundaryDefault),
                    Alignment.Center
                ){
                    Text(
                        text = letter,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }

            // Weight 1f gives the label all the width left over, which pushes the check mark to
            // the row's end.
            Row(
                Modifier.weight(1f),
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(25.dp))
                val textWeight = if (selected) FontWeight.W700 else FontWeight.W500
                Text(
                    text = name,
                    color = Color(0xFF1D1B20),
                    fontSize = 16.sp,
                    fontWeight = textWeight
                )
            }

            // The check mark is decorative, so it has an empty content description. Selection is
            // also shown by the W700 label weight.
            if (selected){
                Image(
                    painter = painterResource(id = R.drawable.img_correct_selected_search),
                    contentDescription = "",
                    Modifier
                        .padding(end = 23.dp)
                        .size(25.dp)
                )
            }


        }
    }
}
