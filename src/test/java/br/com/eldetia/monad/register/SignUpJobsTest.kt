package br.com.eldetia.monad.register

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.splash.Splash
import androidx.recyclerview.widget.RecyclerView
import br.com.eldetia.monad.common.radioselect.RadioSelectAdapter
import org.robolectric.shadows.ShadowDialog
import br.com.eldetia.monad.common.camera.CameraActivity
import br.com.eldetia.monad.common.select.SelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A new driver creates an account from the login screen and is logged in as a prospect.
 * A prospect's sign-up wizard resumes at the stage the server holds and saves the page.
 */
class SignUpJobsTest : DriverTest() {

    /** The text box of a form field. */
    private fun field(activity: Activity, id: Int) = activity.findViewById<View>(id).findViewById<EditText>(R.id.editText)

    /**
     * setText places the whole text at once. Masked fields use keyIn so the mask sees each key.
     */
    private fun type(activity: Activity, id: Int, text: String) = field(activity, id).setText(text)

    /** Types into a form field a key at a time, as the driver does (a mask rewrites the field on each). */
    private fun keyIn(activity: Activity, id: Int, digits: String) = digits.forEach { field(activity, id).append(it.toString()) }

    /** Taps the picker field, then the row with the label in the SelectActivity it opens. */
    private fun pick(activity: Activity, field: Int, label: String) {
        // The click records an intent for result. SelectActivity is built from it, and time is
        // given for its rows to load before they are searched.
        activity.findViewById<View>(field).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectActivity::class.java, request.intent).setup().get()
        run(3)
        // The selection callback gets the row whose label matches, as a tap would. first throws if
        // no row has that label.
        select.onItemSelectedCallback(select.adapter.items.first { it.label == label }) // the row's tap
        // The selection goes back to the form as its activity result for the recorded request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    /** Fills the payment page's bank account as Ana's. */
    private fun fillBankAccount(wizard: Activity) {
        // The bank is chosen by its label in the picker, and the other fields get fixed test
        // values.
        pick(wizard, R.id.banco, "Nu Pagamentos")
        type(wizard, R.id.agencia, "0001")
        type(wizard, R.id.conta, "778812")
        type(wizard, R.id.contaDv, "3")
        type(wizard, R.id.nomeTitular, "Ana Souza")
        // The holder's CPF is typed a key at a time, so it is stored masked; the payment test
        // checks this.
        keyIn(wizard, R.id.cpfTitular, "39053344705")
        // The account type is a radio list inside the field view. The holder at position 0 must
        // already be laid out for the cast and click to work.
        val accountType = wizard.findViewById<View>(R.id.tipoConta).findViewById<RecyclerView>(R.id.recycler)
        (accountType.findViewHolderForAdapterPosition(0) as RadioSelectAdapter.RadioSelectViewHolder).radio.performClick()
    }

    /** Presses continue and confirms the save with the password. */
    private fun confirmWithPassword(wizard: Activity, text: String) {
        // Continue opens the password dialog, which is taken as the latest dialog shown.
        wizard.findViewById<View>(R.id.continuar).performClick()
        val password = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        password.findViewById<EditText>(R.id.edit_confirmar_senha).setText(text)
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The save is given time to finish before the caller reads the record.
        run(4)
    }

