/*
 * Builds the third proposal page in Jetpack Compose: an address block, a vehicle block and, when
 * the form calls for it, a bonus block, all in one rounded white card. Each input reads its text
 * from ProposalViewModel.formState and sends edits back as ProposalEvents through
 * emmitNavigationEvent, so a field changes on screen only after formState changes. The address
 * block picks one of three layouts from the CEP lookup state, and a full-length CEP starts
 * getCepData. On first composition the page also runs a lookup for the CEP already in the form.
 * Length limits drop over-long edits whole rather than trimming them.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceDivider
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.bnice.FooterBnice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.MaskVisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.CepUiState
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalEvents
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.ProposalFormState
import br.com.aldevo.npackage.insurance.util.ConstantsInsurance
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import com.valentinilk.shimmer.shimmer

@Composable
fun ThirdPageProposal(proposalViewModel: ProposalViewModel) {
   // Keyed on Unit, so it runs once when the page enters composition and not on recomposition. It
   // asks for CEP data using the CEP already held in formState, so the address block can reflect
   // that lookup without the user retyping. It runs again if the page leaves composition and
   // returns.
   LaunchedEffect(key1 = Unit) {
      proposalViewModel.getCepData(proposalViewModel.formState.cep)
   }
   Column(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 9.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      // The card clips to 10.dp corners before painting white, so the background follows the
      // rounded shape. animateContentSize smooths height changes when the address layout switches
      // between its variants or when the bonus block appears.
      Column(
         modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .animateContentSize()
            .background(Color.White),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start
      ) {
         // Each callback wraps the new text in its matching ProposalEvents type, while getCep
         // calls getCepData directly. stateCep.value is read here during composition, and its
         // cepState decides which address layout Address shows.
         Address(
            formState = proposalViewModel.formState,
            onChangedCep = { proposalViewModel.emmitNavigationEvent(ProposalEvents.CepChanged(it)) },
            onChangedNumberAddress = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.NumberAddressChanged(it)
               )
            },
            onChangedComplementAddress = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.ComplementAddressChanged(it)
               )
            },
            onChangedAddress = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.AddressChanged(it)
               )
            },
            getCep = { proposalViewModel.getCepData(it) },
            state = proposalViewModel.stateCep.value,
            onChangedNeighborhood = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.NeighborhoodChanged(it)
               )
            },
            onChangedCity = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.CityChanged(it)
               )
            },
            onChangedStateAddress = {
               proposalViewModel.emmitNavigationEvent(
                  ProposalEvents.StateAddressChanged(it)
               )
            }
         )
         VerticalSpacer(size = 21.dp)
         InsuranceDivider()
         // zeroKm.value chooses between the disabled vehicle detail fields and the plate field.
         // The chassi field is editable in both cases.
         VehicleData(
            zeroKm = proposalViewModel.zeroKm.value,
            formState = proposalViewModel.formState,
            onChangedChassi = {
               proposalViewModel.emmitNavigationEvent(ProposalEvents.ChassiChanged(it))
            }
         )
         VerticalSpacer(size = 21.dp)
         // Comparing with true means a null possuiBonus hides the bonus block just as false does.
         // When the block shows, a null possuiCongenere is passed as false, which selects the
         // numberApolice field over the bonusCi field.
         if (proposalViewModel.formState.possuiBonus == true) {
            InsuranceDivider()
            Bonus(
               formState = proposalViewModel.formState,
               onChangedBonusCi = {
                  proposalViewModel.emmitNavigationEvent(ProposalEvents.BonusCIChanged(it))
               },
               onChangedNumberApolice = {
                  proposalViewModel.emmitNavigationEvent(ProposalEvents.NumberApoliceChanged(it))
               },
               onChangedInicioVigencia = {
                  proposalViewModel.emmitNavigationEvent(ProposalEvents.InicioVigenciaChanged(it))
               },
               onChangedFimVigencia = {
                  proposalViewModel.emmitNavigationEvent(ProposalEvents.FimVigenciaChanged(it))
               },
               congenere = proposalViewModel.formState.possuiCongenere ?: false
            )
            // BottomSheetErrorProposal receives the whole view model and is composed only inside
            // this branch, so it is absent whenever possuiBonus is not true.
            BottomSheetErrorProposal(proposalViewModel)
         }
         VerticalSpacer(size = 34.dp)
         // The footer sits inside the white card after a 34.dp gap, with 15.dp of card below it.
         FooterBnice()
         VerticalSpacer(size = 15.dp)
      }

   }
}

/**
 * Chooses the address layout from state.cepState and passes each layout only the callbacks it
 * uses.
 */
