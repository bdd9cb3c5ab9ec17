/*
 * Holds a private composable lambda that shows SocialNameBottomSheet with both arguments null.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import androidx.compose.runtime.Composable

private val socialNameBottomSheetLambda = @Composable {
    SocialNameBottomSheet(null, null)
}
