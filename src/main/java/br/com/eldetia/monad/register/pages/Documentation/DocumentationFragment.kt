/*
 * Loads the user's documentation data from a remote facade, binds it to form fields through a
 * ViewModelReactor, validates it and saves it back as one page of a registration flow.
 * onActivityCreated calls loadData, which shows a blocking progress dialog and, on success,
 * replaces viewModel and calls setupReactor if the view exists. setupReactor wires the photo
 * pickers, the state and city selectors, the minimum expiration dates and the field-to-model
 * assignments. The continue button validates every assignment, then either saves and calls
 * onDoneCallback or shows the joined error messages. Facade callbacks reach the UI thread through
 * runUi.
 */
package br.com.eldetia.monad.register.pages.Documentation

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment

import br.com.eldetia.monad.common.FormDateView
import br.com.eldetia.monad.common.FormTextFieldView
import br.com.eldetia.monad.common.SelectPhotoView
import br.com.eldetia.monad.common.SelectableFormView
import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.common.select.SelectActivity
import br.com.eldetia.monad.common.formvalidations.dateValidation
import br.com.eldetia.monad.common.formvalidations.photoValidation
import br.com.eldetia.monad.common.formvalidations.selectableValidation
import br.com.eldetia.monad.common.formvalidations.textFieldValidation
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.eldetia.monad.register.select.city.CityLoader
import br.com.eldetia.monad.register.select.state.StateLoader
import br.com.aldevo.taxista.R

import org.jetbrains.anko.indeterminateProgressDialog
import org.threeten.bp.LocalDate

class DocumentationFragment : Fragment(), IFormPage {
    override var title: String = "Documentação"
    override var onDoneCallback: (()->Unit)? = null
    override var onCanceledCallback: (() -> Unit)? = null
    /**
     * loadData replaces this whole object. The reactor binds to the properties of whichever
     * instance is current when setupReactor runs.
     */
    var viewModel = DocumentationViewModel()
    lateinit var reactor : ViewModelReactor
    var loadingDialog: ProgressDialog? = null
    /**
     * Any previous dialog is dismissed first, so only one progress dialog is ever referenced.
     * Nothing is shown once the activity is finishing.
     */
    private fun showLoading() {
        if (!activity!!.isFinishing) {
            hideLoading()
            loadingDialog = indeterminateProgressDialog(getString(R.string.msg_loading_data), null, null)
            loadingDialog?.setCancelable(false)
            loadingDialog?.showSafe(activity!!)
        }
    }

