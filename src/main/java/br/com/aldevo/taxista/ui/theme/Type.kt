package br.com.aldevo.taxista.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import br.com.aldevo.taxista.R

/**
 * The app's font (res/font/metropolis); bolder weights are drawn from it.
 */
val metropolis = FontFamily(Font(R.font.metropolis))

internal val VDTTypography = Typography(defaultFontFamily = metropolis)
