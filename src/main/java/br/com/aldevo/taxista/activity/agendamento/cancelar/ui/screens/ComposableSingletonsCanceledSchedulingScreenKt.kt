package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared composable content used by the cancellation reason screen
object ComposableSingletonsCanceledSchedulingScreenKt {

    /**
     * Each lambda is created once in this object and reused by every caller.
     */
    internal val lambda_1: @Composable () -> Unit = { ReasonPlaceholderText() }

    internal val lambda_2: @Composable RowScope.() -> Unit = { HideBottomSheetText() }
}
