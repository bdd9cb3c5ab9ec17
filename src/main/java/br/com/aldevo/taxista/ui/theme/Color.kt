package br.com.aldevo.taxista.ui.theme

import androidx.compose.ui.graphics.Color

// Brand
val primaryBrandDefault = Color(0xFF1976D2)
val brandSecundaryDefault = Color(0xFF0D47A1)
val backgroundBrandNeutral = Color(0xFF1565C0)
val primaryButtonNeutral = Color(0xFF212121)
val primaryBorderDefault = Color(0xFF1976D2)
val borderButtonBottomMain = Color(0xFFE0E0E0)

// Actions and states
val acceptDefault = Color(0xFF2E7D32)
val refuseDefault = Color(0xFFD32F2F)
val errorDefault = Color(0xFFC62828)
val alertBackgroundDefault = Color(0xFFFFF8E1)
val alertBorderDefault = Color(0xFFFFB300)
val green_spring = Color(0xFF00C853)
val disabledIndicatorColor = Color(0xFFBDBDBD)

// Backgrounds
val backgroundDefaultNeutral = Color(0xFFFFFFFF)
val backgroundNeutral = Color(0xFFF2F2F2)
val backgroundEditText = Color(0xFFF5F5F5)
val dividerNeutral = Color(0xFFE0E0E0)
val mainBottomSheetProspect = Color(0xFFFFF3E0)
val bannerRideCommonOnGoing = Color(0xFF1565C0)
val bannerRideFixedOnGoing = Color(0xFF6A1B9A)

// Texts
val textStrongDefault = Color(0xFF000000)
val textStandard = Color(0xFF212121)
val textWeakDefault = Color(0xFF616161)
val textWeakBodyDefault = Color(0xFF757575)
val textInnactiveDefault = Color(0xFF9E9E9E)
val textCardChip = Color(0xFF424242)
val textLinkDefault = Color(0xFF1565C0)
val defaultTextInTextField = Color(0xFF424242)

// The insurance tip box
val TipBackgroundColor = Color(0xFFE3F2FD)
val TipBorderColor = Color(0xFF90CAF9)
