/*
 * Builds, per invoke, a ViewModelProvider.Factory for ProposalSummaryViewModel via the Koin scope,
 * combining qualifier and optional parameters with the resolved owner's store owner and state
 * registry.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.lifecycle.ViewModelProvider
import br.com.aldevo.npackage.insurance.individualflows.summary.ProposalSummaryViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.pickFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class ProposalSummaryViewModelFactory(
    val owner: () -> ViewModelOwner,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?,
    val scope: Scope
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // Evaluating owner here defers access to the activity's store and registry until the
        // factory is actually requested.
        val viewModelOwner = owner()
        return scope.pickFactory(
            ViewModelParameter(
                ProposalSummaryViewModel::class,
                qualifier,
                null,
                parameters,
                viewModelOwner.storeOwner,
                viewModelOwner.stateRegistry
            )
        )
    }
}
