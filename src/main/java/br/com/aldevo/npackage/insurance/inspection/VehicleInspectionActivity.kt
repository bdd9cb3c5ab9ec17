/*
 * Hosts a Compose navigation graph whose only destination, "track_status", shows
 * InsuranceTrackStatusScreen. It also turns events posted by the Koin-provided view model into
 * platform actions. The view model's activityNavigationEvent LiveData is observed with this
 * activity as lifecycle owner. Each non-null event opens an external link, copies the proposal
 * number to the clipboard, finishes the activity or navigates. Because navController is set during
 * composition, navigation events can only be handled after setContent has composed once.
 */
package br.com.aldevo.npackage.insurance.inspection

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import br.com.aldevo.npackage.insurance.inspection.composable.InsuranceTrackStatusScreen
import br.com.aldevo.npackage.insurance.inspection.data.DataInspectionWaiting
import br.com.aldevo.npackage.insurance.inspection.event.InspectionEvent
import br.com.aldevo.npackage.insurance.inspection.viewmodel.VehicleInspectionViewModel
import br.com.aldevo.taxista.ui.theme.VDTTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

class VehicleInspectionActivity : AppCompatActivity() {

    /**
     * Assigned during the first composition in onCreate; reading it before then throws because it
     * is lateinit.
     */
    private lateinit var navController: NavHostController
    /**
     * Resolved lazily through Koin and scoped to this activity, so the screen and the observer
     * share one instance.
     */
    private val vehicleInspectionViewModel: VehicleInspectionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            VDTTheme {
                // rememberNavController returns the same controller across recompositions, so
                // reassigning the field keeps the same object.
                navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = "track_status",
                    enterTransition = {
                        fadeIn(animationSpec = tween(700, easing = FastOutSlowInEasing))
                    },
                ) {
                    composable("track_status") {
                        InsuranceTrackStatusScreen(vehicleInspectionViewModel)
                    }

                }
            }
        }
        // LiveData delivers to this observer only while the activity is at least started.
        setupObservables()
    }


    private fun setupObservables() {
        vehicleInspectionViewModel.activityNavigationEvent.observe(this) {
            // A null emission triggers no action.
            if (it != null) {
                manageNavigationEvent(it)
            }
        }
    }

    private fun manageNavigationEvent(event: InspectionEvent) {
        when (event) {
            InspectionEvent.OnClickInspection -> {
                onClickInspection()
            }
            InspectionEvent.OnClickWhatsapp -> {
                openBrokerWhatsapp()
            }
            InspectionEvent.OnClickCopy -> {
                // Copies the proposal number first, then raises the copy banner, then asks the view model to
                // close it.
                copyData(vehicleInspectionViewModel.proposalNumber.value)
                vehicleInspectionViewModel.bannerCopyState.value = true
                vehicleInspectionViewModel.closeBanner()
            }
            InspectionEvent.OnClickFinish -> {
                finish()
            }
            InspectionEvent.OnEventTrackStatus -> {
                // Pushes a new track_status entry onto the back stack on top of the existing one.
                navController.navigate("track_status")
            }
        }
    }

    private fun onClickInspection(){
        // Falls back to URL_DEFAULT only when the link is null; an empty link is passed through
        // unchanged.
        val url = vehicleInspectionViewModel.dataInspectionWaiting.value.link ?: URL_DEFAULT
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun copyData(text: String?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Wraps the text in a plain-text clip under a fixed label and sets it as the primary clip,
        // replacing the previous clipboard content.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun openBrokerWhatsapp() {
        // Fixed link with no contact or proposal data appended, opened through an ACTION_VIEW
        // intent just like onClickInspection.
        val url = "https://wa.me/"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    companion object {
        const val URL_DEFAULT = "https://www.portoseguro.com.br/"
        const val EMPTY = ""
    }
}
