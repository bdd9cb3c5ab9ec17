package br.com.aldevo.npackage.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.summary.ProposalSummaryViewModel
import br.com.aldevo.npackage.insurance.inspection.viewmodel.VehicleInspectionViewModel
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.util.devicetoken.DeviceTokenManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() is resolved by constructor parameter type when the instance is created, so a missing
 * definition fails at injection time, not at module load.
 */
val appModule = module {
    viewModel { VehicleInspectionViewModel(get()) }
    // Registered with factory rather than viewModel, so every injection creates a fresh instance
    // that is not kept across configuration changes; the same applies to ProposalViewModel and
    // ProposalSummaryViewModel.
    factory { InitialQuoteViewModel(get()) }
    viewModel { PaymentMethodInsuranceViewModel(get()) }
    factory { ProposalViewModel(get()) }
    viewModel { DeleteAccountViewModel(get()) }
    viewModel { PendencyDeletionViewModel(get()) }
    viewModel { TwoStepsViewModel(get()) }
    viewModel { InsuranceManagerViewModel(get()) }
    viewModel { InsuranceOffersViewModel(get()) }
    factory { ProposalSummaryViewModel(get()) }
    viewModel { InsuranceSearchViewModel(get()) }
}

val firebaseModule = module {
    // single keeps one instance for the whole Koin container.
    single { FirebaseRemoteConfig.getInstance() }
    // androidContext() throws unless Koin was started with an Android context.
    single { provideSharedPreference(androidContext()) }
    single { DeviceTokenManager(get()) }
}

fun provideSharedPreference(context: Context): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(context)
