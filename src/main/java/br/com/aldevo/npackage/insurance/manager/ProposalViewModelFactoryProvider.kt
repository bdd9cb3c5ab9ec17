/*
 * Builds, on demand, the ViewModelProvider.Factory that Koin uses to create ProposalViewModel in a
 * given scope. Each invocation resolves the owner lambda and passes its store owner and
 * saved-state registry, with the optional qualifier and parameters, to the scope's factory
 * selection.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.lifecycle.ViewModelProvider
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal class ProposalViewModelFactoryProvider(
    private val owner: () -> org.koin.androidx.viewmodel.ViewModelOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val scope: Scope,
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    // Calling owner here rather than in the constructor defers reading the owner until a factory
    // is requested.
    val viewModelOwner = owner()
    val storeOwner = viewModelOwner.storeOwner
    val stateRegistry = viewModelOwner.stateRegistry

    return scope.pickFactory(
        ViewModelParameter(
            ProposalViewModel::class,
            qualifier,
            null,
            parameters,
            storeOwner,
            stateRegistry,
        ),
    )
  }
}
