/*
 * Shows a notice that calls cannot be received yet because the registration is still under review,
 * with a single link that dismisses it. The composable creates its own coroutine scope. On tap it
 * hides the given sheet state and only then calls toggleProspectBS on the view model. Everything
 * else is fixed text and an image.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.textWeakDefault

import kotlinx.coroutines.launch

/**
 * SheetState is marked experimental in Material 3, so this opt-in is needed to accept it and call
 * hide on it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomProspect(
    viewModel: WaitingRideViewModel,
    sheetState: SheetState
) {
    // The click handler cannot suspend, so the hide-then-toggle sequence is launched here. The
    // sequence is cancelled if this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // size comes before padding, so the image keeps a 130dp box but draws into the inner
        // 120dp, shifted 10dp to the right of the centred position.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_bottom_prospect),
                contentDescription = null,
                modifier = Modifier
                    .size(130.dp)
                    .padding(start = 10.dp)
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The explicit line break splits the title into two centred lines, whatever the screen
        // width.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 27.dp),
            text = "VOCÊ NÃO PODE RECEBER\nCHAMADAS NO MOMENTO",
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp),
            text = "Seu cadastro está em análise e precisamos de mais um tempo para finalizar todo o processo e liberar suas corridas.",
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )

        Spacer(modifier = Modifier.height(50.dp))

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp)
                .clickable {
                    // Close the sheet first, then update the availability state
                    coroutineScope.launch {
                        // hide suspends until the sheet's hide animation ends, so toggleProspectBS
                        // only runs after the sheet is closed. If hide throws because it is
                        // cancelled, for example when the scope is torn down mid-animation,
                        // toggleProspectBS is never called.
                        sheetState.hide()
                        viewModel.toggleProspectBS()
                    }
                },
            text = "Tudo bem, irei aguardar.",
            color = textWeakDefault,
            fontSize = 16.sp,
            textDecoration = TextDecoration.Underline,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )

        // Keeps 60dp of space below the link so it does not sit on the bottom edge of the sheet.
        Spacer(modifier = Modifier.height(60.dp))
    }
}
