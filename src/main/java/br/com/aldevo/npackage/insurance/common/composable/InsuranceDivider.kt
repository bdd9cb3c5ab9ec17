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
import androidx.compose.ui.unit.isSpecified

import br.com.aldevo.taxista.ui.theme.dividerNeutral

@Composable
fun InsuranceDivider(
    horizontalPadding: Dp = Dp.Unspecified,
    height: Dp = Dp.Unspecified,
    padding: Dp = Dp.Unspecified,
    margin: Dp = Dp.Unspecified,
    spacerSize: Dp = Dp.Unspecified,
    compDistance: Dp = Dp.Unspecified,
    paddingStartValue: Dp = Dp.Unspecified,
    valueHeight: Dp = Dp.Unspecified,
    dividerPadding: Dp = Dp.Unspecified,
) {
    // The screens name the inset in several ways; the first one given is used.
    val inset = listOf(horizontalPadding, height, padding, margin, spacerSize, compDistance, paddingStartValue,
        valueHeight, dividerPadding).firstOrNull { it.isSpecified } ?: 8.dp
    // Padding comes before height and background, so the 1 dp line is inset by the inset on each
    // side, 8 dp by default.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = inset)
            .height(1.dp)
            .background(color = dividerNeutral)
    )
}
