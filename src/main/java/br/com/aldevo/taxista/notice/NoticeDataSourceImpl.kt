/*
 * Reads both values from the Taxista singleton on every call.
 */
package br.com.aldevo.taxista.notice

import br.com.aldevo.taxista.model.Taxista

class NoticeDataSourceImpl : NoticeDataSource {
    override fun loadPendingDocumentsCount(): Int {
        return Taxista.getInstance().pendencias.size
    }

    override fun loadRanking(): Int {
        val ranking = Taxista.getInstance().colocacaoRanking

        // A missing or empty ranking yields -1; non-numeric text makes toInt throw
        // NumberFormatException.
        return if (ranking == null || ranking.isEmpty()) {
            -1
        } else {
            ranking.toInt()
        }
    }
}
