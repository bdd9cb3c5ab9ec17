/*
 * Checks the two location permissions through LegacyPermissionsUtil and reports whether either one
 * is missing.
 */
package br.com.aldevo.npackage.permissionsflow.flow

import android.app.Activity
import br.com.aldevo.taxista.util.LegacyPermissionsUtil

fun missingMandatoryPermission(activity: Activity): Boolean {
    val possuiPermissaoLocalizacao = LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(activity)
    val hasPermissionBackgroundLocation = LegacyPermissionsUtil.hasPermissionBackgroundLocation(activity)

    // Example: foreground granted and background denied gives true.
    return !possuiPermissaoLocalizacao || !hasPermissionBackgroundLocation
}
