/*
 * Builds the second page of the proposal flow as a white rounded card: read-only CPF and name
 * fields for the main conductor, then editable CNH number, CNH category and issue date fields, a
 * footer and the error sheet. SecondPageProposal reads formState and the category list from the
 * view model and passes them to MainConductor. Edits go back up as ProposalEvents through
 * emmitNavigationEvent, so a text field shows new text only after the view model updates
 * formState. DropDown keeps its chosen category in its own remembered state, not in formState, and
 * reports each pick as CategoryCnhIdChanged.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.MaskVisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.maskCPF
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalEvents
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CategoryCnh
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.ProposalFormState
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundBrandNeutral
import br.com.aldevo.taxista.ui.theme.backgroundEditText
import br.com.aldevo.taxista.ui.theme.disabledIndicatorColor
import br.com.aldevo.taxista.ui.theme.errorDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun SecondPageProposal(proposalViewModel: ProposalViewModel?) {

    // The outer column only adds 9dp of side padding; the visible card is the inner column.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 9.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clip comes before background so the white fill follows the 10dp rounded corners.
        // animateContentSize animates the card's height when its content changes size, for example
        // when the social name field appears or disappears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .animateContentSize()
                .background(color = Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerticalSpacer(height = 22.dp)
            Text(
                modifier = Modifier.padding(horizontal = 21.dp),
                text = "CNH do contratante: ",
                color = textWeakDefault,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            // With a null proposalViewModel this falls back to an empty form state and an empty category list,
            // and every change event is dropped.
            MainConductor(
                formState = proposalViewModel?.formState ?: ProposalFormState(),
                onTextChangedCnh = {
                    proposalViewModel?.emmitNavigationEvent(
                        ProposalEvents.FirstCnhChanged(it)
                    )
                },
                onTextChangedDateEmission = {
                    proposalViewModel?.emmitNavigationEvent(
                        ProposalEvents.FirstDateEmissionChanged(it)
                    )
                },
                list = proposalViewModel?.listCategoryCnh?.value ?: listOf(),
                model = proposalViewModel
            )
            VerticalSpacer(34.dp)
            FooterBnice()
            VerticalSpacer(15.dp)
            // The error sheet is placed last in the card and receives the same nullable proposalViewModel.
            BottomSheetErrorProposal(proposalViewModel)
        }

    }
}

/**
 * Apart from DropDown's own selection, MainConductor holds no state. Every value comes from
 * formState, and every accepted edit is handed to a callback or, for the category, to model.
 */
@Composable
fun MainConductor(
    formState: ProposalFormState,
    onTextChangedCnh: (String) -> Unit,
    onTextChangedDateEmission: (String) -> Unit,
    list: List<CategoryCnh>,
    model: ProposalViewModel?
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpacer(height = 21.dp)

        // Campo CPF
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            labelElement = "CPF",
            labelAccessibility = "CPF",
            value = formState.firstConductorCpf,
            isError = false,
            enabled = false,
            visualTransformation = object : VisualTransformation {
                // The mask changes only how the CPF is drawn; the field's value is still
                // formState.firstConductorCpf exactly as stored.
                override fun filter(text: AnnotatedString): TransformedText {
                    return maskCPF(text)
                }
            },
            onValueChange = { }
        )
        VerticalSpacer(height = 21.dp)

        // The CPF, name and social name fields are disabled and have empty onValueChange handlers,
        // so they only display what formState holds.
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            labelElement = "Nome",
            labelAccessibility = "Nome",
            value = formState.firstConductorName,
            isError = false,
            enabled = false,
            onValueChange = { }
        )

        // Campo Nome social
        if (formState.firstConductorSocialName != "") {
            // The field is shown whenever the social name is not equal to "". A null value also
            // passes this check, and the ?: "" below then shows an empty disabled field.
            VerticalSpacer(height = 21.dp)
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp),
                labelElement = "Nome social",
                labelAccessibility = "Nome social",
                value = formState.firstConductorSocialName ?: "",
                isError = false,
                enabled = false,
                onValueChange = { }
            )
        }
        // The CNH number field below forwards an edit only when the new text is shorter than 12
        // characters, so at most 11. A longer paste is dropped whole, and the field keeps its
        // previous formState value. Its error look is on whenever firstConductorCnhError is
        // non-null.
        VerticalSpacer(height = 21.dp)

        // Campo número de CNH
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            labelElement = "N° CNH",
            labelAccessibility = "Número da CNH",
            value = formState.firstConductorCnh,
            isError = formState.firstConductorCnhError != null,
            enabled = true,
            keyboardType = KeyboardType.Number,
            onValueChange = {
                if (it.length < 12)
                    onTextChangedCnh(it)
            },
        )
        VerticalSpacer(height = 21.dp)

        // The same nullable model is passed through so that DropDown can send its selection event
        // itself, without a callback from this composable.
        DropDown(listCategoryCnh = list, model = model)
        // The date field below strips every "/" before checking the length, so "12/03" reaches
        // onTextChangedDateEmission as "1203". An edit is forwarded only while its digit count is
        // at most ConstantsInsurance.DATE_LENGTH. If the stored value already contains "/", it is
        // shown as is; otherwise the ##/##/#### mask is drawn over the raw digits.
        VerticalSpacer(height = 21.dp)

        // Campo Data emissão
        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .focusable(false),
            labelElement = "Data da emissão",
            labelAccessibility = "Data da emissão",
            value = formState.firstConductorDateEmission,
            isError = formState.firstConductorDateEmissionError != null,
            enabled = true,
            visualTransformation = if (formState.firstConductorDateEmission.contains("/"))
                VisualTransformation.None
            else MaskVisualTransformation("##/##/####"),
            keyboardType = KeyboardType.Number,
            onValueChange = {
                val digits = it.replace("/", "")
                if (digits.length <= ConstantsInsurance.DATE_LENGTH)
                    onTextChangedDateEmission(digits)
            }
        )

        VerticalSpacer(height = 30.dp)
    }
}

