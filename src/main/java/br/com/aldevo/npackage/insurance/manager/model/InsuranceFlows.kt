/*
 * Names the steps of the insurance flow as string keys: quote, offers, proposal, payment,
 * inspection, tracking, onboarding, and several loading steps.
 */
package br.com.aldevo.npackage.insurance.manager.model

object InsuranceFlows {
    const val INSURANCE_PROPOSAL = "insurance_proposal"
    /**
     * INITIAL_QUOTE, LOADING and ONBOARDING hold the same strings as the like-named keys in
     * InsuranceScreens.
     */
    const val INITIAL_QUOTE = "initial_quote"
    const val LOADING = "loading"
    /**
     * The value reads loading_selection_offer, so any string comparison must use that exact text.
     */
    const val LOADING_SELECTING_OFFER = "loading_selection_offer"
    const val LOADING_CALCULATING_OFFER = "loading_calculating_offer"
    const val LOADING_CALCULATING_POS_OFFER = "loading_calculating_pos_offer"
    const val LOADING_FINISH_PROPOSAL = "loading_finish_proposal"
    const val OFFERS = "offers"
    const val ONBOARDING = "onboarding"
    const val PROPOSAL_SUMMARY = "proposal_summary"
    const val SELECT_PAYMENT_METHOD = "select_payment_method"
    const val TRACK_STATUS = "track_status"
    const val VEHICLE_INSPECTION = "vehicle_inspection"
}
