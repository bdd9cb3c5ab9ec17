/*
 * Renders a full-screen insurer picker in Compose. A fixed toolbar is drawn over the top of the
 * screen, and below it the screen shows either a loading spinner or a search field above a
 * scrollable card of companies. Each composition reads the list from the view model's uiState.
 * Typed text goes to onSearchCompany, and a tapped row goes to onClickCompany. Each row also
 * receives the matching entry from findChangeIndices, computed over the same list and read by the
 * same index.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.bonus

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
import br.com.aldevo.npackage.insurance.individualflows.search.toListCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.composableview.findChangeIndices
import br.com.aldevo.taxista.ui.theme.BackgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.BrandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.Metropolis
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * The model is optional. When it is null, uiState and the list are null too, so only the toolbar
 * and the spinner are shown and no callbacks fire.
 */
@Composable
fun InsuranceCompanyScreenSearch(
    model: InsuranceSearchViewModel? = null,
) {
    val dispatcher = LocalOnBackPressedDispatcherOwner.current
    // The state is read once at the top of each composition. A null model, null state or null list
    // all select the spinner branch below.
    val uiState = model?.uiState?.value
    val insuranceCompanySearch =  uiState?.insuranceCompanySearch

    // TopEnd alignment and declaration order matter here. The Toolbar is declared after the
    // Column, so it is drawn on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BackgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This 60.dp matches the Toolbar height, so the content starts just below the bar that
            // overlays it.
            VerticalSpacer(60.dp)
            // Null means the list is not available yet and the spinner is shown. An empty list
            // still shows the search field and an empty white card.
            if(insuranceCompanySearch != null) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .background(Color.White)
                        .height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 15.dp)
                            .height(56.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .background(Color(0xFFF4F4F4)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box (
                            Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The typed text is kept locally, not in the model. It therefore
                            // survives recompositions, but it resets to empty if the list turns
                            // null and this branch leaves composition.
                            var searchValue by remember {
                                mutableStateOf("")
                            }

                            // This placeholder appears only while the field is empty. It uses the
                            // same 32.dp start padding as the field, so it lines up with the
                            // caret.
                            if (searchValue.isEmpty()) {
                                Text(
                                    text = "Pesquisar",
                                    Modifier.padding(start = 32.dp),
                                    fontWeight = FontWeight.W500,
                                    color = Color(0xFF706F73)
                                )
                            }

                            // The local state is updated first, so the field always echoes the
                            // input. Each change is then forwarded to the model, if there is one,
                            // to refresh the list.
                            BasicTextField(
                                value = searchValue,
                                onValueChange = {
                                    searchValue = it
                                    model?.onSearchCompany(it)
                                },
                                Modifier.padding(start = 32.dp),
                                textStyle = TextStyle(
                                    color = Color(0xFF1D1B20),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W500,
                                    fontFamily = Metropolis,
                                    textDecoration = TextDecoration.None
                                ),
                                maxLines = 1
                            )
                        }

                        // The icon comes after the weighted box, so it sits at the right edge. The
                        // 14.dp spacer after it is the right margin.
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            Modifier.size(24.dp),
                            tint = Color(0xFF706F73)
                        )

                        HorizontalSpacer(14.dp)
                    }
                }
                VerticalSpacer(11.dp)
                //caso for visualização de lista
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
                    // This is recomputed on every composition and indexed by i in the loop. It
                    // must have at least as many entries as the list has companies.
                    val changes = findChangeIndices(insuranceCompanySearch.toListCompany())

                    // The loop goes by index so that changes[i] and the company stay aligned.
                    for (i in 0 until insuranceCompanySearch.size) {
                        val company = insuranceCompanySearch[i]
                        // The selected state compares legal names with actualNameSelected, read
                        // fresh from uiState. Every row whose name equals the selection is
                        // highlighted.
                        StandardComponentSearch(
                            id = company.codigoPessoa,
                            title = company.nomeLegalPessoa,
                            item = changes[i],
                            onClick = {
                                model?.onClickCompany(insuranceCompanySearch[i])
                            },
                            selected = company.nomeLegalPessoa == model?.uiState?.value?.actualNameSelected,
                        )

                        // The divider is skipped by equality with the last element, not by
                        // position. Any entry equal to the last one also gets no divider.
                        if (company != insuranceCompanySearch.last()) {
                            InsuranceDivider(6.dp)
                        }
                    }
                }
            }else{
                // While loading, a white box with a centred spinner fills the space under the
                // toolbar.
                Box(
                    Modifier.fillMaxSize()
                        .background(Color.White),
                    contentAlignment = Alignment.Center
                ){
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }
            // This spacer leaves an 11.dp gap after the list or spinner.
            VerticalSpacer(11.dp)
        }

        // The back action goes through the activity's back dispatcher. If there is no owner, the
        // call does nothing.
        Toolbar (
            backClick = { dispatcher?.onBackPressedDispatcher?.onBackPressed() },
            searchName = "SEGURADORA"
        )
    }
}

/**
 * The preview wraps an empty body, so it shows only the theme, not this screen.
 */
@Preview
@Composable
private fun InsuranceCompanyScreenSearchPreview(){
    VDTTheme {

    }
}

/**
 * The bar is a 60.dp row: a 10.dp spacer, a 24.dp back icon and a full-width title. For a 360.dp
 * screen, the title spans 326.dp starting at 34.dp, so its centre is at 197. The -20.dp offset
 * moves it to 177, close to the screen centre of 180.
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
            .background(BrandSecundaryDefault),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(10.dp)

        // Only the 24.dp icon is clickable, so the touch area is just the icon itself.
        Image(
            painter = painterResource(id = br.com.aldevo.taxista.R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { backClick() }
        )

        // The title is centred inside its remaining width and then shifted left by the offset
        // described for the bar.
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
