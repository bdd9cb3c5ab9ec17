/*
 * Shows a form of personal and address data in which each input view is paired with a view model
 * property and a validation rule through ViewModelReactor assignments, and sends the model to
 * RegisterFacade once the continue button passes validation. Setup runs from onStart once per view
 * instance, after onActivityCreated has installed the postal code watcher and restored the model
 * from the saved state bundle. A long enough postal code schedules a delayed lookup whose result
 * fills address fields and then chains a state list load and a city list load, each matched by
 * name and handed to the reactor as if picked in SelectActivity. Picker results from other
 * activities reach the reactor through onActivityResult.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment

import arrow.core.Either

import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.common.phoneMaskBr
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.common.formvalidations.photoValidation
import br.com.eldetia.monad.common.formvalidations.textFieldValidation
import br.com.eldetia.monad.common.formvalidations.emailValidation
import br.com.eldetia.monad.common.formvalidations.cellphoneValidation
import br.com.eldetia.monad.common.formvalidations.cellphoneValidationOptional
import br.com.eldetia.monad.common.formvalidations.dateValidation
import br.com.eldetia.monad.common.formvalidations.selectableValidation
import br.com.eldetia.monad.common.formvalidations.notNullValidation
import br.com.eldetia.monad.common.formvalidations.noValidation
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.common.select.SelectActivity
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.eldetia.monad.register.select.city.CityLoader
import br.com.eldetia.monad.register.select.state.StateLoader
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.util.Util

import java.text.Normalizer
import java.util.Locale

import kotlinx.android.synthetic.main.personal_data_fragment.view.*

import org.jetbrains.anko.indeterminateProgressDialog
import org.threeten.bp.LocalDate

/**
 * Silences the warning from casting the assignment list to List<ViewModelReactor.Assignment<Any?>>
 * in setupReactor.
 */
@Suppress("UNCHECKED_CAST")
class PersonalDataFragment : Fragment(), IFormPage {

