/*
 * Lists the user actions and navigation triggers of the insurance flow as singleton objects
 * without payload. They cover answering insurance interest, closing screens and bottom sheets,
 * advancing through quote, proposal and inspection steps, opening bottom sheets and search
 * pickers, choosing installments, due dates and banks, and finishing the proposal.
 */
package br.com.aldevo.npackage.insurance.manager

/**
 * Because the hierarchy is sealed, a when over these events can be exhaustive, so adding an object
 * forces every exhaustive when to handle it.
 */
sealed class InsuranceManagerEvents {
  object HasInsuranceInterest : InsuranceManagerEvents()

  object HasNotInsuranceInterest : InsuranceManagerEvents()

  object OnCloseClicked : InsuranceManagerEvents()

  object OnNextInitialQuote : InsuranceManagerEvents()

  object OnNextProposal : InsuranceManagerEvents()

  object OnCloseBSClicked : InsuranceManagerEvents()

  object OnBrokerClicked : InsuranceManagerEvents()

  object OnBottomSheetSocialName : InsuranceManagerEvents()

  object OnBottomSheetCEP : InsuranceManagerEvents()

  object OnBottomSheetExemption : InsuranceManagerEvents()

  object OnBottomSheetInsuranceBonus : InsuranceManagerEvents()

  object OnClickMethodPayment : InsuranceManagerEvents()

  object OnNextVehicleInspection : InsuranceManagerEvents()

  object OnOfferClicked : InsuranceManagerEvents()

  /**
   * The OnSearch events carry no query text or selection, so any search term or chosen item must
   * travel by some other path.
   */
  object OnSearchVehicleBrand : InsuranceManagerEvents()

  object OnSearchVehicleModel : InsuranceManagerEvents()

  object OnSearchAgeVehicle : InsuranceManagerEvents()

  object OnSearchVehicleExemption : InsuranceManagerEvents()

  object OnSearchBonusReason : InsuranceManagerEvents()

  object OnSearchBonus : InsuranceManagerEvents()

  object OnSearchCompany : InsuranceManagerEvents()

  object NoOfferFoundClicked : InsuranceManagerEvents()

  /**
   * Installment choice is split into three separate events.
   */
  object OnInstallmentClicked : InsuranceManagerEvents()

  object OnInstallmentOtherCardClicked : InsuranceManagerEvents()

  object OnInstallmentPaymentBankClicked : InsuranceManagerEvents()

  object OnDueClicked : InsuranceManagerEvents()

  object OnBankClicked : InsuranceManagerEvents()

  object OnEstadoCivilClicked : InsuranceManagerEvents()

  object OnGenderClicked : InsuranceManagerEvents()

  object OnOccupationClicked : InsuranceManagerEvents()

  object OnFinishProposal : InsuranceManagerEvents()
  object ShowWebLinkTerms : InsuranceManagerEvents()
  object OnSearchFaixaRenda : InsuranceManagerEvents()

  /**
   * GetOffer and OnOfferClicked are distinct objects, so handlers can tell them apart.
   */
  object GetOffer : InsuranceManagerEvents()

  object OnNavigateInspection : InsuranceManagerEvents()
}
