/*
 * Runs a pre-registration form: eight input views are paired with properties of a serializable
 * view model and with validation lambdas, and a ViewModelReactor is built from those pairs in
 * onStart. Pressing the register button validates every field, then requires the terms checkbox,
 * then asks RegisterFacade whether the CPF is registered, and only on success saves the view
 * model. On save the result goes out through onRegisterDoneCallback, with the typed CPF, the
 * password and a success flag. A debounced text watcher runs the same CPF check while the user
 * types. State and city are chosen through SelectActivity, whose results come back through
 * onActivityResult to the reactor, so onStart must have run before any result arrives.
 */
package br.com.eldetia.monad.register.pages.PreRegister

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.common.ViewModelReactor.Assignment
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.emailRegex
import br.com.eldetia.monad.common.formvalidations.cellphoneValidation
import br.com.eldetia.monad.common.phoneMaskBr
import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.common.select.SelectActivity
import br.com.eldetia.monad.common.validCpf
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.eldetia.monad.register.select.city.CityLoader
import br.com.eldetia.monad.register.select.state.StateLoader
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.network.Urls

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.android.synthetic.main.fragment_new_register.*

import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.support.v4.toast

class PreRegisterFragment : Fragment(), IFormPage {

    /**
     * Set in onStart; onActivityResult reads it, so a result delivered before the first onStart
     * throws UninitializedPropertyAccessException.
     */
    lateinit var reactor: ViewModelReactor

    override var title: String = "Novo cadastro"
    @Deprecated("Use onRegisterDoneCallback here instead")
    override var onDoneCallback: (() -> Unit)? = null
    override var onCanceledCallback: (() -> Unit)? = null
    /**
     * The flag is true after savePreRegister succeeds and false after it fails; the CPF and
     * password are read from the views at that moment.
     */
    var onRegisterDoneCallback: ((cpf: String, password: String, isRegistered: Boolean) -> Unit)? =
        null

