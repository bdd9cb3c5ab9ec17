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
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

// Draws the screen body for each screen status, with the owner, contact and driver sections.
@Composable
fun FirstPageQuote(
    initialQuoteViewModel: InitialQuoteViewModel,
    insuranceManagerViewModel: InsuranceManagerViewModel?
) {
    // The status is null when either uiStateInitialQuote or its value is null; that case falls to
    // the null branch and draws an empty full-size column.
    val state = initialQuoteViewModel.uiStateInitialQuote?.value?.screenStatus
    when (state) {
        ScreenStatus.SUCCESS -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 9.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The clip comes before background so the white fill takes the rounded corners.
                // animateContentSize animates the card's height when sections inside it grow or
                // shrink.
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
                    // Both spans share one Text, so the smaller 12sp "(contratante):" follows the
                    // 16sp title on the same line. The title's trailing space separates the two.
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
                    // The owner CPF and name are read from the view model when drawn; this section
                    // has no change callbacks.
                    InsuranceOwnerData(
                        cpf = initialQuoteViewModel.cpfOwner.value,
                        name = initialQuoteViewModel.nameOwner.value
                    )
                    // SocialName takes the nullable insuranceManagerViewModel as given.
                    SocialName(insuranceManagerViewModel, initialQuoteViewModel)
                    VerticalSpacer(h = 30.dp)
                    // Each error flag is true only when its error string is non-null, so a null
                    // error means the field shows as valid. Occupation gets only the flag and no
                    // message.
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
                    InsuranceDriverData(initialQuoteViewModel)
                    InsuranceSecondDriverData(
                        model = initialQuoteViewModel,
                        insuranceManagerViewModel
                    )
                    InsuranceThirdDriverData(
                        model = initialQuoteViewModel,
                        insuranceManagerViewModel
                    )
                    AddDriver(
                        onClick = { initialQuoteViewModel.emmitNavigationEvent(InitialQuoteEvents.AddDriver) },
                        enabled = (initialQuoteViewModel.uiState.value as InitialQuoteState).addThirdDriver != true
                    )
                    InsuranceDivider()
                    // InsuranceCep gets both view models, and the manager one may be null.
                    InsuranceCep(
                        model = insuranceManagerViewModel,
                        model1 = initialQuoteViewModel
                    )

                    VerticalSpacer(h = 34.dp)
                    FooterBnice()

                    VerticalSpacer(h = 15.dp)

                    BottomSheetError(viewModel = initialQuoteViewModel)
                }
            }
        }

        // While loading, the whole body is replaced by StateLoadingInsurance, so no form fields
        // are drawn.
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
