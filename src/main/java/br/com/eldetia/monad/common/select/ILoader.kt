/*
 * Loads items for the callback as a list or an ErrorT; filters are predicates on items.
 */
package br.com.eldetia.monad.common.select

import arrow.core.Either
import java.io.Serializable

interface ILoader<out T : ISelectable> : Serializable {
    fun loadData(callback: (Either<ErrorT, List<T>>) -> Unit, filters: List<(@UnsafeVariance T) -> Boolean> = listOf()): () -> Unit
}
