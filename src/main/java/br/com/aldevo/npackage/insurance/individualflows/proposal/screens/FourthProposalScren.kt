/*
 * Draws the payment-method step of the proposal flow: a white rounded panel with three selectable
 * cards (Porto card, other cards, bank debit), a footer and an error bottom sheet. One shared
 * value, insuranceManagerViewModel.selectPaymentMethod, decides which card is open. Each card
 * compares it with its own SelectMethodPayment constant, so at most one card shows its expanded,
 * dark variant at a time. A tap on a card runs its select lambda and then its onClick lambda:
 * select stores the method in the manager view model, and onClick emits OnClickMethodPayment as a
 * navigation event. The screen also replaces the first constructor field of
 * methodPaymentInsuranceViewModel.formState with a fixed string per card. It reads card and bank
 * details back from that view model's form states for display.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.textWeakDefault

/**
 * Wires the three cards to the three view models. Navigation always goes through
 * insuranceManagerViewModel, which also owns the selected method. Form data lives in
 * methodPaymentInsuranceViewModel. From proposalViewModel, only offerCard and the error sheet are
 * used.
 */
@Composable
fun FourthPageProposal(
    methodPaymentInsuranceViewModel: PaymentMethodInsuranceViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel,
    proposalViewModel: ProposalViewModel
) {

    // The 9.dp outer padding plus each card's own 15.dp horizontal padding gives the total inset
    // of the card borders from the screen edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 9.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The modifier order matters. Clip comes first so the white background fills only the
        // rounded shape. animateContentSize sits between them so the panel's height change is
        // animated when a card swaps between its fixed 92.dp collapsed row and its wrap-content
        // expanded row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(10.dp))
                .animateContentSize()
                .background(
                    Color.White
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(20.dp)
            Text(
                modifier = Modifier.padding(horizontal = 21.dp),
                text = "Escolha a forma de pagamento",
                color = textWeakDefault,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            VerticalSpacer(17.dp)

            // Selecting the Porto card records PORTO_CARD and then overwrites formState's first
            // field. The card number shown comes from formState.numeroCartao. offerCard is read
            // once per composition through .value and decides whether the promotional badge and
            // banner appear.
            PortoCards(
                onClick = {
                    insuranceManagerViewModel.emmitNavigationEvent(
                        InsuranceManagerEvents.OnClickMethodPayment
                    )
                },
                select = {
                    insuranceManagerViewModel.setPaymentMethod(SelectMethodPayment.PORTO_CARD)
                    methodPaymentInsuranceViewModel.formState =
                        methodPaymentInsuranceViewModel.formState.copy(
                            "97"
                        )
                },
                insuranceManagerViewModel = insuranceManagerViewModel,
                numberCard = methodPaymentInsuranceViewModel.formState.numeroCartao,
                offerCard = proposalViewModel.offerCard.value
            )

            VerticalSpacer(10.dp)
            // Unlike the other two cards, the formState copy here is inside onClick, not select.
            // Because the card calls select() before onClick(), the order is:
            // setPaymentMethod(OTHER_CARD), then the navigation event, then the form update. The
            // number shown comes from formStateOtherPayment, a different form object from the
            // Porto card's.
            OtherCards(onClick = {
                insuranceManagerViewModel.emmitNavigationEvent(
                    InsuranceManagerEvents.OnClickMethodPayment
                )
                methodPaymentInsuranceViewModel.formState =
                    methodPaymentInsuranceViewModel.formState.copy(
                        "62"
                    )
            }, select = {
                insuranceManagerViewModel.setPaymentMethod(SelectMethodPayment.OTHER_CARD)
            }, insuranceManagerViewModel = insuranceManagerViewModel,
                numberCard = methodPaymentInsuranceViewModel.formStateOtherPayment.numeroCartao
            )

            VerticalSpacer(10.dp)
            // This card gets the whole payment view model instead of a numberCard string, because
            // it shows several bank fields read from formStatePaymentBank.
            PaymentBank(
                onClick = {
                    insuranceManagerViewModel.emmitNavigationEvent(
                        InsuranceManagerEvents.OnClickMethodPayment
                    )
                },
                select = {
                    insuranceManagerViewModel.setPaymentMethod(SelectMethodPayment.PAYMENT_BANK)
                    methodPaymentInsuranceViewModel.formState =
                        methodPaymentInsuranceViewModel.formState.copy(
                            "52"
                        )
                },
                insuranceManagerViewModel = insuranceManagerViewModel,
                paymentMethodInsuranceViewModel = methodPaymentInsuranceViewModel
            )

            VerticalSpacer(34.dp)
            FooterBnice()
            VerticalSpacer(15.dp)



            // Placed last inside the white column and given the proposal view model; whatever it
            // shows is composed after the cards and footer.
            BottomSheetErrorProposal(proposalViewModel)



        }

    }
}

