package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import kotlinx.coroutines.launch

// Bottom sheet shown while the view model's error flag is set.
@Composable
fun BottomSheetError(viewModel: InitialQuoteViewModel) {
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val bsError = viewModel.bsError.value
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the flag, so each change disposes the previous effect. onDispose sees the flag
    // value captured when that effect started, not the new one.
    DisposableEffect(bsError) {
        onDispose {
            // hide() suspends, so it has to run in a coroutine rather than directly in onDispose.
            coroutineScope.launch {
                if (!bsError) state.hide()
            }
        }
    }

    // The sheet is composed only while the flag is true. Dismissing it clears the flag, which
    // removes it.
    if (bsError) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.bsError.value = false },
            sheetState = state,
            containerColor = Color.White,
            contentColor = Color.White,
            // The drag handle area holds the error icon and the close button.
            dragHandle = {
                Box(contentAlignment = Alignment.TopStart) {
                    // Both rows sit stacked in the Box: the icon is centred and the close button
                    // is pushed to the end.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_error_prospect_view),
                            contentDescription = "icon error",
                            modifier = Modifier.size(70.dp),
                        )
                    }
                    // The click is on the full-width row, so a tap anywhere across it clears the
                    // flag, not only on the icon.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 35.dp, end = 10.dp)
                            .clickable(onClick = {
                                viewModel.bsError.value = false
                            }),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_black_24dp),
                            contentDescription = "icon error",
                            modifier = Modifier.size(24.dp),
                        )
                    }
                    VerticalSpacer(height = 10.dp)
                }
            },
        ) {
        }
    }
}
