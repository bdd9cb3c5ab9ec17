package br.com.aldevo.npackage.main

/**
 * Immutable UI state. The defaults describe an idle screen with no banner, a "0%" discount, no
 * delay and no unread messages.
 */
data class WaitingRideState(
    val topBannerStatus: MainBanners = MainBanners.Idle,
    val showingBanner: ShowingBanner = ShowingBanner.Idle,
    val bannerTitle: String = "",
    val bannerMessage: String = "",
    val onBannerClick: () -> Unit = {},
    val bottomBarDiscountValue: String = "0%",
    val actualDiscount: Float = 0f,
    val delayExpectedInMinutes: Int = 0,
    val futureAvailabilityInMillis: Long = 0L,
    val showLetters: Boolean = true,
    val unReadMessages: Boolean = false,
)