@Composable
fun Address(
   formState: ProposalFormState,
   onChangedCep: (String) -> Unit,
   onChangedNumberAddress: (String) -> Unit,
   onChangedComplementAddress: (String) -> Unit,
   onChangedAddress: (String) -> Unit,
   getCep: (String) -> Unit,
   state: CepUiState,
   onChangedNeighborhood: (String) -> Unit,
   onChangedCity: (String) -> Unit,
   onChangedStateAddress: (String) -> Unit
) {
   // WAITING and SUCCESS render the same AddressWaiting layout, where address and neighborhood are
   // disabled and city and state are not shown. ERROR switches to AddressError, where every
   // address part is editable. Only that path ever calls onChangedAddress, onChangedNeighborhood,
   // onChangedCity or onChangedStateAddress.
   when (state.cepState) {
      CepState.WAITING -> {
         AddressWaiting(
            formState = formState,
            onChangedCep = onChangedCep,
            onChangedNumberAddress = onChangedNumberAddress,
            onChangedComplementAddress = onChangedComplementAddress,
            getCep = getCep
         )
      }

      CepState.SUCCESS -> {
         AddressWaiting(
            formState = formState,
            onChangedCep = onChangedCep,
            onChangedNumberAddress = onChangedNumberAddress,
            onChangedComplementAddress = onChangedComplementAddress,
            getCep = getCep
         )
      }

      CepState.ERROR -> {
         AddressError(
            formState = formState,
            onChangedCep = onChangedCep,
            onChangedNumberAddress = onChangedNumberAddress,
            onChangedComplementAddress = onChangedComplementAddress,
            onChangedAddress = onChangedAddress,
            getCep = getCep,
            onChangedNeighborhood = onChangedNeighborhood,
            onChangedCity = onChangedCity,
            onChangedStateAddress = onChangedStateAddress
         )
      }

      // While loading, only shimmering bars show, so the CEP cannot be edited until the state
      // leaves LOADING. Any other cepState value renders nothing in the address slot.
      CepState.LOADING -> {
         AddressLoading()
      }

      else -> {}
   }
}

/**
 * Shows CEP, number and complement as editable fields, and address and neighborhood as disabled
 * fields filled from formState.
 */
@Composable
fun AddressWaiting(
   formState: ProposalFormState,
   onChangedCep: (String) -> Unit,
   onChangedNumberAddress: (String) -> Unit,
   onChangedComplementAddress: (String) -> Unit,
   getCep: (String) -> Unit
) {
   VerticalSpacer(size = 21.dp)
   Text(
      modifier = Modifier.padding(horizontal = 21.dp),
      text = "Endereço de correspondência",
      color = textWeakDefault, fontSize = 16.sp,
      fontWeight = FontWeight.W600
   )
   VerticalSpacer(size = 21.dp)
   // isError follows formState.cepError, so any non-null cepError marks this field.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.cep,
      label = "CEP",
      placeholder = "CEP",
      onChanged = { it ->
         if (it.length <= ConstantsInsurance.CEP_LENGTH) {
            // Edits longer than CEP_LENGTH are dropped whole rather than cut. A pasted value one
            // character too long therefore leaves the field unchanged.
            onChangedCep(it)
         }
         if (it.length == ConstantsInsurance.CEP_LENGTH) {
            // This check is independent of the first. When the text reaches exactly CEP_LENGTH,
            // both calls run: CepChanged first, then the lookup with the same text. Deleting a
            // character below the limit sends CepChanged only, and no lookup runs.
            getCep(it)
         }
      },
      isError = formState.cepError != null,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
   // Disabled field whose onChanged returns its argument and discards it, so the address shown
   // here can only come from formState.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.address,
      label = "Endereço",
      placeholder = "Endereço",
      onChanged = {
         it
      },
      isError = false,
      enabled = false
   )
   VerticalSpacer(size = 21.dp)
   Row(
      modifier = Modifier
         .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // Fixed 109.dp width with a 10.dp gap; the complement field takes the rest of the row. Edits
      // longer than NUMBER_ADDRESS_LENGTH are dropped. The length check is the only check this
      // lambda makes, and it does not filter the content for digits.
      InsuranceTextField(
         modifier = Modifier
            .padding(start = 21.dp, end = 10.dp)
            .width(109.dp),
         value = formState.numberAddress,
         label = "Número",
         placeholder = "Número",
         onChanged = {
            if (it.length <= ConstantsInsurance.NUMBER_ADDRESS_LENGTH) {
               onChangedNumberAddress(it)
            }
         },
         isError = formState.numberAddressError != null,
         keyboardType = KeyboardType.Number,
         enabled = true
      )
      // Has no length limit, so every edit is forwarded as typed.
      InsuranceTextField(
         modifier = Modifier
            .padding(end = 21.dp)
            .fillMaxWidth(),
         value = formState.complementAddress,
         label = "Complemento",
         placeholder = "Complemento",
         onChanged = { it ->
            onChangedComplementAddress(it)
         },
         isError = false,
         enabled = true
      )
   }
   VerticalSpacer(size = 21.dp)
   // Read-only in the same way as the address field above.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.neighborhood,
      label = "Bairro",
      placeholder = "Bairro",
      onChanged = {
         it
      },
      isError = false,
      enabled = false
   )
   VerticalSpacer(size = 21.dp)
}

