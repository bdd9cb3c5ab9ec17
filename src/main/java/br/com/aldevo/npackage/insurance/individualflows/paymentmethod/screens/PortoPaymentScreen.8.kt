package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.runtime.MutableState

/**
 * Writing the value makes composables that read this state recompose.
 */
private fun updateStateValue(state: MutableState<String>, value: String) {
    state.value = value
}
