/*
 * Suspends the caller until the given sheet finishes its hide animation, so it must run inside a
 * coroutine.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import android.annotation.SuppressLint

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("CoroutineCreationDuringComposition")
suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
