/*
 * Renders the driver's waiting screen in Compose from a nullable WaitingRideViewModel. The top
 * area holds a referral card, at most one status banner and an optional scheduled-ride card, and
 * an optional insurance offer sits above the bottom bar. The bottom bar is either a collapsed
 * strip that rotates status phrases or an expanded row of four shortcut tiles. Taps and swipes
 * become WaitingRideNavigationEvents values passed to emmitNavigationEvent, except the scheduling
 * card, which calls clickableBannerScheduling. Model values are read through .value on each
 * composition with null-safe calls, so a null model falls back to defaults everywhere.
 */
package br.com.aldevo.npackage.main

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

import br.com.aldevo.npackage.main.banners.AlertBanner
import br.com.aldevo.npackage.main.banners.ProspectBanner
import br.com.aldevo.npackage.main.banners.SuccessBanner
import br.com.aldevo.npackage.main.banners.WarningBanner
import br.com.aldevo.npackage.main.bottomsheet.CustomMainBottomSheet
import br.com.aldevo.npackage.main.insurance.InsuranceOffer
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.acceptDefault
import br.com.aldevo.taxista.ui.theme.backgroundBrandNeutral
import br.com.aldevo.taxista.ui.theme.borderButtonBottomMain
import br.com.aldevo.taxista.ui.theme.mainBottomSheetProspect
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault

/**
 * Stacks the top area, an empty weighted filler and the bottom group in one column, then emits the
 * custom bottom sheet after that column with the same model.
 */
@Composable
fun WaitingRideScreen(
    model: WaitingRideViewModel?
) {


    // Insurance visibility comes from remoteConfig; a null model or null value defaults to true,
    // so the offer shows unless the config explicitly says false.
    val showInsurance = model?.remoteConfig?.value ?: true


    // Top-aligned, start-aligned column; only the weighted filler below stretches, so every other
    // child keeps its measured height.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        TopContent(model)
        // An empty column with weight(1F) takes whatever height the unweighted children leave
        // over, which pushes the insurance offer and bottom bar down to the bottom edge regardless
        // of how tall the top area is.
        Column(
            modifier = Modifier.weight(1F),
            content = {}
        )
        // Groups the offer and the bottom bar so they stay adjacent below the filler.
        Column() {
            if (showInsurance) {
                // Tapping the offer emits StartInsuranceFlow; when showInsurance is false the
                // bottom bar sits directly under the filler.
                InsuranceOffer { model?.emmitNavigationEvent(WaitingRideNavigationEvents.StartInsuranceFlow) }
            }
            BottomContent(model)
        }
    }

    // Composed as a sibling after the column rather than inside it, so its placement is decided by
    // WaitingRideScreen's caller, not by the column's arrangement.
    CustomMainBottomSheet(model = model)


}

/**
 * Builds the upper part in a fixed order: an 80dp referral card, then at most one status banner
 * selected by uiState.banner, then the next-scheduled-ride card when bannerNextRideScheduling is
 * true.
 */
