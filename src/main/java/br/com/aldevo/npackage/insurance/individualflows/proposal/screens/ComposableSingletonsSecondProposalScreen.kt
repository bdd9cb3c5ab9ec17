/*
 * Holds two composable lambdas that are built once and shared. The first renders
 * SecondPageProposal with a null argument. The second renders the label "Categoria da CNH" in W500
 * weight, using the metropolis font family and the defaultTextInTextField color. Both are created
 * by composableLambdaInstance with fixed keys and tracking off.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight

import br.com.aldevo.taxista.ui.theme.defaultTextInTextField
import br.com.aldevo.taxista.ui.theme.metropolis

@Suppress("ClassName", "ObjectPropertyName", "UNCHECKED_CAST")
object `ComposableSingletons$SecondProposalScreenKt` {
    internal val `lambda-1`: @Composable () -> Unit =
        composableLambdaInstance(1693700454, false, @Composable {
            // The argument passed to SecondPageProposal is always null in this instance.
            SecondPageProposal(null)
        }) as @Composable () -> Unit

    internal val `lambda-2`: @Composable () -> Unit =
        composableLambdaInstance(1675193952, false, @Composable {
            Text(
                text = "Categoria da CNH",
                color = defaultTextInTextField,
                fontWeight = FontWeight.W500,
                fontFamily = metropolis
            )
        }) as @Composable () -> Unit
}
