/*
 * Shows a full-screen bank picker driven by an InsuranceSearchViewModel. While the view model's
 * bank search list is null it shows a spinner; once the list is present it shows a search field
 * and a scrollable list of banks. Each edit of the search text goes to onSearchBank, and tapping a
 * row sends that bank to onClickBank. A row is marked selected when its descricao equals the view
 * model's actualNameSelected. A toolbar drawn over the top of the content sends back presses to
 * the activity's back dispatcher.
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import br.com.aldevo.npackage.insurance.individualflows.search.toListBankName
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.findChangeIndices
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.BrandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.Metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun BankSearchScreen(
    model: InsuranceSearchViewModel?,
) {
    // The owner can be null, and the back action below uses safe calls, so in that case tapping
    // the arrow does nothing.
    val context = LocalOnBackPressedDispatcherOwner.current

    // With a null model both uiState and the list are null, so only the spinner branch is ever
    // shown.
    val uiState = model?.uiState
    var bankSearchList = uiState?.value?.bankSearch
    // The Column and the toolbar share this Box, so the toolbar, composed last, is drawn on top of
    // the Column rather than above it in a layout flow.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(br.com.aldevo.taxista.ui.theme.BackgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(br.com.aldevo.taxista.ui.theme.BackgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 60dp gap matches the 60dp height of ToolbarBank, so the content starts just
            // below the overlaid toolbar.
            VerticalSpacer(height = 60.dp)

            if (bankSearchList != null) {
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
                            .padding(
                                horizontal = 10.dp,
                                vertical = 15.dp
                            )
                            .height(56.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .background(Color(0xFFF4F4F4)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The typed text lives only in this composable and not in the view model.
                        // Because it sits inside the non-null branch, it is dropped and starts
                        // empty again if the list turns null and then comes back.
                        val input = remember { mutableStateOf("") }
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The placeholder and the field share the same 32dp start padding, so
                            // the hint sits where the typed text will appear, and it disappears
                            // after the first character.
                            if (input.value.isEmpty()) {
                                Text(
                                    text = "Pesquisar",
                                    modifier = Modifier.padding(start = 32.dp),
                                    color = Color(0xFF706F73),
                                    fontWeight = FontWeight.W500
                                )
                            }
                            // onValueChange stores the text locally before calling the model, so
                            // the field shows each keystroke even when the model is null. Every
                            // change, including deleting back to empty, triggers a new search.
                            BasicTextField(
                                value = input.value,
                                modifier = Modifier.padding(start = 32.dp),
                                textStyle = TextStyle(
                                    color = Color(0xFF1D1B20),
                                    fontSize = 16f.sp,
                                    fontWeight = FontWeight.W500,
                                    fontFamily = Metropolis,
                                    textDecoration = TextDecoration.None
                                ),
                                maxLines = 1,
                                onValueChange = {
                                    input.value = it
                                    model?.onSearchBank(it)
                                })
                        }

                        // The icon is decorative only and has no click handler, so searching
                        // happens as the user types.
                        Icon(
                            Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF706F73)
                        )

                        HorizontalSpacer(width = 14.dp)
                    }
                }

                VerticalSpacer(height = 11.dp)
                // This is a plain scrolling Column, not a lazy list, so every bank row is composed
                // at once.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The result is read at each index i of bankSearchList, so it must have at
                    // least as many entries as there are banks. Each entry is passed as
                    // showGroupName for the row at the same index.
                    val listIndexes =
                        findChangeIndices(toListBankName(bankSearchList))

                    for (i in bankSearchList.indices) {
                        // The selected state is found by comparing descriptions, not codes, so two
                        // banks with the same descricao would both show as selected.
                        StandardComponentSearch(
                            code = bankSearchList[i].codigo,
                            description = bankSearchList[i].descricao,
                            selectedItems = {
                                model?.onClickBank(bankSearchList[i])
                            },
                            isItemSelected = bankSearchList[i].descricao == model?.uiState?.value?.actualNameSelected,
                            showGroupName = listIndexes[i]
                        )
                        // The divider check uses equals against the last element rather than
                        // comparing indices. For a list [A, B, A], rows 0 and 2 both get no
                        // divider and only row 1 gets one.
                        if (bankSearchList.last() != bankSearchList[i]) {
                            InsuranceDivider(valueHeight = 6.dp)
                        }
                    }
                }
            } else {
                // Load bank
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner appears only while the view model's bank search list is null; an
                    // empty list goes to the other branch and shows the search bar with no rows.
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp,
                    )
                }
            }

            // The trailing spacer is added in both branches, below the list or the spinner.
            VerticalSpacer(height = 11.dp)
        }

        ToolbarBank(
            backClick = {
                context?.onBackPressedDispatcher?.onBackPressed()
            }
        )
    }
}

/**
 * Draws a 60dp brand-colored bar with a back arrow and a centered title, and calls backClick when
 * the arrow is tapped.
 */
@Composable
private fun ToolbarBank(
    backClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(BrandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        HorizontalSpacer(width = 10.dp)

        // Only the 24dp arrow image is clickable, not the whole bar.
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    backClick()
                }
        )

        // fillMaxWidth takes the width left after the 10dp spacer and the 24dp icon, so the
        // centered text would sit 17dp right of the screen center. The -20dp offset moves it to
        // about 3dp left of center.
        Text(
            text = "SELECIONE O SEU BANCO",
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp)
        )
    }
}
