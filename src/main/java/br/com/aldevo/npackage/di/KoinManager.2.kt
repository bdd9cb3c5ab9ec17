package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.InitialQuoteService
import br.com.aldevo.npackage.insurance.individualflows.offers.data.InsuranceOffersRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.service.InsuranceOffersService
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteService
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.CepService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.ListValueService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.NextStateProposalService
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RemoteDataSourceValueList
import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.service.SearchBrandService
import br.com.aldevo.npackage.insurance.individualflows.summary.data.ProposalSummaryService
import br.com.aldevo.npackage.insurance.manager.data.RemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.service.ManagerService
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.service.DeleteService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.PendencyService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.TwoStepsService

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * Each single is built on first request and then reused for the life of the Koin container, so
 * every service here shares one interceptor, client and Retrofit instance. Being private, this
 * module is reachable only from this file.
 */
private val networkModule = module {
    single<HttpLoggingInterceptor> { createHttpLoggingInterceptor() }
    // Each get() is resolved by the parameter type of the factory function when the definition is
    // first requested. The order of these lines therefore does not matter, and a type with no
    // definition fails at first injection rather than at startup.
    single<OkHttpClient> { createOkHttpClient(get()) }
    single<Retrofit> { createRetrofit(get()) }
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
    // Both arguments are resolved by type. If both parameters had the same type, they would
    // receive the same instance.
    single<RemoteDataSource> { createRemoteDataSource(get(), get()) }
    single<RemoteDataSourceManager> { createRemoteDataSourceManager(get()) }
    single<InsuranceOffersRemoteDataSource> { createInsuranceOffersRemoteDataSource(get()) }
    single<RemoteDataSourceProposal> { createRemoteDataSourceProposal(get()) }
    single<RemoteDataSourceValueList> { createRemoteDataSourceValueList(get()) }
    single<MethodPaymentRemoteDataSource> { createMethodPaymentRemoteDataSource(get()) }
}
