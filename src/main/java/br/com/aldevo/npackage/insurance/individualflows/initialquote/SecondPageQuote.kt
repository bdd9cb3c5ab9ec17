/*
 * Renders the second page of an initial quote as one white card: vehicle data first, then a Yes/No
 * exemption question, then a footer and an error sheet. Typed input goes to InitialQuoteViewModel
 * as InitialQuoteEvents. The form reads its values and error flags back from formState, so each
 * field shows whatever the view model stored. Picker-style fields are read-only and start searches
 * by sending InsuranceManagerEvents through the nullable InsuranceManagerViewModel. Two pieces of
 * local Compose state decide what is shown: whether the vehicle has no plate, and which exemption
 * answer is picked.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTip
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.errorDefault
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * The plate branch and the no-plate branch never show together, and toggling the checkbox swaps
 * one for the other. This composable does not clear the values either branch already put in
 * formState.
 */
@Composable
fun SecondPageQuote(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel
) {
    // Seeded once from formState.newVehicle on first composition. Because remember has no key,
    // later changes to newVehicle in the view model do not reach this state. After that, only the
    // checkbox and its label change it, and each change is also sent as NewVehicleSelected so the
    // view model follows.
    val vehicleNoPlate = remember {
        mutableStateOf(
            initialQuoteViewModel.formState.newVehicle
        )
    }

    // The outer column only adds 9 dp on each side; the card's children set their own 21 dp
    // horizontal padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 9.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clip comes before background, so the white fill takes the 10 dp rounded corners.
        // animateContentSize animates the card's height when the plate field, the no-plate chain
        // or the exemption picker appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(10.dp)
                )
                .animateContentSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(dp = 22.dp)
            Text(
                text = "Dados do veículo:",
                modifier = Modifier.padding(horizontal = 21.dp),
                color = textWeakDefault,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            VerticalSpacer(dp = 22.dp)
            InsuranceTip(
                verticalPadding = 21.dp,
                tipTitle = "Válido apenas para táxi"
            )
            VerticalSpacer(dp = 20.dp)
            // Plate entry shows only while the no-plate box is unticked; ticking it removes the
            // field and its 20 dp spacer from composition.
            if (!vehicleNoPlate.value) {
                // The field is controlled: value is formState.placa, and isError follows
                // placaError, so the view model decides both the text and the error look. Input
                // longer than PLATE_VEHICLE_LENGTH sends no event, so the field keeps showing its
                // previous text.
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 21.dp),
                    label = "Placa do veículo",
                    placeholder = "ABC1234",
                    value = initialQuoteViewModel.formState.placa,
                    onValueChange = { input ->
                        if (input.length <= ConstantsInsurance.PLATE_VEHICLE_LENGTH) {
                            // Upper-casing happens before the event, so typing abc1234 sends and
                            // stores ABC1234. The length check above runs on the raw input, which
                            // has the same length.
                            val value = input.uppercase()
                            initialQuoteViewModel.emmitNavigationEvent(
                                event = InitialQuoteEvents.PlacaChanged(value)
                            )
                        }
                    },
                    isError = initialQuoteViewModel.formState.placaError != null,
                    singleLine = true
                )
                VerticalSpacer(dp = 20.dp)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange ignores the value it is given and flips the local state instead,
                // the same way the label's click handler does. The event carries the new value,
                // read after the flip.
                Checkbox(
                    checked = vehicleNoPlate.value,
                    onCheckedChange = {
                        vehicleNoPlate.value = !vehicleNoPlate.value
                        initialQuoteViewModel.emmitNavigationEvent(
                            InitialQuoteEvents.NewVehicleSelected(vehicleNoPlate.value)
                        )
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = brandSecundaryDefault,
                        uncheckedColor = Color(0xFF49454F)
                    )
                )
                // Remembered so the same interaction source survives recomposition; with
                // indication set to null, tapping the label shows no ripple.
                val interactionSourceVehicleNoPlate = remember { MutableInteractionSource() }
                // The label is a second tap target for the checkbox and fills the rest of the row.
                // Its handler repeats the checkbox logic, so a change to one must be made to both.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = interactionSourceVehicleNoPlate,
                            indication = null,
                            onClick = {
                                vehicleNoPlate.value = !vehicleNoPlate.value

                                initialQuoteViewModel.emmitNavigationEvent(
                                    InitialQuoteEvents.NewVehicleSelected(vehicleNoPlate.value)
                                )
                            }
                        ),
                    text = "Veículo 0KM ou não possui placa.",
                    color = textInnactiveDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Entered only when the vehicle has no plate. From here the fields form a chain: brand
            // first, then model once brand is non-blank, year once model is non-blank, and
            // delivery date once year is non-blank. Each later field checks only the field right
            // before it, so blanking the brand hides the model field but not the year field while
            // model is still filled.
            if (vehicleNoPlate.value) {
                VerticalSpacer(dp = 18.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    // Read-only: onValueChange discards input and focusable(false) keeps the field
                    // from taking focus, so its text comes only from formState.vehicleBrand and
                    // its error look from vehicleBrandError.
                    InsuranceTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .focusable(false),
                        label = "Marca do veículo",
                        placeholder = "Marca do veículo",
                        value = initialQuoteViewModel.formState.vehicleBrand,
                        onValueChange = {},
                        isError = initialQuoteViewModel.formState.vehicleBrandError != null,
                        singleLine = true,
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    )
                    // overlay transparente para capturar o clique
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .height(60.dp)
                            .clickable {
                                // The overlay is drawn after the field inside the Box, so it sits
                                // on top and takes the tap. Its 60 dp height must cover the field.
                                // With a null insuranceManagerViewModel the tap does nothing.
                                insuranceManagerViewModel?.emmitNavigationEvent(
                                    InsuranceManagerEvents.OnSearchVehicleBrand
                                )
                            }
                    )
                }
            }
            // Model is offered only once a brand exists, and only in the no-plate branch. Both
            // conditions are checked again here because this block is separate from the brand
            // block above.
            if (initialQuoteViewModel.formState.vehicleBrand.isNotBlank() && vehicleNoPlate.value) {
                VerticalSpacer(dp = 18.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Same read-only setup as the brand field, showing formState.vehicleModel and
                    // flagging vehicleModelError.
                    InsuranceTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .focusable(false),
                        label = "Modelo do veículo",
                        placeholder = "Modelo do veículo",
                        value = initialQuoteViewModel.formState.vehicleModel,
                        onValueChange = {},
                        isError = initialQuoteViewModel.formState.vehicleModelError != null,
                        singleLine = true,
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    )
                    // overlay transparente para capturar o clique
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .height(60.dp)
                            .clickable {
                                // Same overlay pattern as the brand field. Here the tap asks the
                                // manager for the model search, and nothing happens if
                                // insuranceManagerViewModel is null.
                                insuranceManagerViewModel?.emmitNavigationEvent(
                                    InsuranceManagerEvents.OnSearchVehicleModel
                                )
                            }
                    )
                }
            }

            // Year appears once the model is non-blank. It does not check the brand itself.
            if (initialQuoteViewModel.formState.vehicleModel.isNotBlank() && vehicleNoPlate.value) {
                VerticalSpacer(dp = 18.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // Shows formState.vehicleAge. Like the fields above it, it is read-only and is
                    // filled through the overlay below.
                    InsuranceTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .focusable(false),
                        label = "Ano do veículo",
                        placeholder = "Ano do veículo",
                        value = initialQuoteViewModel.formState.vehicleAge,
                        onValueChange = {},
                        isError = initialQuoteViewModel.formState.vehicleAgeError != null,
                        singleLine = true,
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    )
                    // Drawn after the field inside the Box, so it lies on top for 60 dp and
                    // receives the taps; the trailing arrow is only a visual hint.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .height(60.dp)
                            .clickable {
                                // Asks the manager for the year search. A null
                                // insuranceManagerViewModel makes the tap do nothing.
                                insuranceManagerViewModel?.emmitNavigationEvent(
                                    InsuranceManagerEvents.OnSearchAgeVehicle
                                )
                            }
                    )
                }

            }
            // The delivery date is shown once a year has been picked. It is the only field in the
            // no-plate chain with a working onValueChange.
            if (initialQuoteViewModel.formState.vehicleAge.isNotBlank() && vehicleNoPlate.value) {
                VerticalSpacer(dp = 18.dp)
                // Read once per recomposition, so the mask choice and the field value come from
                // the same string.
                val dataVehicleStart = initialQuoteViewModel.formState.dataVehicleStart
                // A stored value without a slash is shown through MaskVisualTransformation with
                // the pattern ##/##/####. A value that already holds a slash is shown untouched.
                val maskDate = if (dataVehicleStart.contains("/")) {
                    VisualTransformation.None
                } else {
                    MaskVisualTransformation("##/##/####")
                }
                // Unlike the picker fields, this one takes typed input and opens a number
                // keyboard, though it carries focusable(false) like the others.
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 21.dp)
                        .focusable(false),
                    label = "Data de entrega do veículo",
                    placeholder = "Data de entrega do veículo",
                    value = dataVehicleStart,
                    onValueChange = { newValue ->
                        val digits = newValue.replace("/", "")
                        if (digits.length <= ConstantsInsurance.DATE_LENGTH) {
                            // Slashes are stripped before the length check, so the limit counts
                            // digits only: typing 1/23 sends 123. If the digit count goes over
                            // DATE_LENGTH, nothing is sent and the field stays as it was.
                            initialQuoteViewModel.emmitNavigationEvent(
                                event = InitialQuoteEvents.DateVehicleChange(digits)
                            )

                        }
                    },
                    keyboardType = KeyboardType.Number,
                    isError = initialQuoteViewModel.formState.dataVehicleStartError != null,
                    singleLine = true,
                    visualTransformation = maskDate
                )
            }

            // The divider and its spacers are drawn in both branches, separating the vehicle block
            // from the exemption question.
            VerticalSpacer(dp = 18.dp)
            InsuranceDivider()
            VerticalSpacer(dp = 22.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                    }
                    .padding(horizontal = 21.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The question ends with an inline slot. Its id must match the key in the
                // inlineContent map below; without a match, no space is reserved and the alternate
                // text [icon] is shown instead.
                val text = buildAnnotatedString {
                    append("Você teve isenção ao comprar o veículo? ")
                    appendInlineContent("inlineContent", "[icon]")
                }
                // Reserves a 14 sp square at the end of the question, centred on the text line.
                // Sizing it in sp lets the slot scale with the user's font size.
                val inlineContent = mapOf(
                    "inlineContent" to InlineTextContent(
                        placeholder = Placeholder(
                            width = 14.sp,
                            height = 14.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                        )
                    ) {

                    }
                )

                Text(
                    text = text,
                    modifier = Modifier
                        .clickable {
                            // Tapping the question text opens the exemption bottom sheet. With a
                            // null insuranceManagerViewModel nothing happens.
                            insuranceManagerViewModel?.emmitNavigationEvent(InsuranceManagerEvents.OnBottomSheetExemption)
                        },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    inlineContent = inlineContent,
                    color = textWeakDefault
                )
            }
            // Local answer to the exemption question. It starts at None each time this composable
            // enters composition, whatever the view model holds. It decides which radio is on and
            // whether the exemption type picker shows.
            val checkboxSelected = remember { mutableStateOf(Exemption.None) }
            VerticalSpacer(dp = 9.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 7.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping Yes while it is selected clears the answer back to None; otherwise the
                // tap selects Yes. Each change is mirrored into selectExemptionYes through copy,
                // with the new Exemption as its first argument.
                RadioButton(
                    selected = checkboxSelected.value == Exemption.Yes,
                    onClick = {
                        if (checkboxSelected.value == Exemption.Yes) {
                            checkboxSelected.value = Exemption.None
                            initialQuoteViewModel.selectExemptionYes.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.None)
                        } else {
                            checkboxSelected.value = Exemption.Yes
                            initialQuoteViewModel.selectExemptionYes.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.Yes)
                            // exemptionValue becomes true only when Yes is selected. Clearing Yes
                            // back to None leaves exemptionValue as it was.
                            initialQuoteViewModel.exemptionValue.value = true
                        }
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2),
                    )
                )
                // The Sim. label repeats the radio's handler, so the two must be changed together.
                // It turns errorDefault while formState.exemptionButtonError is non-null.
                Text(
                    modifier = Modifier.clickable {
                        if (checkboxSelected.value == Exemption.Yes) {
                            checkboxSelected.value = Exemption.None
                            initialQuoteViewModel.selectExemptionYes.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.None)
                        } else {
                            checkboxSelected.value = Exemption.Yes
                            initialQuoteViewModel.selectExemptionYes.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.Yes)
                            initialQuoteViewModel.exemptionValue.value = true
                        }
                    },
                    text = "Sim.",
                    color = if (initialQuoteViewModel.formState.exemptionButtonError != null) {
                        errorDefault
                    } else {
                        textWeakDefault
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
                // Keeps a 34 dp gap between the Sim. label and the No radio.
                HorizontalSpacer(dp = 34.dp)
                // Mirrors the Yes radio. Tapping No while it is selected clears it; otherwise No
                // is selected and exemptionValue becomes false. Only selectExemptionNo is written
                // here.
                RadioButton(
                    selected = checkboxSelected.value == Exemption.No,
                    onClick = {
                        if (checkboxSelected.value == Exemption.No) {
                            checkboxSelected.value = Exemption.None
                            initialQuoteViewModel.selectExemptionNo.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.None)
                        } else {
                            checkboxSelected.value = Exemption.No
                            initialQuoteViewModel.selectExemptionNo.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.No)
                            initialQuoteViewModel.exemptionValue.value = false
                        }
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(0xFF2477B2),
                        unselectedColor = Color(0xFF2477B2)
                    )
                )
                // The Não. label repeats the No radio's handler and follows the same error
                // colouring as Sim.
                Text(
                    modifier = Modifier.clickable {
                        if (checkboxSelected.value == Exemption.No) {
                            checkboxSelected.value = Exemption.None
                            initialQuoteViewModel.selectExemptionNo.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.None)
                        } else {
                            checkboxSelected.value = Exemption.No
                            initialQuoteViewModel.selectExemptionNo.value =
                                initialQuoteViewModel.selectExemptionYes.value.copy(Exemption.No)
                            initialQuoteViewModel.exemptionValue.value = false
                        }
                    },
                    text = "Não.",
                    color = if (initialQuoteViewModel.formState.exemptionButtonError != null) {
                        errorDefault
                    } else {
                        textWeakDefault
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )

            }
            VerticalSpacer(dp = 14.dp)

            // The exemption type picker exists only while Yes is the local answer. Picking No or
            // clearing the answer removes it, but nothing here clears formState.exemption.
            if (checkboxSelected.value == Exemption.Yes) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    InsuranceTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .focusable(false),
                        label = "Tipo de isenção",
                        placeholder = "Tipo de isenção",
                        value = if (checkboxSelected.value == Exemption.Yes) {
                            // formState.exemption may be null; a null value shows as an empty
                            // field.
                            initialQuoteViewModel.formState.exemption ?: ""
                        } else {
                            ""
                        },
                        onValueChange = {},
                        isError = initialQuoteViewModel.formState.exemptionError != null,
                        singleLine = true,
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowDown,
                                contentDescription = null
                            )
                        }
                    )
                    // Overlay that takes taps on the read-only exemption field, as with the
                    // vehicle pickers above.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 21.dp)
                            .height(60.dp)
                            .clickable {
                                // Asks the manager for the exemption search. With a null
                                // insuranceManagerViewModel the tap does nothing.
                                insuranceManagerViewModel?.emmitNavigationEvent(
                                    InsuranceManagerEvents.OnSearchVehicleExemption
                                )
                            }
                    )
                }
            }
            // The footer and error sheet sit inside the card's column below every field, so they
            // belong to the same animated white card.
            VerticalSpacer(dp = 34.dp)
            FooterBnice()
            VerticalSpacer(dp = 15.dp)
            // Receives the quote view model, the same instance whose formState drives the fields
            // above.
            BottomSheetError(initialQuoteViewModel)
        }
    }
}
