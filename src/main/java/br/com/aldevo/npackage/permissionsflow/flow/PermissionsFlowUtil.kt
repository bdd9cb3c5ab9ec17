package br.com.aldevo.npackage.permissionsflow.flow

import android.app.Activity
import android.content.Context
import br.com.aldevo.taxista.util.LegacyPermissionsUtil

/**
 * True when either the location or the background location permission is absent, so both count as
 * mandatory.
 */
fun missingMandatoryPermission(activity: Activity): Boolean {
    val context: Context = activity
    val possuiPermissaoLocalizacao = LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(context)
    val hasPermissionBackgroundLocation = LegacyPermissionsUtil.hasPermissionBackgroundLocation(context)

    return !possuiPermissaoLocalizacao || !hasPermissionBackgroundLocation
}
