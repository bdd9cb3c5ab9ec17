/*
 * Renders a Material button with a fixed 16dp padding, the neutral primary background and white
 * content, labelled with the given text in the theme's button typography. A preview shows it
 * inside the app theme.
 */
package br.com.aldevo.taxista.ui.theme.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.primaryButtonNeutral

@Composable
fun StandardButton(onClick: () -> Unit, text: String) {
    // The padding sits on the button's own modifier, and no modifier parameter is exposed, so
    // every use gets the same 16dp margin.
    Button(
        onClick = onClick,
        modifier = Modifier.padding(16.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = primaryButtonNeutral,
            contentColor = Color.White
        )
    ) {
        Text(
            text = text,
            style = MaterialTheme.typography.button
        )
    }
}

@Preview(showBackground = true)
@Composable
fun StandardButtonPreview() {

    VDTTheme {

        // The empty lambda makes the preview button do nothing when clicked.
        StandardButton({}, "NovoText")
    }
}
