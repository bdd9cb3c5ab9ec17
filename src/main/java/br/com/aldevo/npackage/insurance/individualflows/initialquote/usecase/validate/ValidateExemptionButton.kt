/*
 * Checks that an exemption choice was made, looking at the yes and the no button states together.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.individualflows.initialquote.Exemption
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ExemptionState

class ValidateExemptionButton {

    fun execute(exemptionYes: ExemptionState, exemptionNo: ExemptionState): ValidationInitialQuoteResult {

        // Fails only when both are Exemption.None; any other value on either side passes, even
        // both being set.
        if(exemptionYes.exemption == Exemption.None && exemptionNo.exemption == Exemption.None) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}
