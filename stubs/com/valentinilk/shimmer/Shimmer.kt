// Stand-in for compose-shimmer's Modifier.shimmer() (com.valentinilk.shimmer): not the library. A
// light band sweeps across the content again and again, drawn only where the content drew.
package com.valentinilk.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer

/**
 * The band and the 1200 ms sweep are fixed and there is no argument, unlike the library's
 * shimmer(), which takes an optional custom Shimmer and otherwise reads LocalShimmerTheme.
 */
fun Modifier.shimmer(): Modifier = composed {
    val progress by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing)),
        label = "shimmer"
    )
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithContent {
            drawContent()
            val start = -size.width + 2 * size.width * progress
            drawRect(
                brush = Brush.linearGradient(
                    listOf(Color.White.copy(alpha = 0f), Color.White.copy(alpha = 0.6f), Color.White.copy(alpha = 0f)),
                    start = Offset(start, 0f),
                    end = Offset(start + size.width, size.height)
                ),
                blendMode = BlendMode.SrcAtop
            )
        }
}