    @Test
    fun newDriverSignsUpAndIsLoggedIn() {
        // The result is cast to LoginActivity, so the test fails at once if the app lands
        // elsewhere.
        val login = AppStart.launch(6) as LoginActivity
        login.findViewById<EditText>(R.id.cpf_editText).setText("935.411.347-80")
        login.findViewById<View>(R.id.btnCadastro).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        val form = Robolectric.buildActivity(PreRegisterActivity::class.java, request.intent).setup().get()
        // A registered CPF comes first. The field is masked, and the form reports that the CPF is
        // already registered. The new CPF then replaces it.
        type(form, R.id.cpf, "52998224725")
        run(2)
        assertEquals("529.982.247-25", field(form, R.id.cpf).text.toString())
        assertTrue(AppStart.texts(form).contains("Este CPF já está cadastrado."))
        type(form, R.id.cpf, "93541134780")

        type(form, R.id.nomeCompleto, "Joana Lima")
        type(form, R.id.email, "joana@mail.example")
        type(form, R.id.celular, "11987654321")
        type(form, R.id.senha, "abc123")
        type(form, R.id.confirmarSenha, "abc123")
        // Submitting before state, city and terms are set shows the wrong-data message.
        form.findViewById<View>(R.id.cadastrar).performClick()
        assertTrue(AppStart.texts(form).contains(form.getString(R.string.msg_wrong_data_in_register)))

        pick(form, R.id.estado, "São Paulo")
        pick(form, R.id.cidade, "Campinas")
        form.findViewById<CheckBox>(R.id.checkAcceptTerms).isChecked = true
        form.findViewById<View>(R.id.cadastrar).performClick()
        run(4)
        // A valid submit finishes the form with a result for login.
        assertTrue(form.isFinishing)

        // The record of started activities is cleared first, so the next one read comes from
        // handling the form's result.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(login).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        run(4)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
        // The new driver's name is in the Taxista singleton, so login took place with the new
        // account.
        assertEquals("Joana Lima", Taxista.getInstance().nome)

        // the wizard opens at the personal-data page: a photo, the masked fields typed digit by digit, then saved
        val wizard = Robolectric.buildActivity(RegisterActivity::class.java, next).setup().get()
        // The wizard is built from the intent that login started. Time is given for it to load its
        // page.
        run(3)
        val toolbar = wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals("Dados pessoais", toolbar.title)
        takePhoto(wizard, R.id.profilePhoto)
        type(wizard, R.id.mae, "Rita Lima")
        // Digits typed one by one come out as dd/MM/yyyy. The record later stores the date as
        // 1979-02-14.
        keyIn(wizard, R.id.dataNascimento, "14021979")
        assertEquals("14/02/1979", field(wizard, R.id.dataNascimento).text.toString())
        // The CEP starts an address lookup. Time is given for it before the number is typed, and
        // the looked-up street is checked in the record.
        keyIn(wizard, R.id.cep, "20040002")
        run(3)
        type(wizard, R.id.numero, "45")
        val gender = wizard.findViewById<View>(R.id.sexo).findViewById<RecyclerView>(R.id.recycler)
        (gender.findViewHolderForAdapterPosition(0) as RadioSelectAdapter.RadioSelectViewHolder).radio.performClick()
        pick(wizard, R.id.estado, "São Paulo")
        pick(wizard, R.id.cidade, "Campinas")
        // Saving the personal page moves the wizard to the documents page.
        wizard.findViewById<View>(R.id.continuar).performClick()
        run(4)
        assertEquals("Documentação", toolbar.title)
        // The record read back holds the mother's name, the birth date, the address from the CEP
        // lookup and a non-empty photo.
        val record = call("GET", "https://register.example:4443/v3/taxista").getAsJsonObject("data")
        assertEquals(listOf("Rita Lima", "1979-02-14"), listOf("nomeDaMae", "dataNascimento").map { record.getAsJsonObject("perfil").get(it).asString })
        val driver = record.getAsJsonObject("taxista")
        assertEquals(listOf("Rua da Assembleia", "45"), listOf("endereco", "numero").map { driver.get(it).asString })
        assertTrue(driver.get("foto").asString.isNotEmpty())
    }

    /** The camera screen's result: the picture at the path the photo field asked for. */
    private fun takePhoto(activity: Activity, field: Int) {
        // The camera view starts CameraActivity for result with a file path. The test writes a 40
        // by 30 PNG there, creating its folders, then reports RESULT_OK with no data, so the field
        // must read the picture from the path.
        activity.findViewById<View>(field).findViewById<View>(R.id.camera).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = java.io.File(request.intent.getStringExtra(CameraActivity.EXTRA_FILE_PATH)!!)
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        run(1)
    }

    @Test
    fun prospectResumesTheWizardAtTheDocumentsAndSavesThem() {
        // signIn returns the intent the app starts after login. For this prospect it opens the
        // wizard.
        val intent = signIn("39053344705", "1111")!!
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        val wizard = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        run(3)
        val toolbar = wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The wizard resumes at the documents page held on the server, not at the first page.
        assertEquals("Documentação", toolbar.title)

        wizard.findViewById<View>(R.id.continuar).performClick()
        // Continue on the empty page shows the invalid-data message and does not save.
        assertTrue(AppStart.texts(wizard).contains(wizard.getString(R.string.msg_data_invalid)))

        pick(wizard, R.id.estado, "São Paulo")
        pick(wizard, R.id.cidade, "Campinas")
        type(wizard, R.id.numeroPermissao, "4471")
        type(wizard, R.id.validadePermissao, "31/12/2030")
        type(wizard, R.id.validadeCnh, "30/06/2031")
        takePhoto(wizard, R.id.fotoPermissao)
        takePhoto(wizard, R.id.fotoCnh)
        wizard.findViewById<View>(R.id.continuar).performClick()
        run(4)
        // The page saves only once location, permit data, dates and both photos are filled; the
        // wizard then moves to the vehicle page.
        assertEquals("Veículo", toolbar.title)
    }