/**
 * Placeholder layout shown while the CEP lookup runs: the same header as the other variants, then
 * five 45.dp grey bars under a shimmer. It takes no form state and no callbacks.
 */
@Composable
fun AddressLoading() {
   VerticalSpacer(size = 21.dp)
   Text(
      modifier = Modifier.padding(horizontal = 21.dp),
      text = "Endereço de correspondência",
      color = textWeakDefault, fontSize = 16.sp,
      fontWeight = FontWeight.W600
   )
   // Repeats the clip, white background and animateContentSize of the card that ThirdPageProposal
   // already draws around it.
   Column(
      modifier = Modifier
         .fillMaxWidth()
         .clip(RoundedCornerShape(10.dp))
         .animateContentSize()
         .background(Color.White),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
   ) {
      // shimmer() is applied to the column that holds all five bars, so they shimmer together. The
      // non-bouncy spring animates size changes of this inner column.
      Column(
         modifier = Modifier
            .padding(start = 21.dp, end = 20.dp, top = 21.dp)
            .animateContentSize(animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow))
            .shimmer(),
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start
      ) {
         VerticalSpacer(size = 21.dp)
         // Each bar clips to 5.dp corners before its LightGray background. Its 22.dp end padding,
         // added to the column's 20.dp, keeps the bar short of the card edge.
         Column(
            modifier = Modifier
               .fillMaxWidth()
               .padding(end = 22.dp)
               .height(45.dp)
               .clip(RoundedCornerShape(5.dp))
               .background(Color.LightGray)
         ) {
         }
         VerticalSpacer(size = 21.dp)
         Column(
            modifier = Modifier
               .fillMaxWidth()
               .padding(end = 22.dp)
               .height(45.dp)
               .clip(RoundedCornerShape(5.dp))
               .background(Color.LightGray)
         ) {
         }
         VerticalSpacer(size = 21.dp)
         Column(
            modifier = Modifier
               .fillMaxWidth()
               .padding(end = 22.dp)
               .height(45.dp)
               .clip(RoundedCornerShape(5.dp))
               .background(Color.LightGray)
         ) {
         }
         VerticalSpacer(size = 21.dp)
         Column(
            modifier = Modifier
               .fillMaxWidth()
               .padding(end = 22.dp)
               .height(45.dp)
               .clip(RoundedCornerShape(5.dp))
               .background(Color.LightGray)
         ) {
         }
         VerticalSpacer(size = 21.dp)
         Column(
            modifier = Modifier
               .fillMaxWidth()
               .padding(end = 22.dp)
               .height(45.dp)
               .clip(RoundedCornerShape(5.dp))
               .background(Color.LightGray)
         ) {
         }
         VerticalSpacer(size = 21.dp)

      }
   }
}

/**
 * Layout for the ERROR lookup state. Every address part, including city and state that the waiting
 * layout omits, is an editable field wired to its own callback.
 */
