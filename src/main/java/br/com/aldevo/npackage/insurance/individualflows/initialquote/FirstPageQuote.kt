/*
 * Builds the first page of an initial insurance quote in Jetpack Compose and picks what to draw
 * from the screen status held by InitialQuoteViewModel. On success it shows one white card with
 * the owner's data, the contact fields, up to three driver sections, an add-driver row, the CEP
 * field, the footer and an error bottom sheet. Fields read their values and error flags from the
 * view model's formState and uiState. Each edit goes back as an InitialQuoteEvents value through
 * emmitNavigationEvent, sometimes after a direct onChange setter call. Occupation, social-name
 * info and CEP info taps go to InsuranceManagerViewModel instead. Most checkboxes keep a local
 * remembered flag that is set once from the model, flipped on each tap and then reported.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.composable.StateLoadingInsurance
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.MaskPhoneNumber
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTip
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ConductorType
import br.com.aldevo.taxista.R
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.tooling.preview.Preview
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

// Draws the screen body for each screen status, with the owner, contact and driver sections.
@Composable
fun FirstPageQuote(
    initialQuoteViewModel: InitialQuoteViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel?
) {
    // Every step is a safe call, so a null uiStateInitialQuote or a null value gives a null
    // status, and the null branch below draws an empty full-size column.
    val state = initialQuoteViewModel.uiStateInitialQuote?.value?.screenStatus
    // SUCCESS draws the form, LOADING draws StateLoadingInsurance, ERROR and null draw empty
    // full-size columns, and any other status draws nothing.
    when (state) {
        ScreenStatus.SUCCESS -> {
            // The outer column only adds 9.dp side padding around the card. It has no background,
            // so whatever lies behind shows in that margin.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 9.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The clip comes before background so the white fill follows the 10.dp rounded
                // corners. animateContentSize animates height changes when driver sections, name
                // fields or error texts appear or disappear.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .animateContentSize()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    VerticalSpacer(h = 21.dp)
                    // The heading is one annotated string with two spans. Both use the same color
                    // and weight, but the main words are 16.sp and the suffix is 12.sp, so they
                    // flow on one line as a single text.
                    Text(
                        modifier = Modifier.padding(horizontal = 21.dp),
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = textWeakDefault,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W600
                                )
                            ) { append("Dados do segurado ") }

                            withStyle(
                                style = SpanStyle(
                                    color = textWeakDefault,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.W600
                                )
                            ) { append("(contratante):") }
                        }
                    )

                    VerticalSpacer(h = 23.dp)
                    // CPF and name are read from the view model on each recomposition, but
                    // InsuranceOwnerData remembers them without a key. Only the values present on
                    // first composition are shown.
                    InsuranceOwnerData(
                        cpf = initialQuoteViewModel.cpfOwner.value,
                        name = initialQuoteViewModel.nameOwner.value
                    )
                    SocialName(insuranceManagerViewModel, initialQuoteViewModel)
                    VerticalSpacer(h = 30.dp)
                    // UserData holds no state of its own. Values come from formState, and each
                    // error flag is true exactly when the matching error string is non-null, so
                    // its fallback messages never appear from here. Each edit is sent as an event.
                    // Occupation taps go to the manager view model, and a null manager makes them
                    // do nothing.
                    UserData(
                        onPhoneNumberChanged = { value ->
                            initialQuoteViewModel.emmitNavigationEvent(
                                InitialQuoteEvents.PhoneNumberChanged(value)
                            )
                        },
                        phoneNumber = initialQuoteViewModel.formState.phoneNumber,
                        phoneNumberError = initialQuoteViewModel.formState.phoneNumberError != null,
                        phoneErrorString = initialQuoteViewModel.formState.phoneNumberError,
                        onEmailChanged = { value ->
                            initialQuoteViewModel.emmitNavigationEvent(
                                InitialQuoteEvents.EmailChanged(value)
                            )
                        },
                        email = initialQuoteViewModel.formState.email,
                        emailError = initialQuoteViewModel.formState.emailError != null,
                        emailErrorString = initialQuoteViewModel.formState.emailError,
                        onOccupationCliked = {
                            insuranceManagerViewModel?.emmitNavigationEvent(
                                InsuranceManagerEvents.OnOccupationClicked
                            )
                        },
                        occupation = initialQuoteViewModel.formState.ocupation,
                        occupationError = initialQuoteViewModel.formState.ocupationError != null
                    )
                    VerticalSpacer(h = 26.dp)
                    InsuranceDivider()
                    VerticalSpacer(h = 16.dp)
                    // The main driver section is always drawn. The second and third sections below
                    // check their own uiState flags and draw nothing while those are off.
                    InsuranceDriverData(initialQuoteViewModel)
                    InsuranceSecondDriverData(
                        model = initialQuoteViewModel,
                        insuranceManagerViewModel
                    )
                    InsuranceThirdDriverData(
                        model = initialQuoteViewModel,
                        insuranceManagerViewModel
                    )
                    // addThirdDriver is used as a plain Boolean elsewhere, so this passes false
                    // only once the third driver is added. AddDriver then draws nothing, which
                    // caps the list at the three drivers the tip mentions.
                    AddDriver(
                        onClick = { initialQuoteViewModel.emmitNavigationEvent(InitialQuoteEvents.AddDriver) },
                        enabled = initialQuoteViewModel.uiState.value.addThirdDriver != true
                    )
                    InsuranceDivider()
                    // The CEP field takes both view models: edits go to the quote model, and the
                    // info icon goes to the manager model.
                    InsuranceCep(
                        insuranceManagerViewModel = insuranceManagerViewModel,
                        initialQuoteViewModel = initialQuoteViewModel
                    )

                    VerticalSpacer(h = 34.dp)
                    FooterBnice()

                    VerticalSpacer(h = 15.dp)

                    // Sits inside the card but composes a ModalBottomSheet, which shows as its own
                    // window while the view model's bsError flag is true.
                    BottomSheetError(viewModel = initialQuoteViewModel)
                }
            }
        }

        ScreenStatus.LOADING -> {
            StateLoadingInsurance()
        }

        ScreenStatus.ERROR -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

            }
        }

        null -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

            }
        }

        else -> {}
    }

}

// The UserData composable lays out the phone, e-mail and occupation fields,
// with the error texts of the phone and e-mail fields.
@Composable
fun UserData(
    onPhoneNumberChanged: (String) -> Unit,
    phoneNumber: String,
    phoneNumberError: Boolean,
    phoneErrorString: String?,
    email: String,
    onEmailChanged: (String) -> Unit,
    emailError: Boolean,
    emailErrorString: String?,
    occupation: String,
    onOccupationCliked: () -> Unit,
    occupationError: Boolean,
) {

    // The column has no modifier, so it wraps its children. Each field sets its own fillMaxWidth
    // and 21.dp padding.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Input of 12 or more characters is never passed up, so the caller keeps its previous
        // value and the raw number holds at most 11 characters. MaskPhoneNumber only changes how
        // the text is shown, not the value sent to onPhoneNumberChanged.
        InsuranceTextField(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
            labelText = "Celular",
            placeholder = "Digite o número do celular",
            textValue = phoneNumber,
            onTextChanged = {
                if (it.count() < 12) {
                    onPhoneNumberChanged(it)
                }
            },
            isError = phoneNumberError,
            singleLine = true,
            visualTransformation = MaskPhoneNumber())

        // The message appears only while the flag is true. A null phoneErrorString then falls back
        // to the default text.
        if (phoneNumberError) {
            VerticalSpacer(6.dp)

            // Error texts use 35.dp padding against the field's 21.dp, so they start indented from
            // the field edge.
            Text(
                text = phoneErrorString ?: "Número inválido",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }

        VerticalSpacer(26.dp)

        // Unlike the phone field, e-mail input is passed up unchanged, with no length limit and no
        // visual transformation.
        InsuranceTextField(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
            labelText = "E-mail",
            placeholder = "E-mail",
            textValue = email,
            onTextChanged = { onEmailChanged(it) },
            isError = emailError,
            singleLine = true)

        // Same pattern as the phone error: the flag gates the text, and a null string falls back
        // to the default message.
        if (emailError) {
            VerticalSpacer(6.dp)
            Text(
                text = emailErrorString ?: "E-mail inválido",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }
        VerticalSpacer(26.dp)

        // The Box stacks the read-only field and a transparent overlay. The later child is drawn
        // on top and receives the taps. Both use 21.dp side padding, so the 60.dp-tall tap area
        // lines up with the field's width.
        Box (
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Typing is ignored here and focus is disabled, so the shown text changes only through
            // occupation.
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .focusable(false),
                labelText = "Ocupação",
                placeholder = "",
                textValue = occupation,
                onTextChanged = {},
                isError = occupationError,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null)
                },
                 singleLine = true)

            // Transparent overlay that catches taps on the read-only occupation field
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .height(60.dp)
                .clickable { onOccupationCliked() })
        }

        // This spacer ends the column. The caller adds its own spacing before the divider that
        // follows.
        VerticalSpacer(28.dp)
    }
}

/**
 * Draws a checkbox row with an info icon for the second driver's social name. While the box is
 * checked, it also shows a social-name text field. The checkbox flag lives in this composable, and
 * the text value lives in formState.secondSocialName.
 */
