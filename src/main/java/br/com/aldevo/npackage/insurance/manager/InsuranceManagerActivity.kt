/*
 * Runs the insurance quote flow. It creates the shared view models and shows the Compose content,
 * then turns navigation events into screen changes, view-model calls or other activities. Events
 * reach manageNavigationEvent through insuranceManagerViewModel.activityNavigationEvent. The UI
 * can post them directly, and this activity also relays them when the initial quote or proposal
 * view model sets nextStage to true. List choices are made in InsuranceSearchActivity, opened
 * through one shared result launcher tagged with a search_type. Its callback reads the returned
 * keys and passes each choice to the matching view model. Navigation uses two controllers:
 * managerNavController and the nullable mainNavController held by the manager view model.
 */
package br.com.aldevo.npackage.insurance.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavHostController
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchActivity
import br.com.aldevo.npackage.insurance.individualflows.summary.ProposalSummaryViewModel
import br.com.aldevo.npackage.insurance.inspection.VehicleInspectionActivity
import br.com.aldevo.npackage.insurance.manager.model.ScreenState
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ui.theme.VDTTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class InsuranceManagerActivity : AppCompatActivity() {

    /**
     * Stage values compared with the quote's estagio in the OnNavigateInspection branch to pick
     * where the flow resumes. Any other value, or none, falls back to the initial quote.
     */
    companion object {
        const val PROPOSTA_DE_SEGURO = "PROPOSTA_DE_SEGURO"
        const val OFERTAS_DE_SEGURO = "OFERTAS_DE_SEGURO"
        const val FINALIZACAO = "FINALIZACAO"
        const val COTACAO_INICIAL = "COTACAO_INICIAL"
    }

    /**
     * Koin creates these view models lazily on first access and keeps them in this activity's
     * view-model store, so repeated reads return the same instance and it survives recreation.
     */
    val insuranceManagerViewModel: InsuranceManagerViewModel by viewModel()
    val insuranceOffersViewModel: InsuranceOffersViewModel by viewModel()
    val initialQuoteViewModel: InitialQuoteViewModel by viewModel()

    /**
     * Route controller for this activity's own graph. It is lateinit, so handling an event that
     * navigates with it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var managerNavController: NavHostController

    /**
     * One launcher is shared by every search screen. The callback tells results apart by the extra
     * keys they carry, not by which call launched the search.
     */
    private lateinit var searchListResultLauncher: ActivityResultLauncher<Intent>

    val paymentMethodInsuranceViewModel: PaymentMethodInsuranceViewModel by viewModel()

    val proposalViewModel: ProposalViewModel by viewModel()

    val proposalSummaryViewModel: ProposalSummaryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Activity Result API requires registration before the activity is started, and
        // onCreate satisfies that. Registering once the activity is started throws
        // IllegalStateException.
        setupSearchLaunchers()
        // Runs on every onCreate, so after recreation it is called again on the same retained view
        // model.
        startupInsuranceManagerViewModel()

        // Missing extras default to false and null, and both are passed unchanged to the Compose
        // content.
        val statusTermsPorto = this.intent.getBooleanExtra("statusTermsPorto", false)
        val idTermsPorto = this.intent.getStringExtra("idTermsPorto")

        setContent {
            VDTTheme {
                InsuranceManagerContent(this, statusTermsPorto, idTermsPorto)
            }
        }

        // Observers are attached after setContent. LiveData still delivers a value it already
        // holds once the activity becomes active, so a value set earlier is not lost.
        setupObservables()
        setupObservablesInitialQuote()
        setupObservablesProposal()
    }

    /**
     * Public entry for callers holding this activity. It posts OnOfferClicked through the manager
     * view model, and manageNavigationEvent has no branch for that event, so this activity itself
     * takes no action on it.
     */
    fun navigatePosOffer() {
        insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnOfferClicked)
    }


    private fun setupObservables() {
        // Observation is bound to this activity's lifecycle, and null values are skipped.
        insuranceManagerViewModel.activityNavigationEvent.observe(this) {
            it?.let {
                manageNavigationEvent(it)
            }
        }
    }

    private fun setupObservablesInitialQuote() {
        // Only true relays OnNextInitialQuote, and false is ignored. Because the view model
        // outlives recreation, a true value it still holds is delivered again to the new observer,
        // which relays the event again.
        initialQuoteViewModel.nextStage.observe(this) {
            if (it) {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnNextInitialQuote)
            }
        }
    }

    private fun setupObservablesProposal() {
        // Same relay for the proposal stage, posting OnNextProposal when nextStage is true.
        proposalViewModel.nextStage.observe(this) {
            if (it) {
                insuranceManagerViewModel.emmitNavigationEvent(InsuranceManagerEvents.OnNextProposal)
            }
        }
    }

    /**
     * Maps each event to one action: finishing, starting another activity, launching a search,
     * calling a view model, or routing by stage. Events without a branch reach else and do
     * nothing.
     */
    private fun manageNavigationEvent(event: InsuranceManagerEvents) {
        when (event) {
            is InsuranceManagerEvents.OnBrokerClicked -> {
                // The URL is read from uiState when the event is handled, so it reflects the state
                // at that moment.
                val currentState = insuranceManagerViewModel.uiState.value
                openBrokerWhatsapp(currentState.whatsappUrl)
            }

            // Three events end the flow by finishing the activity: HasNotInsuranceInterest,
            // OnCloseBSClicked and NoOfferFoundClicked.
            InsuranceManagerEvents.HasNotInsuranceInterest -> finish()

            InsuranceManagerEvents.OnCloseBSClicked -> {
                finish()
            }

            InsuranceManagerEvents.OnNextVehicleInspection -> {
                startVehicleInspection()
            }

            // Search events only open the search screen. The chosen value is applied later by the
            // result callback in setupSearchLaunchers, not in this method.
            InsuranceManagerEvents.OnSearchVehicleBrand -> {
                onSearchVehicleBrand()
            }

            InsuranceManagerEvents.OnSearchVehicleModel -> {
                onSearchVehicleModel()
            }

            InsuranceManagerEvents.OnSearchAgeVehicle -> {
                onSearchVehicleAge()
            }

            InsuranceManagerEvents.OnSearchVehicleExemption -> {
                onSearchExemption()
            }

            InsuranceManagerEvents.OnSearchBonus -> {
                onSearchBonus()
            }

            InsuranceManagerEvents.OnSearchBonusReason -> {
                onSearchBonusReason()
            }

            InsuranceManagerEvents.OnSearchCompany -> {
                onSearchCompany()
            }

            InsuranceManagerEvents.NoOfferFoundClicked -> {
                finish()
            }

            InsuranceManagerEvents.OnInstallmentClicked -> {
                onInstallmentClicked()
            }

            InsuranceManagerEvents.OnDueClicked -> {
                onDueClicked()
            }

            InsuranceManagerEvents.OnInstallmentOtherCardClicked -> {
                onInstallmentClickedCardClicked()
            }

            InsuranceManagerEvents.OnBankClicked -> {
                onBankClicked()
            }

            InsuranceManagerEvents.OnInstallmentPaymentBankClicked -> {
                onInstallmentPaymentBankClicked()
            }

            InsuranceManagerEvents.OnEstadoCivilClicked -> {
                onEstadoCivilClicked()
            }

            InsuranceManagerEvents.OnGenderClicked -> {
                onGenderClicked()
            }

            InsuranceManagerEvents.OnOccupationClicked -> {
                onOccupationClicked()
            }

            InsuranceManagerEvents.OnFinishProposal -> {
                onFinishProposal()
            }

            InsuranceManagerEvents.ShowWebLinkTerms -> showWebLinkTerms()

            InsuranceManagerEvents.OnSearchFaixaRenda -> {
                onSearchFaixaRenda()
            }

            // Requests offers without changing the screen.
            InsuranceManagerEvents.GetOffer -> {
                insuranceOffersViewModel.getOffers()

            }

            InsuranceManagerEvents.OnNavigateInspection -> {

                // Null when no initial-quote data or stage is loaded. In that case the when is
                // skipped and the fallback below runs.
                val currentScreenState = initialQuoteViewModel.dataInitialQuote.value?.data?.estagio

                currentScreenState?.let {
                    when (currentScreenState) {
                        PROPOSTA_DE_SEGURO -> {
                            // Both controllers move to the proposal route. On the main controller,
                            // popBackStack runs inside the options block, which is evaluated
                            // before navigating, so the current top entry is removed and the new
                            // route takes its place.
                            managerNavController.navigate("insurance_proposal")
                            insuranceManagerViewModel.mainNavController?.navigate("insurance_proposal") {
                                insuranceManagerViewModel.mainNavController?.popBackStack()
                            }
                            // Each matched stage returns, so the fallback below runs only for a
                            // null or unrecognized stage.
                            return
                        }

                        OFERTAS_DE_SEGURO -> {

                            // Offers are requested first. Then the main controller replaces its
                            // top entry with the loading route and immediately pushes offers on
                            // top of it. managerNavController is not moved in this branch.
                            insuranceOffersViewModel.getOffers()
                            insuranceManagerViewModel.mainNavController?.navigate("loading_calculating_offer") {
                                insuranceManagerViewModel.mainNavController?.popBackStack()
                            }

                            insuranceManagerViewModel.mainNavController?.navigate("offers")
                            return

                        }

                        FINALIZACAO -> {
                            // This stage leaves the flow: the inspection activity starts and this
                            // one finishes, the same as OnNextVehicleInspection.
                            startActivity(
                                Intent(
                                    this,
                                    VehicleInspectionActivity::class.java
                                )
                            )
                            finish()
                            return
                        }

                        COTACAO_INICIAL -> {
                            managerNavController.navigate("initial_quote")
                            // screenState is set to INITIAL_QUOTE alongside the navigation so the
                            // manager state matches the route shown.
                            insuranceManagerViewModel.uiState.value =
                                insuranceManagerViewModel.uiState.value.copy(
                                    screenState = ScreenState.INITIAL_QUOTE
                                )
                            insuranceManagerViewModel.mainNavController?.navigate("initial_quote") {
                                insuranceManagerViewModel.mainNavController?.popBackStack()
                            }

                            return
                        }
                    }
                }


                // Unknown or missing stage: start from the initial quote
                managerNavController.navigate("initial_quote")
                // The stage comparison is exact and case-sensitive. For example, a stage of
                // "cotacao_inicial" in lowercase matches no branch and lands here, taking the same
                // steps as COTACAO_INICIAL.
                insuranceManagerViewModel.uiState.value =
                    insuranceManagerViewModel.uiState.value.copy(
                        screenState = ScreenState.INITIAL_QUOTE
                    )
                insuranceManagerViewModel.mainNavController?.navigate("initial_quote") {
                    insuranceManagerViewModel.mainNavController?.popBackStack()
                }


            }

            else -> {}
        }
    }

    /**
     * Each search method opens InsuranceSearchActivity through the shared launcher and names the
     * list with the SearchType enum's name under search_type. The chosen item comes back through
     * the callback registered in setupSearchLaunchers.
     */
    private fun onSearchFaixaRenda() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.FAIXA_RENDA.name
        )
        searchListResultLauncher.launch(intent)
    }

    /**
     * Opens the terms page in WebViewActivity with a fixed title. It is started normally, not
     * through the result launcher, so nothing is read back.
     */
    private fun showWebLinkTerms() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", Urls.new_url_terms)
        intent.putExtra("condicoesTermos", false)
        intent.putExtra("titulo", "Termos e condições de uso")
        this.startActivity(intent)
    }

    /**
     * Asks the proposal view model to finish, then pushes the loading route on
     * managerNavController right after that call returns. mainNavController is not moved.
     */
    private fun onFinishProposal() {
        proposalViewModel.finishProposal()
        managerNavController.navigate("loading_finish_proposal")
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. The URL comes straight from
     * uiState without any check.
     */
    private fun openBrokerWhatsapp(url: String?) {
        val callIntent = Intent(Intent.ACTION_VIEW)
        callIntent.data = Uri.parse(url)
        startActivity(callIntent)
    }

    /**
     * The searches for occupation, gender, civil status, bank, other card, payment bank and income
     * band send only the list type.
     */
    private fun onOccupationClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.OCCUPATION.name
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onGenderClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.GENDER.name
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onEstadoCivilClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.ESTADO_CIVIL.name
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onInstallmentPaymentBankClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSTALLMENT_PAYMENT_BANK.name
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onBankClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.BANK.name
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onInstallmentClickedCardClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSTALLMENT_OTHER_CARD.name
        )
        searchListResultLauncher.launch(intent)
    }

    /**
     * Besides the list type, this search carries the current due day from the payment form state.
     */
    private fun onDueClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.DUE.name
        )
        intent.putExtra(
            "",
            paymentMethodInsuranceViewModel.formState.diaVencimentoFatura
        )
        searchListResultLauncher.launch(intent)
    }


    /**
     * Besides the list type, this search carries the current installment count from the payment
     * form state.
     */
    private fun onInstallmentClicked() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSTALLMENT.name
        )
        intent.putExtra(
            "",
            paymentMethodInsuranceViewModel.formState.quantidadeParcelas
        )
        searchListResultLauncher.launch(intent)
    }

    /**
     * Initial-quote searches such as exemption, company, bonus, bonus reason and brand carry the
     * field's current value alongside the list type.
     */
    private fun onSearchExemption() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.EXEMPTION.name
        )
        intent.putExtra(
            "",
            initialQuoteViewModel.formState.exemption
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onSearchCompany() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSURANCE_COMPANY.name
        )
        intent.putExtra(
            "",
            initialQuoteViewModel.formState.companyName
        )
        searchListResultLauncher.launch(intent)

    }

    private fun onSearchBonus() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSURANCE_BONUS.name
        )
        intent.putExtra(
            "",
            initialQuoteViewModel.formState.bonus
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onSearchBonusReason() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.INSURANCE_BONUS_REASON.name
        )
        intent.putExtra(
            "",
            initialQuoteViewModel.formState.bonusReason
        )
        searchListResultLauncher.launch(intent)
    }

    private fun onSearchVehicleBrand() {

        val intent = Intent(this, InsuranceSearchActivity::class.java)
        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.VEHICLE_BRAND.name
        )

        intent.putExtra(
            "",
            initialQuoteViewModel.formState.vehicleBrand
        )

        searchListResultLauncher.launch(intent)

    }

    /**
     * The model search carries formState.vehicleBrandId under collected_car_brand_id, along with
     * the current brand value, so the brand picked earlier travels with the request.
     */
    private fun onSearchVehicleModel() {

        val intent = Intent(this, InsuranceSearchActivity::class.java)

        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.VEHICLE_MODEL.name
        )

        intent.putExtra(
            "collected_car_brand_id",
            initialQuoteViewModel.formState.vehicleBrandId
        )

        intent.putExtra(
            "",
            initialQuoteViewModel.formState.vehicleBrand
        )
        searchListResultLauncher.launch(intent)

    }

    /**
     * The age search carries the model id from the form state under collected_age_id, together
     * with the current age value.
     */
    private fun onSearchVehicleAge() {
        val intent = Intent(this, InsuranceSearchActivity::class.java)

        intent.putExtra(
            "search_type",
            InsuranceSearchActivity.Companion.SearchType.VEHICLE_AGE.name
        )

        intent.putExtra(
            "collected_age_id",
            initialQuoteViewModel.formState.vehicleModelId
        )

        intent.putExtra(
            "",
            initialQuoteViewModel.formState.vehicleAge
        )

        searchListResultLauncher.launch(intent)
    }

    /**
     * The next activity starts before this one finishes, and Back from inspection cannot return
     * here because this activity is gone.
     */
    private fun startVehicleInspection() {
        startActivity(Intent(this, VehicleInspectionActivity::class.java))
        finish()
    }


    private fun setupSearchLaunchers() {
        // Any result code other than RESULT_OK changes nothing. With RESULT_OK, each key pair is
        // checked in the order written, and one result may apply several pairs. A present key
        // without its partner returns from the whole callback, so every pair checked after it is
        // skipped.
        searchListResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {

                    // For example, a result with car_brand and car_brand_id calls
                    // onVehicleBrandReceived with both values. A result with car_brand only
                    // returns here and applies nothing further.
                    if (result.data?.getStringExtra("car_brand") != null) {
                        initialQuoteViewModel.onVehicleBrandReceived(
                            result.data?.getStringExtra("car_brand") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("car_brand_id")
                                ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("car_model") != null) {

                        initialQuoteViewModel.onVehicleModelReceived(
                            result.data?.getStringExtra("car_model") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("car_model_id")
                                ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("car_age") != null) {

                        initialQuoteViewModel.onVehicleAgeReceived(
                            result.data?.getStringExtra("car_age") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("car_age_id")
                                ?: return@registerForActivityResult
                        )
                    }


                    if (result.data?.getStringExtra("exemption") != null) {

                        initialQuoteViewModel.onExemptionReceived(
                            result.data?.getStringExtra("exemption")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("exemption_id")
                                ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("insurance_bonus") != null) {

                        initialQuoteViewModel.onBonusClassReceived(
                            result.data?.getStringExtra("insurance_bonus")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("insurance_bonus_id")
                                ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("insurance_bonus_reason") != null) {

                        initialQuoteViewModel.onBonusReasonReceived(
                            result.data?.getStringExtra("insurance_bonus_reason")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("insurance_bonus_reason_id")
                                ?: return@registerForActivityResult
                        )
                    }
                    if (result.data?.getStringExtra("insurance_company") != null) {

                        initialQuoteViewModel.onInsuranceCompanyReceived(
                            result.data?.getStringExtra("insurance_company")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("insurance_company_id")
                                ?: return@registerForActivityResult
                        )
                    }

                    // These payment pairs are detected by the value key, but the number is passed
                    // first. For example, installment_number and then installment_value reach
                    // onInstallmentReceiver in that order.
                    if (result.data?.getStringExtra("installment_value") != null) {

                        paymentMethodInsuranceViewModel.onInstallmentReceiver(
                            result.data?.getStringExtra("installment_number") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("installment_value") ?: return@registerForActivityResult
                        )

                    }

                    if (result.data?.getStringExtra("due") != null) {
                        paymentMethodInsuranceViewModel.onDueReceiver(
                            result.data?.getStringExtra("due") ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("installment_value_other_card") != null) {

                        paymentMethodInsuranceViewModel.onInstallmentOtherCardReceiver(
                            result.data?.getStringExtra("installment_number_other_card") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("installment_value_other_card") ?: return@registerForActivityResult
                        )

                    }

                    // For banks the id is both the detection key and the first argument, followed
                    // by the description.
                    if (result.data?.getStringExtra("bank_id") != null) {
                        paymentMethodInsuranceViewModel.onBankReceiver(
                            result.data?.getStringExtra("bank_id") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("bank_description") ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("installment_value_payment_bank") != null) {
                        paymentMethodInsuranceViewModel.onInstallmentPaymentBank(
                            result.data?.getStringExtra("installment_number_payment_bank") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("installment_value_payment_bank") ?: return@registerForActivityResult
                        )
                    }

                    // Civil status and gender results go to the payment view model as code then
                    // description.
                    if (result.data?.getStringExtra("estado_civil_codigo") != null) {
                        paymentMethodInsuranceViewModel.onEstadoCivilReceiver(
                            result.data?.getStringExtra("estado_civil_codigo")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("estado_civil_description")
                                ?: return@registerForActivityResult
                        )
                    }

                    if (result.data?.getStringExtra("gender_codigo") != null) {
                        paymentMethodInsuranceViewModel.onGenderReceiver(
                            result.data?.getStringExtra("gender_codigo") ?: return@registerForActivityResult,
                            result.data?.getStringExtra("gender_description") ?: return@registerForActivityResult
                        )
                    }

                    // Occupation results go to initialQuoteViewModel, unlike civil status and
                    // gender, which go to the payment view model.
                    if (result.data?.getStringExtra("occupation_codigo") != null) {
                        initialQuoteViewModel.onOccupationReceiver(
                            result.data?.getStringExtra("occupation_codigo")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("occupation_description")
                                ?: return@registerForActivityResult
                        )
                    }

                    // Income band results go to proposalViewModel, with the code first and the
                    // name second.
                    if (result.data?.getStringExtra("faixa_renda_codigo") != null) {
                        proposalViewModel.onReceiveFaixaRenda(
                            result.data?.getStringExtra("faixa_renda_codigo")
                                ?: return@registerForActivityResult,
                            result.data?.getStringExtra("faixa_renda_nome")
                                ?: return@registerForActivityResult
                        )
                    }


                }
            }
    }

    private fun startupInsuranceManagerViewModel() {
        insuranceManagerViewModel.initProcess()
    }
}
