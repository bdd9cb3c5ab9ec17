/*
 * Holds one permission's granted and refused flags, both false by default.
 */
package br.com.aldevo.npackage.permissionsflow.flow.model

data class PermissionItem(
    val granted: Boolean = false,
    val refused: Boolean = false
)