@Composable
fun TopContent(
    model: WaitingRideViewModel?
) {

    // A null model or null uiState skips the status banner entirely; the referral card and
    // scheduling check still run.
    val uiState = model?.uiState?.value

    // Defaults to false, so without a model the scheduling card stays hidden; nextRide is read
    // separately and can be null even when the flag is true.
    val bannerNextRide = model?.bannerNextRideScheduling?.value ?: false
    val nextRide = model?.dataSchedulingBanner?.value

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {

        // Referral card: the outer column is a brand-colored band fixed at 80dp with 9dp padding,
        // and the white row rounded to 10dp inside it emits MoneyPressed. Because clickable
        // follows the row's own 9dp padding, the hit area is the padded inner region, not the
        // row's full white surface.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundBrandNeutral)
                .height(80.dp)
                .padding(9.dp),
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .padding(9.dp)
                        .clickable { model?.emmitNavigationEvent(WaitingRideNavigationEvents.MoneyPressed) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Image(
                            painter = painterResource(R.drawable.ic_win_logomark),
                            contentDescription = "Ícone de indique e ganhe",
                            modifier = Modifier
                                .size(47.dp)

                        )
                        Column(
                            content = {
                                Text(
                                    "INDIQUE E GANHE DINHEIRO",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.W600,
                                    overflow = TextOverflow.Ellipsis,
                                )

                                Spacer(modifier = Modifier.height(7.dp))

                                Text(
                                    "Digite o cel. ou e-mail do passageiro",
                                    modifier = Modifier
                                        .alpha(0.55f),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.W500,
                                    textDecoration = TextDecoration.Underline,
                                    color = textWeakDefault,
                                    overflow = TextOverflow.Ellipsis,
                                )

                            }
                        )
                    }
                )




            }
        )

        if (uiState != null) {

            // PositiveInfo maps to SuccessBanner; any other value renders nothing. All four
            // banners emit the same OnBannerClick, so the event itself carries no banner kind.
            when (uiState.banner) {

                MainBanners.Alert -> {
                    // Title and subtitle come straight from uiState.title and uiState.message; the
                    // same pair feeds whichever banner kind is chosen.
                    AlertBanner(
                        title = uiState.title,
                        subTitle = uiState.message,
                        onClick = {
                            model?.emmitNavigationEvent(WaitingRideNavigationEvents.OnBannerClick)
                        }
                    )
                }

                MainBanners.Warning -> {
                    WarningBanner(
                        title = uiState.title,
                        subTitle = uiState.message,
                        onClick = {
                            model?.emmitNavigationEvent(WaitingRideNavigationEvents.OnBannerClick)
                        }
                    )
                }

                MainBanners.Prospect -> {
                    ProspectBanner(
                        title = uiState.title,
                        subTitle = uiState.message,
                        onClick = {
                            model?.emmitNavigationEvent(WaitingRideNavigationEvents.OnBannerClick)
                        }

                    )
                }

                MainBanners.PositiveInfo -> {
                    SuccessBanner(
                        title = uiState.title,
                        subTitle = uiState.message,
                        onClick = {
                            model?.emmitNavigationEvent(WaitingRideNavigationEvents.OnBannerClick)
                        }
                    )
                }

                else -> {}
            }
        }

        // Scheduled-ride card. Padding comes first, so the rounded clip, shadow and white
        // background sit inside the 12dp side margins and 7dp top margin; clickable comes last, so
        // its hit area and ripple cover the whole clipped card.
        if (bannerNextRide) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 12.dp, top = 7.dp, end = 12.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .surface(
                        shape = RectangleShape,
                        backgroundColor = Color.White,
                        border = null,
                        elevation = 2.dp
                    )
                    .background(Color.White)
                    .clickable {

                        // Unlike every other tap in this file, the card calls a model method
                        // instead of emitting a navigation event.
                        model?.clickableBannerScheduling()

                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                content = {
                    Spacer(modifier = Modifier.height(20.dp))

                    Row(
                        modifier = Modifier
                            .padding(start = 17.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Icon and text sit in a row indented 17dp, top-aligned so the two text
                        // lines start level with the icon's top.
                        Image(
                            painter = painterResource(id = R.drawable.ic_bottom_sheet_warning_scheduling),
                            contentDescription = "icon ride scheduling",
                            modifier = Modifier
                                .size(36.dp)
                        )

                        Spacer(modifier = Modifier.width(17.dp))

                        Column() {
                            Text(
                                "SUA PRÓXIMA CORRIDA AGENDADA É: ",
                                color = Color(0xFF3E4A59),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W700,
                                fontFamily = metropolis,
                            )

                            Spacer(modifier = Modifier.height(7.dp))

                            // Both fields go through safe calls inside a string template; if
                            // nextRide is null while the flag is true, Kotlin renders the text
                            // null in each slot.
                            Text(
                                "Dia ${nextRide?.data} às ${nextRide?.hour}",
                                color = Color(0xFF3E4A59),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = metropolis,
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                }
            )
        }

    }


}

/**
 * Bottom bar with two layouts: expanded (137dp, four shortcut tiles) when uiState.showLetters is
 * true, otherwise collapsed (91dp, rotating phrase and four outline placeholders). A tap on the
 * bar outside the tiles, or a drag that changes direction relative to the current state, emits
 * BottomBarPressed; the height and layout follow only the next uiState the model publishes.
 */
@Composable
fun BottomContent(model: WaitingRideViewModel?) {

    // A plain local var, not Compose state: assigning it in the drag handler triggers no
    // recomposition and only changes what the running gesture handler compares against, until the
    // next composition reads showLetters again. Every check uses == true, so null counts as
    // collapsed.
    var timersOpened = model?.uiState?.value?.showLetters

    var isProcessingAction by remember { mutableStateOf(false) }

    // Modifier order matters: the top-rounded clip and white background come first,
    // animateContentSize sits before height so the jump between 91dp and 137dp animates, and
    // pointerInput and clickable come last so they cover the full bar.
    val bottomModifier = Modifier
        .clip(
            RoundedCornerShape(
                topStart = 10.dp,
                topEnd = 10.dp,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            )
        )
        .background(Color.White)
        .animateContentSize()
        .height(
            if (timersOpened == true) {
                137.dp
            } else {
                91.dp
            }
        )
        .fillMaxWidth()
        .pointerInput(timersOpened) {
            // pointerInput is keyed on timersOpened, so the detector restarts with a fresh
            // comparison value whenever a composition yields a different showLetters. dragAmount
            // is the vertical change in pixels for each move event.
            detectVerticalDragGestures { _, dragAmount ->
                // Swiping up opens the bar, swiping down closes it
                if (!isProcessingAction) {
                    isProcessingAction = true
                    // Screen y grows downward, so a negative delta means the finger moved up,
                    // which counts as a request to open.
                    val opening = dragAmount < 0
                    // Only a drag against the current state emits. Example: collapsed (false),
                    // finger moves up with dragAmount -12, opening is true and differs, so
                    // timersOpened becomes true and one event is sent; further upward deltas in
                    // the same gesture now match and send nothing. A downward drag while collapsed
                    // sends nothing.
                    if (opening != (timersOpened == true)) {
                        timersOpened = opening
                        // The event has no direction attached; open and close requests look
                        // identical to the receiver.
                        model?.emmitNavigationEvent(WaitingRideNavigationEvents.BottomBarPressed)
                    }
                    isProcessingAction = false
                }
            }
        }
        .clickable {
            // A tap emits the same BottomBarPressed as a swipe, without checking the current
            // state.
            model?.emmitNavigationEvent(WaitingRideNavigationEvents.BottomBarPressed)
        }
    // Shared by every phrase Text so each fills its AnimatedContent slot and centers there.
    val phraseModifier = Modifier
        .fillMaxSize()

    Box(
        modifier = bottomModifier,
        contentAlignment = Alignment.TopStart,
        content = {
            Spacer(modifier = Modifier.height(13.dp))
            if (timersOpened == true) {
                // Expanded layout: a down-arrow hint above a row in which each of the four boxes
                // gets weight 1f, a quarter of the width left after the 16dp side padding, with
                // its tile centered in that quarter.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        Spacer(modifier = Modifier.height(5.dp))
                        Image(
                            painter = painterResource(R.drawable.ic_keyboard_down),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)

                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {

                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        DiscountItemComponent(model)
                                    }
                                )
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        MyRidesItemComponent(model)
                                    }
                                )
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        SeeMessagesItemComponent(model)
                                    }
                                )
                                Box(
                                    modifier = Modifier.weight(1f),
                                    contentAlignment = Alignment.Center,
                                    content = {
                                        HelpItemComponent(model)
                                    }
                                )
                            }
                        )
                    }
                )
            } else {

                // Chooses the phrase list from showingBanner: the busy list for AvailabilityBuzy
                // and Location, the available list for AvailabilityNewUser, the prospect list for
                // ProspectInitial, and for any other value, null included, whatever
                // RideManager.driverAvailable() returns at composition time.
                val phrases = when (model?.uiState?.value?.showingBanner) {
                    ShowingBanner.ProspectInitial -> {
                        prospectPhrases
                    }

                    ShowingBanner.AvailabilityBuzy -> {
                        buzyPhrases
                    }

                    ShowingBanner.AvailabilityNewUser -> {
                        availablePhrases
                    }

                    ShowingBanner.Location -> {
                        buzyPhrases
                    }

                    else -> {
                        if (RideManager.driverAvailable()) {
                            availablePhrases
                        } else {
                            buzyPhrases
                        }
                    }
                }

                // Collapsed layout: up-arrow hint, one rotating phrase line and a row of four
                // outline boxes. Each index change slides the new phrase in from above while the
                // old one slides downward and out, both fading over 1000ms, so a switch takes
                // about 1 s of each 5.5 s slot.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    content = {
                        Spacer(modifier = Modifier.height(5.dp))
                        Image(
                            painter = painterResource(R.drawable.ic_keyboard_up),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)

                        )

                        var phraseIndex by remember { mutableIntStateOf(0) }

                        // Rotates through the phrases every 5.5 seconds
                        LaunchedEffect(Unit) {
                            // The effect is keyed on Unit, so it starts once when the collapsed
                            // layout enters composition and keeps using the phrases list captured
                            // then. It is cancelled when the bar expands, and phraseIndex,
                            // remembered inside this branch, starts again at 0 the next time the
                            // bar collapses.
                            delay(5500)
                            // Runs until the effect's coroutine is cancelled; delay is the
                            // suspension point where cancellation takes effect.
                            while (true) {
                                // Wraps modulo the list size. Every list below has three entries,
                                // so the index cycles 0, 1, 2, 0 at 5.5 s, 11 s, 16.5 s and
                                // onward, and stays in range even if another list is chosen while
                                // the effect keeps the old size. An empty list would make the
                                // integer modulo throw.
                                phraseIndex = (phraseIndex + 1) % phrases.size
                                delay(5500)
                            }
                        }

                        Spacer(modifier = Modifier.height(14.dp))

                        AnimatedContent(
                            targetState = phraseIndex,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .height(20.dp),
                            transitionSpec = {
                                slideInVertically(
                                    initialOffsetY = {
                                        height -> -height
                                    }, animationSpec = tween(1000)
                                ) + fadeIn(animationSpec = tween(1000)) togetherWith slideOutVertically(
                                    targetOffsetY = {
                                        height -> height
                                    }, animationSpec = tween(1000)
                                ) + fadeOut(animationSpec = tween(1000))
                            },
                            contentAlignment = Alignment.Center, label = ""
                        ) { index ->
                            Text(
                                text = phrases[index],
                                modifier = phraseModifier,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.W600,
                                color = textWeakDefault,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }


                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                            content = {
                                EmptyBox()
                                EmptyBox()
                                EmptyBox()
                                EmptyBox()
                            }
                        )

                    }
                )

                Spacer(modifier = Modifier.height(10.dp))

            }
        }
    )


}

