/*
 * Shows the loaded insurance offers as a swipeable row of cards, one per Budgets entry, placed
 * between a close header and a page indicator. LoadedScreen owns the pager state and a 1-based
 * page counter, which it passes to ProgressIndicator together with the list size. Each page keeps
 * its own flag that switches between a summary card and a details view. The summary card is built
 * from one budget's fields, using PortoCardInstructions, ContainerBestOffer and
 * FloatingActionButtonWhatsappOffer. Its hire button reads a single status from the view model and
 * sends the chosen budget and numberQuote to saveExclusiveSelected; the broker and close actions
 * go back to the caller as callbacks.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBniceNoBackground
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ButtonStatus
import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

import coil.compose.rememberAsyncImagePainter

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoadedScreen(
    budget: List<Budgets>,
    numberQuote: String,
    insuranceOffersViewModel: InsuranceOffersViewModel,
    onBrokerClicked: () -> Unit,
    onCloseButtonClicked: () -> Unit,
) {
    // The lambda reads budget.size each time the pager asks, so an empty list gives zero pages
    // and no card is built.
    val pagerState = rememberPagerState(
        pageCount = { budget.size },
    )
    // Holds the page number shown to the user, counted from 1. It starts at 1 so the indicator is
    // already right for page 0 before the effect below first runs.
    val currentPageCount = remember {
        mutableIntStateOf(1)
    }
    // Keyed on currentPage, so the effect restarts on every settled page change and turns the
    // 0-based index into a 1-based one. For example, swiping to the third card gives currentPage
    // 2, which stores 3.
    LaunchedEffect(pagerState.currentPage) {
        currentPageCount.intValue = pagerState.currentPage + 1
    }
    // The outer column stacks a fixed header, the pager area and the indicator. Only the pager
    // area has a weight, so the header and the indicator keep their natural heights.
    Column(
        modifier = Modifier
            .background(brandSecundaryDefault),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpacer(height = 20.dp)
        // The close tap is passed straight to onCloseButtonClicked; this screen does nothing else
        // on close.
        FooterBniceNoBackground(
            onCloseClick = {
                onCloseButtonClicked()
            },
        )
        VerticalSpacer(height = 25.dp)
        // weight(1f) gives the pager all the height left after the header, the spacers and the
        // progress indicator.
        Column(
            modifier = Modifier
                .weight(1f)
                .background(
                    brandSecundaryDefault,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The horizontal content padding insets each page by 27dp on both sides, so the edges
            // of neighbouring cards can show beside the current one.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 27.dp),
            ) { index ->
                val showDetailState = remember {
                    // Each page remembers its own flag, so opening the details of one card leaves
                    // the other cards on their summary view.
                    mutableStateOf(false)
                }
                // The summary card is drawn while the flag is false, and the details view is drawn
                // once "Ver detalhes" sets it to true.
                if (showDetailState.value.not()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 10.dp)
                            .shadow(
                                elevation = 5.dp,
                                shape = RoundedCornerShape(5.dp),
                            )
                            .clip(shape = RoundedCornerShape(size = 23.dp))
                            .background(color = Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The pager only passes indices from 0 until budget.size, so this lookup
                        // stays in range.
                        val single = budget[index]
                        // weight(1f) lets the scrolling content take the card's spare height,
                        // which keeps the hire button below it pinned at the card's bottom instead
                        // of scrolling away.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopEnd,
                        ) {
                            // Only this inner column scrolls, so long advantage lists scroll
                            // inside the card while the floating button and the hire button stay
                            // in place.
                            Column(
                                modifier = Modifier
                                    .verticalScroll(
                                        rememberScrollState(),
                                    )
                                    .padding(horizontal = 16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                VerticalSpacer(height = 25.dp)
                                // The fixed 151 by 26 dp box bounds the logo, which is loaded from
                                // single.logo through the async painter, so logos of any size take
                                // the same space.
                                Column(
                                    modifier = Modifier.size(width = 151.dp, height = 26.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Image(
                                        painter = rememberAsyncImagePainter(
                                            model = single.logo,
                                        ),
                                        contentDescription = "logo company",
                                    )
                                }
                                VerticalSpacer(height = 20.dp)
                                Text(
                                    text = single.companyName,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xff4a4f55),
                                )
                                VerticalSpacer(height = 10.dp)
                                Text(
                                    text = single.finalAward,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xff929599),
                                )
                                VerticalSpacer(height = 10.dp)
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // SpaceBetween pushes the best-offer badge to the right edge
                                    // of the row, level with the top of this text.
                                    Text(
                                        text = single.paymentCardMultiple,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color(0xff4a4f55),
                                    )
                                    // The badge is shown only for budget flagged bestOffer.
                                    if (single.bestOffer) {
                                        ContainerBestOffer()
                                    }
                                }
                                VerticalSpacer(height = 10.dp)

                                // The amount, from "R$" on, is shown in bold
                                val initialStringVlr = single.paymentCard.indexOf(
                                    "R$",
                                )
                                // The text is split at the index of "R$": the prefix is added
                                // plain and the rest is added bold. For "em 10x de R$ 50,00",
                                // indexOf returns 10, so "em 10x de " stays medium weight and "R$
                                // 50,00" is bold.
                                val annotatedString = buildAnnotatedString {
                                    append(single.paymentCard.substring(0, initialStringVlr))
                                    withStyle(
                                        style = SpanStyle(
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = Color(0xff4a4f55),
                                        ),
                                    ) {
                                        // A substring from the index runs to the end of the
                                        // string, so everything after the currency sign, including
                                        // any trailing text, gets the bold style.
                                        append(single.paymentCard.substring(initialStringVlr))
                                    }
                                }
                                // The base style here is Medium; the span's Bold overrides it only
                                // for the appended amount.
                                Text(
                                    text = annotatedString,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xff4a4f55),
                                )
                                VerticalSpacer(height = 15.dp)
                                // Passes this budget's paymentPortoCard text, which appears under
                                // the fixed heading inside the bordered box.
                                PortoCardInstructions(single.paymentPortoCard)
                                VerticalSpacer(height = 10.dp)
                                InsuranceDivider()
                                VerticalSpacer(height = 15.dp)
                                // Draws one row, each with a check icon, per advantage string, in
                                // list order. An empty list draws no rows, and only the trailing
                                // 6dp spacer remains.
                                single.advantages.forEach {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        HorizontalSpacer(width = 11.dp)
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_ok_select_insurance),
                                            contentDescription = "",
                                            modifier = Modifier.size(14.dp),
                                        )
                                        HorizontalSpacer(width = 11.dp)
                                        Text(
                                            text = it,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Medium,
                                            color = Color(0xcc4a4f55),
                                        )
                                    }
                                    VerticalSpacer(height = 11.dp)
                                }
                                VerticalSpacer(height = 6.dp)
                                // Tapping this link sets the page's flag, which swaps the whole
                                // card for the details view on the next recomposition.
                                Text(
                                    text = "Ver detalhes",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = Color(0xff00a1fc),
                                    textDecoration = TextDecoration.Underline,
                                    modifier = Modifier.clickable {
                                        showDetailState.value = true
                                    },
                                )
                                VerticalSpacer(height = 14.dp)
                                InsuranceDivider()
                                VerticalSpacer(height = 10.dp)
                                // The label part is bold and the validity text is plain. Both are
                                // fixed strings and do not come from the budget.
                                val annotatedStringTitleDic = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = Color(0xcc4a4f55),
                                        ),
                                    ) {
                                        append("Validade da cotação: ")
                                    }
                                    append("15 dias à partir da data de cotação.")
                                }
                                Text(
                                    text = annotatedStringTitleDic,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color(0xcc4a4f55),
                                )
                            }
                            // Declared after the scroll column inside a Box aligned TopEnd, so it
                            // is drawn over the card content at the top-right corner. Every card
                            // calls the same onBrokerClicked with no budget data.
                            FloatingActionButtonWhatsappOffer(
                                onWhatsappClicked = { onBrokerClicked() },
                            )
                        }
                        VerticalSpacer(height = 15.dp)
                        // Every page reads the same status from the view model, so all cards show
                        // the same button state at once. Statuses other than WAITING and LOADING
                        // draw no button, leaving only the spacers.
                        when (insuranceOffersViewModel.buttonState.value.buttonState) {
                            // Only in WAITING does the button act: it hands this page's budget and
                            // the screen's numberQuote to the view model.
                            ButtonStatus.WAITING -> {
                                Button(
                                    onClick = {
                                        insuranceOffersViewModel.saveExclusiveSelected(
                                            single, numberQuote,
                                        )
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 23.dp),
                                    shape = RoundedCornerShape(
                                        size = 10.dp,
                                    ),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = primaryBrandDefault,
                                        contentColor = Color.White,
                                    ),
                                    content = {
                                        Text(
                                            text = "Contratar",
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.SemiBold,
                                        )
                                    },
                                )
                            }

                            // While loading, the button keeps the same look but shows "..." and
                            // its onClick does nothing, so repeated taps start no new request.
                            ButtonStatus.LOADING -> {
                                Button(
                                    onClick = {},
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 23.dp),
                                    shape = RoundedCornerShape(
                                        size = 10.dp,
                                    ),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = primaryBrandDefault,
                                        contentColor = Color.White,
                                    ),
                                    content = {
                                        Text(
                                            text = "...",
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.SemiBold,
                                        )
                                    },
                                )
                            }

                            else -> {}
                        }
                        VerticalSpacer(height = 17.dp)
                    }
                } else {
                    // The details view has no shadow and no hire button. Leaving it only works
                    // through the back arrow, which clears this page's flag.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 10.dp)
                            .clip(shape = RoundedCornerShape(size = 23.dp))
                            .background(
                                color = Color.White,
                            ),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            VerticalSpacer(height = 28.dp)
                            // The clickable area is the whole 36dp image, including its 5dp
                            // padding, and tapping it returns the page to the summary card.
                            Image(
                                modifier = Modifier
                                    .size(36.dp)
                                    .padding(5.dp)
                                    .clickable {
                                        showDetailState.value = false
                                    },
                                painter = painterResource(R.drawable.ic_arrow_back_black),
                                contentDescription = "Arrow backstep",
                            )
                            VerticalSpacer(height = 15.dp)
                            Text(
                                text = "Detalhes da oferta",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color(0xff4a4f55),
                                modifier = Modifier.padding(8.dp),
                            )
                            VerticalSpacer(height = 10.dp)
                            InsuranceDivider()
                            VerticalSpacer(height = 7.dp)
                            // The view factory comes from detailsView, built from the full budget
                            // list and this page's index. The classic Android view then fills the
                            // rest of the details column.
                            AndroidView(
                                factory = detailsView(budget, index),
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                }
            }
        }
        VerticalSpacer(height = 20.dp)
        // Receives the 1-based page from currentPageCount and the list size as the total. For
        // three budgets with the second card showing, that is 2 of 3.
        ProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            currentPage = currentPageCount.intValue,
            numberOffers = budget.size,
        )
        VerticalSpacer(height = 25.dp)
    }
}

/**
 * Draws a light bordered box with a card image on the left and a fixed bold heading above the
 * given text. The border is applied before the clip and background, which puts the 1dp outline on
 * the same 5dp rounded shape as the fill.
 */
