/*
 * Produces a PendencyDeletionRepository for Koin from the scope's RemoteDataSource, the same
 * dependency type the two-step code repository uses.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.repository.pendency.PendencyDeletionRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.pendency.PendencyDeletionRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PendencyDeletionRepositoryDefinition :
    Function2<Scope, ParametersHolder, PendencyDeletionRepository> {
    /**
     * The ParametersHolder is ignored, so callers cannot pass a data source in; it always comes
     * from scope.get.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PendencyDeletionRepository = PendencyDeletionRepositoryImpl(
        scope.get<RemoteDataSource>()
    )
}
