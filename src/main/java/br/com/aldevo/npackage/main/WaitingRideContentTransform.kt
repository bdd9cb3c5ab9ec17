/*
 * Defines the transition for content keyed by an Int, pairing a slow fade-in with a quick
 * fade-out.
 */
package br.com.aldevo.npackage.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith

/**
 * Both fades start together, so the old content is gone after 400 ms while the new content reaches
 * full opacity only at 3500 ms.
 */
val waitingRideContentTransform = { _: AnimatedContentTransitionScope<Int> ->
    fadeIn(
        animationSpec = tween(
            durationMillis = 3500,
        ),
    ) togetherWith fadeOut(
        animationSpec = tween(
            durationMillis = 400,
            delayMillis = 0,
        )
    )
}
