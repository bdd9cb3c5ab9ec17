/*
 * Wraps a single non-null InspectionData under a property named data.
 */
package br.com.aldevo.npackage.insurance.inspection.model

data class InspectionResponse(
    val data: InspectionData
)