/**
 * The preview renders only MainConductor, with a default ProposalFormState, an empty list and a
 * null model. The dropdown therefore has no items, and all edits go nowhere.
 */
@Composable
@Preview(showBackground = true, showSystemUi = true)
fun SecondProposalScreenPreview() {
    VDTTheme {
        MainConductor(
            formState = ProposalFormState(),
            onTextChangedCnh = {},
            onTextChangedDateEmission = {},
            list = listOf(),
            model = null
        )
    }
}

/**
 * DropDown shows the categoria strings of listCategoryCnh in an exposed dropdown. It tracks the
 * shown text and the open/closed state locally.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun DropDown(listCategoryCnh: List<CategoryCnh>, model: ProposalViewModel?){
    // map keeps the list order, so index i in categoryList and in listCategoryCnh refers to the
    // same category; the click handler below depends on this.
    val categoryList = listCategoryCnh.map { it.categoria }
    // remember has no key, so the first category is read only on the first composition. If the
    // list is empty then and filled later, the field stays "" until the user picks an item.
    // Showing the first category this way sends no event to model.
    var selectText by remember { mutableStateOf(categoryList.firstOrNull() ?: "") }
    // The menu starts closed on every new composition of DropDown.
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Each expand request flips the current state, so tapping the field opens the menu when
        // closed and closes it when open.
        ExposedDropdownMenuBox(
            expanded = isExpanded,
            onExpandedChange = { isExpanded = !isExpanded },
        ) {
            // readOnly together with the empty onValueChange means the text can only change
            // through a menu click, never by typing.
            TextField(
                readOnly = true,
                value = selectText,
                modifier = Modifier
                    .fillMaxWidth(),
                onValueChange = { },
                label = { Text(text = "Categoria da CNH")},
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(
                        expanded = isExpanded,
                    )
                },
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = backgroundEditText,
                    cursorColor = backgroundBrandNeutral,
                    focusedIndicatorColor = backgroundBrandNeutral,
                    focusedLabelColor = backgroundBrandNeutral,
                    unfocusedLabelColor = backgroundBrandNeutral,
                    unfocusedIndicatorColor = backgroundBrandNeutral,
                    errorIndicatorColor = errorDefault,
                    disabledIndicatorColor = disabledIndicatorColor,
                    disabledLabelColor = disabledIndicatorColor,
                )
            )
            // Dismissing the menu, for example by tapping outside it, only closes it and leaves
            // the current selection as it was.
            ExposedDropdownMenu(
                expanded = isExpanded,
                onDismissRequest = {
                    isExpanded = false
                }
            ) {
                // A click sets the shown text, closes the menu and sends CategoryCnhIdChanged with
                // the categoria string at the same index. With a null model, only the local text
                // changes.
                categoryList.forEachIndexed { index, text ->
                    DropdownMenuItem(
                        onClick = {
                            selectText = categoryList[index]
                            isExpanded = false
                            model?.emmitNavigationEvent(ProposalEvents.CategoryCnhIdChanged(
                                listCategoryCnh[index].categoria
                            ))
                        },
                        content = {
                            Text(text = text)
                        }
                    )
                }
            }
        }

    }
}
