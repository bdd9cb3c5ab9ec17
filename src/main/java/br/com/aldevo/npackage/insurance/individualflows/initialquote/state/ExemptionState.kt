/*
 * Wraps an Exemption value for the quote, defaulting to Exemption.None.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.state

import br.com.aldevo.npackage.insurance.individualflows.initialquote.Exemption

data class ExemptionState(val exemption: Exemption = Exemption.None)