@Composable
fun PortoCardInstructions(textPortoCard: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(
                width = 1.dp,
                color = Color(0xffaccadf),
                shape = RoundedCornerShape(5.dp),
            )
            .clip(shape = RoundedCornerShape(size = 5.dp))
            .background(
                color = Color(0xffe7edf2),
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        HorizontalSpacer(width = 11.dp)
        Image(
            painter = painterResource(R.drawable.ic_porto_card_payment),
            contentDescription = null,
            modifier = Modifier
                .width(48.dp)
                .height(33.dp),
        )
        HorizontalSpacer(width = 11.dp)
        // The end padding keeps long text from touching the right border. wrapContentHeight on the
        // row lets the box grow as the text wraps onto more lines.
        Column(
            modifier = Modifier
                .padding(end = 11.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VerticalSpacer(height = 13.dp)
            Text(
                text = "Pagando com Cartão Porto Bank:",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xff4a4f55),
            )
            VerticalSpacer(height = 5.dp)
            Text(
                text = textPortoCard,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                color = Color(0xff4a4f55),
            )
            VerticalSpacer(height = 10.dp)
        }
    }
}

/**
 * Draws the fixed-height best-offer badge: a star icon and label inside a 2dp rounded outline on a
 * light fill. It takes no input; the caller decides whether to show it.
 */
