/*
 * Screen state that defaults to LOADING and holds one PermissionItem per permission, each starting
 * neither granted nor refused.
 */
package br.com.aldevo.npackage.permissionsflow.flow.model

data class PermissionsFlowState(
    val screenStatus: PermissionsScreenStatus = PermissionsScreenStatus.LOADING,
    val foregroundLocation: PermissionItem = PermissionItem(),
    val backgroundLocation: PermissionItem = PermissionItem(),
    val overlap: PermissionItem = PermissionItem(),
    val alarm: PermissionItem = PermissionItem(),
    val phone: PermissionItem = PermissionItem(),
    val notifications: PermissionItem = PermissionItem(),
    var alarmText: String = ""
)
