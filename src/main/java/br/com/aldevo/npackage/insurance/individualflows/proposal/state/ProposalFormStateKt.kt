/*
 * Validates the proposal form one phase at a time and returns a copy of the state with per-field
 * error messages set or cleared. The JvmName annotation fixes the Java class name that holds this
 * top-level function. Each phase runs fixed validators in sequence and reads their results back by
 * list index, so the order of the add calls and the indexes in each copy must stay matched.
 */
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
 * The first state is never read; only formState is checked and copied. Phases "1", "4" and any
 * unknown value run no checks and reach the final copy that clears every message.
 */
fun getValidationErrors(
    originalState: ProposalFormState,
    formState: ProposalFormState,
    phaseLocal: String
): ProposalFormState {
    // Holds one result per validator, in call order; indexes 0..1 for phase "2" and 0..6 for phase
    // "3".
    val errors = ArrayList<ValidationInitialQuoteResult>()
    when (phaseLocal) {
        "1" -> {

        }
        "2" -> {
            errors.add(ValidateCNH().execute(formState.firstConductorCnh))
            errors.add(ValidateEmissionDate().execute(formState.firstConductorDateEmission))
            // If either check fails, both fields get their result's errorMessage. For example, a
            // failing CNH with a passing date still writes errors[1].errorMessage into the date
            // field rather than null. Phase "3" error fields keep their previous values.
            if (errors.any { !it.success }) {
                return formState.copy(
                    firstConductorCnhError = errors[0].errorMessage,
                    firstConductorDateEmissionError = errors[1].errorMessage
                )
            }
        }
        "3" -> {
            errors.add(ValidateCEP().execute(formState.cep))
            errors.add(ValidateNumberAddress().execute(formState.numberAddress))
            errors.add(ValidateChassi().execute(formState.chassi))
            errors.add(ValidateIdentification().execute(formState.bonusCi))
            errors.add(ValidateNumberApolice().execute(formState.numberApolice))
            // The same validator checks start and end independently; nothing compares the two
            // dates.
            errors.add(ValidateVigencia().execute(formState.inicioVigencia))
            errors.add(ValidateVigencia().execute(formState.fimVigencia))
            // Any single failure returns early with all seven messages mapped by index. Phase "2"
            // error fields are left as they were.
            if (errors.any { !it.success }) {
                return formState.copy(
                    cepError = errors[0].errorMessage,
                    numberAddressError = errors[1].errorMessage,
                    chassiError = errors[2].errorMessage,
                    bonusCiError = errors[3].errorMessage,
                    numberApoliceError = errors[4].errorMessage,
                    inicioVigenciaError = errors[5].errorMessage,
                    fimVigenciaError = errors[6].errorMessage,
                )
            }
        }
        "4" -> {}
    }
    // Reached when a phase passes or runs no checks; it clears all nine error fields, including
    // those of other phases.
    return formState.copy(
        firstConductorCnhError = null,
        firstConductorDateEmissionError = null,
        cepError = null,
        numberAddressError = null,
        chassiError = null,
        bonusCiError = null,
        numberApoliceError = null,
        inicioVigenciaError = null,
        fimVigenciaError = null,
    )
}