    /**
     * When the activity is finishing, this does nothing and the reference is kept.
     */
    internal fun hideLoading() {
        if (!activity!!.isFinishing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    /**
     * On failure, the error dialog's action calls loadData again, so the user can retry as many
     * times as needed. Without a view, the data is stored but no fields are bound.
     */
    internal fun loadData() {
        showLoading()
        facade.getDocumentation(
            successCallback = {
                hideLoading()
                this.viewModel = it
                if (view != null) {
                    setupReactor()
                }
            },
            errorcallback = {
                hideLoading()
                errorDialog(it, getString(R.string.msg_attention)) {
                    loadData()
                }
            }
        )
    }

    /**
     * Facade callbacks run through here on the UI thread. If the fragment has no activity,
     * requireActivity throws. The exception is caught and logged, and the callback is dropped.
     */
    val runUi: (f: () -> Unit) -> Unit = {
        try {
            requireActivity().runOnUiThread {
                it()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro ", it) }
        }
    }
    /**
     * Created on first access, which is normally the loadData call from onActivityCreated.
     */
    val facade: RegisterFacade by lazy { RegisterFacade(runUi) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_documentation, container, false)

    /**
     * detach is called from onDestroyView, onDestroy and onDetach, so it can run more than once
     * during a single teardown.
     */
    override fun onDetach() {
        facade.detach()
        super.onDetach()
    }

    override fun onDestroyView() {
        facade.detach()
        super.onDestroyView()
    }

    override fun onDestroy() {
        facade.detach()
        hideLoading()
        super.onDestroy()
    }

    private fun setupReactor() {

        listOf<SelectPhotoView>(
            requireView().findViewById(R.id.fotoCnh),
            requireView().findViewById(R.id.fotoPermissao)
        ).forEach {
            // Activities are started from the fragment itself, so their results come back to this
            // fragment's onActivityResult.
            it.startActivityForResult = { intent, requestId ->
                startActivityForResult(intent, requestId)
            }
        }

        // The operating state and city are picked from the server's lists, as on the personal data page.
        requireView().findViewById<SelectableFormView>(R.id.estado).setOnClickListener {
            // A city belongs to the previously chosen state, so both the model and the field are
            // cleared before a new state is picked.
            viewModel.atuationCity = null
            requireView().findViewById<SelectableFormView>(R.id.cidade).value = null
            SelectActivity.call(this, StateLoader())
        }
        requireView().findViewById<SelectableFormView>(R.id.cidade).setOnClickListener {
            // Clicking the city field does nothing until a state with an id has been selected.
            viewModel.atuationState?.id?.let { SelectActivity.call(this, CityLoader(it)) }
        }

        // Expiration dates must be at least the first day of next month
        val minDate = LocalDate.now().plusMonths(1).withDayOfMonth(1)
        // Any day of one month gives the first day of the next month. Both date pickers receive
        // this as their lower bound, and dateValidation uses the same value.
        listOf<FormDateView>(
            requireView().findViewById(R.id.validadeCnh),
            requireView().findViewById(R.id.validadePermissao)
        ).forEach {
            it.minDate = minDate.toISO8601OrNull()
        }

        // Each assignment links a view, a bound model property and its validation. The list is
        // cast to a single element type so that one reactor can handle the mixed field types.
        reactor = ViewModelReactor(
            assignments = listOf(
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<SelectableFormView>(R.id.estado),
                    modelField = viewModel::atuationState,
                    validation = selectableValidation(errorMessage = getString(R.string.msg_city_not_found))
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<SelectableFormView>(R.id.cidade),
                    modelField = viewModel::atuationCity,
                    validation = selectableValidation(errorMessage = getString(R.string.msg_state_not_found))
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<FormTextFieldView>(R.id.numeroPermissao),
                    modelField = viewModel::permissionNumber,
                    validation = textFieldValidation(getString(R.string.msg_permission_number_not_found))
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<FormDateView>(R.id.validadePermissao),
                    modelField = viewModel::permissionExpirationDate,
                    validation = dateValidation(getString(R.string.msg_data_expiracao_invalida), minDate)
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<SelectPhotoView>(R.id.fotoPermissao),
                    modelField = viewModel::permissionPhoto,
                    validation = photoValidation(errorMessage = getString(R.string.msg_photo_required))
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<FormDateView>(R.id.validadeCnh),
                    modelField = viewModel::cnhExpirationDate,
                    validation = dateValidation(getString(R.string.msg_cnh_invalid), minDate)
                ),
                ViewModelReactor.Assignment(
                    field = requireView().findViewById<SelectPhotoView>(R.id.fotoCnh),
                    modelField = viewModel::cnhPhoto,
                    validation = photoValidation(getString(R.string.msg_photo_is_required))
                )
            ) as List<ViewModelReactor.Assignment<Any?>>
        )

        // The loading dialog is shown before validation and is hidden on every path that follows.
        requireView().findViewById<Button>(R.id.continuar).setOnClickListener {
            showLoading()
            // Returns one message per failed assignment. An empty list means the form can be sent.
            val errorList = reactor.validateAll()
            when {
                // On success, the keyboard is closed before onDoneCallback hands control back to
                // the registration flow. On failure, the server message is shown as a toast and
                // logged, and the form stays as it is.
                errorList.isEmpty() -> facade.saveDocumentation(
                    data = viewModel,
                    successCallback = {
                        hideLoading()
                        val continuarBtn = requireView().findViewById<Button>(R.id.continuar)
                        continuarBtn.hideKeyboard()
                        onDoneCallback?.invoke()
                    },
                    errorcallback = {
                        hideLoading()
                        Toast.makeText(requireActivity(), it, Toast.LENGTH_LONG).show()
                        Log.e("df",it)
                    }
                )
                else -> {
                    // reduce needs at least one element, and reaching this branch guarantees that.
                    // Messages a, b and c become "c\nb\na".
                    hideLoading()
                    // Joins the messages starting from the last one
                    errorDialog(
                        errorList.reversed().reduce { acc, s -> "$acc\n$s" },
                        getString(R.string.msg_data_invalid)
                    )
                }
            }
        }
    }

    /**
     * Closes the soft keyboard for the window that holds this view, using its window token.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The reactor only receives the result once setupReactor has assigned it, after data has
        // loaded with a view present.
        if (::reactor.isInitialized) reactor.onActivityResult(requestCode, resultCode, data)
    }
}
