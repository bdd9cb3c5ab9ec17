/*
 * Narrows the bank search results to banks whose descricao contains the typed text, ignoring case.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

internal fun InsuranceSearchViewModel.searchBank(searchValue: String) {
    if (searchValue.isEmpty()) {
        uiState.value = uiState.value.copy(
            bankSearch = uiState.value.bankRepo
        )
    } else {
        uiState.value = uiState.value.copy(
            bankSearch = uiState.value.bankRepo?.filter {
                it.descricao.contains(
                    other = searchValue,
                    ignoreCase = true
                )
            }
        )
    }
}