@Composable
fun SecondSocialName(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?
) {
    VerticalSpacer(actualPadding = 26.dp)
    // Starts checked when a social name is already filled in
    var secondSocialNameChecked by remember {
        // The remember has no key, so the initial check comes only from the value at first
        // composition. Later changes to secondSocialName from the model do not change the
        // checkbox.
        mutableStateOf(!initialQuoteViewModel?.formState?.secondSocialName.isNullOrEmpty())
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The new value passed by Checkbox is ignored. The handler flips the local flag and sends
        // the flipped value, so a tap on the box and a tap on the text behave the same.
        Checkbox(
            checked = secondSocialNameChecked,
            onCheckedChange = {
                secondSocialNameChecked = !secondSocialNameChecked
                initialQuoteViewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.IsVisibleSecondNameChange(secondSocialNameChecked)
                )
            },
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF49454F)
            )
        )
        // This interaction source, together with indication = null, makes the label clickable
        // without a ripple. Its click repeats the checkbox handler exactly.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = "Segurado possui nome social.",
            modifier = Modifier
                .clickable (interactionSource = interactionSource, indication = null) {
                    secondSocialNameChecked = !secondSocialNameChecked
                    initialQuoteViewModel?.emmitNavigationEvent(
                        InitialQuoteEvents.IsVisibleSecondNameChange(secondSocialNameChecked)
                    )
                },
            color = textInnactiveDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis
        )
        HorizontalSpacer(actualPadding = 6.dp)
        // The info icon only asks the manager view model for its social-name bottom sheet. A null
        // manager makes the tap do nothing.
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "Botão de informações",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    insuranceManagerViewModel?.emmitNavigationEvent(
                        InsuranceManagerEvents.OnBottomSheetSocialName
                    )
                },
            tint = Color(0xFF706F73)
        )
    }
    // Unchecking only hides the field and sends false. Nothing in this composable clears
    // secondSocialName.
    if (secondSocialNameChecked){
        VerticalSpacer(actualPadding = 20.dp)
        val modifierTextField = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp)
        // The text comes from formState, or an empty string when the model or the field is null.
        // Each keystroke is sent as SecondSocialNameChange. The field is marked in error whenever
        // secondSocialNameError is non-null.
        InsuranceTextField(
            modifier = modifierTextField,
            label = "Nome Social",
            placeholder = "Nome Social",
            value = initialQuoteViewModel?.formState?.secondSocialName ?: "",
            onValueChange = {
                initialQuoteViewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.SecondSocialNameChange(it)
                )
            },
            error = initialQuoteViewModel?.formState?.secondSocialNameError != null,
            isWarning = true
        )
    }
}

