/*
 * Draws the splash screen in a full-width 600dp box. One remembered Boolean drives two
 * AnimatedVisibility blocks with opposite conditions, logo versus progress indicator. A Handler
 * callback flips the Boolean, which triggers the recomposition that swaps them.
 */
package br.com.aldevo.taxista.splash

import android.annotation.SuppressLint
import android.os.Handler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import br.com.aldevo.taxista.R

@SuppressLint("RestrictedApi")
@Composable
fun ComposeSplash() {

    // remember keeps the flag across recompositions, and writing it recomposes both
    // AnimatedVisibility blocks.
    val showLoadingAnim = remember {
        mutableStateOf(false)
    }

    // The no-argument Handler binds to the calling thread's Looper, so the Runnable changes state
    // on that thread.
    val handler = Handler()

    // After three seconds the logo fades out and the progress indicator fades in
    Runnable{
        showLoadingAnim.value = true
    }.also {
        handler.postDelayed(it, 3000)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp),
        contentAlignment = Alignment.Center

    ) {
        // The logo shows while the flag is false; it fades in over 50 ms and fades out over 1000
        // ms.
        AnimatedVisibility(
            visible = !showLoadingAnim.value,
            enter = fadeIn(animationSpec = tween(50)),
            exit = fadeOut(animationSpec = tween(1000))
        ) {
            Image(painter = painterResource(R.drawable.ic_logo_vdt_app_tax), contentDescription = null)
        }
        // The opposite condition makes the indicator fade in over 1500 ms. This overlaps the
        // logo's fade-out, because both start when the flag flips.
        AnimatedVisibility(
            visible = showLoadingAnim.value,
            enter = fadeIn(animationSpec = tween(1500)),
            exit = fadeOut()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(80.dp),
                color = Color(0xFFFFC20F),
                strokeWidth = 7.dp
            )
        }
    }
}
