/*
 * Shows the list of bonus reasons held in the search view model's UI state and lets the user pick
 * one, with a spinner until that list exists. BonusReasonScreenSearch reads bonusReasonSearch and
 * actualNameSelected from model.uiState and draws each reason through StandardComponentSearch. It
 * sends taps to onClickBonusReason, so the selection lives in the view model and not in this
 * screen. The private Toolbar is laid over the top of the screen and sends its back tap to the
 * activity's back dispatcher. StandardComponentSearch is a shared row that merges its many alias
 * parameters into one name, one badge letter, one selected flag and one click handler before
 * drawing.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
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
fun BonusReasonScreenSearch(
    model: InsuranceSearchViewModel? = null
) {
    // With a null model, which is the default, this stays null and only the spinner branch is
    // drawn.
    val bonusReasonSearch = model?.uiState?.value?.bonusReasonSearch
    // The owner can be null, which is why the toolbar's back action uses safe calls and then does
    // nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current

    // Toolbar is emitted after the Column, so it is drawn on top of the Column's first 60dp rather
    // than pushing it down.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(backgroundDefaultNeutral), contentAlignment = Alignment.TopEnd) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps the content clear of the 60dp Toolbar that overlaps this Column.
            VerticalSpacer(60.dp)

            if (bonusReasonSearch != null) {
                VerticalSpacer(11.dp)

                // The clip and background come after verticalScroll, so the rounded white card
                // applies to the scrolled content.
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

                    // A row counts as selected when its description equals actualNameSelected, so
                    // the match is by text and not by id.
                    for(item in bonusReasonSearch.indices) {
                        StandardComponentSearch(
                            id = bonusReasonSearch[item].id,
                            name = bonusReasonSearch[item].description,
                            onClick = {
                                model?.onClickBonusReason(bonusReasonSearch[item])
                            },
                            selected = bonusReasonSearch[item].description == model?.uiState?.value?.actualNameSelected
                        )

                        // Checks equality with the last element, so for three reasons a divider
                        // follows the first and the second only.
                        if (bonusReasonSearch.last() != bonusReasonSearch[item]) {
                            InsuranceDivider(6.dp)
                        }
                    }
                }
            } else {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White), contentAlignment = Alignment.Center) {
                    // Fills the white box and stays centred while bonusReasonSearch is null.
                    CircularProgressIndicator(modifier = Modifier.size(80.dp), color = Color(0xFFFFC20F), strokeWidth = 7.dp)
                }
            }

            VerticalSpacer(spacing = 11.dp)
        }

        // Declared last so it draws over the list; the title text is fixed for this screen.
        Toolbar(
            backClick = { backDispatcher?.onBackPressedDispatcher?.onBackPressed() },
            searchName = "MOTIVO DO BÔNUS"
        )
    }
}

/**
 * Callers pass whichever alias names they use, and the body reduces them to one value each before
 * any drawing.
 */
@Composable
fun StandardComponentSearch(
    id: String = "",
    name: String = "",
    onClick: () -> Unit = {},
    isSelected: Boolean = false,
    letter: String = "",
    hasLetters: Boolean = false,
    selected: Boolean = false,
    isItemSelected: Boolean = false,
    isChecked: Boolean = false,
    code: String = "",
    value: String = "",
    description: String = "",
    displayName: String = "",
    title: String = "",
    selectedItems: (() -> Unit)? = null,
    clickEvent: (() -> Unit)? = null,
    onclickInsurance: (() -> Unit)? = null,
    showGroupName: String = "",
    separatorHeader: String = "",
    item: String = "",
    upLineState: String = "",
) {
    // The screens name the same inputs in several ways; each is taken.
    val name = listOf(name, description, displayName, title).firstOrNull { it.isNotEmpty() } ?: ""
    // Takes the first non-empty alias in this order; for example letter "" with showGroupName "B"
    // gives a "B" badge.
    val letter = listOf(letter, showGroupName, separatorHeader, item, upLineState).firstOrNull { it.isNotEmpty() } ?: ""
    // Any one of the four flags marks the row as selected.
    val selected = selected || isSelected || isItemSelected || isChecked
    // The first non-null handler wins, so a non-null selectedItems means clickEvent,
    // onclickInsurance and onClick are never called.
    val onClick = selectedItems ?: clickEvent ?: onclickInsurance ?: onClick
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
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The badge takes 23 + 40 + 8 = 71dp before the name.
            if (letter.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(start = 23.dp, end = 8.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(brandSecundaryDefault),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = letter,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                }
            }

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // Without a badge, the spacer sets the name's start: 31dp when hasLetters is true,
                // else 72dp, close to the 71dp a badge takes.
                if (letter.isEmpty()) {
                    Spacer(
                        modifier = Modifier.width(
                            if (hasLetters) {
                                31.dp
                            } else {
                                72.dp
                            }
                        )
                    )
                }
                // A selected row shows its name in W700 instead of W500.
                Text(
                    text = name,
                    color = Color(0xFF1D1B20),
                    fontSize = 16.sp,
                    fontWeight = if (selected) FontWeight.W700 else FontWeight.W500
                )
            }

            // Only selected rows get the check image, 23dp from the end.
            if (selected) {
                Image(
                    painter = painterResource(R.drawable.img_correct_selected_search),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 23.dp)
                        .size(25.dp)
                )
            }
        }
    }
}

/**
 * The theme wraps no content, so this preview shows an empty themed surface.
 */
@Preview(showBackground = true)
@Composable
private fun BonusReasonScreenSearchPreview() {
    VDTTheme(false) {
    }
}

/**
 * Draws a 60dp bar with a back icon and a centred title; the caller decides what a back tap does.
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
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        HorizontalSpacer(10.dp)

        Image(
            painter = painterResource(R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable {
                    backClick.invoke()
                }
        )

        // fillMaxWidth takes the width left after the 10dp spacer and the 24dp icon, so centring
        // puts the text 17dp right of the screen centre; the -20dp offset leaves it 3dp left of
        // centre.
        Text(
            text = searchName,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = -20.dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