    @Test
    fun prospectSavesTheVehicleAndThePaymentDataAndIsSentToSplash() {
        val intent = signIn("39053344705", "1111")!!
        val server = "https://register.example:4443/v3/taxista"
        // Seeding a document with a validity date makes the wizard open at the vehicle page.
        call("PUT", server, """{"documentos":[{"idTaxistaDocumentoTipo":"1","dataValidade":"2031-06-30"}]}""")
        val wizard = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        run(3)
        val toolbar = wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals("Veículo", toolbar.title)

        type(wizard, R.id.modelo, "Spin")
        // The plate is typed in lower case and stored upper case, as the check below shows.
        type(wizard, R.id.placa, "gho2j45")
        type(wizard, R.id.validadePermissaoVeiculo, "31/12/2030")
        takePhoto(wizard, R.id.fotoPermissaoVeiculo)
        val advantages = wizard.findViewById<View>(R.id.diferentialsChecklist).findViewById<RecyclerView>(R.id.recycler)
        // Two checklist rows are tapped by adapter position, so their view holders must be laid
        // out.
        listOf(0, 3).forEach { advantages.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        wizard.findViewById<View>(R.id.continuar).performClick()
        run(4)
        val car = call("GET", server).getAsJsonObject("data").getAsJsonObject("carro")
        // The stored car is compared field by field with what the page sent.
        assertEquals(listOf("Spin", "GHO2J45", "4", "1", "1", "0"), listOf("modelo", "placa", "passageiros", "fumante", "ar", "wifi").map { car.get(it).asString })
        assertEquals("Dados de Pagamento", toolbar.title)

        fillBankAccount(wizard)
        // The holder's CPF was typed digit by digit and comes out masked.
        assertEquals("390.533.447-05", field(wizard, R.id.cpfTitular).text.toString())
        pick(wizard, R.id.selectionKeyType, "CPF")
        wizard.findViewById<EditText>(R.id.pixKey).setText("39053344705")
        wizard.findViewById<View>(R.id.continuar).performClick()
        // This first continue only shows the confirmation notice. After info is tapped, the next
        // continue opens the password dialog.
        assertTrue(AppStart.texts(wizard).any { it.startsWith("É necessário que você confirme") })

        wizard.findViewById<View>(R.id.info).performClick()
        confirmWithPassword(wizard, "1111")
        // The bank account, the pix key and the sign-up stage must all be on the server after the
        // password save.
        val record = call("GET", server).getAsJsonObject("data")
        assertEquals("778812", record.getAsJsonObject("contaPagamento").get("conta").asString)
        assertEquals("39053344705", record.getAsJsonObject("taxistaPix").get("key").asString)
        assertEquals("4", record.getAsJsonObject("perfil").get("etapaCadastro").asString)

        // Started activities are cleared first, so the dialog's positive button is the only source
        // of the Splash intent.
        shadowOf(app).clearNextStartedActivities()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(1)
        assertTrue(wizard.isFinishing)
        assertEquals(Splash::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun prospectWithNoPixKeySavesThePaymentData() {
        val intent = signIn("39053344705", "1111")!!
        val server = "https://register.example:4443/v3/taxista"
        // Seeding the car makes the wizard open at the payment page.
        call("PUT", server, """{"carro":{"modelo":"Spin"}}""")
        val wizard = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        run(3)
        assertEquals("Dados de Pagamento", wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        fillBankAccount(wizard)
        // Toggling hasPix means no pix key is entered, and the payment data still saves.
        wizard.findViewById<View>(R.id.hasPix).performClick()
        wizard.findViewById<View>(R.id.info).performClick()
        confirmWithPassword(wizard, "1111")
        val record = call("GET", server).getAsJsonObject("data")
        assertEquals("778812", record.getAsJsonObject("contaPagamento").get("conta").asString)
        assertEquals("4", record.getAsJsonObject("perfil").get("etapaCadastro").asString)
    }

    @Test
    fun driverEditsTheVehiclePageAlone() {
        // A registered driver opens the vehicle page alone. Saving finishes it with RESULT_OK
        // instead of moving to another page.
        signIn("52998224725", "1234")
        val page = Robolectric.buildActivity(RegisterActivity::class.java,
            RegisterActivity.intent(app, RegisterActivity.RegisterPage.Veichle)).setup().get()
        run(3)
        type(page, R.id.modelo, "Cobalt")
        page.findViewById<View>(R.id.continuar).performClick()
        run(4)
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val car = call("GET", "https://register.example:4443/v3/taxista").getAsJsonObject("data").getAsJsonObject("carro")
        // Only the model changed, so the stored plate stays as it was.
        assertEquals(listOf("Cobalt", "ABC1D23"), listOf("modelo", "placa").map { car.get(it).asString })

        // the personal-data page shows his stored data and the password card; a new CEP fills the address
        val personal = Robolectric.buildActivity(RegisterActivity::class.java,
            RegisterActivity.intent(app, RegisterActivity.RegisterPage.PersonalData)).setup().get()
        run(3)
        assertEquals("Carlos Pereira", field(personal, R.id.nomeCompleto).text.toString())
        // The password card is visible for this registered driver.
        assertEquals(View.VISIBLE, personal.findViewById<View>(R.id.container_card_view_alterar_senha).visibility)
        // The CEP is cleared first so keyIn builds the new one on an empty field. The mask adds
        // the dash.
        type(personal, R.id.cep, "")
        keyIn(personal, R.id.cep, "20040002")
        assertEquals("20040-002", field(personal, R.id.cep).text.toString())
        run(3)
        // After the lookup, the street and district come from the new CEP.
        assertEquals(listOf("Rua da Assembleia", "Centro"), listOf(R.id.endereco, R.id.bairro).map { field(personal, it).text.toString() })
    }
}
