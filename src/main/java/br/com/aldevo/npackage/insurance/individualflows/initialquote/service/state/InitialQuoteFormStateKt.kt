/*
 * Turns one step of the initial-quote form into a copy of InitialQuoteFormState whose error fields
 * reflect that step's validators. getValidationErrors picks a branch by the phase string and, for
 * phase "1", by formState.state. It then builds a list in which every validator runs, and maps
 * each list index to one error field. A failure writes only that branch's error fields, so errors
 * from other branches keep their values from formState. A clean pass, an unknown phase or an
 * unchecked branch goes through withoutValidationErrors, which resets every error field written
 * anywhere in this file.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ExemptionState
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateAgeStart
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateCEP
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateEmail
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateEmpty
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateExemptionButton
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateFirstCpf
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateName
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateOccupation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidatePhoneNumber
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidatePlaca
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateRenavam
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateSecondCPF
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateSecondName
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateSecondNameSocial
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateSocialFirstName
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateThirdCPF
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateThirdName
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateThirdNameSocial
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateVehicleAge
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateVehicleBrand
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateVehicleExemption
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate.ValidateVehicleModel

/**
 * Validates one phase of the form and returns a copy of formState with that phase's error messages
 * set. newVehicle, exemption, selectExemptionYes and selectExemptionNo only affect phase "2". bonusClass
 * and otherCompany only affect phase "3".
 */
