/*
 * Immutable state for an occupation search list: the query, the full list, the subset matching the
 * query, a loading flag and an optional error. The defaults describe an empty, idle list.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.model

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.Occupation

data class OccupationListState(
    val searchQuery: String = "",
    val data: List<Occupation> = emptyList(),
    val filteredOccupation: List<Occupation> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