/**
 * Draws a checkbox row that lets the user choose the license plate as the quote's identifier. It
 * reports each toggle as PlateToggleChange, using the same local-flag pattern as the social-name
 * rows.
 */
@Composable
private fun UseLicensePlateAsQuoteIdentifier(
    modelIQ: InitialQuoteViewModel?,
    horizontalArrangement: Dp
) {
    // The Dp parameter named horizontalArrangement is used as the height of the vertical spacer
    // above the row.
    VerticalSpacer(actualPadding = horizontalArrangement)
    var useLicensePlateAsQuoteIdentifierChecked by remember {
        // The !! makes a non-null modelIQ with a non-null formState and isPlateVisible a
        // precondition. Otherwise first composition throws. The value is read only once because
        // the remember has no key.
        mutableStateOf(modelIQ?.formState?.isPlateVisible!!)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tapped value from Checkbox is ignored. The handler flips the local flag and sends
        // the new value, and the label's click below does the same.
        Checkbox(
            checked = useLicensePlateAsQuoteIdentifierChecked,
            onCheckedChange = {
                useLicensePlateAsQuoteIdentifierChecked = !useLicensePlateAsQuoteIdentifierChecked
                modelIQ?.emmitNavigationEvent(
                    InitialQuoteEvents.PlateToggleChange(useLicensePlateAsQuoteIdentifierChecked)
                )
            },
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF777777)
            )
        )
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = "Quero usar a placa como identificador da cotação.",
            modifier = Modifier
                .clickable (interactionSource = interactionSource, indication = null) {
                    useLicensePlateAsQuoteIdentifierChecked = !useLicensePlateAsQuoteIdentifierChecked
                    modelIQ?.emmitNavigationEvent(
                        InitialQuoteEvents.PlateToggleChange(useLicensePlateAsQuoteIdentifierChecked)
                    )
                },
            color = textInnactiveDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis
        )
        HorizontalSpacer(actualPadding = 6.dp)
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "Botão de informações",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                },
            tint = Color(0xFF218AF3)
        )
    }
}

/**
 * Draws the same social-name checkbox row and field as SecondSocialName, but for the third driver.
 * It reads formState.thirdSocialName and sends the Third variants of the events.
 */
@Composable
fun ThirdSocialName(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?,
) {
    VerticalSpacer(space = 26.dp)

    // The state is kept as a MutableState object instead of a delegate, so it is read and written
    // through value. It starts true only when thirdSocialName is non-null and non-empty. A null
    // model gives false.
    val thirdSocialNameChecked = remember {
        mutableStateOf(
            initialQuoteViewModel?.formState?.thirdSocialName?.isNotEmpty()
                ?: false
        )
    }

    // Checkbox e bottom sheet
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Taps ignore the passed value, flip the local flag, then send IsVisibleThirdNameChange
        // with the new value.
        Checkbox(
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF49454F),
            ),
            checked = thirdSocialNameChecked.value,
            onCheckedChange = {
                thirdSocialNameChecked.value = !thirdSocialNameChecked.value
                initialQuoteViewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.IsVisibleThirdNameChange(thirdSocialNameChecked.value),
                )
            },
        )
        // The label's interaction source is remembered inline. It is still kept across
        // recompositions because remember is called at this same position each time.
        Text(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                thirdSocialNameChecked.value = !thirdSocialNameChecked.value
                initialQuoteViewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.IsVisibleThirdNameChange(thirdSocialNameChecked.value),
                )
            },
            text = "Segurado possui nome social.",
            fontSize = 16.sp,
            color = textInnactiveDefault,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpacer(space = 6.dp)

        // This sends the same OnBottomSheetSocialName event as the second driver's row, so both
        // rows open the same sheet.
        Icon(
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    insuranceManagerViewModel?.emmitNavigationEvent(
                        InsuranceManagerEvents.OnBottomSheetSocialName,
                    )
                },
            imageVector = Icons.Default.Info,
            contentDescription = "Botão de informações",
            tint = Color(0xFF706F73),
        )
    }

    // nome social do segurado
    if (thirdSocialNameChecked.value) {
        VerticalSpacer(space = 20.dp)

        // Unlike the second driver's field, this one uses isError with enableError. Each change is
        // sent as ThirdSocialNameChange.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            label = "Nome Social",
            placeholder = "Nome Social",
            value = initialQuoteViewModel?.formState?.thirdSocialName ?: "",
            onValueChange = {
                initialQuoteViewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.ThirdSocialNameChange(it),
                )
            },
            isError = initialQuoteViewModel?.formState?.thirdSocialNameError != null,
            enableError = true,
        )
    }
}

