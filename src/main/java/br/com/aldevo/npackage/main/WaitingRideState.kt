/*
 * Holds the screen's state as one immutable value: banner, texts, discount, timing and message
 * flags, each with an idle default.
 */
package br.com.aldevo.npackage.main

/**
 * The defaults discountText "0%" and actualDiscount 0 match, but nothing here keeps the two fields
 * in step.
 */
data class WaitingRideState(
    val banner: MainBanners = MainBanners.Idle,
    val showingBanner: ShowingBanner = ShowingBanner.Idle,
    val title: String = "",
    val message: String = "",
    val onBannerClick: () -> Unit = {},
    val discountText: String = "0%",
    val actualDiscount: Float = 0f,
    val delayExpectedInMinutes: Int = 0,
    val scheduledTime: Long = 0L,
    val showLetters: Boolean = true,
    val unReadMessages: Boolean = false,
)
