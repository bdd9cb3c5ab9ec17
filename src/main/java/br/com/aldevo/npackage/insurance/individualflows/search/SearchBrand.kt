/*
 * Narrows the vehicle brand search results to brands whose name contains the typed text, ignoring
 * case.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

internal fun InsuranceSearchViewModel.searchBrand(searchValue: String) {
    // An empty query restores the full vehicleBrandsRepo list, or null if it is null.
    if (searchValue.isEmpty()) {
        uiState.value = uiState.value.copy(
            vehicleBrandsSearch = uiState.value.vehicleBrandsRepo
        )
    } else {
        uiState.value = uiState.value.copy(
            vehicleBrandsSearch = uiState.value.vehicleBrandsRepo?.filter {
                it.name.contains(
                    other = searchValue,
                    ignoreCase = true
                )
            }
        )
    }
}
