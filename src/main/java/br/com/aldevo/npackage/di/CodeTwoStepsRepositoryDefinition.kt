/*
 * Builds a CodeTwoStepsRepository for Koin by resolving a RemoteDataSource from the calling scope
 * and handing it to the implementation.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.repository.twosteps.CodeTwoStepsRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.twosteps.CodeTwoStepsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CodeTwoStepsRepositoryDefinition :
    Function2<Scope, ParametersHolder, CodeTwoStepsRepository> {
    /**
     * Ignores parameters; each call builds a new implementation, and get throws if no
     * RemoteDataSource binding exists.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CodeTwoStepsRepository = CodeTwoStepsRepositoryImpl(
        scope.get<RemoteDataSource>()
    )
}