/**
 * Outline placeholder, 54dp wide like the expanded tiles and 14dp tall, bordered with corners
 * rounded only at the top, like the bar.
 */
@Composable
fun EmptyBox() {

    Box(
        modifier = Modifier
            .background(Color.White)
            .width(54.dp)
            .height(14.dp)
            .border(
                width = 1.dp,
                color = borderButtonBottomMain,
                RoundedCornerShape(
                    topStart = 10.dp,
                    topEnd = 10.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                )
            )
    )

}

/**
 * Draws an unclipped elevation shadow, an optional border and a shaped background, then clips so
 * later modifiers and content stay inside the shape. The only call here passes RectangleShape, no
 * border and 2dp, giving a rectangular 2dp shadow under a white fill.
 */
private fun Modifier.surface(
    shape: Shape,
    backgroundColor: Color,
    border: BorderStroke?,
    elevation: Dp
) =
    this
        .shadow(elevation, shape, clip = false)
        .then(if (border != null) Modifier.border(border, shape) else Modifier)
        .background(
            color = backgroundColor,
            shape = shape
        )
        .clip(shape)

/**
 * Discount tile: shows the model's discountText, or "0%" when the model, its uiState or the text
 * is null; tapping emits DiscountPressed.
 */
@Composable
fun DiscountItemComponent(model: WaitingRideViewModel?) {

    // Each tile column pairs a 54dp box (4dp shadow, white, 1dp border rounded 10dp) with a
    // 65dp-wide centered label 10dp below; the other tiles repeat this layout.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Box(
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .size(54.dp)
                    .clickable {

                        // The clickable sits before the border, so its bounds are the 54dp box.
                        model?.emmitNavigationEvent(WaitingRideNavigationEvents.DiscountPressed)

                    }
                    .border(
                        width = 1.dp,
                        color = borderButtonBottomMain,
                        shape = RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.Center,
                content = {


                    Text(
                        model?.uiState?.value?.discountText ?: "0%",
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        color = primaryButtonNeutral
                    )

                }
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "Alterar\ndesconto",
                fontSize = 10.sp,
                fontWeight = FontWeight.W500,
                color = textWeakDefault,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(65.dp)
            )
        }
    )
}

