/*
 * Hosts the account deletion flow in Compose. The three view models come from Koin and go, with a
 * remembered nav controller, to NavigationGraphDeletion, which also receives callbacks to close
 * this activity and to open HelpActivity.
 */
package br.com.aldevo.taxista.activity.deletion

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import br.com.aldevo.taxista.activity.ajuda.HelpActivity
import br.com.aldevo.taxista.activity.deletion.ui.navigation.NavigationGraphDeletion
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.ui.theme.VDTTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Account deletion: hosts the terms → reason → pendency → delete graph, with the Koin view models.
 */
class UserDeletionActivity : ComponentActivity() {

    /**
     * Koin's viewModel() delegates are lazy and scoped to this activity, so each view model is
     * created on first use inside setContent and outlives configuration changes.
     */
    private val pendencyViewModel: PendencyDeletionViewModel by viewModel()
    private val twoStepsViewModel: TwoStepsViewModel by viewModel()
    private val deleteViewModel: DeleteAccountViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VDTTheme {
                // HelpActivity is started on top, so closing help returns to the deletion flow
                // where it was.
                NavigationGraphDeletion(
                    navGraph = rememberNavController(),
                    viewModel = pendencyViewModel,
                    finish = { finish() },
                    viewModelTwoSteps = twoStepsViewModel,
                    viewModelDelete = deleteViewModel,
                    helpActivity = { startActivity(Intent(this, HelpActivity::class.java)) }
                )
            }
        }
    }
}
