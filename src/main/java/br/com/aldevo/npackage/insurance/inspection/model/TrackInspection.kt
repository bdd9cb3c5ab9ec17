/*
 * One track step; step name, status and message are non-null, while proposal number and link may
 * be null.
 */
package br.com.aldevo.npackage.insurance.inspection.model

data class TrackInspection(
    val nomeEtapa: String,
    val status: String,
    val numeroProposta: String?,
    val link: String?,
    val mensagem: String
)
