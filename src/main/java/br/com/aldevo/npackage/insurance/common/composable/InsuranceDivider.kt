package br.com.aldevo.npackage.insurance.common.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import br.com.aldevo.taxista.ui.theme.dividerNeutral

@Composable
fun InsuranceDivider(horizontalPadding: Dp = 8.dp) {
    // Padding comes before height and background, so the 1 dp line is inset by horizontalPadding
    // on each side, 8 dp by default.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding)
            .height(1.dp)
            .background(color = dividerNeutral)
    )
}
