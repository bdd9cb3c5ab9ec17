package br.com.aldevo.taxista.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import br.com.eldetia.monad.register.PreRegisterActivity
import br.com.eldetia.monad.register.RegisterActivity
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.CadastroSimplesActivity
import br.com.aldevo.taxista.activity.DadosCompletoActivity
import br.com.aldevo.taxista.activity.RecuperarSenhaActivity
import br.com.aldevo.taxista.activity.semcontroler.AjudaActivity
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.communication.ServiceProvider
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.rx.ScheduleProviderImpl
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.util.custom.componentes.CPFTextWatcher
import kotlinx.android.synthetic.main.main_new.*

class LoginActivity : BaseActivity(), LoginContract.View {

    // Built at construction time, before onCreate, so it exists for every callback; the activity
    // is passed as both the first and the third argument.
    private val presenter = LoginPresenter(
            this,
            Taxista.getInstance(),
            this,
            ServiceProvider(),
            ScheduleProviderImpl())

    // Chooses the registration flow in btnCadastro's listener and startCompleteRegisterActivity:
    // PreRegisterActivity or RegisterActivity when true, CadastroSimplesActivity or
    // DadosCompletoActivity when false.
    private var monadRegister: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Layout inflation errors are caught here and logged only when their message mentions
        // webview; setup continues either way.
        try {
            setContentView(R.layout.main_new)
        } catch (e: Exception) {
            e.message?.let {
                if (it.contains("webview")) {
                    Log.e("Fail to Login", "Crash $e")
                }
            }
        }

