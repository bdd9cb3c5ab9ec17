/*
 * Narrows the vehicle model search results to models whose name contains the typed text, ignoring
 * case.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

internal fun InsuranceSearchViewModel.searchModel(searchValue: String) {
    if (searchValue.isEmpty()) {
        uiState.value = uiState.value.copy(
            vehicleModelSearch = uiState.value.vehicleModelRepo
        )
    } else {
        uiState.value = uiState.value.copy(
            vehicleModelSearch = uiState.value.vehicleModelRepo?.filter {
                it.name.contains(
                    other = searchValue,
                    ignoreCase = true
                )
            }
        )
    }
}
