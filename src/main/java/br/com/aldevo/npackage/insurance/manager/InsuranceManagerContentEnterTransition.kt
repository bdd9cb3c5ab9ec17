/*
 * Supplies a single enter transition for navigation destinations: a fade from fully transparent
 * over 700 ms with FastOutSlowInEasing and no delay. The scope is ignored, so the animation is the
 * same whatever the source and target destinations are.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

object InsuranceManagerContentEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return fadeIn(
            animationSpec = tween(
                durationMillis = 700,
                delayMillis = 0,
                easing = FastOutSlowInEasing
            ),
            initialAlpha = 0f
        )
    }
}
