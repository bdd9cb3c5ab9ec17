/*
 * Registers twelve repositories from the insurance and deletion packages in one Koin module, each
 * through a named definition object rather than an inline lambda.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.offers.repository.InsuranceOffersRepository
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepository
import br.com.aldevo.npackage.insurance.individualflows.search.repository.InsuranceSearchRepository
import br.com.aldevo.npackage.insurance.individualflows.summary.repository.ProposalSummaryRepository
import br.com.aldevo.npackage.insurance.inspection.service.InspectionRepository
import br.com.aldevo.npackage.insurance.manager.repository.ManagerRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.delete.DeleteUserRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.pendency.PendencyDeletionRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.twosteps.CodeTwoStepsRepository

import org.koin.dsl.module

/**
 * Each repository is a Koin single: it is built on first request by its definition, and that one
 * instance is shared by everything that resolves it, so any state it holds is
 * app-wide.
 */
val repositoryModule = module {

    // Koin takes each bean's type from its definition's return type, so two definitions here
    // returning the same type would collide, and Koin then rejects or overrides one depending on
    // its override setting.
    single(definition = InspectionRepositoryProvider)

    // The three initial-quote use case definitions obtain their repository with
    // scope.get<InitialQuoteRepository>(), so if this provider yields that type, all of them share
    // this single instance.
    single(definition = InitialQuoteRepositoryProvider)

    single(definition = DeleteUserRepositoryProvider)

    single(definition = PendencyDeletionRepositoryDefinition)

    single(definition = CodeTwoStepsRepositoryDefinition)

    single(definition = ManagerRepositoryDefinition)

    single(definition = InsuranceOffersRepositoryDefinition)

    single(definition = ProposalSummaryRepositoryDefinition)

    single(definition = InsuranceSearchRepositoryDefinition)

    single(definition = ProposalRepositoryProvider)

    single(definition = MethodPaymentRepositoryProvider)

    // Listing order carries no dependency meaning, because a definition that needs another bean
    // resolves it when it runs, not when it is registered.
    single(definition = FinishQuoteRepositoryProvider)
}
