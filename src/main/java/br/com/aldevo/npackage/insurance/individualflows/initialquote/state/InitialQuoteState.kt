/*
 * Immutable snapshot of the initial-quote form for the owner and up to three conductors, with
 * names, CPFs and editability, error, validity and selection flags. Every field is val, so updates
 * need copy().
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.state

data class InitialQuoteState(
    val addSecondDriver: Boolean = false,
    val addThirdDriver: Boolean = false,
    val notTheMainDriver: Boolean = false,
    val insuranceOwnerCPF: String = "12345678910",
    val insuranceOwnerName: String = "Carla Mendes Ribeiro",
    val mainConductorCPF: String = "12345678910",
    val mainConductorName: String = "Carla Mendes Ribeiro",
    val secondConductorCPF: String = "",
    val secondConductorName: String = "",
    val thirdConductorCPF: String = "",
    val thirdConductorName: String = "",
    val mainConductorEditable: Boolean = false,
    val secondConductorEditable: Boolean = true,
    val mainConductorNameError: Boolean = false,
    val secondConductorNameError: Boolean = false,
    val thirdConductorNameError: Boolean = false,
    val mainConductorCPFError: Boolean = false,
    val secondConductorCPFError: Boolean = false,
    val thirdConductorCPFError: Boolean = false,
    val insuranceOwnerCpfValid: Boolean = false,
    val secondConductorCpfValid: Boolean = false,
    val thirdConductorCpfValid: Boolean = false,
    val insuranceOwnerCpfSelected: Boolean = false,
    val secondConductorCpfSelected: Boolean = true
)
