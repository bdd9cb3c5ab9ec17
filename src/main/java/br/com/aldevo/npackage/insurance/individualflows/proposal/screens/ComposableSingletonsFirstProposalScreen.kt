/*
 * Holds two composable lambdas that are built once and shared by callers. The first shows a 24 dp
 * keyboard-arrow image with an empty content description. The second shows
 * BottomSheetErrorComposable inside a ColumnScope. Each lambda is made by composableLambdaInstance
 * with a fixed integer key and tracking turned off, then cast to its composable function type.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import br.com.aldevo.npackage.insurance.common.composable.BottomSheetErrorComposable
import br.com.aldevo.taxista.R

@Suppress("ClassName", "ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletons$FirstProposalScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit =
        composableLambdaInstance(-1625723618, false, @Composable {
            Image(
                painter = painterResource(id = R.drawable.img_keyboard_right_insurance),
                modifier = Modifier.size(24.dp),
                contentDescription = ""
            )
        }) as @Composable () -> Unit

    /**
     * The ColumnScope receiver means this lambda can only be invoked from inside a column scope.
     */
    internal val `lambda-2`: @Composable ColumnScope.() -> Unit =
        composableLambdaInstance(1930305727, false, @Composable fun ColumnScope.() {
            BottomSheetErrorComposable()
        }) as @Composable ColumnScope.() -> Unit
}
