/*
 * Shows the overlay-not-allowed screen and acts on navigation events from its view model.
 * OkPressed closes the activity, and ShowOverlayScreen opens the system overlay-permission
 * settings for this package. When the user comes back from settings, the result callback finishes
 * the activity whatever the outcome. Observation is set up in onCreate before the content is set.
 */
package br.com.aldevo.npackage.permissionsflow.overlay.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import br.com.aldevo.npackage.permissionsflow.overlay.composable.OverlayNotAllowedScreen
import br.com.aldevo.npackage.permissionsflow.overlay.model.OverlayNotAllowedNavigationEvents
import br.com.aldevo.taxista.ui.theme.VDTTheme

class OverlayNotAllowedActivity : ComponentActivity() {

    private val viewModel by viewModels<OverlayNotAllowedViewModel>()

    /**
     * This is registered as a property initializer, so it exists before the activity starts, as
     * the Activity Result API requires; the callback never reads the result.
     */
    private val overlayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        kotlin.runCatching {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupObservables()

        setContent {
            VDTTheme {
                OverlayNotAllowedScreen(viewModel)
            }
        }
    }

    private fun setupObservables() {
        // With the activity as lifecycle owner, events arrive only while it is at least started,
        // and observation stops when it is destroyed.
        viewModel.activityNavigationEvent.observe(this, { event ->
            manageNavigationEvent(event)
        })
    }

    private fun manageNavigationEvent(event: OverlayNotAllowedNavigationEvents) {
        if (event == OverlayNotAllowedNavigationEvents.OkPressed) {
            finish()
        } else if (event == OverlayNotAllowedNavigationEvents.ShowOverlayScreen) {
            showOverlayScreen()
        }
    }

    private fun showOverlayScreen() {
        // runCatching swallows a launch failure, such as no settings activity to handle the
        // intent, and leaves the screen open.
        kotlin.runCatching {
            // The overlay settings action exists only from API 23, so below that nothing happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                overlayLauncher.launch(intent)
            }
        }
    }

}
