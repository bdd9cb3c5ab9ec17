/*
 * Shows a full-screen occupation picker: a search field and a scrollable list of matching
 * occupations, or a spinner while loading, under a fixed toolbar with a back arrow.
 * OccupationScreen collects occupationState from InsuranceSearchViewModel and redraws whenever it
 * emits. Typed text goes to onSearchOccupation, and the list is drawn from the state's
 * filteredOccupation. Tapping a row calls onClickOccupation, and rows are marked checked by
 * comparing names with uiState's actualNameSelected. ToolbarOccupation draws the header, and its
 * back tap goes to the activity's back dispatcher.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.toListOccupationName
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.findChangeIndices
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.BackgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.BrandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.Metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun OccupationScreen(insuranceSearchViewModel: InsuranceSearchViewModel) {
    // The owner can be absent, so the back handler below uses safe calls and does nothing in that
    // case.
    val current = LocalOnBackPressedDispatcherOwner.current

    val occupation = insuranceSearchViewModel.occupationState.collectAsState()
    // The Column and the toolbar are stacked in this Box, and the toolbar is declared last, so it
    // is drawn over the top of the Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = BackgroundDefaultNeutral
            ),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BackgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This matches the toolbar's 60dp height so the search bar starts just below the
            // overlaid toolbar instead of under it.
            VerticalSpacer(60.dp)
            // Only the loading flag picks the branch: while it is true, the search bar and list
            // are replaced by the spinner.
            if (!occupation.value.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 15.dp)
                            .height(56.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .background(Color(0xFFF4F4F4)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The text is remembered inside the non-loading branch, so it lasts only
                        // while that branch stays composed; when loading shows the spinner and
                        // then returns, the field starts empty again.
                        var searchValue by remember {
                            mutableStateOf("")
                        }
                        // The placeholder and the field share this top-start Box and the same 32dp
                        // start padding, so the hint sits exactly where typed text will appear.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                        ) {

                            if (searchValue.isEmpty()) {
                                Text(
                                    text = "Pesquisar",
                                    modifier = Modifier.padding(start = 32.dp),
                                    color = Color(0xFF706F73),
                                    fontWeight = FontWeight.W500
                                )
                            }
                            // Each keystroke updates the local text and sends the whole current
                            // string to the view model; the rows below come from
                            // filteredOccupation in the collected state.
                            BasicTextField(
                                value = searchValue,
                                onValueChange = {
                                    searchValue = it
                                    insuranceSearchViewModel.onSearchOccupation(it)
                                                },
                                modifier = Modifier.padding(start = 32.dp),
                                readOnly = false,
                                textStyle = TextStyle(
                                    color = Color(0xFF1D1B20),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500,
                                    fontFamily = Metropolis,
                                    textDecoration = TextDecoration.None
                                ),
                                singleLine = false,
                                maxLines = 1
                            )
                        }

                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF706F73)
                        )

                        HorizontalSpacer(14.dp)

                    }

                }
                VerticalSpacer(11.dp)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                ) {
                    // Section headers come from the names in filteredOccupation; sublist is read
                    // with the same index as the rows, so it must have at least as many entries as
                    // filteredOccupation or the loop fails.
                    val sublist =
                        occupation.value.filteredOccupation
                            .toListOccupationName()
                            .findChangeIndices()
                    // Each row shows numeroOcupacao as its value and nomeOcupacao as its label. A
                    // row counts as checked when its name equals actualNameSelected, so two
                    // occupations with the same name would both appear checked.
                    repeat(occupation.value.filteredOccupation.size) { index ->
                        StandardComponentSearch(value = occupation.value.filteredOccupation[index].numeroOcupacao.toString(),
                            displayName = occupation.value.filteredOccupation[index].nomeOcupacao,
                            clickEvent = {insuranceSearchViewModel.onClickOccupation(occupation.value.filteredOccupation[index])},
                            isChecked = occupation.value.filteredOccupation[index].nomeOcupacao == insuranceSearchViewModel.uiState.value.actualNameSelected,
                            separatorHeader = sublist[index]
                        )
                        // A divider is added after every row that is not equal to the last
                        // element, so no divider trails the list; an earlier element equal to the
                        // last one would also get none. last() cannot throw here because repeat
                        // does not run on an empty list.
                        if(occupation.value.filteredOccupation.last() != occupation.value.filteredOccupation[index]) {
                            InsuranceDivider(spacerSize = 6.dp)
                        }
                    }
                }

            }  else Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
                contentAlignment = Alignment.Center) {
                // The spinner fills the remaining area on white, in place of both the search bar
                // and the list.
                CircularProgressIndicator(modifier = Modifier.size(80.dp),
                    color = Color(0xFFFFC20F),
                    strokeWidth = 7.dp)
            }
            // This bottom gap follows either branch.
            VerticalSpacer(11.dp)

        }


        // Back taps are forwarded to the system back dispatcher, so leaving this screen works the
        // same as the device back action.
        ToolbarOccupation(
            backClick = {
                current?.onBackPressedDispatcher?.onBackPressed()
            },
            searchName = "OCUPAÇÃO"
        )

    }

}


/**
 * Draws a 60dp bar with a clickable back arrow and a centred title. The arrow and its spacer take
 * 34dp on the left, so the title fills the remaining width, whose centre is 17dp right of the
 * screen centre. The -20dp offset moves the title to about 3dp left of the screen centre. Taps
 * reach backClick only through the arrow image.
 */
@Composable
private fun ToolbarOccupation(backClick: () -> Unit, searchName: String = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(BrandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(10.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable(onClick = backClick),
        )

        Text(
            text = searchName,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

    }
}