    /**
     * Replaced in onActivityCreated from saved state, which runs before onStart, so the
     * viewModel::x references bound in onStart point at the restored instance.
     */
    var viewModel: PreRegisterViewModel = PreRegisterViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_new_register, container, false)
        // Inflate the layout for this fragment
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Same key as in onSaveInstanceState, the simple class name.
        if (savedInstanceState != null) {
            viewModel =
                savedInstanceState.getSerializable(PreRegisterViewModel::class.simpleName) as PreRegisterViewModel
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(PreRegisterViewModel::class.simpleName, viewModel)
    }

    override fun onStart() {
        super.onStart()

        useTermsLink.setOnClickListener {
            browse(Urls.old_url_termos)
        }

        // Changing the state clears the city in both the model and the view, since cities are
        // loaded per state id.
        estado.setOnClickListener {
            viewModel.cidade = null
            cidade.value = null
            SelectActivity.call(this, StateLoader())
        }

        cidade.setOnClickListener {
            // A city list needs a state with a non-null id; otherwise only a toast is shown.
            viewModel.estado?.id?.let { idEstado ->
                SelectActivity.call(this, CityLoader(idEstado))
            } ?: toast(getString(R.string.msg_insert_state_first))
        }

        // onStart runs again after each stop, so without this guard every restart would add
        // another watcher; onDestroyView resets it so a new view gets one.
        if (watcher == null) {
            watcher = object : TextWatcher {
                var previousText = ""

                // Re-checks the CPF one second after the user stops typing a complete value
                override fun afterTextChanged(s: Editable?) {
                    val typed = s.toString()
                    // Example: typing the 14th character posts the check; another edit within 1000
                    // ms removes it and posts again, so only the last complete value is checked.
                    // The previousText comparison skips reposting when the text is unchanged.
                    if (s!!.length >= 14 && previousText != typed) {
                        handler.removeCallbacks(cpfWatcherRunnable)
                        handler.postDelayed(cpfWatcherRunnable, 1000)
                    }
                    previousText = typed
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }
            cpf.addWatcher(watcher!!)
        }
        celular.textProcessorFn = phoneMaskBr
        // Rebuilt on every onStart, binding each view to a property reference and its validator.
        assigments = listOf(
            Assignment(nomeCompleto, viewModel::nomeCompleto, nomeCompletoValidation),
            Assignment(email, viewModel::email, emailValidation),
            Assignment(cpf, viewModel::cpf, cpfValidation),
            Assignment(estado, viewModel::estado, estadoValidation),
            Assignment(cidade, viewModel::cidade, cidadeValidation),
            Assignment(
                celular,
                viewModel::celular,
                cellphoneValidation(getString(R.string.msg_cel_is_required), 11)
            ),
            Assignment(senha, viewModel::senha, senhaValidation),
            Assignment(confirmarSenha, viewModel::confirmacaoSenha, confirmarSenhaValidation)
        )

        // The list holds Assignment<out Any?>, so this cast is needed for the reactor's
        // constructor type.
        @Suppress("UNCHECKED_CAST")
        reactor = ViewModelReactor(assigments as List<Assignment<Any?>>)

        cadastrar.setOnClickListener {
            // validateAll returns the failures, so any non-empty result means at least one field
            // is invalid.
            if (reactor.validateAll().isNotEmpty()) {
                errorDialog(
                    getString(R.string.msg_wrong_data_in_register),
                    getString(R.string.msg_attention)
                )
            } else if (!checkAcceptTerms.isChecked) {
                errorDialog(
                    getString(R.string.msg_is_essencial_read_terms),
                    getString(R.string.msg_attention)
                )
            } else {
                val dialog = requireActivity().indeterminateProgressDialog(
                    getString(R.string.msg_sending_data)
                )
                // The save runs only from the success callback; on failure the message is shown
                // both on the field and in a dialog.
                service.checkCpfIsRegistered(cpf.text, {
                    dialog.dismiss()
                    save()
                }, {
                    dialog.dismiss()
                    cpf.error = it
                    errorDialog(it, "Erro")
                })
            }
        }
    }


    val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Cleared so the next onStart attaches a watcher to the newly inflated cpf view.
     */
    override fun onDestroyView() {
        watcher = null
        super.onDestroyView()
    }

    /**
     * Runs after the view is gone, so callbacks arriving later go to a detached facade.
     */
    override fun onDestroy() {
        service.detach()
        super.onDestroy()
    }

    private fun save() {
        val dialog = requireActivity().indeterminateProgressDialog(
            getString(R.string.msg_sending_data)
        )
        // The view model holds what the assignments collected, not the raw view text.
        service.savePreRegister(viewModel, {
            dialog.dismiss()
            onRegisterDoneCallback?.invoke(cpf.text, senha.text, true)
            onDoneCallback?.invoke()
        }, {
            dialog.dismiss()
            onRegisterDoneCallback?.invoke(cpf.text, senha.text, false)
            registerErrorOnFirebase(it)
            errorDialog(it, "Erro")
        })
    }

    private fun registerErrorOnFirebase(errorMessage: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // The custom key is overwritten on each failure, while log appends every message.
        crashlytics.setCustomKey("Error to Create Account", errorMessage)
        crashlytics.log(errorMessage)
    }

    var watcher: TextWatcher? = null
    /**
     * Created on first use; runUi calls requireActivity, which throws IllegalStateException if a
     * callback runs after the fragment is detached from its activity.
     */
    val service: RegisterFacade by lazy { RegisterFacade(runUi) }
    val runUi: (() -> Unit) -> Unit =
        { f -> requireActivity().runOnUiThread { f() } }

    /**
     * The no-argument Handler binds to the looper of the thread that first reads it, which here is
     * afterTextChanged on the main thread.
     */
    val handler: Handler by lazy { Handler() }
    val cpfWatcherRunnable: Runnable = Runnable {
        // Exceptions thrown while the delayed check runs, such as reading cpf after the view is
        // gone, are swallowed; a successful check does nothing.
        runCatching {
            service.checkCpfIsRegistered(cpf.text, {}, {
                errorDialog(it, getString(R.string.msg_attention))
                cpf.error = it
            })
        }
    }

    val nomeCompletoValidation: (String) -> String? = { value ->
        when (value.isNotEmpty()) {
            true -> null
            false -> getString(R.string.msg_insert_name)
        }
    }

    val emailValidation: (String) -> String? = { value ->
        when (Regex(emailRegex).containsMatchIn(value)) {
            true -> null
            false -> getString(R.string.msg_insert_email)
        }
    }

    val cpfValidation: (String) -> String? = { value ->
        when (value.validCpf()) {
            true -> null
            false -> getString(R.string.msg_cpf_insert)
        }
    }


    /**
     * State and city are valid only when something has been selected; the selected item's content
     * is not checked.
     */
    val estadoValidation: (ISelectable?) -> String? = { value ->
        when (value != null) {
            true -> null
            false -> getString(R.string.msg_state_is_required)
        }
    }

    val cidadeValidation: (ISelectable?) -> String? = { value ->
        when (value != null) {
            true -> null
            false -> getString(R.string.msg_city_is_required)
        }
    }

    val celularValidation: (String) -> String? = { value ->
        when (value.length >= 13) {
            true -> null
            false -> getString(R.string.msg_insert_celphone)
        }
    }

    val senhaValidation: (String) -> String? = { value ->
        when (value.length >= 6) {
            true -> null
            false -> getString(R.string.msg_password_6_caracteres)
        }
    }


    val confirmarSenhaValidation: (String) -> String? = { value ->
        when (senha.text == value) {
            true -> null
            false -> getString(R.string.msg_password_and_confirm_need_to_be_equals)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded unfiltered, and the reactor handles the request code.
        reactor.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Filled in onStart and held so the reactor can be rebuilt from it.
     */
    lateinit var assigments: List<Assignment<out Any?>>
}