fun getValidationErrors(
    originialState: InitialQuoteFormState,
    formState: InitialQuoteFormState,
    currentPhase: String,
    newVehicle: Boolean,
    exemption: Boolean,
    selectExemptionYes: ExemptionState,
    selectExemptionNo: ExemptionState,
    bonusClass: Boolean,
    otherCompany: Boolean
): InitialQuoteFormState {
    // currentPhase is matched as a string, so "1", "2" and "3" are the only values that run checks.
    return when (currentPhase) {
        "1" -> {
            // formState.state decides how many conductors are validated. Each extra conductor adds
            // CPF, name and social-name checks in the middle of the list, while the main CPF and
            // name checks always sit at its end.
            when (formState.state) {
                StateForm.ONE_CONDUCTOR -> {
                    // Seven results, indices 0 to 6, and validations[0] comes from the social
                    // first-name check but is written to nameMainError. Inserting or reordering an
                    // entry here shifts every index read by the copy below, so the list and the
                    // copy must change together.
                    val validations = listOf(
                        ValidateSocialFirstName().execute(
                            name = formState.socialNameMain,
                            isVisible = formState.showNameMain
                        ),
                        ValidatePhoneNumber().execute(formState.phoneNumber),
                        ValidateEmail().execute(formState.email),
                        ValidateOccupation().execute(formState.ocupation),
                        ValidateCEP().execute(formState.cep),
                        ValidateFirstCpf().execute(
                            cpf = formState.cpfMain
                        ),
                        ValidateName().execute(
                            formState.nameMain
                        )
                    )
                    // firstOrNull only decides whether anything failed. If something did, every
                    // field of this phase takes its validator's errorMessage, including the
                    // validators that passed. If nothing did, the errors of all phases are
                    // cleared. ValidateFirstCpf writes cpfMainError, and ValidateName, at index 6,
                    // writes nameFirstError.
                    validations.firstOrNull { !it.success }?.let {
                        // Example: if only ValidateEmail fails, emailError gets its message and
                        // the other six fields get whatever errorMessage the passing validators
                        // report. Second and third conductor errors, plus all phase "2" and "3"
                        // errors, keep the values formState already had.
                        formState.copy(
                            nameMainError = validations[0].errorMessage,
                            phoneNumberError = validations[1].errorMessage,
                            emailError = validations[2].errorMessage,
                            ocupationError = validations[3].errorMessage,
                            cepError = validations[4].errorMessage,
                            cpfMainError = validations[5].errorMessage,
                            nameFirstError = validations[6].errorMessage
                        )
                    } ?: formState.withoutValidationErrors()
                }

                // Adds the second conductor's CPF, name and social name at indices 5 to 7, which
                // pushes the main CPF and name checks to indices 8 and 9.
                StateForm.TWO_CONDUCTOR -> {
                    // The second social name is validated together with its visibility flag, in
                    // the same way that socialNameMain is paired with showNameMain.
                    val validations = listOf(
                        ValidateSocialFirstName().execute(
                            name = formState.socialNameMain,
                            isVisible = formState.showNameMain
                        ),
                        ValidatePhoneNumber().execute(formState.phoneNumber),
                        ValidateEmail().execute(formState.email),
                        ValidateOccupation().execute(formState.ocupation),
                        ValidateCEP().execute(formState.cep),
                        ValidateSecondCPF().execute(formState.secondCPF),
                        ValidateSecondName().execute(formState.secondName),
                        ValidateSecondNameSocial().execute(
                            formState.secondSocialName,
                            formState.secondSocialNameIsVisible
                        ),
                        ValidateFirstCpf().execute(
                            cpf = formState.cpfMain
                        ),
                        ValidateName().execute(
                            formState.nameMain
                        )
                    )
                    // Any single failure rewrites all ten mapped fields. thirdCPFError,
                    // thirdNameError and thirdSocialNameError are not in this copy, so a message
                    // left by an earlier three-conductor check stays until a clean pass clears it.
                    validations.firstOrNull { !it.success }?.let {
                        formState.copy(
                            nameMainError = validations[0].errorMessage,
                            phoneNumberError = validations[1].errorMessage,
                            emailError = validations[2].errorMessage,
                            ocupationError = validations[3].errorMessage,
                            cepError = validations[4].errorMessage,
                            secondCPFError = validations[5].errorMessage,
                            secondNameError = validations[6].errorMessage,
                            secondSocialNameError = validations[7].errorMessage,
                            cpfMainError = validations[8].errorMessage,
                            nameFirstError = validations[9].errorMessage
                        )
                    } ?: formState.withoutValidationErrors()
                }

                // Thirteen results: main contact checks at 0 to 4, second conductor at 5 to 7,
                // third conductor at 8 to 10, and the main CPF and name at 11 and 12.
                StateForm.THREE_CONDUCTOR -> {
                    val validations = listOf(
                        ValidateSocialFirstName().execute(
                            name = formState.socialNameMain,
                            isVisible = formState.showNameMain
                        ),
                        ValidatePhoneNumber().execute(formState.phoneNumber),
                        ValidateEmail().execute(formState.email),
                        ValidateOccupation().execute(formState.ocupation),
                        ValidateCEP().execute(formState.cep),
                        ValidateSecondCPF().execute(formState.secondCPF),
                        ValidateSecondName().execute(formState.secondName),
                        ValidateSecondNameSocial().execute(
                            formState.secondSocialName,
                            formState.secondSocialNameIsVisible
                        ),
                        ValidateThirdCPF().execute(formState.thirdCPF),
                        ValidateThirdName().execute(formState.thirdName),
                        ValidateThirdNameSocial().execute(
                            formState.thirdSocialName,
                            formState.thirdSocialNameIsVisible
                        ),
                        ValidateFirstCpf().execute(
                            cpf = formState.cpfMain
                        ),
                        ValidateName().execute(
                            formState.nameMain
                        )
                    )
                    // This copy writes every phase "1" error field, so a failing three-conductor
                    // check leaves no stale phase "1" message from an earlier run. Phase "2" and
                    // "3" errors stay as they were.
                    validations.firstOrNull { !it.success }?.let {
                        formState.copy(
                            nameMainError = validations[0].errorMessage,
                            phoneNumberError = validations[1].errorMessage,
                            emailError = validations[2].errorMessage,
                            ocupationError = validations[3].errorMessage,
                            cepError = validations[4].errorMessage,
                            secondCPFError = validations[5].errorMessage,
                            secondNameError = validations[6].errorMessage,
                            secondSocialNameError = validations[7].errorMessage,
                            thirdCPFError = validations[8].errorMessage,
                            thirdNameError = validations[9].errorMessage,
                            thirdSocialNameError = validations[10].errorMessage,
                            cpfMainError = validations[11].errorMessage,
                            nameFirstError = validations[12].errorMessage
                        )
                    } ?: formState.withoutValidationErrors()
                }

                else -> {
                    formState.withoutValidationErrors()
                }
            }
        }

        "2" -> {
            // newVehicle is handed to the brand, model, age and start-date validators, and the
            // exemption Boolean to the exemption validator, while placa and renavam are checked
            // with no flag. formState.exemption must be non-null in this phase, because its !!
            // throws NullPointerException while the list is still being built.
            val validations = listOf(
                ValidatePlaca().execute(formState.placa),
                ValidateRenavam().execute(formState.renavam),
                ValidateVehicleBrand().execute(
                    formState.vehicleBrand,
                    newVehicle
                ),
                ValidateVehicleModel().execute(
                    formState.vehicleModel,
                    newVehicle
                ),
                ValidateVehicleAge().execute(
                    formState.vehicleAge,
                    newVehicle
                ),
                ValidateAgeStart().execute(
                    formState.dataVehicleStart,
                    newVehicle
                ),
                ValidateVehicleExemption().execute(
                    formState.exemption!!,
                    exemption
                ),
                ValidateExemptionButton().execute(
                    selectExemptionYes,
                    selectExemptionNo
                )
            )
            // Eight results map in list order to eight error fields. For example, if only the
            // exemption button check at index 7 fails, exemptionButtonError gets its message,
            // indices 0 to 6 supply what the passing validators return, and phase "1" and "3"
            // errors are left untouched.
            validations.firstOrNull { !it.success }?.let {
                formState.copy(
                    placaError = validations[0].errorMessage,
                    renavamError = validations[1].errorMessage,
                    vehicleBrandError = validations[2].errorMessage,
                    vehicleModelError = validations[3].errorMessage,
                    vehicleAgeError = validations[4].errorMessage,
                    dataVehicleStartError = validations[5].errorMessage,
                    exemptionError = validations[6].errorMessage,
                    exemptionButtonError = validations[7].errorMessage
                )
            } ?: formState.withoutValidationErrors()
        }

        "3" -> {
            // When bonusClass is false, phase "3" runs no checks and only clears errors.
            if (bonusClass) {
                // otherCompany decides which pair is checked: company name with bonus id, or bonus
                // id with bonus reason.
                if (otherCompany) {
                    // Index 0 is companyName and index 1 is bonusId, and a null bonusId reaches
                    // ValidateEmpty as an empty string through orEmpty.
                    val validations = listOf(
                        ValidateEmpty().execute(formState.companyName),
                        ValidateEmpty().execute(formState.bonusId.orEmpty())
                    )
                    // The copy reads the indices in reverse: bonusError takes index 1 and
                    // companyNameError takes index 0. bonusReasonError keeps its prior value
                    // because bonusReason is not checked in this branch.
                    validations.firstOrNull { !it.success }?.let {
                        formState.copy(
                            bonusError = validations[1].errorMessage,
                            companyNameError = validations[0].errorMessage
                        )
                    } ?: formState.withoutValidationErrors()
                } else {
                    // Without otherCompany, bonusId is index 0 and bonusReason is index 1. The
                    // bonusReason message goes to bonusReasonError.
                    val validations = listOf(
                        ValidateEmpty().execute(formState.bonusId.orEmpty()),
                        ValidateEmpty().execute(formState.bonusReason)
                    )
                    // On failure companyNameError is not written. After a failed company check,
                    // turning otherCompany off still leaves the old company message until a clean
                    // pass clears it.
                    validations.firstOrNull { !it.success }?.let {
                        formState.copy(
                            bonusError = validations[0].errorMessage,
                            bonusReasonError = validations[1].errorMessage
                        )
                    } ?: formState.withoutValidationErrors()
                }
            } else {
                formState.withoutValidationErrors()
            }
        }

        else -> {
            // Matching uses exact string equality, so a phase such as "4" or " 2" lands here and
            // clears every error field, including ones set by an earlier failing call.
            formState.withoutValidationErrors()
        }
    }
}

// Clears the error messages of every phase when nothing failed.
private fun InitialQuoteFormState.withoutValidationErrors(): InitialQuoteFormState = copy(
    phoneNumberError = null,
    emailError = null,
    ocupationError = null,
    secondSocialNameError = null,
    thirdSocialNameError = null,
    nameFirstError = null,
    cpfMainError = null,
    nameMainError = null,
    cepError = null,
    secondCPFError = null,
    secondNameError = null,
    thirdCPFError = null,
    thirdNameError = null,
    placaError = null,
    renavamError = null,
    dataVehicleStartError = null,
    vehicleBrandError = null,
    vehicleModelError = null,
    vehicleAgeError = null,
    exemptionError = null,
    exemptionButtonError = null,
    bonusError = null,
    bonusReasonError = null,
    companyNameError = null
)
