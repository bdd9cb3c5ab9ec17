/*
 * Renders one step of the initial quote form: a white rounded card that asks whether the user has
 * a bonus, with Yes and No choices that write bonusClassValue on InitialQuoteViewModel. Choosing
 * Yes shows the company list from the view model's bonusEmpresas. Picking a company stores its
 * codigo locally, emits a BonusEmpresas event and sets otherCompany when the code is 0. That local
 * code then picks which read-only fields appear: bonus class and reason for any code but 0, or
 * insurer and bonus class for 0. Those fields only display formState values, and taps on them go
 * to InsuranceManagerViewModel as navigation events.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresas
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * insuranceManagerViewModel may be null. Then every tap that opens a bottom sheet or a search does
 * nothing, while the yes/no and company choices still reach initialQuoteViewModel.
 */
@Composable
fun ThirdPageQuote(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel
) {

    // Every value and error flag in the read-only fields below comes from formState, and nothing
    // on this page writes to it.
    val formState = initialQuoteViewModel.formState
    // Delegated read of the company list. A null or empty list renders no company rows under "O
    // seu bônus é:".
    val bonusEmpresasList: List<BonusEmpresas>? by initialQuoteViewModel.bonusEmpresas

    // Holds the code of the chosen company and stays null until one is picked. It is declared
    // outside the Yes section, so choosing No keeps it, and choosing Yes again shows the same
    // radio as selected. It uses plain remember, so the value is lost when this composable leaves
    // the composition.
    var selectedBonus: Int? by remember { mutableStateOf(null) }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 9.dp)
    ) {

        // Clip comes before background, so the white fill takes the 10dp rounded corners.
        // animateContentSize eases the height change when the Yes section appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .animateContentSize()
                .background(Color.White)
        ) {

            VerticalSpacer(value = 22.dp)


            // The whole row opens the bonus bottom sheet. When insuranceManagerViewModel is null, the tap does
            // nothing.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnBottomSheetInsuranceBonus) }
                    .padding(horizontal = 21.dp)
            ) {


                // The id given to appendInlineContent must equal the key in the inlineContent map
                // below, or the reserved slot is not filled.
                val text = buildAnnotatedString {
                    append("Você possui bônus? ")
                    appendInlineContent(id = "inlineContent", alternateText = "[icon]")
                }


                // Reserves a 14sp square, centred on the text line, right after the question. Its
                // children are empty, so the space stays blank.
                val inlineContent = mapOf(
                    Pair(
                        "inlineContent",
                        InlineTextContent(
                            placeholder = Placeholder(
                                width = 14.sp,
                                height = 14.sp,
                                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                            ),
                            children = {
                            }
                        )
                    )
                )

                Text(
                    text = text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    color = textWeakDefault,
                    inlineContent = inlineContent
                )
            }

            VerticalSpacer(value = 9.dp)



            // Three-state choice: None before any tap, then Yes or No. Tapping the option that is
            // already selected returns it to None.
            var selectedOption: Exemption by remember { mutableStateOf(Exemption.None) }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // If the state is already Yes, the tap gives None; otherwise it gives Yes.
                // bonusClassValue is set to true in both cases, whatever the new state is.
                RadioButton(
                    selected = selectedOption == Exemption.Yes,
                    onClick = {
                        selectedOption =
                            if (selectedOption == Exemption.Yes) Exemption.None else Exemption.Yes

                        initialQuoteViewModel.bonusClassValue.value = true

                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2),
                    )

                )

                // The label repeats the radio button's handler, so a tap on the text does the same
                // as a tap on the button.
                Text(
                    text = "Sim.",
                    modifier = Modifier
                        .clickable {

                            selectedOption =
                                if (selectedOption == Exemption.Yes) Exemption.None else Exemption.Yes
                            initialQuoteViewModel.bonusClassValue.value = true

                        },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = textWeakDefault
                )


                HorizontalSpacer(value = 34.dp)

                // Mirrors the Yes button: it toggles between No and None and writes false to
                // bonusClassValue on every tap.
                RadioButton(
                    selected = selectedOption == Exemption.No,
                    onClick = {

                        selectedOption =
                            if (selectedOption == Exemption.No) Exemption.None else Exemption.No
                        initialQuoteViewModel.bonusClassValue.value = false

                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2),
                    )
                )

                // Same handler as the No radio button, so the text is also a tap target.
                Text(
                    text = "Não.",
                    modifier = Modifier
                        .clickable {

                            selectedOption =
                                if (selectedOption == Exemption.No) Exemption.None else Exemption.No
                            initialQuoteViewModel.bonusClassValue.value = false

                        },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    color = textWeakDefault
                )
            }


            VerticalSpacer(value = 14.dp)


            // Only Yes shows the company list and the follow-up fields. With None or No, the whole
            // block is left out of the card and the card shrinks.
            if (selectedOption == Exemption.Yes) {


                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 7.dp)
                ) {

                    Text(
                        text = "O seu bônus é:",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        color = textWeakDefault,
                        fontFamily = metropolis,
                        modifier = Modifier.padding(15.dp),
                    )

                    VerticalSpacer(value = 5.dp)



                    // Draws one row per company. A row is selected when its codigo equals
                    // selectedBonus, so two entries with the same codigo would both show as
                    // selected.
                    bonusEmpresasList?.forEach { bonusempresas: BonusEmpresas ->

                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // The handler runs in this order: local selection, then the
                            // BonusEmpresas event carrying the code, then otherCompany, which is
                            // true only for code 0. For example, code 0 sets otherCompany to true
                            // and switches the fields below to the insurer branch, while code 5
                            // sets it to false and keeps the reason branch.
                            RadioButton(
                                selected = selectedBonus == bonusempresas.codigo,
                                onClick = {

                                    selectedBonus = bonusempresas.codigo
                                    initialQuoteViewModel.emmitNavigationEvent(
                                        InitialQuoteEvents.BonusEmpresas(
                                            bonusempresas.codigo
                                        )
                                    )
                                    initialQuoteViewModel.otherCompany.value = bonusempresas.codigo == 0

                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = Color(0xFF2477B2),
                                    unselectedColor = Color(0xFF2477B2),
                                )

                            )

                            // Runs the same three steps as the radio button, so tapping the
                            // company name is equivalent.
                            Text(
                                text = bonusempresas.empresas,
                                modifier = Modifier
                                    .clickable {
                                        selectedBonus = bonusempresas.codigo
                                        initialQuoteViewModel.emmitNavigationEvent(
                                            InitialQuoteEvents.BonusEmpresas(bonusempresas.codigo)
                                        )
                                        initialQuoteViewModel.otherCompany.value =
                                            bonusempresas.codigo == 0
                                    },
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                color = textWeakDefault
                            )
                        }
                    }
                }


                VerticalSpacer(value = 25.dp)



                // Code 0 stands for "other company": ask for the insurer instead of the bonus reason
                if (selectedBonus == null || selectedBonus != 0) {


                    // A null selectedBonus or any non-zero code lands here. For example, null or 3
                    // both show bonus class and reason, and only 0 takes the other branch. The Box
                    // stacks the tap overlay on top of the text field.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {


                        // onValueChange ignores input and focusable(false) is set, so the field
                        // acts as a display of formState.bonus. Its error state is on whenever
                        // bonusError is non-null.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusable(false)
                                .padding(horizontal = 21.dp),
                            label = "Classe de bônus",
                            placeholder = "",
                            value = formState.bonus,
                            onValueChange = {},
                            error = formState.bonusError != null,
                            enabled = true,
                            trailingIcon = {
                            }
                        )

                        // Drawn after the field inside the same Box, so it covers the field's top
                        // 60dp and takes the tap, which asks the manager to open the bonus search.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .height(60.dp)
                                .clickable { insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnSearchBonus) }
                        )

                    }


                    VerticalSpacer(value = 25.dp)


                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Displays formState.bonusReason in the same read-only way, flagged as an
                        // error whenever bonusReasonError is non-null.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusable(false)
                                .padding(horizontal = 21.dp),
                            label = "Motivo do Bônus",
                            placeholder = "",
                            value = formState.bonusReason,
                            onValueChange = {},
                            error = formState.bonusReasonError != null,
                            enabled = true,
                            trailingIcon = {
                            }
                        )

                        // Same overlay pattern, here opening the bonus reason search.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .height(60.dp)
                                .clickable { insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnSearchBonusReason) }
                        )
                    }

                } else {


                    // Branch for code 0: the insurer field takes the place of the reason field,
                    // and the bonus class field follows it.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Displays formState.companyName, with the error state driven by
                        // companyNameError.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusable(false)
                                .padding(horizontal = 21.dp),
                            label = "Seguradora",
                            placeholder = "",
                            value = formState.companyName,
                            onValueChange = {},
                            error = formState.companyNameError != null,
                            enabled = true,
                            trailingIcon = {
                            }
                        )

                        // The overlay over the insurer field emits OnSearchCompany when tapped.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .height(60.dp)
                                .clickable { insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnSearchCompany) }
                        )
                    }

                    VerticalSpacer(value = 25.dp)


                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Shows the same formState.bonus and bonusError as the bonus class field
                        // in the other branch, so a class chosen before switching companies stays
                        // visible.
                        InsuranceTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusable(false)
                                .padding(horizontal = 21.dp),
                            label = "Classe de bonus",
                            placeholder = "",
                            value = formState.bonus,
                            onValueChange = {},
                            error = formState.bonusError != null,
                            enabled = true,
                            trailingIcon = {
                            }
                        )

                        // Opens the same bonus search as the other branch.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 21.dp)
                                .height(60.dp)
                                .clickable { insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnSearchBonus) }
                        )
                    }
                }
            }


            VerticalSpacer(value = 34.dp)

            // The footer and the error sheet sit inside the card after the conditional section, so
            // they move down as the Yes section expands.
            FooterBnice()

            VerticalSpacer(value = 15.dp)
            // Receives the quote view model and is placed last inside the white card.
            BottomSheetError(initialQuoteViewModel)
        }
    }
}