/**
 * cpf and name default to cpfData and nameData, so callers may pass either pair. FirstPageQuote
 * passes cpf and name, and the preview passes cpfData and nameData.
 */
@Composable
fun InsuranceOwnerData(cpfData: String = "", nameData: String = "", cpf: String = cpfData, name: String = nameData) {
    // Remembered without a key, so a different cpf on recomposition is not shown. The same
    // applies to name below.
    val cpfUserState = remember {
        mutableStateOf(cpf)
    }
    // The field is read-only because onValueChange drops every edit. The same CPF is also used as
    // the placeholder, and the shown text goes through CpfTransformation's filter.
    InsuranceTextField(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
        label = "CPF",
        placeholder = cpf,
        value = cpfUserState.value,
        onValueChange = {},
        isError = false,
        enableError = false,
        visualTransformationsAlternative = VisualTransformation { CpfTransformation().filter(it) },
    )

    VerticalSpacer(26.dp)
    // This has the same keyless remember as the CPF, so a later name from the model is not shown.
    val nameUserState = remember {
        mutableStateOf(name)
    }
    InsuranceTextField(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
        label = "Nome",
        placeholder = name,
        value = nameUserState.value,
        onValueChange = {},
        isError = false,
        enableError = false,
    )
}

/**
 * Draws the main driver block: a tip, a heading and a CPF field. A name field appears once the CPF
 * is filled in, followed by a "not the main driver" checkbox. CPF and name are written through the
 * model's setter and also sent as events.
 */
