@file:JvmName("ProposalFormStateKt")

package br.com.aldevo.npackage.insurance.individualflows.proposal.state

import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCEP
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCNH
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateChassi
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateEmissionDate
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateIdentification
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateNumberAddress
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateNumberApolice
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateVigencia
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidationInitialQuoteResult

/**
 * The receiver is never read; only formState is checked and copied. Phases "1", "4" and any
 * unknown value run no checks and reach the final copy that clears every message.
 */
fun ProposalFormState.getValidationErrors(
    formState: ProposalFormState,
    phaseLocal: String
): ProposalFormState {
    val errors = ArrayList<ValidationInitialQuoteResult>()
    when (phaseLocal) {
        "1" -> {

        }
        "2" -> {
            // The copy below reads results by position, so index 0 must be the CNH check and index
            // 1 the emission date.
            errors.add(ValidateCNH().execute(formState.firstConductorCnh))
            errors.add(ValidateEmissionDate().execute(formState.firstConductorDateEmission))
            if (errors.any { !it.success }) {
                // Both fields of this phase are set from their results, not only the failing one.
                // Messages of other phases keep their previous values.
                return formState.copy(
                    cnhErrorMessage = errors[0].errorMessage,
                    emissionDateErrorMessage = errors[1].errorMessage
                )
            }
        }
        "3" -> {
            // Indexes 0 to 6 in the copy below follow this add order. Reordering these lines pairs
            // messages with the wrong fields.
            errors.add(ValidateCEP().execute(formState.cep))
            errors.add(ValidateNumberAddress().execute(formState.numberAddress))
            errors.add(ValidateChassi().execute(formState.chassi))
            errors.add(ValidateIdentification().execute(formState.bonusCi))
            errors.add(ValidateNumberApolice().execute(formState.numberApolice))
            errors.add(ValidateVigencia().execute(formState.inicioVigencia))
            errors.add(ValidateVigencia().execute(formState.fimVigencia))
            if (errors.any { !it.success }) {
                return formState.copy(
                    cepErrorMessage = errors[0].errorMessage,
                    numberAddressErrorMessage = errors[1].errorMessage,
                    chassiErrorMessage = errors[2].errorMessage,
                    identificationErrorMessage = errors[3].errorMessage,
                    numberApoliceErrorMessage = errors[4].errorMessage,
                    inicioVigenciaErrorMessage = errors[5].errorMessage,
                    fimVigenciaErrorMessage = errors[6].errorMessage,
                )
            }
        }
        "4" -> {}
    }
    // This is reached when every check passes or the phase has none. It clears the messages of all
    // phases, not only the current one.
    return formState.copy(
        cnhErrorMessage = null,
        emissionDateErrorMessage = null,
        cepErrorMessage = null,
        numberAddressErrorMessage = null,
        chassiErrorMessage = null,
        identificationErrorMessage = null,
        numberApoliceErrorMessage = null,
        inicioVigenciaErrorMessage = null,
        fimVigenciaErrorMessage = null,
    )
}
