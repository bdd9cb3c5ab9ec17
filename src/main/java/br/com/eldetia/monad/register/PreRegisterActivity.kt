/*
 * Hosts the pre-registration form fragment and fills its CPF field and view model from the
 * launching intent's "cpf" extra. On completion it returns the user and password as "usuario" and
 * "senha" with RESULT_OK, logs an analytics event and finishes. Cancelling only sets
 * RESULT_CANCELED.
 */
package br.com.eldetia.monad.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import br.com.eldetia.monad.common.FormTextFieldView
import br.com.eldetia.monad.register.pages.PreRegister.PreRegisterFragment
import br.com.aldevo.taxista.R

import com.google.firebase.analytics.FirebaseAnalytics

class PreRegisterActivity : AppCompatActivity() {
    /**
     * Copied from the fragment's completion flag right before finishedRegister reads it.
     */
    private var successRegister = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_register)

        val registerFragment =
            supportFragmentManager.findFragmentById(R.id.newRegister) as PreRegisterFragment;

        // view!! throws if the fragment has no view yet, and a missing extra becomes an empty
        // string.
        registerFragment.view!!
            .findViewById<FormTextFieldView>(R.id.cpf).text = this.intent.getStringExtra("cpf") ?: ""
        // The form's checks and its onStart read the view model, so the CPF goes there too.
        registerFragment.viewModel.cpf = this.intent.getStringExtra("cpf") ?: ""


        registerFragment.onRegisterDoneCallback = { user, pass, reg ->
            val resultIntent = Intent()
            resultIntent.putExtra(
                "usuario",
                user
            )
            resultIntent.putExtra(
                "senha",
                pass
            )
            successRegister = reg
            finishedRegister();
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
        registerFragment.onCanceledCallback = {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    private fun finishedRegister() {
        // Analytics errors are swallowed, so the result is still set and the activity still
        // finishes.
        try {
            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putBoolean("finished_register", true)
            bundle.putBoolean("success_register", successRegister)
            analytics.logEvent("error_login_create_account", bundle)
        } catch (e: java.lang.Exception) {
        }
    }
}
