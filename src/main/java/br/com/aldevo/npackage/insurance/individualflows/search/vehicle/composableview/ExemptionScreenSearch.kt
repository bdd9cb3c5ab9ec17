/*
 * Draws a full-screen picker for exemption types in Jetpack Compose, with a fixed toolbar over a
 * column that either lists the exemption options from the view model's UI state or shows a spinner
 * while that list is null. Each option row sends taps to the view model through onClickExemption.
 * The row whose description equals actualNameSelected is drawn as selected. The toolbar's back
 * arrow forwards to the host's back-press dispatcher, so leaving the screen goes through whatever
 * back handling the activity has registered.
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
fun ExemptionScreenSearch(
    model: InsuranceSearchViewModel? = null
){
    // This can be null when no dispatcher owner is provided, so the back action below uses safe
    // calls and then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current

    // With a null model, both state and the list are null, so the loading branch is shown, as in
    // the preview.
    val state = model?.uiState?.value
    val exemptionSearch = state?.exemptionSearch

    // Children of this Box are stacked in order, so the toolbar declared last is painted over the
    // top of the column.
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
            // Reserves the same 60dp that the toolbar's height takes, so the list starts just
            // below the overlaid header.
            VerticalSpacer(size = 60.dp)

            // Only a null list counts as still loading. An empty list shows an empty white card,
            // not the spinner.
            if (exemptionSearch != null) {
                VerticalSpacer(size = 11.dp)
                Column(
                    Modifier.fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                ) {
                    // Each row's selected flag compares descriptions, so every entry whose
                    // description matches actualNameSelected appears selected.
                    for (i in exemptionSearch.indices) {
                        StandardComponentSearch(
                            exemptionSearch[i].id,
                            exemptionSearch[i].description,
                            {
                                model?.onClickExemption(exemptionSearch[i])
                            },
                            exemptionSearch[i].description == model?.uiState?.value?.actualNameSelected
                        )
                        // No divider is drawn after an entry equal to the last element, which is
                        // normally only the final row, so no divider trails the list.
                        if (exemptionSearch.last() != exemptionSearch[i]) {
                            InsuranceDivider(height = 6.dp)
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
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }
            VerticalSpacer(size = 11.dp)
        }
        // HEADER
        Toolbar(
            backClick =  {
                dispatcher?.onBackPressedDispatcher?.onBackPressed()
            },
            "TIPO DE ISENÇÃO"
        )
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun InitialQuotePreview() =
    VDTTheme {
        // Passing null makes the preview show the loading spinner under the header.
        ExemptionScreenSearch(null)
    }

@Composable
private fun Toolbar(backClick: () -> Unit, searchName: String = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(size = 10.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    backClick()
                },
        )
        // The title fills the width left after the 10dp spacer and the 24dp icon, so its centre
        // sits about 17dp right of the bar's centre. The -20dp offset moves it back to roughly the
        // middle of the bar.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            text = searchName,
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
