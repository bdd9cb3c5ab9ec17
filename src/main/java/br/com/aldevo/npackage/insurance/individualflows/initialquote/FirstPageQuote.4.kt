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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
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

@Composable
fun ThirdSocialName(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?,
) {
    VerticalSpacer(space = 26.dp)

    // Seeded once from whether thirdSocialName is non-empty. With no key, later changes to
    // formState do not re-sync the checkbox.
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
        // The passed value is ignored. The state is flipped, then the new value is emitted, so the
        // emitted value always matches what the box now shows.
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
        Text(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                thirdSocialNameChecked.value = !thirdSocialNameChecked.value
            },
            text = "Segurado possui nome social.",
            fontSize = 16.sp,
            color = textInnactiveDefault,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
        )
        HorizontalSpacer(space = 6.dp)

        Icon(
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    // Goes through the manager view model, not initialQuoteViewModel. If that view
                    // model is null, tapping does nothing.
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
        // The field exists only while checked. Unchecking hides it, but this composable does not
        // clear thirdSocialName itself.
        VerticalSpacer(space = 20.dp)

        // Fully controlled by formState. Typed text appears only after the view model handles
        // ThirdSocialNameChange and updates thirdSocialName. With a null view model the field
        // stays empty. Any non-null thirdSocialNameError marks it as an error.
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

@Composable
fun InsuranceOwnerData(cpfData: String, nameData: String) {
    // Remembered without a key, so a different cpfData on recomposition is not shown. The same
    // applies to nameData below.
    val cpfUserState = remember {
        mutableStateOf(cpfData)
    }
    // Read-only: onValueChange discards input. CpfTransformation only changes how the CPF is
    // displayed. The value itself stays as passed in.
    InsuranceTextField(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
        label = "CPF",
        placeholder = cpfData,
        value = cpfUserState.value,
        onValueChange = {},
        isError = false,
        enableError = false,
        visualTransformationsAlternative = VisualTransformation { CpfTransformation().filter(it) },
    )

    VerticalSpacer(26.dp)
    val nameUserState = remember {
        mutableStateOf(nameData)
    }
    InsuranceTextField(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 21.dp),
        label = "Nome",
        placeholder = nameData,
        value = nameUserState.value,
        onValueChange = {},
        isError = false,
        enableError = false,
    )
}
