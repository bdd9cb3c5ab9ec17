package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.runtime.MutableState

// Completion handler that closes the bottom sheet once the hide coroutine ends
internal fun onDismissBottomSheet(openBottomSheet: MutableState<Boolean>): (Throwable?) -> Unit =
    { openBottomSheet.value = false }
