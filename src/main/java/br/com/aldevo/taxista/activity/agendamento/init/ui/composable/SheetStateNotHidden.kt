/*
 * A predicate that returns true for every sheet value except Hidden.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

@ExperimentalMaterial3Api
internal object SheetStateNotHidden : (SheetValue) -> Boolean {
    override fun invoke(it: SheetValue): Boolean = it != SheetValue.Hidden
}