@Composable
fun InsuranceDriverData(model: InitialQuoteViewModel?) {
    // The tip states the three-driver limit that AddDriver enforces by hiding itself once the
    // third driver is added.
    InsuranceTip(
        horizontal = 21.dp,
        text = "É possível definir até 3 condutores no total."
    )

    VerticalSpacer(26.dp)

    Text(
        text = "Dados do condutor principal:",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        color = textWeakDefault,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600
    )

    VerticalSpacer(26.dp)

    // The !! requires a non-null model with a formState, or this line throws. After it, model is
    // smart-cast to non-null, which is why the lines below call it without safe calls.
    val cpf = model?.formState!!.cpfMain

    // Focus is tracked only to pick the title. It reads "Informe o CPF" while the CPF is empty and
    // unfocused, and "CPF" otherwise.
    var cpfFocused by remember { mutableStateOf(false) }

    // Input longer than ConstantsInsurance.CPF_LENGTH is dropped before both the setter and the
    // event, so the model never receives it. Accepted text goes first to onChangeMainConductorCpf
    // and then out as FirstCPFChanged.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp)
            .onFocusChanged {
                cpfFocused = it.isFocused
            },
        title = if (cpf.isEmpty() && !cpfFocused) "Informe o CPF" else "CPF",
        value = cpf,
        maskValue = cpf,
        onValueChange = { text: String ->
            if (text.length <= ConstantsInsurance.CPF_LENGTH) {
                model.onChangeMainConductorCpf(text)
                model.emmitNavigationEvent(InitialQuoteEvents.FirstCPFChanged(text))
            }
        },
        keyboardType = KeyboardType.Number,
        hasError = model.uiState.value.mainConductorCPFError || model.formState.cpfMainError != null,
        enabled = model.uiState.value.mainConductorEditable,
        // Shows the digits as a CPF: 000.000.000-00
        visualTransformation = VisualTransformation { text ->
            val masked = buildString {
                // A separator is added before the characters at index 3 and 6 ('.') and 9 ('-').
                // For example, "12345678901" becomes "123.456.789-01", "1234" becomes "123.4", and
                // "123" stays "123", so there is never a trailing dot.
                text.text.forEachIndexed { index, char ->
                    when (index) {
                        3, 6 -> append('.')
                        9 -> append('-')
                    }
                    append(char)
                }
            }
            // The cursor mapping must match the separators inserted above, or Compose would place
            // the cursor or selection on the wrong character.
            val offsetMapping = object : OffsetMapping {
                // This adds one position for each separator before the offset. For example, offset
                // 4 maps to 5 (after "123.4") and offset 11 maps to 14, the full masked length.
                override fun originalToTransformed(offset: Int): Int {
                    var transformed = offset
                    if (offset > 3) transformed++
                    if (offset > 6) transformed++
                    if (offset > 9) transformed++
                    return transformed
                }

                // Transformed positions 4–7 lose one, 8–11 lose two and 12 or more lose three. For
                // example, 8 (before '7' in "123.456.789-01") maps to 6, and 14 maps to 11. The
                // result is clamped to the raw length so short inputs stay in range.
                override fun transformedToOriginal(offset: Int): Int {
                    var original = offset
                    if (offset > 3) original--
                    if (offset > 7) original--
                    if (offset > 11) original--
                    return original.coerceIn(0, text.text.length)
                }
            }
            TransformedText(AnnotatedString(masked), offsetMapping)
        },
    )

    // Only the uiState flag shows the message. A non-null formState.cpfMainError only colors the
    // field through hasError.
    if (model.uiState.value.mainConductorCPFError) {
        VerticalSpacer(6.dp)
        Text(
            text = "Dados Inválidos",
            modifier = Modifier.padding(horizontal = 35.dp),
            color = Color(0xFFB3261E),
            fontSize = 12.sp,
            fontWeight = FontWeight.W400
        )
    }

    // The name field appears only after some CPF text exists and the uiState CPF error is off. A
    // formState CPF error alone does not hide it.
    if (model.formState.cpfMain.isNotEmpty() && !model.uiState.value.mainConductorCPFError) {
        VerticalSpacer(26.dp)

        val name = model.formState.nameMain
        // This remember sits inside the conditional, so the focus flag is dropped and reset
        // whenever the name field leaves the composition.
        var nameFocused by remember { mutableStateOf(false) }

        // Names have no length limit. Each change goes to onChangeMainConductorName and then out
        // as FirstNameChanged.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .onFocusChanged {
                    nameFocused = it.isFocused
                },
            title = if (name.isEmpty() && !nameFocused) "Nome Completo" else "Nome",
            value = name,
            maskValue = name,
            onValueChange = { text: String ->
                model.onChangeMainConductorName(text)
                model.emmitNavigationEvent(InitialQuoteEvents.FirstNameChanged(text))
            },
            hasError = model.uiState.value.mainConductorNameError || model.formState.nameFirstError != null,
            enabled = model.uiState.value.mainConductorEditable
        )

        if (model.uiState.value.mainConductorNameError) {
            VerticalSpacer(6.dp)
            // Display an error message if the name is invalid
            Text(
                text = "Dados Inválidos",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }
    }

    VerticalSpacer(14.dp)

    // The flag is taken once from uiState.notTheMainDriver, or false when the model or the value
    // is null. The remember has no key, so later model changes do not move the checkmark.
    var iAmTheConductorState by remember { mutableStateOf(model?.uiState?.value?.notTheMainDriver ?: false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 8.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ChangeMainConductor carries no value, unlike the social-name events. The shown checkmark
        // comes only from the local flip, which both the box and the label perform before sending.
        Checkbox(
            checked = iAmTheConductorState,
            onCheckedChange = {
                iAmTheConductorState = !iAmTheConductorState
                model?.emmitNavigationEvent(InitialQuoteEvents.ChangeMainConductor)
            },
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF49454F),
            )
        )

        // The label fills the row's remaining width. Its clickable has no indication, so tapping
        // anywhere on it toggles the box without a ripple.
        Text(
            text = "Eu não sou o condutor principal.",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        iAmTheConductorState = !iAmTheConductorState
                        model?.emmitNavigationEvent(InitialQuoteEvents.ChangeMainConductor)
                    }
                ),
            color = textInnactiveDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
        )
    }

    VerticalSpacer(14.dp)
}

