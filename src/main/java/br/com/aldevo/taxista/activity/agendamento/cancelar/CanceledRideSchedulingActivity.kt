package br.com.aldevo.taxista.activity.agendamento.cancelar

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.navigation.NavigationGraphSchedulingCanceled
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel
import br.com.aldevo.taxista.activity.agendamento.visualizar.RideSchedulingActivity
import br.com.aldevo.taxista.ui.theme.VDTTheme

/**
 * Cancels the scheduled ride of the extra "idChamada": a warning, then the reason. Once the server
 * accepts, the list of scheduled rides opens again, reloaded.
 */
class CanceledRideSchedulingActivity : AppCompatActivity() {
    private val viewModel: CanceledRideSchedulingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setIdChamada(intent.getStringExtra("idChamada") ?: "0")
        setContent {
            VDTTheme {
                NavigationGraphSchedulingCanceled(rememberNavController(), { finish() }, viewModel)
            }
            LaunchedEffect(Unit) {
                viewModel.cancelRideEvent.collect {
                    when (it) {
                        CanceledRideSchedulingViewModel.CancelRideEvent.Success -> {
                            startActivity(Intent(this@CanceledRideSchedulingActivity, RideSchedulingActivity::class.java)
                                .putExtra("updateScreen", true)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            finish()
                        }
                        CanceledRideSchedulingViewModel.CancelRideEvent.Error ->
                            Toast.makeText(this@CanceledRideSchedulingActivity, "Não foi possível cancelar o agendamento.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
