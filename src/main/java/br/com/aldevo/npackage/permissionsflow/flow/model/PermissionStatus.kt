/*
 * Enumerates three statuses, ACCEPTED, WAITING and REFUSED, which carry no further data.
 */
package br.com.aldevo.npackage.permissionsflow.flow.model

enum class PermissionStatus {
    ACCEPTED, WAITING, REFUSED
}
