package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.runtime.MutableState

// Helpers that read and write the boolean state flags used by the second-driver insurance section.
private fun readSecondDriverFlagA(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Assigning MutableState.value makes Compose recompose whatever read this flag, so writes redraw
 * the section.
 */
private fun writeSecondDriverFlagA(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSecondDriverFlagB(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Same effect as the flag A writer.
 */
private fun writeSecondDriverFlagB(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
