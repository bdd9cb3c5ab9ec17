/*
 * Shows a full-screen bonus-class picker driven by the search view model's state. The bonusSearch
 * list from uiState is drawn as rows in a scrollable white card. A row is marked selected when its
 * description equals actualNameSelected, and tapping a row passes that entry to onClickBonus.
 * While bonusSearch is null, or when no model is given, a spinner fills the area instead. The
 * toolbar is drawn last inside the Box, so it sits over the top 60 dp that the column leaves
 * empty, and its back arrow calls the back-press dispatcher.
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
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun BonusScreenSearch(
    model: InsuranceSearchViewModel? = null,
) {

    val backDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    // With a null model, uiState and bonusSearch are both null, so only the spinner branch is
    // composed.
    val uiState = model?.uiState?.value
    val bonusSearch = uiState?.bonusSearch

    Box(
        Modifier
            .fillMaxSize()
            .background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd

    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            Arrangement.Top,
            Alignment.Start
        ) {
            // Reserves the 60 dp band that the Toolbar, drawn later in the same Box, covers.
            VerticalSpacer(height = 60.dp)

            // Any non-null list, even an empty one, takes this branch. An empty list gives an
            // empty white card, not the spinner.
            bonusSearch?.let {

                VerticalSpacer(height = 11.dp)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp)
                        .verticalScroll(rememberScrollState())
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White),
                    Arrangement.Top,
                    Alignment.Start,
                ) {

                    // The model!! calls below are only reached when bonusSearch is non-null, which
                    // requires a non-null model.
                    for (i in bonusSearch.indices) {

                            // Selection is matched by description, not id, so entries that share a
                            // description are highlighted together.
                            StandardComponentSearch(
                                bonusSearch[i].id,
                                bonusSearch[i].description,
                                { model!!.onClickBonus(bonusSearch[i]) },
                                bonusSearch[i].description == model!!.uiState.value.actualNameSelected
                            )

                            // Uses equality, not position, to skip the divider after the last row.
                            // For [A, B, A], only B gets a divider, because the first A equals the
                            // last element.
                            if (bonusSearch.last() != bonusSearch[i])
                                InsuranceDivider(margin = 6.dp)

                    }

                }

            } ?: kotlin.run {

                // The outer column does not scroll, so this box fills the space left below the
                // spacers.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White),
                    contentAlignment = Alignment.Center
                ) {

                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }



            VerticalSpacer(height = 11.dp)
        }

        // Composed after the column so it draws on top of the reserved 60 dp band.
        Toolbar(
            backClick = {
                backDispatcherOwner?.onBackPressedDispatcher?.onBackPressed()
            },
            searchName = "CLASSE DE BÔNUS"
        )

    }

}


@Preview(showBackground = true)
@Composable
private fun BonusScreenSearchPreview() {
    // No model is passed, so the preview shows the loading spinner.
    VDTTheme { BonusScreenSearch() }
}

/**
 * Fixed 60 dp bar holding a back arrow and a centred title. The title is shifted 20 dp left to
 * offset the arrow and spacer on its left.
 */
@Composable
private fun Toolbar(
    backClick: () -> Unit,
    searchName: String = ""

) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(color = brandSecundaryDefault),
        Arrangement.Start,
        Alignment.CenterVertically,
    ) {
        HorizontalSpacer(width = 10.dp)

        // Only the 24 dp icon is clickable, not the whole bar.
        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    onClick = { backClick() }
                ),
        )

        // Título da toolbar
        Text(
            text = searchName,
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            textAlign = TextAlign.Center
        )
    }
}
