/*
 * Shows the initial-quote form's social-name section. Whether the name field appears is held in
 * local Compose state. That state is seeded once from the quote view model's formState. Each
 * toggle sends IsVisibleNameMainChange to InitialQuoteViewModel. The info icon instead sends an
 * event to InsuranceManagerViewModel. Typing sends NameMainChange, while the field's value and
 * error flag are read back from formState. Both view models are nullable, and when either is null
 * its events are simply not sent.
 */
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault

// Social-name section: a checkbox with label and info icon, and a text field
// for the social name that is shown while the checkbox is checked.
@Composable
fun SocialName(
    model: InsuranceManagerViewModel?,
    viewModel: InitialQuoteViewModel?
) {
    VerticalSpacer(height = 26.dp)
    // The box starts checked only when socialNameMain is non-null and non-empty; a null viewModel,
    // a null formState or an empty string all start it unchecked. remember keeps this value across
    // recompositions, so later formState changes do not re-seed it.
    val isSocialNameCheckedState = remember { mutableStateOf(viewModel?.formState?.socialNameMain?.isNotEmpty() == true) }
    var isSocialNameChecked by isSocialNameCheckedState
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The callback ignores the boolean it receives and negates the local state instead. The
        // event is built after that assignment, so it carries the new value: false becomes true
        // and IsVisibleNameMainChange(true) is sent.
        Checkbox(
            checked = isSocialNameChecked,
            onCheckedChange = {
                isSocialNameChecked = !isSocialNameChecked
                viewModel?.emmitNavigationEvent(
                    InitialQuoteEvents.IsVisibleNameMainChange(
                        isSocialNameChecked
                    )
                )
            },
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF49454F)
            )
        )
        Text(
            text = "Segurado possui nome social.",
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Tapping the label repeats the checkbox toggle exactly. indication = null
                    // means the tap shows no ripple.
                    isSocialNameChecked = !isSocialNameChecked
                    viewModel?.emmitNavigationEvent(
                        InitialQuoteEvents.IsVisibleNameMainChange(
                            isSocialNameChecked
                        )
                    )
                },
            color = textInnactiveDefault,
            fontSize = 16.sp, fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis
        )
        HorizontalSpacer(width = 6.dp)
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = "Botão de informações",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    // This event goes to the manager view model (model), not the quote viewModel,
                    // so it still fires when viewModel is null.
                    model?.emmitNavigationEvent(
                        InsuranceManagerEvents.OnBottomSheetSocialName
                    )
                },
            tint = Color(0xFF706F73),
        )
    }
    // The field exists only while the local flag is true. Unchecking removes it from composition,
    // and any stored text is left to whatever handles IsVisibleNameMainChange.
    if (isSocialNameChecked) {
        VerticalSpacer(height = 20.dp)
        // The field is driven by the view model, not by local text state. It shows
        // formState.socialNameMain, or "" when that is null, so typed text appears only once
        // NameMainChange handling updates that value. The error flag follows
        // formState.nameMainError.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            title = "Nome Social",
            placeHolder = "Nome Social",
            value = viewModel?.formState?.socialNameMain ?: "",
            onValueChange = {
                viewModel?.emmitNavigationEvent(InitialQuoteEvents.NameMainChange(it))
            },
            errorInputText = viewModel?.formState?.nameMainError != null,
            overflowText = true,
        )
    }
}
