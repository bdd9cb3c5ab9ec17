/*
 * Wires the app's dependencies into one Koin container. networkModule builds a single chain, from
 * the logging interceptor to OkHttpClient to Retrofit, and every service interface and remote data
 * source here is created from that one Retrofit, so they all share its client and base URL.
 * appModule's view models receive those objects through get(), which Koin matches by constructor
 * parameter type across all modules loaded together. initKoin must run before anything is
 * injected, because networkModule reads the Android context that initKoin registers, and each
 * definition is only resolved when it is first requested.
 */
package br.com.aldevo.npackage.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.preference.PreferenceManager
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.InitialQuoteService
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersViewModel
import br.com.aldevo.npackage.insurance.individualflows.offers.data.InsuranceOffersRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.data.RetrofitOffersDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.service.InsuranceOffersService
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodInsuranceViewModel
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteService
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSourceImpl
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentService
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.CepService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.ListValueService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.NextStateProposalService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RemoteDataSourceValueList
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RetrofitRemoteDataSourceValueList
import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel
import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.data.RetrofitRemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.service.SearchBrandService
import br.com.aldevo.npackage.insurance.individualflows.summary.ProposalSummaryViewModel
import br.com.aldevo.npackage.insurance.individualflows.summary.data.ProposalSummaryService
import br.com.aldevo.npackage.insurance.inspection.viewmodel.VehicleInspectionViewModel
import br.com.aldevo.npackage.insurance.manager.data.RemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.data.RetrofitRemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.service.ManagerService
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.activity.deletion.data.RetrofitRemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.service.DeleteService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.PendencyService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.TwoStepsService
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each get() is resolved by the type of the constructor parameter it fills, so a missing
 * definition surfaces only when that view model is first requested, not at startup.
 */
val appModule = module {
    // Entries declared with viewModel are obtained through Android's ViewModel machinery for the
    // requesting owner, unlike the factory entries in this module.
    viewModel { VehicleInspectionViewModel(get()) }
    // factory builds a fresh InitialQuoteViewModel on every resolution and nothing reuses it; its
    // three get() calls are each satisfied by the type of the matching constructor parameter.
    factory { InitialQuoteViewModel(get(), get(), get()) }
    viewModel { PaymentMethodInsuranceViewModel(get()) }
    factory { ProposalViewModel(get(), get(), get(), get()) }
    viewModel { DeleteAccountViewModel(get()) }
    viewModel { PendencyDeletionViewModel(get()) }
    viewModel { TwoStepsViewModel(get()) }
    viewModel { InsuranceManagerViewModel(get()) }
    viewModel { InsuranceOffersViewModel(get()) }
    // Like the other factory entries, this yields a new instance for every request.
    factory { ProposalSummaryViewModel(get()) }
    viewModel { InsuranceSearchViewModel(get(), get()) }
}

/**
 * Returns the default SharedPreferences file for the context's package, so every caller using the
 * same app reads and writes the same file.
 */
fun provideSharedPreference(context: Context): SharedPreferences =
    PreferenceManager.getDefaultSharedPreferences(context)

