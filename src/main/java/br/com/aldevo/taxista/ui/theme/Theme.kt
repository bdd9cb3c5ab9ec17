package br.com.aldevo.taxista.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val LightColors = lightColors(
    primary = primaryBrandDefault,
    primaryVariant = brandSecundaryDefault,
    secondary = brandSecundaryDefault,
    background = backgroundDefaultNeutral,
    surface = backgroundDefaultNeutral,
    error = errorDefault,
    onBackground = textStandard,
    onSurface = textStandard
)

private val DarkColors = darkColors(
    primary = primaryBrandDefault,
    primaryVariant = brandSecundaryDefault,
    secondary = brandSecundaryDefault,
    error = errorDefault
)

/**
 * The app's Compose theme: its colours and the metropolis font.
 */
@Composable
fun VDTTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) DarkColors else LightColors,
        typography = VDTTypography,
        content = content
    )
}

/**
 * The same theme for Material 3 screens.
 */
@Composable
fun VDT3Theme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val scheme = if (darkTheme) {
        androidx.compose.material3.darkColorScheme(primary = primaryBrandDefault, secondary = brandSecundaryDefault, error = errorDefault)
    } else {
        androidx.compose.material3.lightColorScheme(primary = primaryBrandDefault, secondary = brandSecundaryDefault, error = errorDefault)
    }
    VDTTheme(darkTheme) {
        androidx.compose.material3.MaterialTheme(colorScheme = scheme, content = content)
    }
}
