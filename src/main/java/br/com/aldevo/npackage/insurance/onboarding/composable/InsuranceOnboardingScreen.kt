/*
 * Shows a promotional insurance offer screen made of a scrollable banner area and a pinned bottom
 * block with an accept button and a close link. The accept button either emits
 * HasInsuranceInterest straight away or first opens a data-sharing consent dialog, depending on
 * termsPorto and on whether the dialog was cancelled earlier. Inside the dialog, Confirm works
 * only after the checkbox is ticked; it then calls updateTerm with idTermo before emitting
 * HasInsuranceInterest. Cancel, dismissing the dialog and the close link emit
 * HasNotInsuranceInterest. Three remembered booleans hold the shared state, and every model call
 * uses a safe call, so nothing is sent when model is null.
 */
package br.com.aldevo.npackage.insurance.onboarding.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun InsuranceOnboardingScreen(
    model: InsuranceManagerViewModel?,
    termsPorto: Boolean,
    idTermo: String
) {
    // Starts true and only the dialog's Cancel sets it to false. After that, the main button skips
    // the dialog and emits HasInsuranceInterest directly. Like the other two flags, it lives only
    // while this composable stays in composition.
    var isDisplayDialog by remember { mutableStateOf(true) }
    // Gates the Confirm action and its color. It is not reset when the dialog closes, so reopening
    // the dialog shows the last checked state.
    var checkboxStatus by remember { mutableStateOf(false) }
    // Controls whether the Dialog is composed at all. The main button sets it to true, and Cancel,
    // Confirm and dismissal set it back to false.
    var btnClick by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        val stringCombineStyle = stringResource(R.string.info_dialog_insurance)
        // The annotated text is cut into three pieces around this phrase. For example, if the
        // phrase starts at index 40, eIndex is 53 and the pieces are [0, 40), [40, 53) and [53,
        // length).
        val startIndex = stringCombineStyle.indexOf("Termos de Uso")
        // 13 is the length of "Termos de Uso"
        val eIndex = startIndex + 13

        // Only the middle piece gets the underlined link styling. The two outer pieces keep the
        // plain style given later by the Text that shows them.
        val textCombineDialog = buildAnnotatedString {
            append(stringCombineStyle.subSequence(0, startIndex).toString())
            withStyle(
                style = SpanStyle(
                    color = Color(0xFF2477B2),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(stringCombineStyle.subSequence(startIndex, eIndex).toString())
            }
            append(stringCombineStyle.subSequence(eIndex, stringCombineStyle.length).toString())
        }

        if (btnClick) {
            // Dismissing by back press or an outside tap closes the dialog and declines, but
            // leaves isDisplayDialog true. A later tap on the main button therefore opens the
            // dialog again.
            Dialog(onDismissRequest = {
                btnClick = false
                model?.emmitNavigationEvent(InsuranceManagerEvents.HasNotInsuranceInterest)
            }) {
                // The clip on this outer column rounds the corners of both the blue header and the
                // white body stacked inside it.
                Column(
                    modifier = Modifier.clip(RoundedCornerShape(5.dp))
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF2477B2)),
                    ) {
                        VerticalSpacer(height = 15.dp)
                        Text(
                            text = "Compartilhar dados cadastrais",
                            modifier = Modifier.padding(start = 20.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500,
                            fontFamily = metropolis
                        )
                        VerticalSpacer(height = 18.dp)
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                    ) {
                        VerticalSpacer(height = 27.dp)
                        // The clickable covers the whole paragraph, not only the underlined span.
                        // Tapping anywhere on it emits ShowWebLinkTerms and leaves the dialog
                        // open.
                        Text(
                            text = textCombineDialog,
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .clickable {
                                    model?.emmitNavigationEvent(
                                        InsuranceManagerEvents.ShowWebLinkTerms
                                    )
                                },
                            color = Color(0xFF3E4A59),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = metropolis,
                            lineHeight = 18.sp
                        )
                        VerticalSpacer(height = 22.dp)
                        Row(modifier = Modifier.padding(start = 20.dp), verticalAlignment = Alignment.Bottom) {
                            // The callback ignores the value it receives and flips the stored flag
                            // instead, which gives the same result for a single checkbox.
                            Checkbox(
                                checked = checkboxStatus,
                                onCheckedChange = {
                                    checkboxStatus = !checkboxStatus
                                },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = Color(0xFF2477B2),
                                    uncheckedColor = Color(0xFF2477B2)
                                )
                            )
                            HorizontalSpacer(width = 6.dp)
                            Text(
                                text = "Autorizo os meus dados cadastrais",
                                modifier = Modifier.padding(bottom = 5.dp),
                                color = Color(0xFF3E4A59),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                fontFamily = metropolis
                            )
                        }
                        VerticalSpacer(height = 34.dp)
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                text = "Cancelar",
                                modifier = Modifier.clickable {
                                    // The dialog is closed and the flag that gates it is cleared
                                    // here. The decline event is emitted right after.
                                    btnClick = false
                                    // With this cleared, later presses of the main button bypass
                                    // the dialog and go straight to HasInsuranceInterest.
                                    isDisplayDialog = false
                                    model?.emmitNavigationEvent(InsuranceManagerEvents.HasNotInsuranceInterest)
                                },
                                color = Color(0xFF3E4A59),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W600,
                                fontFamily = metropolis
                            )

                            // The click handler is always attached but does nothing while the
                            // checkbox is unticked. Only the lighter text color signals the
                            // disabled state.
                            val modifierColor = Modifier
                                .padding(start = 35.dp, end = 20.dp)
                                .clickable {
                                    if (checkboxStatus) {
                                        btnClick = false
                                        // The term is updated before the interest event is
                                        // emitted, so the model receives idTermo ahead of any
                                        // navigation the event triggers.
                                        model?.updateTerm(idTermo)
                                        model?.emmitNavigationEvent(InsuranceManagerEvents.HasInsuranceInterest)
                                    }
                                }
                            // The color switches between the active and faded blue based on the
                            // same checkboxStatus that gates the click above.
                            Text(
                                text = "Confirmar",
                                modifier =  modifierColor,
                                color = if (checkboxStatus) Color(0xFF2477B2) else Color(0xFF8CB6D5),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W600,
                                fontFamily = metropolis
                            )
                        }
                        VerticalSpacer(height = 20.dp)
                    }
                }
            }
        }
    }

    // The Dialog opens in its own window, so the Box above adds no visible content. This column is
    // the actual screen layout.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(brandSecundaryDefault)
    ) {
        // weight(1f) gives the scrollable content all the height left after the bottom block,
        // which keeps the button and close link pinned to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(
                    state = rememberScrollState()
                )
                .weight(1f)
        ) {
            // BottomEnd alignment places the logo image over the lower right corner of the photo,
            // since both share this 173dp box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(173.dp),
                contentAlignment = Alignment.BottomEnd
            ) {
                // Crop fills the full width at a fixed 173dp height. Only the bottom-start corner
                // is rounded, by 40dp.
                Image(
                    painter = painterResource(id = R.drawable.img_person_insurance_offer),
                    contentDescription = "Imagem de uma pessoa em um carro",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(173.dp)
                        .clip(
                            shape = RoundedCornerShape(
                                topEnd = 0.dp,
                                topStart = 0.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 40.dp
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
                Image(
                    painter = painterResource(id = R.drawable.group_logo_insurance_onboarding),
                    contentDescription = "Imagem dos logos das seguradoras",
                    modifier = Modifier
                        .height(43.dp)
                        .width(227.dp),
                    contentScale = ContentScale.Fit
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                VerticalSpacer(height = 13.dp)
                // A small 9sp italic legal line, centered under the banner.
                Text(
                    text = "Bnice Corretora de Seguros LTDA / SUSEP nº: 232153260",
                    color = Color.White,
                    fontSize = 9.sp,
                    fontStyle = FontStyle.Italic,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 51.dp)
                Text(
                    text = "VOCÊ TAXISTA TEM",
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 10.dp)
                // clip comes before background so the colored fill gets the rounded corners.
                // padding comes after background so the spacing stays inside the colored badge.
                Text(
                    text = "10% DE DESCONTO",
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFF00ADEF))
                        .padding(
                            horizontal = 16.dp,
                            vertical = 6.dp
                        ),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 6.dp)
                // Same badge pattern as the line above, but with a yellow fill and the brand
                // background color used for the text.
                Text(
                    text = "+ CONDIÇÕES ESPECIAIS",
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFFFFC20F))
                        .padding(
                            horizontal = 16.dp,
                            vertical = 6.dp
                        ),
                    color = brandSecundaryDefault,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 16.dp)
                Text(
                    text = "NO SEGURO AUTO TÁXI.",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W700,
                    textAlign = TextAlign.Center
                )
                VerticalSpacer(height = 13.dp)
                Text(
                    text = "Para seguros novos (novos clientes).",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            VerticalSpacer(height = 30.dp)
            // The dialog opens only when both isDisplayDialog and termsPorto are true. For
            // example, with termsPorto false, a tap always emits HasInsuranceInterest whatever the
            // dialog flag holds.
            Button(
                onClick = {
                    if (isDisplayDialog && termsPorto) {
                        btnClick = true
                    } else {
                        model?.emmitNavigationEvent(InsuranceManagerEvents.HasInsuranceInterest)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(),
                content = { Text(
                    text = "Desejo adesão com 10% de desconto",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Center,
                    color = Color(0xFF2477B2)
                ) },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.White,
                    contentColor = Color.White
                )
            )
            VerticalSpacer(height = 30.dp)
            // This remembered interaction source, passed with a null indication below, makes the
            // close link clickable without a ripple effect.
            val interactionSource = remember { MutableInteractionSource() }
            Text(
                text = "Fechar",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Closing from the main screen sends the same decline event as cancelling
                        // the dialog, but it does not touch isDisplayDialog.
                        model?.emmitNavigationEvent(InsuranceManagerEvents.HasNotInsuranceInterest)
                    },
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center
            )
            // This bottom spacer sits outside the scrolling area, so the pinned block always keeps
            // this margin below the close link.
            VerticalSpacer(height = 34.dp)
        }
    }
}
