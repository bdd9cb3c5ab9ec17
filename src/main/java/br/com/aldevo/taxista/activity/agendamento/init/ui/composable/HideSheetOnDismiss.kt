/*
 * Does the same work as hideSheet: it suspends the calling coroutine until the given sheet has
 * finished hiding.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import android.annotation.SuppressLint

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("CoroutineCreationDuringComposition")
suspend fun hideSheetOnDismiss(sheetState: SheetState) {
    sheetState.hide()
}
