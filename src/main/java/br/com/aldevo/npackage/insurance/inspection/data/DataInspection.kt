/*
 * Inspection screen data in which every field is nullable and defaults to an empty string or empty
 * list, so it can be built with no arguments.
 */
package br.com.aldevo.npackage.insurance.inspection.data

import br.com.aldevo.npackage.insurance.inspection.model.TrackInspection

data class DataInspection(
    val titulo: String? = "",
    val imagem: String? = "",
    val nomeSeguro: String? = "",
    val track: List<TrackInspection>? = listOf()
)
