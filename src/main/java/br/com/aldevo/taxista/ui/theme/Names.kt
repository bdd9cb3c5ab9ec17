package br.com.aldevo.taxista.ui.theme

// The same tokens and font as some screens name them. They stand in a file of their own: on the JVM
// their getters have the same names as those of the lower-case tokens.
val AcceptDefault = acceptDefault
val RefuseDefault = refuseDefault
val BrandSecundaryDefault = brandSecundaryDefault
val BackgroundDefaultNeutral = backgroundDefaultNeutral
val PrimaryBorderDefault = primaryBorderDefault
val DividerNeutral = dividerNeutral
val TextWeakDefault = textWeakDefault
val TextCardChip = textCardChip
val Metropolis = metropolis
