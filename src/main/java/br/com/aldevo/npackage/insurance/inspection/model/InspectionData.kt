/*
 * Same four nullable fields as DataInspection but without defaults, so each must be passed.
 */
package br.com.aldevo.npackage.insurance.inspection.model

data class InspectionData(
    val titulo: String?,
    val imagem: String?,
    val nomeSeguro: String?,
    val track: List<TrackInspection>?
)
