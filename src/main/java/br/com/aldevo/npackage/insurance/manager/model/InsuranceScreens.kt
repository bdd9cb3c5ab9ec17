/*
 * Subset of screen keys whose strings equal the matching InsuranceFlows entries.
 */
package br.com.aldevo.npackage.insurance.manager.model

object InsuranceScreens {
    const val INITIAL_QUOTE = "initial_quote"
    const val LOADING = "loading"
    const val ONBOARDING = "onboarding"
}
