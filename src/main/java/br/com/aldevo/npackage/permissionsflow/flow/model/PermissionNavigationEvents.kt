/*
 * Sealed set of singleton navigation events, one for each permission in the flow plus OkPressed,
 * which names no permission.
 */
package br.com.aldevo.npackage.permissionsflow.flow.model

sealed class PermissionNavigationEvents {
    object ForegroundLocation : PermissionNavigationEvents()
    object BackgroundLocation : PermissionNavigationEvents()
    object Overlap : PermissionNavigationEvents()
    object Alarm : PermissionNavigationEvents()
    object Phone : PermissionNavigationEvents()
    object Notifications : PermissionNavigationEvents()
    object OkPressed : PermissionNavigationEvents()
}