/**
 * Rides tile with a 40dp icon; tapping emits MyRidesPressed, and the label breaks onto two lines
 * through its explicit newline.
 */
@Composable
fun MyRidesItemComponent(model: WaitingRideViewModel?) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Box(
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .size(54.dp)
                    .clickable {

                        model?.emmitNavigationEvent(WaitingRideNavigationEvents.MyRidesPressed)

                    }
                    .border(
                        width = 1.dp,
                        color = borderButtonBottomMain,
                        shape = RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.Center,
                content = {
                    Image(
                        painter = painterResource(R.drawable.ic_bottom_main_rides),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)

                    )
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "Minhas\nCorridas",
                fontSize = 10.sp,
                fontWeight = FontWeight.W500,
                color = textWeakDefault,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(65.dp)
            )
        }
    )
}

/**
 * Messages tile: the tile sits in a wrapper box padded 10dp on top, leaving room for the unread
 * badge above it, and the whole column is offset 6.5dp upward, which cancels part of that padding.
 */
@Composable
fun SeeMessagesItemComponent(model: WaitingRideViewModel?) {

    Column(
        modifier = Modifier
            .offset(0.dp, (-6.5).dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Box(
                modifier = Modifier.padding(top = 10.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                // The tile is the first child, so the badge composed after it is drawn on top.
                Box(
                    modifier = Modifier
                        .shadow(4.dp, RoundedCornerShape(10.dp))
                        .background(Color.White)
                        .size(54.dp)
                        .clickable {

                            // Tapping emits MyMessagesPressed whether or not the badge is visible.
                            model?.emmitNavigationEvent(WaitingRideNavigationEvents.MyMessagesPressed)

                        }
                        .border(
                            width = 1.dp,
                            color = borderButtonBottomMain,
                            shape = RoundedCornerShape(10.dp)
                        ),
                    contentAlignment = Alignment.Center,
                    content = {
                        Image(
                            painter = painterResource(R.drawable.ic_bottom_main_messages),
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)

                        )
                    }
                )

                // The badge appears only when unReadMessages is exactly true. It aligns to the
                // tile's top-right corner and is nudged 5dp right and 4dp up, so it extends into
                // the padding above and past the tile's right edge.
                if (model?.uiState?.value?.unReadMessages == true) {
                    Box(
                        modifier = Modifier
                            .offset(x = 5.dp, y = (-4).dp)
                            .size(14.dp)
                            .background(refuseDefault, CircleShape)
                            .shadow(
                                elevation = 5.dp,
                                ambientColor = Color.Transparent,
                                spotColor = Color.Transparent
                            )
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "Ver mensagens",
                fontSize = 10.sp,
                fontWeight = FontWeight.W500,
                color = textWeakDefault,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(65.dp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    )
}

/**
 * Help tile; tapping emits HelpCenterPressed. Its label has no explicit line break and wraps
 * through maxLines = 2 within the 65dp width.
 */
@Composable
fun HelpItemComponent(model: WaitingRideViewModel?) {

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Box(
                modifier = Modifier
                    .shadow(4.dp, RoundedCornerShape(10.dp))
                    .background(Color.White)
                    .size(54.dp)
                    .clickable {

                        model?.emmitNavigationEvent(WaitingRideNavigationEvents.HelpCenterPressed)

                    }
                    .border(
                        width = 1.dp,
                        color = borderButtonBottomMain,
                        shape = RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.Center,
                content = {
                    Image(
                        painter = painterResource(R.drawable.ic_bottom_main_help),
                        contentDescription = null,
                        modifier = Modifier
                            .size(40.dp)

                    )
                }
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                "Central de Ajuda",
                fontSize = 10.sp,
                fontWeight = FontWeight.W500,
                color = textWeakDefault,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(65.dp),
                maxLines = 2,
            )
        }
    )
}

/**
 * Preview with a null model: every null-safe read falls back, giving the insurance offer, no
 * status or scheduling banner, the collapsed bar with phrases picked by
 * RideManager.driverAvailable(), and a bottom sheet given null.
 */
@Preview
@Composable
fun WaitingPreview() {
    VDTTheme {
        WaitingRideScreen(null)
    }
}

/**
 * Headline for the available list: two bold 18sp spans, the second colored acceptDefault. The span
 * size overrides the phrase Text's 20sp, so this line renders slightly smaller than the plain
 * phrases.
 */
val available1 = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
        )
    ) {
        append("Você está ")
    }

    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            color = acceptDefault
        )
    ) {
        append("online.")
    }
}

