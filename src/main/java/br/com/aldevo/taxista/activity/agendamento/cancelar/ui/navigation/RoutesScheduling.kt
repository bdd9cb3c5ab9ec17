/*
 * Route names shared by the NavHost and its destination registrations.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.navigation

object RoutesScheduling {
    const val VERIFICATION_SCREEN = "verification_screen"
    const val REASON_CANCELED_SCREEN = "reason_canceled_screen"
}
