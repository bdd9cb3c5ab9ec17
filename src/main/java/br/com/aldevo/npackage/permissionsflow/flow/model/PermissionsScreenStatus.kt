/*
 * Two screen statuses; PermissionsFlowState defaults to LOADING.
 */
package br.com.aldevo.npackage.permissionsflow.flow.model

enum class PermissionsScreenStatus {
    LOADING, IDLE
}
