/*
 * Builds a fixed four-step inspection track of TrackInspection values, using StatusTrack constants
 * for each step's status. Any top-level functions here sit on a JVM class named DataInspectionKt.
 */
@file:JvmName("DataInspectionKt")

package br.com.aldevo.npackage.insurance.inspection.data

import br.com.aldevo.npackage.insurance.inspection.composable.StatusTrack
import br.com.aldevo.npackage.insurance.inspection.model.TrackInspection

/**
 * Private to this file, so only code in this file can call it; each call returns a new list.
 */
private fun getMockTrackInspection(): List<TrackInspection> {
    // Order is the step sequence: two CONCLUIDO steps, one AGUARDANDO step, then one PENDENTE
    // step. Only the AGUARDANDO step carries a proposal number and a link; the others pass null
    // for both.
    return listOf(
        TrackInspection(
            nomeEtapa = "COTAÇÃO",
            status = StatusTrack.CONCLUIDO,
            numeroProposta = null,
            link = null,
            mensagem = "Concluído"
        ),
        TrackInspection(
            nomeEtapa = "PROPOSTA",
            status = StatusTrack.CONCLUIDO,
            numeroProposta = null,
            link = null,
            mensagem = "Concluído"
        ),
        TrackInspection(
            nomeEtapa = "VISTORIA ONLINE",
            status = StatusTrack.AGUARDANDO,
            numeroProposta = "20-1389922",
            link = "https://www.inspection.example",
            mensagem = "Disponível"
        ),
        TrackInspection(
            nomeEtapa = "APOLICE",
            status = StatusTrack.PENDENTE,
            numeroProposta = null,
            link = null,
            mensagem = "Pendente de emissão"
        ),
    )
}
