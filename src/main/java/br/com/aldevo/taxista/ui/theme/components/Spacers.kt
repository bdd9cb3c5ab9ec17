package br.com.aldevo.taxista.ui.theme.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified

// The screens name the gap in several ways; the first one given is used.
private fun firstGiven(sizes: List<Dp>): Dp = sizes.firstOrNull { it.isSpecified } ?: 0.dp

/**
 * A vertical gap of the given height.
 */
@Composable
fun VerticalSpacer(
    height: Dp = Dp.Unspecified,
    size: Dp = Dp.Unspecified,
    dp: Dp = Dp.Unspecified,
    h: Dp = Dp.Unspecified,
    padding: Dp = Dp.Unspecified,
    space: Dp = Dp.Unspecified,
    spaceDp: Dp = Dp.Unspecified,
    spacing: Dp = Dp.Unspecified,
    value: Dp = Dp.Unspecified,
    actualPadding: Dp = Dp.Unspecified,
    heightInitial: Dp = Dp.Unspecified,
    strice: Dp = Dp.Unspecified
) {
    Spacer(Modifier.height(firstGiven(listOf(height, size, dp, h, padding, space, spaceDp, spacing, value, actualPadding, heightInitial, strice))))
}

@Composable
fun Dp.VerticalSpacer() {
    Spacer(Modifier.height(this))
}

/**
 * A horizontal gap of the given width.
 */
@Composable
fun HorizontalSpacer(
    width: Dp = Dp.Unspecified,
    size: Dp = Dp.Unspecified,
    dp: Dp = Dp.Unspecified,
    space: Dp = Dp.Unspecified,
    value: Dp = Dp.Unspecified,
    actualPadding: Dp = Dp.Unspecified
) {
    Spacer(Modifier.width(firstGiven(listOf(width, size, dp, space, value, actualPadding))))
}
