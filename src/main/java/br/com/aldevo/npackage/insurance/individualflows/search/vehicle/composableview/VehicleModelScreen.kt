/*
 * Renders a vehicle model search screen in Compose, with a toolbar on top of a column that shows
 * either a loading spinner or a search field above a scrollable list of models read from the view
 * model's uiState. Typing keeps the text in local state and passes each change to the view model's
 * model search. Tapping a row passes the chosen model to the view model. Section labels for the
 * rows come from findChangeIndices, which marks where the initial letter changes. The view model
 * is optional, so the preview renders with no data and shows the spinner.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.toListStringName
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun VehicleModelScreen(
    viewModel: InsuranceSearchViewModel? = null
) {
    // May be null, in which case the toolbar's back click does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current
    // With a null viewModel, a null uiState or a null vehicleModelSearch, the screen takes the
    // spinner branch below.
    val uiState = viewModel?.uiState?.value
    val vehicleSearch = uiState?.vehicleModelSearch
    // The Toolbar is emitted after the Column in this Box, so it is drawn over the column's top
    // edge.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = backgroundDefaultNeutral), contentAlignment = Alignment.TopEnd) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(color = backgroundDefaultNeutral)) {
            // Matches the Toolbar's 60dp height so the search field starts just below it.
            VerticalSpacer(value = 60.dp)
            // A null list is treated as still loading. An empty list still shows the search field,
            // with no rows under it.
            if (vehicleSearch != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp)
                        .background(color = Color.White), contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 15.dp)
                            .height(56.dp)
                            .clip(shape = RoundedCornerShape(40.dp))
                            .background(color = Color(0xFFF4F4F4))
                            , verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The text survives recomposition only while this branch stays composed.
                        // If vehicleSearch turns null, the branch leaves composition and the text
                        // restarts as "".
                        val name = remember {
                            mutableStateOf("")
                        }
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            // The placeholder sits in the same Box as the field with the same 32dp
                            // start padding, so it lines up under the cursor and is hidden once
                            // any character is typed.
                            if (name.value.isEmpty()) {
                                Text(
                                    "Pesquisar", modifier = Modifier.padding(start = 32.dp),
                                    color = Color(0xFF706F73),
                                    fontWeight = FontWeight.W500
                                )
                            }
                            // Each edit first updates the local text that the field displays, then
                            // sends the full current text to onSearchModel.
                            BasicTextField(
                                value = name.value,
                                onValueChange = {
                                    name.value = it
                                    viewModel?.onSearchModel(it)
                                },
                                modifier = Modifier
                                    .padding(start = 32.dp),
                                maxLines = 1,
                                textStyle = TextStyle(
                                    color = Color(0xFF1D1B20),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500,
                                    textDecoration = TextDecoration.None,
                                    fontFamily = metropolis
                                ),
                            )
                        }
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF706F73)
                        )
                        HorizontalSpacer(value = 14.dp)
                    }
                }
                VerticalSpacer(11.dp)
                // result[index] below assumes toListStringName yields one name per vehicleSearch
                // entry, in the same order.
                val list = vehicleSearch.toListStringName()
                val result = findChangeIndices(list)
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .verticalScroll(rememberScrollState())
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(color = Color.White)) {
                    // A row counts as selected when its name equals actualNameSelected, so every
                    // model sharing that name is highlighted.
                    vehicleSearch.indices.forEach { index ->
                        StandardComponentSearch(
                            vehicleSearch[index].id,
                            vehicleSearch[index].name,
                            onClick = {
                                viewModel?.onClickCarModel(vehicleSearch[index]) },
                            isSelected = vehicleSearch[index].name == viewModel?.uiState?.value?.actualNameSelected,
                            result[index]
                        )
                        // The divider is skipped for any entry equal to the last one, so only the
                        // final row normally ends without a divider.
                        if (vehicleSearch.last() != vehicleSearch[index]) {
                            InsuranceDivider(dividerPadding = 6.dp)
                        }
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White), contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }
            VerticalSpacer(11.dp)
        }
        Toolbar(backClick = { dispatcher?.onBackPressedDispatcher?.onBackPressed() }, searchName = "MODELO DO VEÍCULO")
    }
}

/**
 * Returns a header label per entry: the initial letter where it changes from the previous
 * letter entry, "#" for the first entry not starting with a letter, and "" otherwise.
 */
@JvmName("findChangeIndicesOf")
fun List<String>.findChangeIndices(): List<String> = findChangeIndices(this)

/**
 * Walks the list once, comparing each first character with the last letter that got a label. For
 * example, ["Audi", "Alfa", "BMW", "1500", "2000", "bmw"] gives ["A", "", "B", "#", "", "b"]. The
 * comparison is case-sensitive, and non-letter entries do not reset previousChar, so ["Apple",
 * "1", "Avocado"] gives ["A", "#", ""].
 */
fun findChangeIndices(list: List<String>): List<String> {
    if (list.isEmpty()) return emptyList()

    // Starts every slot as "", so empty strings and repeated initials keep no label.
    val changeIndices = MutableList(list.size) { "" }
    var previousChar: Char? = null

    // Only the first non-letter entry in the whole list gets "#", even if letter entries come
    // between non-letter ones.
    var hasNonLetter  = false

    for (i in list.indices) {
        val firstChar = list[i].firstOrNull()

        if (firstChar != null) {
            if (firstChar.isLetter()) {
                if (firstChar != previousChar) {
                    changeIndices[i] = firstChar.toString()
                    previousChar = firstChar
                }
            } else {
                if (!hasNonLetter ) {
                    changeIndices[i] = "#"
                    hasNonLetter  = true
                }
            }
        }
    }
    return changeIndices
}

/**
 * Draws a full-width clickable row, 72dp tall, with the name indented 72dp from the start.
 */
@Composable
private fun VehicleBrandComponent(
    id: String = "",
    name: String = "",
    onClick: () -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable { onClick() }) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(72.dp))
            Text(
                text = name,
                color = Color(0xFF1D1B20),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}

/**
 * Calls the screen without a view model, so the preview shows the loading branch.
 */
@Preview
@Composable
private fun VehicleModelScreenPreview() {
    VDTTheme {
        VehicleModelScreen()
    }
}

/**
 * Draws a 60dp bar in brandSecundaryDefault with a tappable back arrow that calls backClick, plus
 * a centered white title.
 */
@Composable
private fun Toolbar(
    backClick: () -> Unit,
    searchName: String = ""
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(10.dp)
        Image(
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() },
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar"
        )
        // The title fills the width left after the 10dp spacer and 24dp icon, and the -20dp offset
        // shifts it back toward the bar's true center.
        Text(
            text = searchName,
            color = Color.White,
            fontSize = 17.sp,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
