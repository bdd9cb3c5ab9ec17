/*
 * Koin definition for ProposalRepository around the RemoteDataSourceValueList from the calling
 * scope, which RemoteDataSourceValueListProvider creates from Retrofit; injection parameters are
 * ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepository
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository.ProposalRepositoryImpl
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RemoteDataSourceValueList

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fails at resolution if RemoteDataSourceValueList is not registered.
 */
internal val ProposalRepositoryProvider: (Scope, ParametersHolder) -> ProposalRepository =
    { scope, _ ->
        ProposalRepositoryImpl(scope.get<RemoteDataSourceValueList>())
    }
