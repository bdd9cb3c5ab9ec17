/*
 * Shows a ride-scheduling screen in Compose and reacts to events from its view model. onCreate
 * builds a themed scaffold whose toolbar closes the activity and whose body is the pager fed by
 * the shared view model. A launched effect optionally reloads data, then listens for cancel
 * events, and a Clickable event opens the cancellation screen with the current call id.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import br.com.aldevo.taxista.activity.agendamento.cancelar.CanceledRideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable.ToolbarScheduling
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.screen.ViewPagerScheduling
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel.SchedulingViewModel
import br.com.aldevo.taxista.ui.theme.VDTTheme

class RideSchedulingActivity : AppCompatActivity() {
    /**
     * Scoped by viewModels(), so the pager and the effect share one instance that survives
     * configuration changes.
     */
    private val schedulingViewModel: SchedulingViewModel by viewModels()

    companion object {
        const val A_REALIZAR = 0
        const val CANCELADOS = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VDTTheme {
                Scaffold(
                    topBar = {
                        ToolbarScheduling {
                            finish()
                        }
                    },
                ) {
                    // it is the scaffold's content padding, passed on so the pager sits below the
                    // toolbar.
                    ViewPagerScheduling(it, schedulingViewModel)
                }
            }

            LaunchedEffect(LocalContext.current) {
                // Reload happens once, before collecting starts, and only when the launching
                // intent asks for it.
                if (intent.getBooleanExtra("updateScreen", false)){
                    schedulingViewModel.getRideSchedulingData()
                }
                // collect suspends for as long as the effect lives, so any code placed after it in
                // this block would never run.
                schedulingViewModel.cancelSchedulingEvent.collect{
                    when(it){
                        SchedulingViewModel.CancelSchedulingEvent.Clickable -> {
                            cancelRideScheduling()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun cancelRideScheduling(){
        val intent = Intent(this, CanceledRideSchedulingActivity::class.java)
        // Sends "0" when the view model holds no call id.
        intent.putExtra("idChamada", schedulingViewModel.idChamada.value ?: "0")
        startActivity(intent)
    }
}
