package br.com.aldevo.npackage.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Toggles the bottom bar on a vertical drag; the short delay keeps repeated drag events from toggling it again.
@Suppress("LongParameterList")
fun BottomDragHandler(
    timersOpened: () -> Boolean?,
    onTimersOpenedChange: (Boolean) -> Unit,
    viewModel: WaitingRideViewModel?,
    isProcessingAction: MutableState<Boolean>,
) = { change: PointerInputChange, _: Float ->

    fun delayUnlock() {
        // Each unlock starts a new scope not tied to any lifecycle. The flag clears 100 ms later
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100L)
            isProcessingAction.value = false
        }
    }

    when (timersOpened()) {
        true ->
            // The first check is true unless the event moved the pointer up by 30 or more. For
            // example, y going from 100 to 80 gives −20, which toggles.
            if (change.position.y - change.previousPosition.y > -30f && !isProcessingAction.value) {
                // Set before toggling so that later drag events are ignored until the unlock runs.
                isProcessingAction.value = true
                onTimersOpenedChange(!timersOpened()!!)
                viewModel?.emmitNavigationEvent(WaitingRideNavigationEvents.BottomBarPressed)
                delayUnlock()
            }

        else ->
            if (change.position.y - change.previousPosition.y > 30f && !isProcessingAction.value) {
                isProcessingAction.value = true
                onTimersOpenedChange(!timersOpened()!!)
                viewModel?.emmitNavigationEvent(WaitingRideNavigationEvents.BottomBarPressed)
                delayUnlock()
            }
    }
}
