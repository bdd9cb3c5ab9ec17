/*
 * Sealed hierarchy of five singleton inspection events, so a when over InspectionEvent can list
 * every case without an else branch.
 */
package br.com.aldevo.npackage.insurance.inspection.event

sealed class InspectionEvent {
    object OnClickFinish : InspectionEvent()
    object OnClickCopy : InspectionEvent()
    object OnClickWhatsapp : InspectionEvent()
    object OnClickInspection : InspectionEvent()
    object OnEventTrackStatus : InspectionEvent()
}
