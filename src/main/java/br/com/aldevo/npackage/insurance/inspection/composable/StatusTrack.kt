/*
 * Status string constants that the mock track steps assign to TrackInspection.status.
 */
package br.com.aldevo.npackage.insurance.inspection.composable

object StatusTrack {
    const val AGUARDANDO = "AGUARDANDO"
    const val CONCLUIDO = "CONCLUIDA"
    const val PENDENTE = "PENDENTE"
}
