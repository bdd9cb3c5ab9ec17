/*
 * Creates a ManagerRepository for Koin, injecting the RemoteDataSourceManager resolved from the
 * scope it is called in.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.manager.data.RemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.repository.ManagerRepository
import br.com.aldevo.npackage.insurance.manager.repository.ManagerRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ManagerRepositoryDefinition:
    Function2<Scope, ParametersHolder, ManagerRepository> {
    /**
     * Each call returns a new ManagerRepositoryImpl; whether instances are shared depends on how
     * the definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ManagerRepository = ManagerRepositoryImpl(
        scope.get<RemoteDataSourceManager>()
    )

}