/**
 * Plain phrases carry no span style and take the phrase Text's 20sp W600 textWeakDefault style.
 */
val available2 = buildAnnotatedString {
    append("Estamos buscando novas corridas...")
}
val available3 =
    buildAnnotatedString {
        append("Você não possui pendência.")
    }

/**
 * Busy headline, with the second span in refuseDefault, the same color as the unread-messages
 * badge.
 */
val buzy1 = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
        )
    ) {
        append("Você está ")
    }

    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            color = refuseDefault
        )
    ) {
        append("ocupado.")
    }
}

/**
 * Same text as prospect2; the two lists share this second slot.
 */
val buzy2 = buildAnnotatedString {
    append("Você não está recebendo corridas...")
}

/**
 * Prospect headline; its second span uses mainBottomSheetProspect.
 */
val prospect1 = buildAnnotatedString {
    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
        )
    ) {
        append("Seu cadastro está em ")
    }

    withStyle(
        style = SpanStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            color = mainBottomSheetProspect
        )
    ) {
        append("análise.")
    }
}

val prospect2 = buildAnnotatedString {
    append("Você não está recebendo corridas...")
}

val prospect3 = buildAnnotatedString {
    append("Você possui pendência no cadastro.")
}

/**
 * List order is display order, starting from index 0 whenever the collapsed layout appears.
 */
val availablePhrases = listOf(
    available1,
    available2,
    available3
)

/**
 * buzy1 sits at both index 0 and index 2, so after one full cycle it stays on screen for two
 * consecutive slots (2 then 0), 11 s in a row. The slide still plays between them because the
 * index changes.
 */
val buzyPhrases = listOf(
    buzy1,
    buzy2,
    buzy1
)

/**
 * Used only when showingBanner is ProspectInitial; the last entry is the only one that differs
 * from the busy phrases' wording.
 */
val prospectPhrases = listOf(
    prospect1,
    prospect2,
    prospect3
)