// Second driver section: its CPF and name fields, the remove button
// and the validation messages.
@Composable
fun InsuranceSecondDriverData(
    model: InitialQuoteViewModel?,
    insuranceManagerViewModel: InsuranceManagerViewModel?,
) {
    // The section is drawn only when the model exists and addSecondDriver is exactly true. The
    // uiState safe call turns a missing value into no section.
    if (model != null && model.uiState?.value?.addSecondDriver == true) {
        // This logs the flag at error level on every recomposition of this branch.
        Log.e(
            "ListTax",
            model.uiState.value.addSecondDriver.toString()
        )
        androidx.compose.material.Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            text = "Dados do condutor 2:",
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
        VerticalSpacer(height = 26.dp)
        // secondCPF is re-read from formState on every recomposition. The assignment in the change
        // handler only updates this local copy, so the text shown next comes from formState again.
        var secondCPF = model.formState.secondCPF
        val secondCPFIsFocused: MutableState<Boolean> = remember { mutableStateOf(false) }
        // The CPF column takes weight 1f, so it fills whatever width is left after the optional
        // remove icon and its spacers on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Input longer than CPF_LENGTH is not given to onChangeSecundaryCPF, but
                // SecondCPFChanged is still sent for every change, including long ones.
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            secondCPFIsFocused.value = it.isFocused
                        },
                    hint = if (secondCPF.isEmpty() && !secondCPFIsFocused.value)
                        "Informe o CPF"
                    else "CPF",
                    contentDescription = "Informe o CPF",
                    text = secondCPF,
                    onValueChanged = {
                        if (it.length <= ConstantsInsurance.CPF_LENGTH) {
                            secondCPF = it
                            model.onChangeSecundaryCPF(it)
                        }
                        model.emmitNavigationEvent(
                            InitialQuoteEvents.SecondCPFChanged(it)
                        )

                    },
                    keyboardType = KeyboardType.Number,
                    isError = model.uiState.value.secondConductorCPFError
                            || model.formState.secondCPFError != null,
                    enabled = model.uiState.value.secondConductorEditable,
                    visualTransformation = VisualTransformation { input ->
                        // Shows the digits as a CPF: 000.000.000-00
                        val formatted = buildString {
                            // The separator is appended after the characters at index 2 and 5
                            // ('.') and 8 ('-'), but only when more characters follow. This gives
                            // the same output as the main driver's mask: "1234" becomes "123.4"
                            // and 11 digits become "123.456.789-01".
                            input.text.forEachIndexed { index, char ->
                                append(char)
                                if (index < input.text.lastIndex) {
                                    when (index) {
                                        2, 5 -> append('.')
                                        8 -> append('-')
                                    }
                                }
                            }
                        }
                        TransformedText(
                            AnnotatedString(formatted),
                            object : OffsetMapping {
                                // Raw offsets 0–3 are unchanged, 4–6 gain one, 7–9 gain two and 10
                                // or more gain three. For example, 4 maps to 5 and 11 maps to 14,
                                // the same results as the main driver's mapping.
                                override fun originalToTransformed(offset: Int): Int = when {
                                    offset <= 3 -> offset
                                    offset <= 6 -> offset + 1
                                    offset <= 9 -> offset + 2
                                    else -> offset + 3
                                }

                                // This is the inverse of the mapping above, with no clamp. For
                                // example, 8 maps to 6, 12 maps to 9 and 14 maps to 11.
                                override fun transformedToOriginal(offset: Int): Int = when {
                                    offset <= 3 -> offset
                                    offset <= 7 -> offset - 1
                                    offset <= 11 -> offset - 2
                                    else -> offset - 3
                                }
                            }
                        )
                    }
                )
                // The error text uses only 15.dp padding because it already sits inside the row's
                // 21.dp padding.
                if (model.uiState.value.secondConductorCPFError) {
                    VerticalSpacer(height = 6.dp)
                    androidx.compose.material.Text(
                        modifier = Modifier.padding(horizontal = 15.dp),
                        text = "Dados Inválidos",
                        color = Color(0xFFB3261E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
            // The remove icon and its spacers show only while secondConductorEditable is true.
            // Without it, the CPF column takes the full row width.
            if (model.uiState.value.secondConductorEditable) {
                HorizontalSpacer(width = 21.dp)
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Removal is only requested here, with ConductorType.SECCOND. Hiding
                            // the section depends on the model clearing addSecondDriver.
                            model.emmitNavigationEvent(
                                InitialQuoteEvents.RemoveConductor(ConductorType.SECCOND)
                            )
                        },
                    painter = painterResource(id = R.drawable.ic_remove_conductor),
                    contentDescription = "Ícone para remover condutor"
                )
                HorizontalSpacer(width = 17.dp)
            }
        }
        // The name field follows the same gate as the main driver's: some CPF text in formState
        // and no uiState CPF error.
        if (model.formState.secondCPF.isNotEmpty() && !model.uiState.value.secondConductorCPFError) {
            VerticalSpacer(height = 26.dp)
            // As with the CPF, this local copy is re-read from formState each recomposition. Each
            // change goes to onChangeSecundaryName and then out as SecondNameChanged.
            var secondName = model.formState.secondName
            val secondNameIsFocused: MutableState<Boolean> = remember { mutableStateOf(false) }
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .onFocusChanged {
                        secondNameIsFocused.value = it.isFocused
                    },
                hint = if (secondName.isEmpty() && !secondNameIsFocused.value) "Nome Completo" else "Nome",
                contentDescription = "Nome Completo",
                text = secondName,
                onValueChanged = {
                    secondName = it
                    model.onChangeSecundaryName(it)
                    model.emmitNavigationEvent(
                        InitialQuoteEvents.SecondNameChanged(it)
                    )
                },
                isError = model.uiState.value.secondConductorNameError
                        || model.formState.secondNameError != null,
                enabled = model.uiState.value.secondConductorEditable
            )
            if (model.uiState.value.secondConductorNameError) {
                VerticalSpacer(height = 6.dp)
                androidx.compose.material.Text(
                    modifier = Modifier.padding(horizontal = 35.dp),
                    text = "Dados Inválidos",
                    color = Color(0xFFB3261E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }
            // The social-name row appears only together with the name field, after a CPF has been
            // entered.
            SecondSocialName(
                insuranceManagerViewModel,
                model
            )
        }
        // This bottom spacer is inside the addSecondDriver check, so a hidden section leaves no
        // gap.
        VerticalSpacer(height = 30.dp)
    }
}

// Helpers that read and write the boolean state flags used by the second-driver insurance section.
private fun readSecondDriverFlagA(state: MutableState<Boolean>): Boolean {
    // Reading value inside composition subscribes the reader to later writes.
    return state.value
}

private fun writeSecondDriverFlagA(state: MutableState<Boolean>, value: Boolean) {
    // Writing value schedules recomposition of every scope that read this state.
    state.value = value
}

