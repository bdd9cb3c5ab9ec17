/*
 * Supplies the pending document count and ranking position as plain integers.
 */
package br.com.aldevo.taxista.notice

interface NoticeDataSource {
    fun loadPendingDocumentsCount(): Int
    fun loadRanking(): Int
}