private val networkModule = module {
    // single creates the interceptor once, on first request, and reuses it for the life of the
    // container.
    single<HttpLoggingInterceptor> {
        createHttpLoggingInterceptor().apply {
            // Starts from BODY and drops to NONE only when the FLAG_DEBUGGABLE bit is clear: with
            // the bit set the AND is nonzero and BODY is kept, but for a non-debuggable build it
            // is 0 and nothing is logged.
            if ((androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
    }
    // The client depends on the interceptor, Retrofit depends on the client, and the services
    // depend on Retrofit, so the first service request builds the whole chain once.
    single<OkHttpClient> { createOkHttpClient(get()) }
    single<Retrofit> { createRetrofit(get()) }
    // Each service is a single, so its Retrofit proxy is created once and shared by every
    // consumer.
    single<PendencyService> { createPendencyService(get()) }
    single<TwoStepsService> { createTwoStepsService(get()) }
    single<DeleteService> { createDeleteService(get()) }
    single<InitialQuoteService> { createInitialQuoteService(get()) }
    single<ManagerService> { createManagerService(get()) }
    single<InsuranceOffersService> { createInsuranceOffersService(get()) }
    single<SearchBrandService> { createSearchBrandService(get()) }
    single<ProposalSummaryService> { createProposalSummaryService(get()) }
    single<ListValueService> { createListValueService(get()) }
    single<NextStateProposalService> { createNextStateProposalService(get()) }
    single<CepService> { createCepService(get()) }
    single<MethodPaymentService> { createMethodPaymentService(get()) }
    single<FinishQuoteService> { createFinishQuoteService(get()) }
    // Data sources take the Retrofit instance itself rather than a service, so anything they call
    // still goes through the same client and base URL.
    single<RemoteDataSource> { createRemoteDataSource(get()) }
    single<RemoteDataSourceManager> { createRemoteDataSourceManager(get()) }
    single<InsuranceOffersRemoteDataSource> { createInsuranceOffersRemoteDataSource(get()) }
    single<RemoteDataSourceProposal> { createRemoteDataSourceProposal(get()) }
    single<RemoteDataSourceValueList> { createRemoteDataSourceValueList(get()) }
    single<MethodPaymentRemoteDataSource> { createMethodPaymentRemoteDataSource(get()) }
}

/**
 * Its definitions come from the KoinManagerKtUsecaseModule1 declaration passed as
 * moduleDeclaration instead of from an inline block.
 */
val usecaseModule = module(moduleDeclaration = KoinManagerKtUsecaseModule1)

/**
 * Starts Koin with the app's modules; AldeVo calls it once, in onCreate.
 */
fun initKoin(application: Application) {
    // startKoin may run only once per process; a second call throws because a global Koin
    // application already exists.
    startKoin {
        // Must be registered before any definition that calls androidContext() is resolved, such
        // as the logging interceptor in networkModule.
        androidContext(application)
        // Loading the modules together lets get() in any one of them find definitions declared in
        // the others.
        modules(appModule, firebaseModule, networkModule, repositoryModule, usecaseModule)
    }
}

// The API3 base of the insurance and deletion services, the same as the inspection service's.
private const val API3_BASE_URL = "https://api.example:4443/v3/"

/**
 * BODY logs request and response lines, headers and bodies; networkModule lowers this level when
 * the app is not debuggable.
 */
fun createHttpLoggingInterceptor(): HttpLoggingInterceptor =
    HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }

/**
 * Added with addInterceptor, so logging sees each call once, as the app issues it, rather than
 * each redirect or retry.
 */
fun createOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
    OkHttpClient.Builder().addInterceptor(loggingInterceptor).build()

/**
 * Relative paths in the service interfaces resolve against API3_BASE_URL, which ends in a slash as
 * Retrofit's builder requires, and Gson converts the JSON request and response bodies.
 */
fun createRetrofit(okHttpClient: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .baseUrl(API3_BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

/**
 * retrofit.create returns a proxy implementing the interface's annotated methods; every call here
 * makes a new proxy, so sharing depends on the single definitions in networkModule.
 */
fun createPendencyService(retrofit: Retrofit): PendencyService = retrofit.create(PendencyService::class.java)

fun createTwoStepsService(retrofit: Retrofit): TwoStepsService = retrofit.create(TwoStepsService::class.java)

fun createDeleteService(retrofit: Retrofit): DeleteService = retrofit.create(DeleteService::class.java)

fun createInitialQuoteService(retrofit: Retrofit): InitialQuoteService = retrofit.create(InitialQuoteService::class.java)

fun createManagerService(retrofit: Retrofit): ManagerService = retrofit.create(ManagerService::class.java)

fun createInsuranceOffersService(retrofit: Retrofit): InsuranceOffersService =
    retrofit.create(InsuranceOffersService::class.java)

fun createSearchBrandService(retrofit: Retrofit): SearchBrandService = retrofit.create(SearchBrandService::class.java)

fun createProposalSummaryService(retrofit: Retrofit): ProposalSummaryService =
    retrofit.create(ProposalSummaryService::class.java)

fun createListValueService(retrofit: Retrofit): ListValueService = retrofit.create(ListValueService::class.java)

fun createNextStateProposalService(retrofit: Retrofit): NextStateProposalService =
    retrofit.create(NextStateProposalService::class.java)

fun createCepService(retrofit: Retrofit): CepService = retrofit.create(CepService::class.java)

fun createMethodPaymentService(retrofit: Retrofit): MethodPaymentService = retrofit.create(MethodPaymentService::class.java)

fun createFinishQuoteService(retrofit: Retrofit): FinishQuoteService = retrofit.create(FinishQuoteService::class.java)

/**
 * Hands the shared Retrofit to a concrete implementation and exposes it only through its interface
 * type, so changing this line changes the implementation every consumer receives.
 */
fun createRemoteDataSource(retrofit: Retrofit): RemoteDataSource = RetrofitRemoteDataSource(retrofit)

fun createRemoteDataSourceManager(retrofit: Retrofit): RemoteDataSourceManager = RetrofitRemoteDataSourceManager(retrofit)

fun createInsuranceOffersRemoteDataSource(retrofit: Retrofit): InsuranceOffersRemoteDataSource =
    RetrofitOffersDataSource(retrofit)

fun createRemoteDataSourceProposal(retrofit: Retrofit): RemoteDataSourceProposal = RetrofitRemoteDataSourceProposal(retrofit)

fun createRemoteDataSourceValueList(retrofit: Retrofit): RemoteDataSourceValueList =
    RetrofitRemoteDataSourceValueList(retrofit)

/**
 * MethodPaymentRemoteDataSourceImpl is the implementation bound to MethodPaymentRemoteDataSource,
 * following the same pattern as the other data source factories.
 */
fun createMethodPaymentRemoteDataSource(retrofit: Retrofit): MethodPaymentRemoteDataSource =
    MethodPaymentRemoteDataSourceImpl(retrofit)