private fun readSecondDriverFlagB(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeSecondDriverFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Third-driver section of the first quote page: CPF and name fields with their errors.
@Composable
fun InsuranceThirdDriverData(
    model: InitialQuoteViewModel?,
    insuranceManagerViewModel: InsuranceManagerViewModel?
) {
    // uiState is read without a safe call here, and addThirdDriver is used directly as a Boolean.
    if (model != null && model.uiState.value.addThirdDriver) {

        // Only 5.dp is added above the heading, because the second driver's section ends with its
        // own 30.dp spacer.
        VerticalSpacer(height = 5.dp)

        Text(
            text = "Dados do condutor 3:",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )

        VerticalSpacer(height = 26.dp)

        // The CPF shown comes from uiState.thirdConductorCPF, while the name gate below reads
        // formState.thirdCPF. The local assignment in the handler is overwritten on the next
        // recomposition.
        var cpf = model.uiState.value.thirdConductorCPF
        var cpfIsFocused by remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // As with the second driver, onChangeThirdCPF gets only input up to CPF_LENGTH,
                // while ThirdCPFChanged is sent for every change.
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { cpfIsFocused = it.isFocused },
                    label = if (cpf.isEmpty() && !cpfIsFocused) "Informe o CPF" else "CPF",
                    placeholder = "Informe o CPF",
                    value = cpf,
                    onValueChange = {
                        if (it.length <= ConstantsInsurance.CPF_LENGTH) {
                            cpf = it
                            model.onChangeThirdCPF(it)
                        }
                        model.emmitNavigationEvent(InitialQuoteEvents.ThirdCPFChanged(it))
                    },
                    keyboardType = KeyboardType.Number,
                    isError = model.uiState.value.thirdConductorCPFError
                            || model.formState.thirdCPFError != null,
                    singleLine = true,
                    // Shows the digits as a CPF: 000.000.000-00
                    visualTransformation = VisualTransformation { text ->
                        val digits = text.text.take(ConstantsInsurance.CPF_LENGTH)
                        // Only the first CPF_LENGTH characters are shown. Separators go before
                        // index 3 and 6 ('.') and 9 ('-'), so "1234" becomes "123.4".
                        val masked = buildString {
                            digits.forEachIndexed { index, c ->
                                if (index == 3 || index == 6) append('.')
                                if (index == 9) append('-')
                                append(c)
                            }
                        }
                        val offsetMapping = object : OffsetMapping {
                            // This uses the same raw-to-shown steps as the other masks, then caps
                            // the result at the masked length. Longer raw text thus never puts the
                            // cursor past the shown characters.
                            override fun originalToTransformed(offset: Int): Int = when {
                                offset <= 3 -> offset
                                offset <= 6 -> offset + 1
                                offset <= 9 -> offset + 2
                                else -> offset + 3
                            }.coerceAtMost(masked.length)

                            // The inverse steps are capped at the number of digits shown. For
                            // example, 14 maps to 11, and a position inside short text like
                            // "123.4" stays within its 4 digits.
                            override fun transformedToOriginal(offset: Int): Int = when {
                                offset <= 3 -> offset
                                offset <= 7 -> offset - 1
                                offset <= 11 -> offset - 2
                                else -> offset - 3
                            }.coerceAtMost(digits.length)
                        }
                        TransformedText(AnnotatedString(masked), offsetMapping)
                    }
                )

                if (model.uiState.value.thirdConductorCPFError) {
                    VerticalSpacer(height = 6.dp)
                    Text(
                        text = "Dados Inválidos",
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = Color(0xFFB3261E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }

            // Unlike the second driver's row, the remove icon here is not gated on an editable
            // flag.
            HorizontalSpacer(width = 21.dp)

            Image(
                painter = painterResource(id = R.drawable.ic_remove_conductor),
                contentDescription = "Ícone para remover condutor",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // This requests removal with ConductorType.THIRD. The section stays until
                        // addThirdDriver becomes false.
                        model.emmitNavigationEvent(
                            InitialQuoteEvents.RemoveConductor(ConductorType.THIRD)
                        )
                    }
            )

            HorizontalSpacer(width = 17.dp)
        }

        // The name field appears only after formState.thirdCPF has text and the uiState CPF error
        // is off.
        if (model.formState.thirdCPF.isNotEmpty()
            && !model.uiState.value.thirdConductorCPFError
        ) {
            VerticalSpacer(height = 26.dp)

            // The name is read from uiState.thirdConductorName. Each change goes to
            // onChangeThirdName and then out as ThirdNameChanged.
            var name = model.uiState.value.thirdConductorName
            var nameIsFocused by remember { mutableStateOf(false) }

            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .onFocusChanged { nameIsFocused = it.isFocused },
                label = if (name.isEmpty() && !nameIsFocused) "Nome Completo" else "Nome",
                placeholder = "Nome Completo",
                value = name,
                onValueChange = {
                    name = it
                    model.onChangeThirdName(it)
                    model.emmitNavigationEvent(InitialQuoteEvents.ThirdNameChanged(it))
                },
                isError = model.uiState.value.thirdConductorNameError
                        || model.formState.thirdNameError != null,
                singleLine = true
            )

            if (model.uiState.value.thirdConductorNameError) {
                VerticalSpacer(height = 6.dp)
                Text(
                    text = "Dados Inválidos",
                    modifier = Modifier.padding(horizontal = 35.dp),
                    color = Color(0xFFB3261E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }

            // The third driver's social-name row appears only together with its name field.
            ThirdSocialName(insuranceManagerViewModel, model)
        }

        // Like the second section, this spacer sits inside the check, so nothing is drawn when
        // addThirdDriver is off.
        VerticalSpacer(height = 30.dp)
    }
}

@Composable
fun AddDriver(onClick: (() -> Unit), enabled: Boolean = true) {
    // When enabled is false, nothing is emitted, including the trailing 20.dp vertical spacer.
    if (enabled) {
        // The label's interaction source is remembered inside the enabled branch, so it is dropped
        // whenever the row is hidden.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpacer(width = 30.dp)
            // The round button and the label both call the same onClick. In FirstPageQuote that
            // sends InitialQuoteEvents.AddDriver.
            AddButton(onClick)
            HorizontalSpacer(width = 11.dp)
            Text(
                "Adicionar outro condutor.",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The text and the round button share onClick, so both targets
                        // add a driver.
                        onClick()
                    },
                color = textInnactiveDefault,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
            )
            HorizontalSpacer(width = 11.dp)
        }
        VerticalSpacer(height = 20.dp)
    }
}