/**
 * Bank-debit card. It has two layouts chosen by isChecked. The expanded one has a dark background,
 * wraps its height and shows agency, account, bank and installment details. The collapsed one is a
 * fixed 92.dp light row with only the title and price line. Both layouts make the whole row
 * clickable, running select() before onClick().
 */
@Composable
fun PaymentBank(
    onClick: () -> Unit,
    select: () -> Unit,
    insuranceManagerViewModel: InsuranceManagerViewModel,
    paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel
) {
    // Recomputed on each composition. It is true only when the shared selection equals
    // PAYMENT_BANK, so selecting another card collapses this one.
    var isChecked = insuranceManagerViewModel.selectPaymentMethod.value == SelectMethodPayment.PAYMENT_BANK
    // Read once per composition. The text lines below show whatever values this form holds at that
    // moment.
    val formState = paymentMethodInsuranceViewModel.formStatePaymentBank

    if (isChecked) {
        // padding comes before border, clip, background and clickable, so the 15.dp side margin
        // lies outside the border and is not part of the tap area. Clip before background keeps
        // the dark fill inside the rounded corners, and clickable last confines the ripple to the
        // clipped shape.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 15.dp)
                .border(
                    width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                        10.dp
                    )
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    Color(0XFF4A4F55)
                )
                .clickable(
                    onClick = {
                        select()
                        onClick()
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HorizontalSpacer(9.dp)
            // The row aligns to Top in this variant, so the image gets its own 15.dp top padding.
            // The text column uses 27.dp to push its first line lower.
            Image(
                painterResource(id = R.drawable.img_money_payment_bank_insurance),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 15.dp)
                    .size(52.dp)
            )
            HorizontalSpacer(9.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 5.dp, top = 27.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(text = "Débito em conta corrente", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)

                VerticalSpacer(5.dp)
                // The installment and cash prices are fixed text in both variants. They are not
                // derived from formState or from the view models.
                Text(text = "10x de R$ 188,00 ou R$ 1.860,00 à vista.", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                Box(
                    modifier = Modifier
                        .width(144.dp)
                        .height(1.dp)
                        .background(Color.White))

                VerticalSpacer(8.dp)
              // Number and check digit are joined by a hyphen, e.g. agencyNumber "1234" and
              // digitAgencyNumber "5" give "Agência: 1234-5". The account line below follows the
              // same pattern.
              Text(text = "Agência: ${formState.agencyNumber}-${formState.digitAgencyNumber}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(3.dp)
                Text(text = "Conta: ${formState.accountNumber}-${formState.digitAccountNumber}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(3.dp)
                Text(text = "Banco: ${formState.descriptionBank}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(3.dp)
                // The template has two spaces before "R$" and none after it. For example,
                // quantidadeParcelas 10 and valorParcelas "188,00" render "Pagamento: 10x
                // R$188,00".
                Text(text = "Pagamento: ${formState.quantidadeParcelas}x  R$${formState.valorParcelas}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(20.dp)


            }
        }
    } else {
        // Collapsed layout: a fixed 92.dp height with content centered vertically. The separator
        // and details are omitted, so only the title and the fixed price line show.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(92.dp)
                .padding(horizontal = 15.dp)
                .border(
                    width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                        10.dp
                    )
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    Color(0XFFF5F5F5)
                )
                .clickable(
                    onClick = {
                        select()
                        onClick()
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpacer(9.dp)
            Image(
                painterResource(id = R.drawable.img_money_payment_bank_insurance),
                contentDescription = null,
                modifier = Modifier.size(52.dp)
            )
            HorizontalSpacer(9.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(text = "Débito em conta corrente", color = Color(0XFF4A4F55), fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(5.dp)
                Text(text = "10x de R$ 188,00 ou R$ 1.860,00 à vista.", color = Color(0XFF4A4F55), fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)

            }
        }
    }
}

/**
 * Card for other card brands, with the same expanded/collapsed split as PaymentBank. When expanded
 * it shows the last four characters of numberCard and the installment plan from
 * insuranceManagerViewModel.descriptionPaymentMethod.
 */
@Composable
fun OtherCards(
    onClick: () -> Unit,
    select: () -> Unit,
    insuranceManagerViewModel: InsuranceManagerViewModel,
    numberCard: String
) {

    // True only when the shared selection equals OTHER_CARD.
    val isChecked =
        insuranceManagerViewModel.selectPaymentMethod.value == SelectMethodPayment.OTHER_CARD

    if (isChecked) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 15.dp)
                .border(
                    width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                        10.dp
                    )
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    Color(0XFF454647)
                )
                .clickable(
                    onClick = {
                        select()
                        onClick()
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // size(65.dp) comes before padding(top = 10.dp), so the image keeps a 65.dp box but is
            // drawn in the 55.dp-tall area left below the padding. This card has no leading
            // spacer, unlike the other two.
            Image(
                painterResource(id = R.drawable.other_cards_img), null,
                modifier = Modifier
                    .size(65.dp)
                    .padding(top = 10.dp)
            )
            HorizontalSpacer(9.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpacer(20.dp)
                Text(text = "Demais bandeiras", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(5.dp)
                Text(text = "12x de R$ 166,00 ou R$ 1.990,00 à vista.", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(5.dp)
                Box(
                    modifier = Modifier
                        .width(144.dp)
                        .height(1.dp)
                        .background(Color.White))

                VerticalSpacer(8.dp)
                // takeLast(4) keeps at most four trailing characters. "4111111111111111" shows
                // "1111", and a string shorter than four characters is shown whole.
                Text(text = "Cartão final nª: ${numberCard.takeLast(4)}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(3.dp)
                // Reads descriptionPaymentMethod from the manager view model, the same value
                // PortoCards shows. So the expanded card always shows the plan currently stored
                // there, not one tied to this card's form.
                Text(text = "Pagamento: ${insuranceManagerViewModel.descriptionPaymentMethod.value.number}x R$ ${insuranceManagerViewModel.descriptionPaymentMethod.value.valor}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(20.dp)

            }
        }
    } else {
        // Collapsed layout, built the same way as PaymentBank's: fixed 92.dp height, light
        // background, title and fixed price line only.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(92.dp)
                .padding(horizontal = 15.dp)
                .border(
                    width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                        10.dp
                    )
                )
                .clip(shape = RoundedCornerShape(10.dp))
                .background(
                    Color(0XFFF5F5F5)
                )
                .clickable(
                    onClick = {
                        select()
                        onClick()
                    }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painterResource(
                    id = R.drawable.other_cards_img
                ), null,
                modifier = Modifier.size(65.dp)
            )
            HorizontalSpacer(9.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(text = "Demais bandeiras", color = Color(0XFF4A4F55), fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
                VerticalSpacer(5.dp)
                Text(text = "12x de R$ 166,00 ou R$ 1.990,00 à vista.", color = Color(0XFF4A4F55), fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)


            }
        }
    }
}

/**
 * Porto card. Unlike the other cards, the tap area is an inner Row, not the whole bordered box.
 * When collapsed and offerCard is true, it adds an overlapping badge image above the box and a
 * blue banner under the tap row.
 */
@Composable
fun PortoCards(
    onClick: () -> Unit,
    select: () -> Unit,
    insuranceManagerViewModel: InsuranceManagerViewModel,
    numberCard: String,
    offerCard: Boolean
) {


    val isChecked = insuranceManagerViewModel.selectPaymentMethod.value == SelectMethodPayment.PORTO_CARD

    if (isChecked) {

        // End alignment matters only for children narrower than full width, here the badge in the
        // collapsed branch. In this branch every child fills the width.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Leaves vertical room above the expanded box, where the collapsed branch may show the
            // badge.
            VerticalSpacer(26.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .border(
                        width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                            10.dp
                        )
                    )
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(
                        Color(0XFF2477B2)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpacer(17.dp)
                // Only this Row is clickable. The 17.dp spacer above it is inside the blue box but
                // outside the tap area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clickable(
                            onClick = {
                                select()
                                onClick()
                            }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    HorizontalSpacer(11.dp)
                    Image(
                        painterResource(id = R.drawable.img_porto_card),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    HorizontalSpacer(9.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 5.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VerticalSpacer(10.dp)

                        Text(text = "Cartão Porto Bank", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
                        VerticalSpacer(5.dp)
                        Text(text = "12x de R$ 145,00 ou R$ 1.740,00 à vista.", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500,  overflow = TextOverflow.Ellipsis)
                        VerticalSpacer(5.dp)
                        // The separator uses translucent white (alpha 0x40) over the blue
                        // background, while the other cards use opaque white.
                        Box(
                       modifier = Modifier
                           .width(144.dp)
                           .height(1.dp)
                           .background(Color(0x40FFFFFF)))
                        VerticalSpacer(8.dp)
                        // Same last-four rule as in OtherCards, applied to the numeroCartao passed
                        // from formState.
                        Text(text = "Cartão final nª: ${numberCard.takeLast(4)}", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                        VerticalSpacer(3.dp)
                        Text(text = "Pagamento: ${insuranceManagerViewModel.descriptionPaymentMethod.value.number}x R$ ${insuranceManagerViewModel.descriptionPaymentMethod.value.valor} ", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
                        VerticalSpacer(20.dp)


                    }
                }
            }
        }
    } else {

        // End alignment places the narrower badge image against the right edge above the card.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            if (offerCard) {
                // offset moves the drawing by (-8, 20) dp without changing layout, so the badge
                // overlaps the top of the card below it. zIndex(2f) makes the Column draw the
                // badge on top of that later sibling instead of under it.
                Image(
                    painterResource(id = R.drawable.porto_condition_img),
                    null,
                    modifier = Modifier
                        .offset(x = (-8).dp, y = 20.dp)
                        .zIndex(2f)
                        .width(122.dp)
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .border(
                        width = 1.dp, color = Color(0XFFE8E7E7), RoundedCornerShape(
                            10.dp
                        )
                    )
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(
                        Color(0XFFF5F5F5)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The tap area is fixed at 92.dp, matching the other collapsed cards. The banner
                // below adds 37.dp to the box when offerCard is true.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(92.dp)
                        .clickable(
                            onClick = {
                                select()
                                onClick()
                            }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HorizontalSpacer(11.dp)
                    Image(
                        painterResource(id = R.drawable.img_porto_card),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    HorizontalSpacer(9.dp)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(end = 5.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Text(text = "Cartão Porto Bank", color = Color(0XFF4A4F55), fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
                        VerticalSpacer(5.dp)
                        Text(text = "12x de R$ 145,00 ou R$ 1.740,00 à vista.", color = Color(0XFF4A4F55), fontSize = 12.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)

                    }
                }

                // The banner sits inside the bordered box but below the clickable Row, so taps on
                // it do not run select or onClick.
                if (offerCard) {
                    Row(
                        modifier = Modifier
                            .height(37.dp)
                            .fillMaxWidth()
                            .background(Color(0XFF2477B2)),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(text = "Peça o seu cartão agora mesmo!", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(start = 18.dp))
                        Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null, modifier = Modifier
                            .padding(end = 8.dp)
                            .size(16.dp), tint = Color.White)

                    }
                }
            }

        }
    }
}