@Composable
fun AddressError(
   formState: ProposalFormState,
   onChangedCep: (String) -> Unit,
   onChangedNumberAddress: (String) -> Unit,
   onChangedComplementAddress: (String) -> Unit,
   onChangedAddress: (String) -> Unit,
   getCep: (String) -> Unit,
   onChangedNeighborhood: (String) -> Unit,
   onChangedCity: (String) -> Unit,
   onChangedStateAddress: (String) -> Unit
) {
   VerticalSpacer(size = 21.dp)
   Text(
      modifier = Modifier.padding(horizontal = 21.dp),
      text = "Endereço de correspondência",
      color = textWeakDefault, fontSize = 16.sp,
      fontWeight = FontWeight.W600
   )
   VerticalSpacer(size = 21.dp)
   // Uses the same length rules as the waiting layout: over-long text is dropped, and a
   // full-length CEP starts a new lookup. isError is fixed to false here, so cepError is not shown
   // in this layout.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.cep,
      label = "CEP",
      placeholder = "CEP",
      onChanged = { it ->
         if (it.length <= ConstantsInsurance.CEP_LENGTH) {
            onChangedCep(it)
         }
         if (it.length == ConstantsInsurance.CEP_LENGTH) {
            getCep(it)
         }
      },
      isError = false,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
   // Unlike the waiting layout, the address is editable, and every change goes to onChangedAddress
   // with no length limit.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.address,
      label = "Endereço",
      placeholder = "Endereço",
      onChanged = { it ->
         onChangedAddress(it)
      },
      isError = false,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
   Row(
      modifier = Modifier
         .fillMaxWidth(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
   ) {
      // Keeps the NUMBER_ADDRESS_LENGTH limit but, unlike the waiting layout, ignores
      // numberAddressError.
      InsuranceTextField(
         modifier = Modifier
            .padding(start = 21.dp, end = 10.dp)
            .width(109.dp),
         value = formState.numberAddress,
         label = "Número",
         placeholder = "Número",
         onChanged = {
            if (it.length <= ConstantsInsurance.NUMBER_ADDRESS_LENGTH) {
               onChangedNumberAddress(it)
            }
         },
         isError = false,
         keyboardType = KeyboardType.Number,
         enabled = true
      )
      InsuranceTextField(
         modifier = Modifier
            .padding(end = 21.dp)
            .fillMaxWidth(),
         value = formState.complementAddress,
         label = "Complemento",
         placeholder = "Complemento",
         onChanged = { it ->
            onChangedComplementAddress(it)
         },
         isError = false,
         enabled = true
      )
   }
   VerticalSpacer(size = 21.dp)
   // Neighborhood, city and state below forward every edit unchanged, with no length check and no
   // error flag.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.neighborhood,
      label = "Bairro",
      placeholder = "Bairro",
      onChanged = { it ->
         onChangedNeighborhood(it)
      },
      isError = false,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.city,
      label = "Cidade",
      placeholder = "",
      onChanged = { it ->
         onChangedCity(it)
      },
      isError = false,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.stateAddress,
      label = "Estado",
      placeholder = "",
      onChanged = { it ->
         onChangedStateAddress(it)
      },
      isError = false,
      enabled = true
   )
   VerticalSpacer(size = 21.dp)
}

/**
 * Shows the vehicle section. zeroKm picks either a group of disabled fields for marcaNome,
 * modeloNome, versaoNome and dataSaidaVeiculo, or a single disabled placaVeiculo field. The chassi
 * field below is the only field here that sends edits.
 */
@Composable
fun VehicleData(
   zeroKm: Boolean,
   formState: ProposalFormState,
   onChangedChassi: (String) -> Unit
) {
   VerticalSpacer(size = 21.dp)
   Text(
      modifier = Modifier.padding(horizontal = 21.dp),
      text = "Dados do Veículo",
      color = textWeakDefault, fontSize = 16.sp,
      fontWeight = FontWeight.W600
   )
   // zeroKm is a non-null Boolean, so the else-if below is equivalent to else and exactly one
   // branch renders.
   if (zeroKm) {
      VerticalSpacer(size = 21.dp)
      val checkedState = remember { mutableStateOf(true) }
      Row(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
         horizontalArrangement = Arrangement.Center,
         verticalAlignment = Alignment.CenterVertically
      ) {
         Checkbox(
            checked = checkedState.value,
            onCheckedChange = {
            },
            colors = CheckboxDefaults.colors(
               checkedColor = Color(
                  0xFF706F73
               )
            ),
         )
         val interactionSource = remember { MutableInteractionSource() }
         Text(
            modifier = Modifier
               .fillMaxWidth()
               .clickable(
                  interactionSource = interactionSource,
                  indication = null,
                  onClick = {
                  }
               ),
            text = "Veículo 0KM ou não possui placa.",
            color = Color(0xFF9B999E),
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
         )
      }
      VerticalSpacer(size = 28.dp)
      // The four fields in this branch are disabled and their onChanged discards the text, so they
      // only display formState values.
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.marcaNome,
         label = "Marca do veículo",
         placeholder = "",
         onChanged = {
            it
         },
         isError = false,
         enabled = false
      )
      VerticalSpacer(size = 28.dp)
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.modeloNome,
         label = "Modelo do veículo",
         placeholder = "",
         onChanged = {
            it
         },
         isError = false,
         enabled = false
      )
      VerticalSpacer(size = 28.dp)
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.versaoNome,
         label = "Ano do veículo",
         placeholder = "",
         onChanged = {
            it
         },
         isError = false,
         enabled = false
      )
      VerticalSpacer(size = 28.dp)
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.dataSaidaVeiculo,
         label = "Data da entrega do veículo",
         placeholder = "Data da entrega do veículo",
         onChanged = {
            it
         },
         isError = false,
         enabled = false
      )
   } else if (!zeroKm) {
      // Without zeroKm, only the plate shows, disabled and read from placaVeiculo.
      VerticalSpacer(size = 22.dp)
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.placaVeiculo,
         label = "Placa do veículo",
         placeholder = "Placa do veículo",
         onChanged = {
            it
         },
         isError = false,
         enabled = false
      )
   }
   VerticalSpacer(size = 28.dp)
   // Shown in both zeroKm cases. The limit of 17 is checked on the raw text before uppercasing,
   // and an edit of 18 characters or more is dropped whole.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.chassi,
      label = "Chassi do veículo",
      placeholder = "",
      onChanged = { it ->
         if (it.length <= 17) {
            // Uppercasing happens before forwarding, so "abc123" is sent as "ABC123", and the
            // field then shows the uppercased value from formState.
            onChangedChassi(it.uppercase())
         }
      },
      isError = formState.chassiError != null,
      enabled = true
   )

}