/**
 * Draws a 33.dp rounded square with a white plus icon. Clip comes before background and clickable,
 * so both the fill and the press ripple stay inside the rounded corners.
 */
@Composable
fun AddButton(onClickAddDriver: () -> Unit) {
    Box(
        modifier = Modifier
            .size(33.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(primaryButtonNeutral)
            .clickable(onClick = onClickAddDriver),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Ícone para adicionar",
            modifier = Modifier.size(15.dp),
            tint = Color.White
        )
    }
}

/**
 * Draws the overnight CEP field. Each change is sent as CEPChanged, and the value is read back
 * from formState.cep, or an empty string when the model or the value is null.
 */
@Composable
fun InsuranceCep(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?
) {
    VerticalSpacer(height = 26.dp)
    // The field is marked in error whenever formState.cepError is non-null. No error message text
    // is drawn under it here.
    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        label = "CEP da pernoite",
        hintText = "CEP",
        isError = initialQuoteViewModel?.formState?.cepError != null,
        canRequestIsEnabled = true,
        onTextFilter = {
            initialQuoteViewModel?.emmitNavigationEvent(InitialQuoteEvents.CEPChanged(it))
        },
        rightIcon = {
            Icon(
                imageVector = Icons.Default.Info,
                contentDescription = "Ícone de informação",
                modifier = Modifier
                    .size(14.dp)
                    .clickable { insuranceManagerViewModel?.cepInfo() },
                tint = textInnactiveDefault
            )
        },
        value = initialQuoteViewModel?.formState?.cep ?: ""
    )
}

/**
 * The preview wraps FirstQuoteInfoSubscriber in VDTTheme so the theme colors and components
 * resolve without a running app.
 */
@Preview(showBackground = false)
@Composable
fun FirstQuotePreview() {
    VDTTheme {
        FirstQuoteInfoSubscriber()
    }
}

// The subscriber's part of the first quote page, without view models: owner data and drivers.
@Composable
private fun FirstQuoteInfoSubscriber() {
    // Both sections are called without view models. The owner data gets empty strings, and the
    // driver data gets a null model.
    Column {
        InsuranceOwnerData(cpfData = "", nameData = "")
        InsuranceDriverData(model = null)
    }
}

// Bottom sheet shown while the view model's error flag is set.
@Composable
fun BottomSheetError(viewModel: InitialQuoteViewModel) {
    // skipPartiallyExpanded makes the sheet open fully, with no half-expanded step.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val bsError = viewModel.bsError.value
    val coroutineScope = rememberCoroutineScope()
    // The effect is keyed on bsError, so each change disposes the previous effect. That effect's
    // onDispose still sees the old value. For example, when the flag goes from true to false, the
    // old dispose sees true and launches state.hide() to animate the sheet away.
    DisposableEffect(bsError) {
        onDispose {
            coroutineScope.launch {
                if (bsError) state.hide()
            }
        }
    }

    // The sheet is composed only while bsError is true. Swiping it down or tapping outside calls
    // onDismissRequest, which sets the flag back to false.
    if (bsError) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.bsError.value = false },
            sheetState = state,
            containerColor = Color.White,
            contentColor = Color.White,
            // The drag handle area holds the error icon and the close button.
            dragHandle = {
                Box(contentAlignment = Alignment.TopStart) {
                    // The Box stacks two rows from the top-left corner. The first centers the
                    // 70.dp error image, and the second overlays it with the close icon at the
                    // end.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_error_prospect_view),
                            contentDescription = "icon error",
                            modifier = Modifier.size(70.dp),
                        )
                    }
                    // Padding comes before clickable, so the tap area is the full-width strip
                    // below the 35.dp top gap, not just the icon. A tap there clears bsError, just
                    // as dismissal does.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 35.dp, end = 10.dp)
                            .clickable(onClick = {
                                viewModel.bsError.value = false
                            }),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_black_24dp),
                            contentDescription = "icon error",
                            modifier = Modifier.size(24.dp),
                        )
                    }
                    VerticalSpacer(height = 10.dp)
                }
            },
        ) {
        }
    }
}
