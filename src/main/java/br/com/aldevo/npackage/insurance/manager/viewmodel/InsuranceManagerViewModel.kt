/*
 * Coordinates an insurance quote flow by holding Compose state for the screen, the open bottom
 * sheet and the payment choice, and by driving three NavControllers (main, initial quote,
 * proposal) that screens hand in through the start methods. Events enter through
 * emmitNavigationEvent, which publishes them on LiveData for observers, dispatches them to onEvent
 * and then clears the LiveData. The "next" handlers read the current route of their own
 * NavController to pick the next phase. Repository calls run in viewModelScope and either write
 * into uiState or only log.
 */
package br.com.aldevo.npackage.insurance.manager.viewmodel

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.state.DescriptionPaymentMethod
import br.com.aldevo.npackage.insurance.individualflows.proposal.state.SelectMethodPayment
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerEvents
import br.com.aldevo.npackage.insurance.manager.bottomsheet.manage.InsuranceBottomSheets
import br.com.aldevo.npackage.insurance.manager.model.InsuranceManagerState
import br.com.aldevo.npackage.insurance.manager.model.ScreenState
import br.com.aldevo.npackage.insurance.manager.repository.ManagerRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InsuranceManagerViewModel(
    private val repository: ManagerRepository
) : ViewModel() {

    /**
     * Stays null until startInitialQuoteNav; while null the route lookup yields null, no branch
     * matches and "next" does nothing.
     */
    private var initialQuoteNavController: NavController? = null
    private var proposalNavController: NavController? = null
    var mainNavController: NavController? = null
    val uiState = mutableStateOf(InsuranceManagerState())
    val bottomSheetActual = mutableStateOf(InsuranceBottomSheets.EMPTY)
    /**
     * clickPaymentMethod is the option last tapped through setPaymentMethod, while
     * proposalNextClicked checks selectPaymentMethod; nothing in this class copies one into the
     * other.
     */
    val clickPaymentMethod = mutableStateOf(SelectMethodPayment.PORTO_CARD)
    val selectPaymentMethod = mutableStateOf(SelectMethodPayment.UNSELECT)
    var descriptionPaymentMethod = mutableStateOf(DescriptionPaymentMethod())

    val activityNavigationEvent = MutableLiveData<InsuranceManagerEvents?>()
    /**
     * LiveData setValue delivers synchronously to active observers, so they see the event before
     * it is reset to null; an observer that becomes active later only receives null. onEvent can
     * emit again (HasInsuranceInterest emits OnNavigateInspection), so the nested clear runs
     * before the outer one.
     */
    fun emmitNavigationEvent(event: InsuranceManagerEvents) {
        activityNavigationEvent.value = event
        onEvent(event)
        cleanNavigationEvent()
    }

    /**
     * Fetches the WhatsApp contact URL asynchronously into uiState.
     */
    fun initProcess(){
        collectWhatsappContactUrl()
    }

    private fun onEvent(event: InsuranceManagerEvents?) {
        // Events with no case here, such as GetOffer and OnNavigateInspection, only reach LiveData
        // observers.
        when (event) {
            InsuranceManagerEvents.HasInsuranceInterest -> hasInterestPressed()
            InsuranceManagerEvents.OnCloseClicked -> openBottomSheet(InsuranceBottomSheets.EXIT)
            InsuranceManagerEvents.OnBottomSheetSocialName -> openBottomSheet(InsuranceBottomSheets.SOCIAL_NAME)
            InsuranceManagerEvents.OnBottomSheetCEP -> openBottomSheet(InsuranceBottomSheets.CEP)
            InsuranceManagerEvents.OnBottomSheetExemption -> openBottomSheet(InsuranceBottomSheets.EXEMPTION)
            InsuranceManagerEvents.OnBottomSheetInsuranceBonus -> openBottomSheet(
                InsuranceBottomSheets.INSURANCE_BONUS
            )

            InsuranceManagerEvents.OnNextInitialQuote -> initialQuoteNextPressed()
            InsuranceManagerEvents.OnNextProposal -> proposalNextClicked()

            InsuranceManagerEvents.OnClickMethodPayment -> selectMethodPayment()
            InsuranceManagerEvents.OnOfferClicked -> navigatePostOfferSelected()
            else -> {}
        }
    }


    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }


    // BOTTOMSHEET
    private fun openBottomSheet(bottomSheet: InsuranceBottomSheets) {
        bottomSheetActual.value = bottomSheet
    }

    /**
     * Despite the name it only closes: after 100 ms the sheet becomes EMPTY, which also closes any
     * sheet opened during that wait.
     */
    fun toggleBottomSheet() {
        viewModelScope.launch {
            delay(100)
            bottomSheetActual.value = InsuranceBottomSheets.EMPTY
        }
    }


    // UI FLOWS
    private fun initialQuoteNextPressed() {
        // Only phase_1 to phase_3 are handled; any other route, or a null controller, leaves the
        // click ignored.
        when (initialQuoteNavController?.currentBackStackEntry?.destination?.route) {
            "phase_1" -> {
                initialQuoteNavController?.navigate("phase_2")
            }

            "phase_2" -> {
                initialQuoteNavController?.navigate("phase_3")
            }

            "phase_3" -> {
                // GetOffer goes to observers first; popBackStack runs while the navigation options
                // are built, so the current main entry is removed before the loading screen is
                // pushed.
                emmitNavigationEvent(InsuranceManagerEvents.GetOffer)
                mainNavController?.navigate("loading_calculating_offer") {
                    mainNavController?.popBackStack()
                }
                // After a fixed 4 s the offers screen opens regardless of where the user is; the
                // job ends early only when viewModelScope is cancelled.
                viewModelScope.launch {
                    delay(4000)
                    mainNavController?.navigate("offers")
                }
            }
        }
    }

    private fun proposalNextClicked() {
        when (proposalNavController?.currentBackStackEntry?.destination?.route) {
            "phase_1" -> {
                proposalNavController?.navigate("phase_2")
            }

            "phase_2" -> {
                proposalNavController?.navigate("phase_3")
            }

            "phase_3" -> {
                proposalNavController?.navigate("phase_4")
            }

            "phase_4" -> {
                // The last phase advances only once a payment method other than UNSELECT is held;
                // otherwise the click is ignored.
                if (selectPaymentMethod.value != SelectMethodPayment.UNSELECT) {
                    mainNavController?.navigate("proposal_summary")
                }
            }
        }
    }

    private fun selectMethodPayment() {
        mainNavController?.navigate("select_payment_method")
    }

    fun setPaymentMethod(paymentMethodPayment: SelectMethodPayment) {
        clickPaymentMethod.value = paymentMethodPayment
    }

    private fun navigatePostOfferSelected() {
        // Same replace-then-delay pattern as the quote step, here with a 2 s wait before the
        // proposal screen.
        mainNavController?.navigate("loading_calculating_pos_offer") {
            mainNavController?.popBackStack()
        }
        viewModelScope.launch {
            delay(2000)
            mainNavController?.navigate("insurance_proposal")
        }
    }

    fun startInsuranceFlowNav(navController: NavController) {
        mainNavController = navController
        // After 300 ms the state switches to ONBOARDING and the current main destination is
        // replaced by onboarding, so back does not return to it.
        viewModelScope.launch {
            delay(300)
            uiState.value = uiState.value.copy(screenState = ScreenState.ONBOARDING)
            mainNavController?.navigate("onboarding") {
                mainNavController?.popBackStack()
            }
        }
    }

    fun startInitialQuoteNav(nav: NavController) {
        initialQuoteNavController = nav
    }

    fun startProposalNav(nav: NavController) {
        proposalNavController = nav
    }

    // EVENTS
    private fun hasInterestPressed() {
        emmitNavigationEvent(InsuranceManagerEvents.OnNavigateInspection)
    }

    /**
     * The phase is stored as given, without any range check.
     */
    fun setInitialQuotePhase(phase: Int) {
        uiState.value = uiState.value.copy(initialQuoteStage = phase)
    }

    fun setProposalPhase(stage: Int) {
        uiState.value = uiState.value.copy(proposalStage = stage)
    }

    // The info icon of the CEP field opens the sheet that explains it.
    fun cepInfo() = emmitNavigationEvent(InsuranceManagerEvents.OnBottomSheetCEP)

    private fun collectWhatsappContactUrl() {
        viewModelScope.launch {
            when (val result = repository.getWhatsappUrl()) {
                is ResponseState.Error -> {
                    Log.e("ERRO whatsapp corretor", "ERRO whatsapp corretor ${result.message}")
                }

                is ResponseState.Success -> {
                    // A missing URL is stored as an empty string.
                    uiState.value = uiState.value.copy(whatsappUrl = result.data.data?.url ?: "")
                }

                else -> {}
            }
        }
    }

    fun updateTerm(id : String){
        viewModelScope.launch {
            // Both outcomes only log; uiState is left unchanged.
            when (val result = repository.updateTerms(id)) {
                is ResponseState.Error -> {
                    Log.e("updateTerms", "ERRO updateTerms ${result.message}")
                }

                is ResponseState.Success -> {
                    Log.e("updateTerms", "updateTerms ${result.data.mensagem}")
                }

                else -> {}
            }
        }
    }
}
