/*
 * Shows the vehicle-age choices held in the search view model's UI state as a rounded white list,
 * or a spinner while that list is null. Tapping a row passes its item to the view model's
 * onClickCarAge. A row is highlighted when its age equals the state's actualNameSelected. The
 * toolbar is composed after the content inside a Box, so it draws over the top 60dp that the
 * content leaves blank. Its back arrow forwards to the activity's back-press dispatcher.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.bonus.StandardComponentSearch
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun VehicleAgeScreen(model: InsuranceSearchViewModel? = null) {

    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current
    val uiState = model?.uiState?.value
    // A null model, a null state or a null list all show the spinner, while an empty list shows an
    // empty white card.
    val carAgeList = uiState?.vehicleAgeSearch

    // Later children draw on top, so the Toolbar below overlays this Column instead of pushing it
    // down.
    Box(
        modifier = Modifier.fillMaxSize().background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd
    ) {

        Column(
            modifier = Modifier.fillMaxWidth().background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This matches the Toolbar's 60dp height, so the list starts just below the overlaid
            // toolbar.
            VerticalSpacer(60.dp)

            if (carAgeList != null) {
                VerticalSpacer(11.dp)
                // Clip and background come after verticalScroll, so they shape the scrolled
                // content rather than the visible viewport.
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
                    // Selection is matched by the age text and not the id, so rows with the same
                    // age are highlighted together.
                    carAgeList.forEach { item ->
                        StandardComponentSearch(
                            id = item.id,
                            name = item.age,
                            onClick = {
                                model?.onClickCarAge(item)
                            },
                            isSelected = item.age == model?.uiState?.value?.actualNameSelected
                        )
                        // The check uses equality with the last element, so three distinct items
                        // get two dividers, but an item equal to the last one also gets no
                        // divider.
                        if (item != carAgeList.last()) {
                            InsuranceDivider(6.dp)
                        }
                    }
                }
            } else {
                // Inside the Column, fillMaxSize takes the height left below the spacers, so the
                // spinner is centred in the white area.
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

            VerticalSpacer(11.dp)
        }

        // The title is a fixed literal, and back handling does nothing when there is no dispatcher
        // owner.
        Toolbar(
            backClick = {
                backPressedDispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            searchName = "ANO DO VEÍCULO"
        )
    }
}

/**
 * Each row is 72dp tall and indents its text by 72dp, and the whole row width responds to taps.
 */
@Composable
private fun VehicleBrandComponent(id: String = "", name: String = "", onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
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
 * The preview passes no model, so it always renders the spinner with the toolbar.
 */
@Preview
@Composable
private fun VehicleAgeScreenPreview() {
    VDTTheme {
        VehicleAgeScreen()
    }
}

@Composable
private fun Toolbar(
    backClick: () -> Unit,
    searchName: String = ""
) {
    // The height matches the 60dp spacer in VehicleAgeScreen, so changing one means changing the
    // other.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HorizontalSpacer(width = 10.dp)
        // Only the 24dp icon is clickable, not the whole toolbar.
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() }
        )
        // The title fills the width left after the 10dp spacer and 24dp icon, starting at 34dp.
        // The 20dp left offset shifts its centre part of the way back toward the toolbar's middle.
        Text(
            text = searchName,
            modifier = Modifier.fillMaxWidth().offset(x = (-20).dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
        )
    }
}
