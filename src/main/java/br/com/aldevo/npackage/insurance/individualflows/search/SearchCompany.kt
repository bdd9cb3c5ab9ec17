/*
 * Narrows the insurance company search results to companies whose nomeLegalPessoa contains the
 * typed text, ignoring case.
 */
package br.com.aldevo.npackage.insurance.individualflows.search

internal fun InsuranceSearchViewModel.searchCompany(searchValue: String) {
    if (searchValue.isEmpty()) {
        uiState.value = uiState.value.copy(
            insuranceCompanySearch = uiState.value.insuranceCompanyRepo
        )
    } else {
        uiState.value = uiState.value.copy(
            insuranceCompanySearch = uiState.value.insuranceCompanyRepo?.filter {
                // Matching is by substring, so a query of "ab" keeps a name such as "xABc" but
                // drops "a b".
                it.nomeLegalPessoa.contains(
                    other = searchValue,
                    ignoreCase = true
                )
            }
        )
    }
}
