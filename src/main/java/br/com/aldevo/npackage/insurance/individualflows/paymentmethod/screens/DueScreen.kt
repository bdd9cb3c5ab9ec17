/*
 * Shows a list of due-day options from the search view model and lets the user pick one. DueScreen
 * reads the due-day list and the current selection from the model's UI state, then draws one
 * DueComponentSearch row per entry, or a spinner while the list is null. A tapped row is passed
 * back through onClickDue, and the row whose text equals selectDue shows a bold label and a check
 * image. A private Toolbar overlays the top of the screen and forwards its back arrow to the
 * activity's back dispatcher.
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.backgroundDefaultNeutral
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * With the default null model, search is always null, so the screen only ever shows the loading
 * spinner.
 */
@Composable
fun DueScreen(model: InsuranceSearchViewModel? = null) {
    // This can be null when no owner is provided; the back click below then does nothing.
    val currentBackDispatcher = LocalOnBackPressedDispatcherOwner.current

    // The list and the selected value are read during composition, so the screen shows whatever
    // the state holds each time it is composed.
    val search = model?.uiState?.value?.dueSearch

    // The Toolbar is declared after the Column inside this Box, so it is drawn on top of the
    // list's upper edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundDefaultNeutral),
        contentAlignment = Alignment.TopEnd,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundDefaultNeutral),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reserves the 60dp that the overlaid Toolbar covers, so the first row is not hidden
            // behind it.
            VerticalSpacer(height = 60.dp)

            if (search != null) {
                VerticalSpacer(height = 11.dp)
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
                    // Runs once per entry with it as the index, for example three times for a
                    // three-day list, and does nothing for an empty list.
                    repeat((0 until search.size).count()) {
                        DueComponentSearch(
                            name = search[it],
                            onClick = { model?.onClickDue(due = search[it]) },
                            selected = search[it] == model?.uiState?.value?.selectDue
                        )
                        // Compares by value, so any entry whose text equals the last one also gets
                        // no divider after it.
                        if (search.last() != search[it]) {
                            InsuranceDivider(height = 6.dp)
                        }
                    }
                }
            } else {
                // Loading indicator while the due days are not available yet
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.White),
                    contentAlignment = Alignment.Center
                ) {
                    // Shown whenever dueSearch is null, and it fills the remaining height in
                    // white.
                    CircularProgressIndicator(
                        modifier = Modifier.size(80.dp),
                        color = Color(0xFFFFC20F),
                        strokeWidth = 7.dp
                    )
                }
            }

            // Adds bottom spacing after either the list or the spinner.
            VerticalSpacer(height = 11.dp)
        }

        // The title is fixed here rather than taken from the model.
        Toolbar(
            onBackClick = { currentBackDispatcher?.onBackPressedDispatcher?.onBackPressed() },
            searchName = "DIA DE VENCIMENTO"
        )
    }
}

/**
 * Draws a 60dp bar with a back arrow and a centred title; searchName defaults to an empty title.
 */
@Composable
private fun Toolbar(onBackClick: () -> Unit, searchName: String = "") {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(brandSecundaryDefault),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left inset before the 24dp arrow, so the title's remaining width starts 34dp from the
        // left edge.
        HorizontalSpacer(width = 10.dp)

        Image(
            painter = painterResource(id = R.drawable.ic_return_back_arrow),
            contentDescription = "Ícone de fechar",
            modifier = Modifier
                .size(24.dp)
                .clickable { onBackClick() }
        )

        // The title fills the width left after the 34dp inset and arrow, so its centre sits 17dp
        // right of the bar's centre; the -20dp offset moves it to about 3dp left of centre.
        Text(
            text = searchName,
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-20).dp),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws one tappable 72dp row with an optional lettered circle, the label, and a check image when
 * selected.
 */
@Composable
fun DueComponentSearch(
    name: String = "",
    onClick: () -> Unit,
    selected: Boolean = false,
    letter: String = ""
) {
    // The whole column is the click target, so a tap anywhere on the row, including the padding,
    // calls onClick.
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
            // An empty letter, which is the default, leaves out the circle; DueScreen never passes
            // a letter.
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

            // Weight 1f takes all free width, which pushes the check image to the row's end.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(25.dp))
                Text(
                    text = name,
                    color = Color(0xFF1D1B20),
                    fontSize = 16.sp,
                    fontWeight = if (selected) FontWeight.W700 else FontWeight.W500
                )
            }

            // Only the selected row shows the check image; other rows keep that space empty.
            if (selected) {
                Image(
                    modifier = Modifier
                        .padding(end = 23.dp)
                        .size(25.dp),
                    painter = painterResource(id = R.drawable.img_correct_selected_search),
                    contentDescription = ""
                )
            }
        }
    }
}
