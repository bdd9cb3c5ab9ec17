package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Shared button contents used by the cancellation verification screen
object ComposableSingletonsVerificationSchedulingCanceledScreenKt {

    /**
     * RowScope receivers let these be passed straight in as button content, and each one is
     * created only once.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { ConfirmServiceButtonText() }

    internal val lambda_2: @Composable RowScope.() -> Unit = { ProceedCancellationButtonText() }
}
