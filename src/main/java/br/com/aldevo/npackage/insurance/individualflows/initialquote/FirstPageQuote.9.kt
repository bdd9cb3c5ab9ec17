package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun AddDriver(onClickAddDriver: (() -> Unit), isVisible: Boolean = true) {
    // When isVisible is false, nothing is emitted, including the trailing 20.dp vertical spacer.
    if (isVisible) {
        // The interaction source is remembered so the text's clickable keeps one instance across
        // recompositions; with indication set to null, tapping the text shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalSpacer(width = 30.dp)
            AddButton(onClickAddDriver)
            HorizontalSpacer(width = 11.dp)
            Text(
                "Adicionar outro condutor.",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // The text and the round button share onClickAddDriver, so both targets
                        // add a driver.
                        onClickAddDriver()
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

@Composable
fun AddButton(onClickAddDriver: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // rounded 10.dp corners of the 33.dp box.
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

@Composable
fun InsuranceCep(
    insuranceManagerViewModel: InsuranceManagerViewModel?,
    initialQuoteViewModel: InitialQuoteViewModel?
) {
    VerticalSpacer(height = 26.dp)
    // With a null initialQuoteViewModel, the field shows an empty value, isError is false, and
    // typed text is dropped. Otherwise, each edit is sent as a CEPChanged event and the shown
    // value is read back from formState.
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

@Preview(showBackground = false)
@Composable
fun FirstQuotePreview() {
    VDTTheme {
        FirstQuoteInfoSubscriber()
    }
}