    /**
     * Invoked only after savePersonalData reports success, once the loading dialog is hidden and
     * the keyboard is closed.
     */
    override var onDoneCallback: (() -> Unit)? = null
    override var onCanceledCallback: (() -> Unit)? = null
    override var title = "Dados pessoais"
    /**
     * Assigned in setupReactor; onActivityResult tests isInitialized because a picker result can
     * arrive before setup has run.
     */
    lateinit var reactor: ViewModelReactor
    /**
     * When true, the continue button also checks the two password fields before saving.
     */
    var isEdit = false
    /**
     * Matches runs of combining diacritical marks, which unaccent strips after canonical
     * decomposition.
     */
    private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    /**
     * Kept on the fragment so onActivityCreated builds and adds it only while it is still null.
     */
    var watcher: TextWatcher? = null
    lateinit var listagemEstado: List<ISelectable>
    /**
     * The view that setupReactor last ran for, compared by identity in onStart.
     */
    private var setupView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.personal_data_fragment,
            container,
            false
        )
    }

    override fun onStart() {
        super.onStart()

        // Setup runs once for each view instance, so a recreated view gets its listeners and
        // reactor. onActivityCreated runs first, so a restored model is already in place when
        // this is checked.
        if (setupView !== view) {
            setupView = view
            setupReactor()
        }
    }

    /**
     * Wires the views to the model and to the picker screens, builds the reactor, and installs the
     * continue handler. Any exception is caught and only its message is logged, so a throw part
     * way through leaves the later listeners unset.
     */
    internal fun setupReactor() {
        try {
            listOf(
                view.profilePhoto
            ).map {
                // Routes the photo view's picker launch through the fragment, so its result
                // arrives in this fragment's onActivityResult and is then forwarded to the
                // reactor.
                it.startActivityForResult = { intent, requestCode ->
                    startActivityForResult(intent, requestCode)
                }
            }

            view.estado.setOnClickListener {
                // Picking a state clears the city in both the model and the view, since the city
                // list is loaded for a given state id.
                viewModel.cidade = null
                view.cidade.value = null
                SelectActivity.call(this, StateLoader())
            }

            view.cidade.setOnClickListener {
                // The city picker needs the id of the chosen state; with no state chosen, a toast
                // asks for one instead of opening the picker.
                viewModel.uf?.id
                    ?.let { SelectActivity.call(this, CityLoader(it)) }
                    ?: Toast.makeText(
                        requireActivity(),
                        getString(R.string.msg_insert_state),
                        Toast.LENGTH_SHORT
                    )
                        .show()
            }

            view.sexo.possibleItems = Gender.all

            // The same value caps the date picker and the date validation, so a date the picker
            // allows cannot then fail the age check.
            val maxBirthDate = LocalDate.now().minusYears(18)

            view.dataNascimento.maxDate = maxBirthDate.toISO8601OrNull()

            listOf(
                view.celular,
                view.telefoneSecundario
            ).map {
                // Both phone fields share the mask; the digit counts 11 and 10 are given
                // separately to their validators below.
                it.textProcessorFn = phoneMaskBr
            }

            // Each property reference such as viewModel::nomeCompleto is bound to the viewModel
            // object current at this moment, so a later reassignment of viewModel would not
            // redirect these assignments.
            val assignments = listOf(
                ViewModelReactor.Assignment(
                    view.profilePhoto,
                    viewModel::fotoPerfil,
                    photoValidation(getString(R.string.msg_perfil_photo_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.nomeCompleto,
                    viewModel::nomeCompleto,
                    textFieldValidation(getString(R.string.msg_fullname_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.cpf,
                    viewModel::cpf,
                    noValidation
                ),
                ViewModelReactor.Assignment(
                    view.email,
                    viewModel::email,
                    emailValidation()
                ),
                ViewModelReactor.Assignment(
                    view.mae,
                    viewModel::nomeMae,
                    textFieldValidation(getString(R.string.msg_fullname_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.celular,
                    viewModel::celular,
                    cellphoneValidation(getString(R.string.msg_celphone_required), 11)
                ),
                ViewModelReactor.Assignment(
                    view.telefoneSecundario,
                    viewModel::contatoSecundario,
                    cellphoneValidationOptional(getString(R.string.msg_incomplete_phone), 10)
                ),
                ViewModelReactor.Assignment(
                    view.dataNascimento,
                    viewModel::dataDeNascimento,
                    dateValidation(getString(R.string.msg_birth_date), maxDate = maxBirthDate)
                ),
                ViewModelReactor.Assignment(
                    view.cep,
                    viewModel::cep,
                    textFieldValidation(
                        getString(R.string.msg_cep_is_required),
                        8
                    )
                ),
                ViewModelReactor.Assignment(
                    view.endereco,
                    viewModel::endereco,
                    textFieldValidation(getString(R.string.msg_address_required))
                ),
                ViewModelReactor.Assignment(
                    view.numero,
                    viewModel::numemro,
                    textFieldValidation(getString(R.string.msg_number_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.complemento,
                    viewModel::complemento,
                    noValidation
                ),
                ViewModelReactor.Assignment(
                    view.bairro,
                    viewModel::bairro,
                    textFieldValidation(getString(R.string.msg_neighbourhood_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.estado,
                    viewModel::uf,
                    selectableValidation(getString(R.string.msg_state_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.cidade,
                    viewModel::cidade,
                    selectableValidation(getString(R.string.msg_city_is_required))
                ),
                ViewModelReactor.Assignment(
                    view.sexo,
                    viewModel::sexo,
                    notNullValidation(getString(R.string.msg_gender_is_required))
                )
            ) as List<ViewModelReactor.Assignment<Any?>>


            reactor = ViewModelReactor(assignments)

            view.continuar.setOnClickListener {

                // Messages from every assignment's validator; an empty result means every field
                // passed.
                var errors = reactor.validateAll()
                var isSenhaVerificada = true

                // In edit mode, leaving both password fields empty keeps the password unchanged
                // and clears both model fields; filling either one requires both to reach 6
                // characters after trimming.
                if (isEdit) {
                    isSenhaVerificada = false

                    val senha = view.password_editText.text.toString().trim()
                    val novaSenha = view.senha_confirmar.text.toString().trim()


                    if (!Util.isNullOrEmpty(senha) || !Util.isNullOrEmpty(novaSenha)) {

                        val tamanhoMinimo = activity!!.resources.getString(R.string.minimo_senha)
                        // Example: "abc" and "abcdef" give isSenha false and isNovaSenha true, so
                        // only the first field shows the error and isSenhaVerificada becomes
                        // false.
                        val isSenha = senha.isNotEmpty() && senha.length >= 6
                        val isNovaSenha = novaSenha.isNotEmpty() && novaSenha.length >= 6

                        // Valida senha
                        if (!isSenha || !isNovaSenha) {
                            view!!.findViewById<EditText>(br.com.aldevo.taxista.R.id.password_editText)
                                .error =
                                if (isSenha) null else tamanhoMinimo
                            view!!.findViewById<EditText>(br.com.aldevo.taxista.R.id.senha_confirmar).error =
                                if (isNovaSenha) null else tamanhoMinimo

                            isSenhaVerificada = isSenha && isNovaSenha
                        } else {
                            view.password_editText.error = null
                            view.txt_senha_confirmar.error = null

                            // The model gets the passwords only when both fields passed the length
                            // check.
                            viewModel.senhaAtual = view.password_editText.text.toString()
                            viewModel.senha = view.senha_confirmar.text.toString()

                            isSenhaVerificada = true
                        }
                    } else {
                        viewModel.senha = ""
                        viewModel.senhaAtual = ""
                        isSenhaVerificada = true
                    }
                }


                // Three outcomes: everything passed and the model is saved; reactor messages exist
                // and are shown, with the password notice appended when needed; or only the
                // password failed.
                if (errors.isEmpty() && isSenhaVerificada) {
                    showLoading()
                    // Captured before the call because the view can be gone when the asynchronous
                    // success callback runs.
                    val continuarButton = view?.continuar
                    service.savePersonalData(
                        viewModel,
                        {
                            hideLoading()
                            continuarButton?.hideKeyboard()
                            onDoneCallback?.invoke()
                        },
                        { error ->
                            hideLoading()
                            errorDialog(
                                requireContext(),
                                error.toString(),
                                getString(R.string.msg_attention)
                            ) {}
                        }
                    )
                } else if (errors.isNotEmpty()) {
                    // reduceRight starts from the last message and appends earlier ones, so ["a",
                    // "b", "c"] becomes "c\nb\na". It throws on an empty list, which this branch's
                    // isNotEmpty guard excludes.
                    var mensagem = errors.reduceRight { x, acc -> acc.plus("\n").plus(x) }
                    // Se a senha não atingiu o tamanho mínimo, adiciono minimo_senha na mensagem de alerta da tela
                    if (!isSenhaVerificada) {
                        val tamanhoMinimo =
                            activity!!.resources.getString(R.string.minimo_senha)
                        mensagem = mensagem.plus("\n").plus(tamanhoMinimo)
                    }
                    errorDialog(
                        requireContext(),
                        mensagem,
                        getString(R.string.msg_data_is_invalid)
                    ) {}
                } else {

                    /**
                     * Só a senha falhou na validação; ela não entra nas mensagens do reactor,
                     * então o aviso de tamanho mínimo é exibido aqui.
                     * */

                    errorDialog(
                        requireContext(),
                        activity!!.resources.getString(R.string.minimo_senha),
                        getString(R.string.msg_data_is_invalid)
                    ) {}
                }
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("error PersonalData ", it) }
        }
    }

    /**
     * Needs the fragment to be attached: with no activity the non-null cast throws before the
     * keyboard is hidden.
     */
    fun View.hideKeyboard() {
        val imm: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onDetach() {
        // detach is called from onDestroyView, onDetach and onDestroy, so it runs in whichever of
        // these the fragment passes through.
        service.detach()
        super.onDetach()
    }

    override fun onDestroyView() {
        // The progress dialog is dismissed and any pending postal code lookup is removed before
        // the view goes, so neither outlives it.
        hideLoading()
        handler.removeCallbacks(cepWatcherRunnable)
        service.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        service.detach()
        super.onDestroy()
    }

    /**
     * Reactor exceptions are logged and swallowed, so the superclass call still runs for every
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // The reactor only receives the result once setupReactor has assigned it.
            if (::reactor.isInitialized) {
                reactor.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro result ", it) }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters: the watcher is added, loadData is started, and only then is a saved model
     * restored, all before onStart runs setupReactor against the model now in place.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            if (watcher == null) {
                watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val input = s.toString()
                        // The length test reads input, the value after this edit, so the lookup
                        // is scheduled as soon as the text reaches 9 characters. Each qualifying
                        // edit cancels the pending run and restarts the 1000 ms delay.
                        if (view.cep.text != "" && input.length >= 9) {
                            handler.removeCallbacks(cepWatcherRunnable)
                            handler.postDelayed(cepWatcherRunnable, 1000)
                        }
                        previousText = input
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }
                }
                // Added only when the watcher is first created, so the watcher stays tied to the
                // cep view of that first creation.
                view.cep.addWatcher(watcher!!)
            }
            // runOnUiThread runs the block at once when already on the UI thread, as here, so
            // loading finishes before the saved model is read.
            loadData(true)
            val model =
                savedInstanceState?.getSerializable(PersonalDataFragment::class.simpleName) as PersonalDataViewModel?
            if (model != null) {
                // A restored model replaces the default one only when the bundle holds one under
                // the class simple name.
                viewModel = model
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stored under the same key that onActivityCreated reads; the model must be Serializable for
     * putSerializable to accept it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(
            PersonalDataFragment::class.simpleName,
            viewModel
        )
    }

    /**
     * Example: "São Paulo" decomposes into "a" plus a combining tilde, the regex removes the mark,
     * and the result is "Sao Paulo".
     */
    fun CharSequence.unaccent(): String {
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        return REGEX_UNACCENT.replace(temp, "")
    }

    /**
     * Receives the state list loaded after a postal code lookup and selects the state whose estado
     * equals estadoCep by handing the reactor a synthetic RESULT_OK intent under REQUEST_SELECT,
     * as SelectActivity would. It then loads that state's cities and passes them to
     * loadCallbackCidade.
     */
    internal fun loadCallbackEstado(it: Either<ErrorT, List<ISelectable>>) {
        try {
            // A detached fragment only hides the dialog and ignores the list.
            if (isAdded && activity != null) {
                hideLoading()
                when (it) {
                    is Either.Left -> {
                        hideLoading()
                    }
                    is Either.Right -> {
                        it.b?.forEach { x ->
                            if (x.estado == estadoCep) {
                                val intent = Intent()
                                intent.putExtra(
                                    "EXTRA_SELECTABLE",
                                    x
                                )

                                if (reactor != null) {
                                    reactor.onActivityResult(SelectActivity.REQUEST_SELECT, Activity.RESULT_OK, intent)
                                    val cityIntent = Intent(activity, SelectActivity::class.java)
                                    cityIntent.putExtra(
                                        "DATA_LOADER_CLASS_NAME",
                                        CityLoader(x.id)
                                    )
                                    // The CityLoader is read back from the intent extras and cast
                                    // to ILoader; a failed cast yields null and no cities are
                                    // loaded.
                                    val loader =
                                        cityIntent.extras?.getSerializable("DATA_LOADER_CLASS_NAME") as? ILoader<*>
                                    loader?.loadData({ result -> loadCallbackCidade(result) })
                                }
                            }
                        }
                    }
                }
            } else {
                hideLoading()
            }
        } catch (e: Exception) {
            hideLoading()
            e.message?.let { Log.e(" erro estado ", it) }
        }
    }

    /**
     * Handles the city list on the UI thread, matching by exact label against cidadeCep, which
     * holds the unaccented uppercase name such as SAO PAULO, so a label in another form selects
     * nothing.
     */
    internal fun loadCallbackCidade(it: Either<ErrorT, List<ISelectable>>) {
        try {
            if (isAdded && activity != null) {
                requireActivity().runOnUiThread {
                    hideLoading()
                    when (it) {
                        is Either.Left -> {
                            // A failed city load is only logged; the state already set stays
                            // selected.
                            Log.e("erro ", " erro ao carregar cidade")
                            hideLoading()
                        }
                        is Either.Right -> {
                            hideLoading()
                            it.b?.forEach { x ->
                                if (x.label == cidadeCep) {
                                    val intent = Intent()
                                    intent.putExtra(
                                        "EXTRA_SELECTABLE",
                                        x
                                    )

                                    if (reactor != null) {
                                        reactor.onActivityResult(
                                            SelectActivity.REQUEST_SELECT,
                                            Activity.RESULT_OK,
                                            intent
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            hideLoading()
            Log.e("erro aqui ", " " + e.message)
        }
    }

    /**
     * Replaced on state restore in onActivityCreated and written out in onSaveInstanceState.
     */
    var viewModel = PersonalDataViewModel()
    /**
     * Created on first use on the main looper, so the delayed postal code lookup runs on the UI
     * thread.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    var previousText = ""
    /**
     * Set by buscarCep from the lookup result and compared by the state and city callbacks.
     */
    var estadoCep = ""
    var cidadeCep = ""

    /**
     * Hides any current dialog first, so loadingDialog only ever refers to the one being shown;
     * nothing is shown when the activity is absent or finishing.
     */
    internal fun showLoading() {
        try {
            if (activity != null && activity?.isFinishing == false) {
                hideLoading()
                val text = getString(R.string.msg_loading_data)
                loadingDialog = requireActivity().indeterminateProgressDialog(text)
                loadingDialog?.setCancelable(false)
                if (loadingDialog != null) {
                    loadingDialog?.showSafe(activity!!)
                }
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro show ", it) }
        }
    }

    /**
     * Runs after the watcher's delay and proceeds only if the field still has at least 9
     * characters and equals viewModel.cep. An exception, including one thrown by the lookup, shows
     * a not found dialog and hides the loading dialog.
     */
    val cepWatcherRunnable = Runnable {
        try {
            if (view.cep != null && view.cep.text != "" && view.cep.text == viewModel.cep && view.cep.text.length >= 9) {
                showLoading()
                buscarCep()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro cep ", it) }
            errorDialog(
                requireContext(),
                "CEP não encontrado!",
                getString(R.string.msg_attention)
            ) {}
            hideLoading()
        }
    }
    /**
     * The single dialog shown by showLoading; hideLoading sets it back to null.
     */
    var loadingDialog: ProgressDialog? = null

    /**
     * Does nothing when no dialog is shown, so callers may call it several times in a row.
     */
    internal fun hideLoading() {
        try {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro hide ", it) }
        }
    }

    /**
     * Hides the loading dialog as soon as the lookup answers, so the state and city loads that
     * follow run without it. A result with empty city or state, or a failed lookup, shows both a
     * toast and an error dialog.
     */
    private fun buscarCep() {
        service.getCep(view.cep.text, {
            hideLoading()
            if (it.city != "" && it.state != "") {
                view.endereco.text = it.address.toString()
                view.bairro.text = it.neighborhood.toString()
                // City names are unaccented and uppercased, state names only uppercased, to match
                // the forms compared in the two load callbacks.
                cidadeCep = it.city!!.unaccent().uppercase(Locale.getDefault())
                estadoCep = it.state!!.uppercase(Locale.getDefault())

                val intent = Intent(activity, SelectActivity::class.java)
                intent.putExtra(
                    "DATA_LOADER_CLASS_NAME",
                    StateLoader()
                )

                // The StateLoader is read back from the extras the same way as the CityLoader
                // later; its result goes to loadCallbackEstado.
                val loader = intent.extras?.getSerializable("DATA_LOADER_CLASS_NAME") as? ILoader<*>
                loader?.loadData({ result -> loadCallbackEstado(result) })
            } else {
                Toast.makeText(activity, "CEP não encontrado!", Toast.LENGTH_LONG).show()
                errorDialog(
                    requireContext(),
                    "CEP não encontrado!",
                    getString(R.string.msg_attention)
                ) {}
            }
        }, {
            Toast.makeText(activity, "CEP não encontrado!", Toast.LENGTH_LONG).show()
            errorDialog(
                requireContext(),
                "CEP não encontrado!",
                getString(R.string.msg_attention)
            ) {}
            hideLoading()
        })
    }

    /**
     * If the fragment has no activity, requireActivity throws and the catch only hides the dialog
     * and logs.
     */
    internal fun loadData(isMostrar: Boolean) {
        try {
            // This loads the driver's data on the UI thread. requireActivity throws if the fragment
            // is detached, and the catch handles that.
            requireActivity().runOnUiThread(LoadDataUiRunnable(isMostrar, this))
        } catch (e: Exception) {
            hideLoading()
            e.message?.let { Log.e("erro loadData ", it) }
        }
    }

    /**
     * Given to RegisterFacade as its way to run a block on the activity's UI thread. Without an
     * activity, requireActivity throws and the block is dropped after a log entry.
     */
    val runUi: (() -> Unit) -> Unit = { f ->
        try {
            requireActivity().runOnUiThread { f() }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro runUi ", it) }
        }
    }

    /**
     * Built on first use, which may be one of the detach calls if no request was made before.
     */
    val service by lazy { RegisterFacade(runUi) }


}
