package br.com.aldevo.taxista.activity

import android.widget.CheckBox
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import br.com.aldevo.taxista.service.CadastroService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A6: the server asks for the car's optionals; the driver confirms them and the profile is saved. */
class DadosObrigatoriosJobsTest : DriverTest() {

    @Test
    fun driverConfirmsTheCarOptionals() {
        signIn("11144477735", "4321")
        Taxista.getInstance().setAtualizarOpcionais(true) // as the profile data's "atualizaOpcionais": "1" sets it

        val activity = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(3)
        val wifi = activity.findViewById<CheckBox>(R.id.check_wifi)
        assertFalse(wifi.isChecked)
        wifi.isChecked = true
        activity.findViewById<android.view.View>(R.id.btn_concluir).performClick()
        run(3)
        assertEquals(app.getString(R.string.cadastro_atualizado_com_sucesso), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(Taxista.getInstance().isAtualizarOpcionais)

        // a second visit reads the saved optionals back from the server
        Taxista.getInstance().setDadosAtualizados(null)
        Taxista.getInstance().setAtualizarOpcionais(true)
        Taxista.getInstance().setAtualizouOpcionais(false)
        val again = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(3)
        assertTrue(again.findViewById<CheckBox>(R.id.check_wifi).isChecked)

        // the home screen opens it once it has fetched the profile (TelaInicialController.buscarDadosTaxista)
        CadastroService().getDadosCadastrado({ Taxista.getInstance().setDadosAtualizados(it) }, {})
        run(2)
        Taxista.getInstance().setAtualizarFoto(true)
        val fromHome = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(1)
        fromHome.findViewById<android.view.View>(R.id.Camera).performClick()
        assertNotNull(shadowOf(fromHome).lastRequestedPermission) // the camera asks for its permissions
        assertTrue(fromHome.findViewById<CheckBox>(R.id.check_ar_condicionado).isChecked)
        assertTrue(fromHome.findViewById<CheckBox>(R.id.check_wifi).isChecked)
    }
}
