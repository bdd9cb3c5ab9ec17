/*
 * Renders a vehicle-brand picker from the optional InsuranceSearchViewModel's UI state, with a
 * fixed top toolbar. Each keystroke in the search field updates local text state and is passed to
 * model.onSearchBrand, tapping a row calls onClickCarBrand, and a row is marked selected when its
 * name equals actualNameSelected. While vehicleBrandsSearch is null, a spinner takes the place of
 * both the search bar and the list. The toolbar's back arrow goes through the activity's back
 * dispatcher, so leaving the screen follows normal back handling.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.npackage.insurance.individualflows.search.toListBrandName
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
internal fun VehicleSearchScreen(
    model: InsuranceSearchViewModel? = null
) {
    // No owner may be provided, for example in the preview; the ?. calls in backClick then make
    // the press do nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current

    // With a null model both values below are null, so the loading spinner branch is composed
    // instead of the list.
    val uiState = model?.uiState?.value
    val vehiclesBrands = uiState?.vehicleBrandsSearch

    // Toolbar is composed after the Column inside this Box, so it is drawn over the Column's top
    // edge; the 60.dp spacer below matches the toolbar's 60.dp height so content starts beneath
    // it.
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

            VerticalSpacer(height = 60.dp)
            vehiclesBrands?.let { brands ->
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
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Because it is remembered inside the brands branch, the typed text is
                        // dropped when brands turns null and the spinner replaces this block; it
                        // comes back empty.
                        var searchValue by remember { mutableStateOf("") }
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The hint and the field share the 32.dp start padding, so the hint
                            // sits exactly where typed text begins and disappears on the first
                            // character.
                            if (searchValue.isEmpty()) {
                                Text(
                                    text = "Pesquisar",
                                    modifier = Modifier.padding(start = 32.dp),
                                    color = Color(0xFF706F73),
                                    fontWeight = FontWeight.W500
                                )
                            }
                            // Local state is set before the model is told, so the field shows
                            // every keystroke even when model is null.
                            BasicTextField(
                                value = searchValue,
                                onValueChange = { text ->
                                    searchValue = text
                                    model?.onSearchBrand(text)
                                },
                                modifier = Modifier.padding(start = 32.dp),
                                textStyle = TextStyle(
                                    color = Color(0xFF1D1B20),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500,
                                    fontFamily = metropolis,
                                    textDecoration = TextDecoration.None
                                ),
                                maxLines = 1
                            )
                        }

                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF706F73)
                        )
                        HorizontalSpacer(width = 14.dp)
                    }
                }
                VerticalSpacer(height = 11.dp)
                // The list scrolls inside its own column while the search bar above stays in
                // place.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                ) {
                    // findChangeIndices is read with the same index as brands, so it must return
                    // at least brands.size entries or listUiStates[index] throws.
                    val listUiStates = findChangeIndices(brands.toListBrandName())
                    // Selection compares names, not ids, so two brands with the same name would
                    // both show as selected.
                    brands.indices.forEach { index ->
                        StandardComponentSearch(
                            id = brands[index].id,
                            name = brands[index].name,
                            onclickInsurance = {
                                model?.onClickCarBrand(brand = brands[index])
                            },
                            isSelected = brands[index].name == model?.uiState?.value?.actualNameSelected,
                            upLineState = listUiStates[index],
                        )
                        // Equality with the last element decides the divider: for distinct brands
                        // only the final row gets none, while any earlier brand equal to the last
                        // one would also lose its divider.
                        if (brands.last() != brands[index]) {
                            InsuranceDivider(height = 6.dp)
                        }
                    }
                }
            } ?: kotlin.run {
                // Fills the remaining space in white so the loading state does not show the
                // neutral background around a lone spinner.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }
            // Added after either branch, so the bottom gap is the same whether the list or the
            // spinner is shown.
            VerticalSpacer(height = 11.dp)

        }
        // Composed last in the Box so it is drawn above the scrolling content.
        Toolbar(
            backClick = { backDispatcher?.onBackPressedDispatcher?.onBackPressed() },
            title = "MARCA DO VEÍCULO"
        )

    }
}

/**
 * Draws a 60.dp bar with a clickable back arrow and a centered title. The title fills the width
 * left after the 10.dp spacer and 24.dp icon and is shifted 20.dp left to pull it toward the bar's
 * true center. For a 360.dp row the text spans 34 to 360 with its center at 197; after the offset
 * it sits at 177, which is 3.dp from the row's midpoint of 180.
 */
@Composable
private fun Toolbar(
    backClick: () -> Unit,
    title: String = ""
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(width = 10.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick.invoke() }
        )
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .offset(
                    x = (-20).dp
                ),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The preview passes no model, so it renders the toolbar above the spinner, never the brand list.
 */
@Preview(showBackground = true)
@Composable
private fun VehicleSearchScreenPreview() {
    VDTTheme {
        VehicleSearchScreen()
    }
}