@Composable
fun ContainerBestOffer() {
    Row(
        modifier = Modifier
            .height(24.dp)
            .border(
                width = 2.dp,
                color = Color(0xff4a4f55),
                shape = RoundedCornerShape(5.dp),
            )
            .background(
                color = Color(0xfff1f1f1),
                shape = RoundedCornerShape(5.dp),
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Inside a row this spacer only asks for 3dp of height; the row's fixed 24dp height and
        // vertical centering set the badge's actual layout.
        VerticalSpacer(height = 3.dp)
        HorizontalSpacer(width = 5.dp)
        Image(
            painter = painterResource(R.drawable.ic_star_best_offer),
            contentDescription = "icon star best offer",
            modifier = Modifier.size(19.dp),
        )
        HorizontalSpacer(width = 3.dp)
        Text(
            text = "Melhor oferta!",
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xff4a4f55),
        )
        HorizontalSpacer(width = 5.dp)
    }
}

/**
 * A white, rounded floating button showing a messaging icon, which forwards taps to the given
 * callback.
 */
@Composable
fun FloatingActionButtonWhatsappOffer(onWhatsappClicked: () -> Unit) {
    FloatingActionButton(
        onClick = { onWhatsappClicked() },
        modifier = Modifier
            .offset(x = (-20).dp, y = 30.dp)
            .width(67.dp)
            .height(59.dp)
            .shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(6.dp),
            ),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = Color.White,
    ) {
        // The thin border is drawn around the image itself, inside the button's own rounded shape.
        Image(
            painter = painterResource(R.drawable.ic_whatsapp_button),
            contentDescription = "FloatinActionButton",
            modifier = Modifier.border(
                width = 1.dp,
                color = Color(0xffbfd6da),
                shape = RoundedCornerShape(6.dp),
            ),
        )
    }
}

/**
 * Preview of PortoCardInstructions inside the app theme. The long placeholder text shows how the
 * box wraps and grows in height.
 */
@Composable
@Preview(showSystemUi = true, showBackground = true)
fun PreviewPortoInstructions() {
    VDTTheme {
        PortoCardInstructions(
            textPortoCard = "LOREM IPSUM DOLOR SIT AMET, CONSECTETUR ADIPISCING ELIT, SED DO EIUSMOD TEMPOR INCIDIDUNT",
        )
    }
}
