/*
 * Identifies the six permission screens of the permissions flow, one per permission kind.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model

enum class PermissionsScreens{
    ALARM,
    LOCATION_FOREGROUND,
    LOCATION_BACKGROUND,
    OVERLAY,
    PHONE,
    PUSH_NOTIFICATIONS
}