/**
 * Bonus section. congenere chooses whether the identifier input is bonusCi or numberApolice. Both
 * variants share the start and end date fields, which store digits only and display them through a
 * mask.
 */
@Composable
fun Bonus(
   formState: ProposalFormState,
   onChangedBonusCi: (String) -> Unit,
   onChangedNumberApolice: (String) -> Unit,
   onChangedInicioVigencia: (String) -> Unit,
   onChangedFimVigencia: (String) -> Unit,
   congenere: Boolean
) {
   VerticalSpacer(size = 21.dp)
   Text(
      modifier = Modifier.padding(horizontal = 21.dp),
      text = "Bônus",
      color = textWeakDefault, fontSize = 16.sp,
      fontWeight = FontWeight.W600
   )
   VerticalSpacer(size = 28.dp)
   // Exactly one of the two identifier fields shows. Each drops edits over its own length constant
   // and flags itself from its own error field.
   if (congenere) {
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.bonusCi,
         label = "Código de identificação (CI)",
         placeholder = "",
         onChanged = { it ->
            if (it.length <= ConstantsInsurance.BONUS_IDENTIFICATION_LENGTH) {
               onChangedBonusCi(it)
            }
         },
         isError = formState.bonusCiError != null,
         enabled = true
      )
   } else if (!congenere) {
      InsuranceTextField(
         modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
         value = formState.numberApolice,
         label = "Nº da apólice",
         placeholder = "",
         onChanged = { it ->
            if (it.length <= ConstantsInsurance.NUMBER_APOLICE_LENGTH) {
               onChangedNumberApolice(it)
            }
         },
         isError = formState.numberApoliceError != null,
         enabled = true
      )
   }
   VerticalSpacer(size = 28.dp)
   // The date field strips every "/" from the incoming text and forwards it only if eight digits
   // or fewer remain. For example, "12/34/5678" becomes "12345678", which has length 8 and is
   // forwarded, while "12/34/56789" leaves nine digits and is dropped.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.inicioVigencia,
      label = "Início da vigência (Apolice anterior)",
      placeholder = "",
      onChanged = { it ->
         val digits = it.replace("/", "")
         if (digits.length <= 8) {
            onChangedInicioVigencia(digits)
         }
      },
      isError = formState.inicioVigenciaError != null,
      visualTransformation = if (formState.inicioVigencia.contains("/")) {
         VisualTransformation.None
      } else {
         MaskVisualTransformation("##/##/####")
      },
      enabled = true
   )
   VerticalSpacer(size = 28.dp)
   // Uses the same slash stripping, eight-digit limit and mask choice as the start date, but reads
   // fimVigencia and forwards to onChangedFimVigencia.
   InsuranceTextField(
      modifier = Modifier
         .fillMaxWidth()
         .padding(horizontal = 21.dp),
      value = formState.fimVigencia,
      label = "Fim da Vigência (Apolice anterior)",
      placeholder = "",
      onChanged = { it ->
         val digits = it.replace("/", "")
         if (digits.length <= 8) {
            onChangedFimVigencia(digits)
         }
      },
      visualTransformation = if (formState.fimVigencia.contains("/")) {
         VisualTransformation.None
      } else {
         MaskVisualTransformation("##/##/####")
      },
      isError = formState.fimVigenciaError != null,
      enabled = true
   )
   VerticalSpacer(size = 28.dp)
}
