/*
 * Composable that reads the search view model's current UI state and stops before drawing anything
 * if the model or its state is missing.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.bonus

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable

import br.com.aldevo.npackage.insurance.individualflows.search.InsuranceSearchViewModel

@Composable
fun CongenereSearchScreen(model: InsuranceSearchViewModel? = null) {
    val backPressedDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    val uiState = model?.uiState
    // The elvis return leaves early when either the model is null or its state value is null.
    val stateModel = uiState?.value ?: return
    stateModel.insuranceCompanySearch
}
