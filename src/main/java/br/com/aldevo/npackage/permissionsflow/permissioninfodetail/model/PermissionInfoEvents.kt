/*
 * Singleton events for the permission info detail flow, covering refusal buttons, a close button,
 * opening location terms and one show-request event per permission kind. Being objects, they can
 * be compared by identity and matched exhaustively in a when.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model

sealed class PermissionInfoEvents {
    object RefuseButton: PermissionInfoEvents()
    object AlarmRefuseButton: PermissionInfoEvents()
    object ShowPermissionAlarm: PermissionInfoEvents()
    object ShowPermissionForegroundLocation: PermissionInfoEvents()
    object ShowPermissionBackgroundLocation: PermissionInfoEvents()
    object ShowPermissionNotification: PermissionInfoEvents()
    object ShowPermissionOverlap: PermissionInfoEvents()
    object ShowPermissionPhone: PermissionInfoEvents()
    object BtnClose: PermissionInfoEvents()
    object OpenTermsLocation: PermissionInfoEvents()
}