        // setupView must run before doAutomaticLoginIfPossible, which may overwrite the stored CPF
        // with the one from the launching intent.
        setupView()
        setupListeners()
        doAutomaticLoginIfPossible()
        validateIfLogout()
    }

    // Only results for REGISTER_NEW_USER_REQUEST_CODE are handled; any other request code, such as
    // 21 from the overlay-permission screen, and any result other than OK or CANCELED are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REGISTER_NEW_USER_REQUEST_CODE) {
            when (resultCode) {
                // On success both username and password extras are forwarded; either may be null
                // if the registration screen omitted it.
                Activity.RESULT_OK -> presenter.simpleRegisterReturned(data?.getStringExtra("usuario"), data?.getStringExtra("senha"))
                Activity.RESULT_CANCELED -> presenter.simpleRegisterCanceled(data?.getStringExtra("cpf"))
            }
        }
    }

    private fun checkDrawOverlayPermission() {
        runCatching {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(intent, 21)
        }
    }

    // Without internet this returns silently, showing no message.
    override fun startLegacyRegisterActivity() {
        if (Util.isPossuiInternet(this)) {
            val intent = Intent(this, CadastroSimplesActivity::class.java)
            intent.putExtra("cpf", cpf_editText.text.toString())
            startActivityForResult(intent, REGISTER_NEW_USER_REQUEST_CODE)
        }
    }

    override fun startLogin() {
        dismissKeyboard()

        if (internetAvailable()) {
            // The mask characters are stripped before sending, e.g. "123.456.789-09" becomes
            // "12345678909".
            presenter.login(
                    cpf_editText.text.toString().replace(".", "").replace("-",""),
                    password_editText.text.toString(),
                    getSharedPreferences("GCM", Context.MODE_PRIVATE).getString("registration_id", "")!!,
                    Util.getIdAndroid(this),
                    Build.MODEL,
                    Build.VERSION.SDK_INT
            )
        } else {
            // Login is never attempted offline; the user is sent to the connectivity dialog
            // instead.
            showInternetSettingsDialog()
        }
    }

    private fun validateIfLogout() {
        // A missing logout_extra is read as false.
        presenter.checkIfUserLogout(intent.getBooleanExtra("logout_extra", false))
    }

    private fun setupView() {
        cpf_editText.setText(LoginPreferences.getUltimoCpfLogin(this))

        addUnderscoreToViews()
        Util.setCursorEndEdittext(cpf_editText, password_editText)
    }

    private fun setupListeners() {
        cpf_editText.addTextChangedListener(CPFTextWatcher(cpf_editText))

        // Returning false leaves the IME action unconsumed, so the keyboard's default handling
        // still runs after startLogin.
        password_editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                startLogin()
            }
            false
        }

        help_button.setOnClickListener { startHelpActivity() }
        login_button.setOnClickListener { startLogin() }
        btnCadastro.setOnClickListener {
            if (monadRegister) {
                val intent = Intent(this, PreRegisterActivity::class.java)
                intent.putExtra("cpf", cpf_editText.text.toString())
                startActivityForResult(intent, REGISTER_NEW_USER_REQUEST_CODE)
            } else {
                startLegacyRegisterActivity()
            }
        }

        esqueci_minha_senha.setOnClickListener { presenter.forgotPassword(cpf_editText.text.toString()) }

        btn_versao_passageiro.setOnClickListener { startGooglePlayPassengerStore() }
    }

    private fun onRegisterLongClick(view: View): Boolean {
        startActivity(Intent(this, RegisterActivity::class.java))
        return false
    }

    private fun addUnderscoreToViews() {
        btnCadastro.paintFlags = btnCadastro.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        help_button.paintFlags = help_button.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        btn_versao_passageiro.paintFlags = btn_versao_passageiro.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    // A logged-in session counts only when the flag is set, a hash is present and
    // RideManager.filterAvailable() passes.
    private fun doAutomaticLoginIfPossible() {
        val loggedIn = Taxista.getInstance().isLogado() &&
                !Util.isNullOrEmpty(Taxista.getInstance().hash) &&
                RideManager.filterAvailable()

        // Credentials supplied in the intent take priority over an existing session and trigger a
        // fresh login.
        if (intent.hasExtra("cpf_extra") && intent.hasExtra("password_extra")) {
            cpf_editText.setText(intent.getStringExtra("cpf_extra"))
            password_editText.setText(intent.getStringExtra("password_extra"))
            startLogin()
        } else if (loggedIn) {
            startMainActivity()
        }
    }

    override fun showLoginInProgressDialog() {
        showProgressDialog(getString(R.string.efetuando_login))
    }

    // finish() removes the login screen, so Back from MainActivity does not return here.
    override fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()
        AldeVo.activityResumed()
    }

    override fun startForgotPasswordActivity(cpf: String) {
        startActivity(Intent(this, RecuperarSenhaActivity::class.java).putExtra("cpf", cpf))
    }

    override fun startHelpActivity() {
        val intent = Intent(this, AjudaActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("mostrar_chat_aldevo", false)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // ActivityNotFoundException is thrown when no installed app handles the market: scheme; the
    // user then gets a toast instead of a crash.
    override fun startGooglePlayPassengerStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.aldevo.com")))
        } catch (e: ActivityNotFoundException) {
            Log.e("LoginActivity", "Play Store not found")
            Toast.makeText(this, R.string.error_play_store_not_found, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showLoginError() {
        // Clears the logged-in flag that doAutomaticLoginIfPossible checks, so a later launch will
        // not skip straight to MainActivity.
        Taxista.getInstance().setLogado(false)
        showDialog(
            titleRes = R.string.error,
            messageRes = R.string.erro_realizar_login
        )
    }

    override fun dismissLoginProgressDialog() {
        dismissProgressDialog()
    }

    override fun showErrorWithCpfOrPassword() {
        showDialog(
            titleRes = R.string.error,
            messageRes = R.string.mensagem_email_senha_em_branco
        )
    }

    // Cancelling still lets the user in through startMainActivity, unlike the mandatory variant,
    // which offers only the update action.
    override fun showUpdateRecommendedDialog() {
        showDialog(
            titleRes = R.string.dialog_title_update,
            messageRes = R.string.atualizacao_necessaria,
            positiveRes = R.string.atualizar,
            negativeRes = R.string.cancelar,
            onPositive = { Util.openMarket(this) },
            onNegative = { startMainActivity() }
        )
    }

    override fun showUpdateMandatoryDialog() {
        Taxista.getInstance().setLogado(false)
        showDialog(
            titleRes = R.string.dialog_title_update,
            messageRes = R.string.atualizacao_sistema,
            positiveRes = R.string.atualizar,
            onPositive = { Util.openMarket(this) }
        )
    }

    override fun showDeviceBlockedDialog() {
        // Both pressing OK and dismissing the dialog close the activity.
        showDialog(
            titleRes = R.string.error,
            messageRes = R.string.msg_bloqueado,
            onPositive = { finish() },
            onDismiss = { finish() },
            colorRes = R.color.dialog_red
        )
    }

    override fun showUserOrPasswordInvalidDialog() {
        Taxista.getInstance().setLogado(false)
        showDialog(
            titleRes = R.string.error,
            messageRes = R.string.usuario_ou_senha_invalido,
            colorRes = R.color.dialog_red
        )
    }

    override fun showForgotPasswordDialog() {
        Taxista.getInstance().setLogado(false)
        showDialog(
            titleRes = R.string.error,
            messageRes = R.string.usuario_ou_senha_invalido_esqueceu_sua_senha,
            positiveRes = R.string.sim,
            negativeRes = R.string.nao,
            onPositive = {
                startActivity(Intent(this, RecuperarSenhaActivity::class.java)
                    .putExtra("cpf", cpf_editText.text.toString()))
            },
            colorRes = R.color.dialog_red
        )
    }

    // Both branches finish this activity after starting the next registration step.
    override fun startCompleteRegisterActivity() {
        if (monadRegister) {
            startActivity(RegisterActivity.intent(this))
            finish()
        } else {
            startActivity(Intent(this, DadosCompletoActivity::class.java).putExtra("prospectSD", true))
            finish()
        }
    }

    // Confirming opens MainActivity with prospectSD set and closes the login screen.
    override fun showRegisterFinishedProspectDialog() {
        showDialog(
            titleRes = R.string.attention,
            messageRes = R.string.mensagem_prospect,
            onPositive = {
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .putExtra("prospectSD", true)
                )

                finish()
            }
        )
    }

    override fun fillUserAndPasswordFromSimpleRegister(cpf: String, password: String) {
        cpf_editText.setText(cpf)
        password_editText.setText(password)
    }

    override fun fillUserFromSimpleRegister(cpf: String) {
        cpf_editText.setText(cpf)
    }

    override fun showLogoutDialog() {
        showSimpleDialog(getString(R.string.attention), getString(R.string.voce_foi_deslogado))
    }

    companion object {
        /**
         * Shared by both registration launchers and checked in onActivityResult to tell their
         * results apart.
         */
        const val REGISTER_NEW_USER_REQUEST_CODE = 300
    }
}
