/*
 * Draws a full-size green accept button whose darker fill sweeps from left to right over thirty
 * seconds. A remembered progress target jumps from 0 to 1 soon after the first composition, and an
 * animated float follows it linearly. The draw modifier reads that float on each frame to size the
 * fill. A remembered flag lets the first tap fire both callbacks and then swaps the label for a
 * spinner, while the fill keeps running.
 */
package br.com.aldevo.taxista.ui.theme.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.compose.R
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.delay

@Composable
fun ButtonProgressColor(
    acceptRide: () -> Unit,
    firebaseEvent: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // A mutable state of float between 0f and 1f
        val progress = remember { mutableFloatStateOf(0f) }
        // Stays true until the first tap, and both the click handler and the choice of child read
        // it.
        val buttonState = remember { mutableStateOf(true) }

        // Follows the target over 30000 ms with linear easing, so about 15 s after the jump the
        // value is near 0.5.
        val value by animateFloatAsState(
            // Value between 0f and 1f
            targetValue = progress.floatValue,
            // Duration 30 seconds
            animationSpec = tween(30000, easing = LinearEasing)
        )
        // Keyed on the context, so it runs on first composition and reruns only if that context
        // changes; each run flips the target, so a rerun at 1 would animate the fill back toward
        // 0.
        LaunchedEffect(LocalContext.current) {
            delay(300)
            progress.floatValue = if (progress.floatValue == 0f) 1f else 0f
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    // Guards against repeat taps, so acceptRide and then firebaseEvent each run
                    // once before the flag turns off.
                    if (buttonState.value) {
                        acceptRide()
                        firebaseEvent()
                        buttonState.value = false
                    }

                }
                .background(Color(0xFF09B36C))
                .drawWithContent {
                    val canvas = drawContext.canvas.nativeCanvas
                    val transformedWidth = size.width * value
                    // The background modifier wraps this one, so drawContent paints only the
                    // children, and the separate layer keeps the blend from touching the
                    // background.
                    val checkpoint = canvas.saveLayer(null, null)
                    drawContent()
                    // SrcOut keeps the rect only where the layer is still empty, so inside the
                    // filled width the white label is cut out and the lighter background shows
                    // through; at value 0.5 on a 300 px button, the first 150 px are dark.
                    drawRect(
                        color = Color(0xFF248F63),
                        size = Size(transformedWidth, size.height),
                        blendMode = BlendMode.SrcOut
                    )
                    // Merging the layer back is what puts the blended result on screen.
                    canvas.restoreToCount(checkpoint)
                },
            contentAlignment = Alignment.Center
        ) {
            // The flag is never reset here, so once tapped the spinner stays.
            if (buttonState.value) {
                Text(
                    text = stringResource(id = R.string.accept_ride),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = metropolis
                )
            } else {
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The spacer sits above the spinner inside the centered group, which puts the
                    // spinner below the vertical center.
                    Spacer(modifier = Modifier.height(10.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.width(24.dp),
                        color = Color.White,
                        strokeWidth = 3.dp
                    )

                }
            }
        }
    }
}
