package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

/**
 * Checkbox row for the social name, plus a text field shown while it is checked. Either view model
 * may be null; every event call is then skipped and the field shows an empty string.
 */
@Composable
fun SecondSocialName(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?
) {
    VerticalSpacer(actualPadding = 26.dp)
    // Starts checked when a social name is already filled in
    var secondSocialNameChecked by remember {
        mutableStateOf(!initialQuoteViewModel?.formState?.secondSocialName.isNullOrEmpty())
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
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
        // Remembered so the same source survives recompositions; with indication = null, tapping
        // the label shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            text = "Segurado possui nome social.",
            modifier = Modifier
                .clickable (interactionSource = interactionSource, indication = null) {
                    secondSocialNameChecked = !secondSocialNameChecked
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
                    // The social-name bottom sheet is raised through the manager view model, not
                    // the quote view model.
                    insuranceManagerViewModel?.emmitNavigationEvent(
                        InsuranceManagerEvents.OnBottomSheetSocialName
                    )
                },
            tint = Color(0xFF706F73)
        )
    }
    // Hiding the field emits no SecondSocialNameChange, so nothing here clears a value already
    // typed.
    if (secondSocialNameChecked){
        VerticalSpacer(actualPadding = 20.dp)
        val modifierTextField = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp)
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
 * Checkbox row toggling whether the plate identifies the quote, with the state seeded from
 * formState.isPlateVisible.
 */
@Composable
private fun UseLicensePlateAsQuoteIdentifier(
    modelIQ: InitialQuoteViewModel?,
    horizontalArrangement: Dp
) {
    // The parameter named horizontalArrangement is used here as the vertical gap above the row.
    VerticalSpacer(actualPadding = horizontalArrangement)
    var useLicensePlateAsQuoteIdentifierChecked by remember {
        mutableStateOf(modelIQ?.formState?.isPlateVisible!!)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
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
                    // Tapping the label emits the same PlateToggleChange as the checkbox, after
                    // flipping the local state first.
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
