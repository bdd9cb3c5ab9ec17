/*
 * Shows the vehicle page of a registration form, loading the stored vehicle data and saving edits
 * through RegisterFacade. On first creation it either restores a serialized VeichleViewModel or
 * calls loadData, which shows a blocking progress dialog and replaces viewModel on success.
 * setupReactor then binds each form view to a viewModel property with a validator via
 * ViewModelReactor. The continue button validates every binding, saves, and calls onDoneCallback.
 * The facade is detached in onDetach, onDestroyView and onDestroy.
 */
package br.com.eldetia.monad.register.pages.vehicle

import android.app.ProgressDialog
import android.content.Context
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
import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.common.checklist.ChecklistView
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.common.formvalidations.dateValidation
import br.com.eldetia.monad.common.formvalidations.noValidation
import br.com.eldetia.monad.common.formvalidations.photoValidation
import br.com.eldetia.monad.common.formvalidations.textFieldValidation
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R

import java.util.Locale

import org.jetbrains.anko.indeterminateProgressDialog
import org.threeten.bp.LocalDate

class VehicleFragment: Fragment(), IFormPage {
    override var title: String = "Veículo"
    override var onDoneCallback: (()->Unit)? = null
    override var onCanceledCallback: (()->Unit)? = null

    var loadingDialog: ProgressDialog? = null
    /**
     * Equality with a freshly built VeichleViewModel is the test for nothing loaded yet, used in
     * both onActivityCreated and onStart.
     */
    var viewModel: VeichleViewModel = VeichleViewModel()
    /**
     * Stays null until setupReactor runs, so activity results and the continue button do nothing
     * before then.
     */
    var reactor: ViewModelReactor? = null

    val facade: RegisterFacade by lazy {
        RegisterFacade(runUi)
    }

    /**
     * requireActivity throws when the fragment is not attached; the exception is caught and
     * logged, and f is then dropped, never run.
     */
    val runUi: (() -> Unit) -> Unit = { f ->
        try {
            requireActivity().runOnUiThread(f)
        } catch (e: Exception) {
            e.message?.let { Log.e("erro ", it) }
        }
    }

    private fun showLoading() {
        if (!requireActivity().isFinishing) {
            // Dismissing any current dialog first means at most one progress dialog is referenced
            // at a time.
            hideLoading()

            val frase = getString(R.string.msg_sending_data)

            loadingDialog = indeterminateProgressDialog(frase)

            loadingDialog?.setCancelable(false)
            loadingDialog?.showSafe(requireActivity())
        }
    }

    internal fun hideLoading() {
        // The dialog is dismissed and cleared even while the activity is finishing.
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_veichle, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A restored model is kept; data is fetched only when no loaded model was restored.
        savedInstanceState?.getSerializable(VehicleFragment::class.simpleName)?.let {
            viewModel = it as VeichleViewModel
        }
        if (viewModel == VeichleViewModel()) {
            loadData()
        }
    }

    /**
     * The key is the class simple name, the same key read back in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(VehicleFragment::class.simpleName, viewModel)
    }

    /**
     * Forwarded so the photo view, which launches its picker through this fragment, receives the
     * picked result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        reactor?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On error, the dialog's callback calls loadData again, so a failure can be retried repeatedly
     * until it succeeds. On success the reactor is built only if the view exists; otherwise
     * onStart builds it.
     */
    internal fun loadData() {
        showLoading()
        facade.getVeichleData (
            successCallback = {
                hideLoading()
                viewModel = it
                view?.let {
                    setupReactor()
                }
            },
            errorcallback = { errorMsg->
                hideLoading()
                errorDialog(requireContext(), errorMsg, getString(R.string.msg_attention)) {
                    loadData()
                }
            }
        )
    }

    /**
     * Covers a restored model or a return to this page, where loadData is not called again.
     */
    override fun onStart() {
        super.onStart()

        if (viewModel != VeichleViewModel()) {
            setupReactor()
        }
    }

    override fun onDetach() {
        facade.detach()

        super.onDetach()
    }

    override fun onDestroyView() {
        facade.detach()

        hideLoading()

        super.onDestroyView()
    }

    override fun onDestroy() {
        facade.detach()
        super.onDestroy()
    }

    /**
     * Uses the receiving view's window token, so it must be called on a view that is attached.
     */
    fun View.hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun setupReactor() {
        // Entered plate text passes through this processor, so it is uppercased with the default
        // locale.
        val placaView = requireView().findViewById(R.id.placa) as FormTextFieldView

        placaView.textProcessorFn = { text->
            text.uppercase(Locale.getDefault())
        }

        val fotoPermissaoVeiculoView = requireView().findViewById(R.id.fotoPermissaoVeiculo) as SelectPhotoView
        fotoPermissaoVeiculoView.startActivityForResult = this::startActivityForResult

        val checklistView = requireView().findViewById(R.id.diferentialsChecklist) as ChecklistView
        checklistView.possibleItems = Advantage.all()

        // The permission must stay valid at least until the last day of the current month
        val validTo: LocalDate = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())

        val validadePermissaoVeiculoView = requireView().findViewById(R.id.validadePermissaoVeiculo) as FormDateView
        validadePermissaoVeiculoView.minDate =
            validTo.toISO8601OrNull()

        // Set before binding, so a blank passenger count shows 4 in the field.
        if (viewModel.passengerQuantity.isBlank()) {
            viewModel.passengerQuantity = "4"
        }

        // The property references are bound to the current viewModel object, so after loadData
        // replaces it, setupReactor must run again or edits would go to the old object.
        val reactors = ViewModelReactor(
            listOf(
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.modelo) as FormTextFieldView,
                    viewModel::model,
                    textFieldValidation(getString(R.string.msg_model_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.placa) as FormTextFieldView,
                    viewModel::plate,
                    textFieldValidation(getString(R.string.msg_placa_obrigatoria))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.quantidadePassageiros) as FormTextFieldView,
                    viewModel::passengerQuantity,
                    textFieldValidation(getString(R.string.msg_passagers_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.validadePermissaoVeiculo) as FormDateView,
                    viewModel::taxiPermissionExpirationDate,
                    dateValidation(getString(R.string.msg_permission_is_not_found), validTo)
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.fotoPermissaoVeiculo) as SelectPhotoView,
                    viewModel::taxiPermissionPhoto,
                    photoValidation(getString(R.string.msg_permission_photo_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById(R.id.diferentialsChecklist) as ChecklistView,
                    viewModel::advantages,
                    noValidation
                )
            ) as List<ViewModelReactor.Assignment<Any?>>
        )

        reactor = reactors

        requireView().findViewById<Button>(R.id.continuar).setOnClickListener {
            // validateAll yields the validation messages; an empty result means every field
            // passed. With no reactor nothing happens.
            reactor?.validateAll()?.let { a ->
                if (a.isEmpty()) {
                    showLoading()
                    // On success onDoneCallback runs before the dialog is hidden; on failure the
                    // error is shown as a long toast and logged.
                    facade.saveVeichleData(
                        data = viewModel,
                        successCallback = {
                            onDoneCallback?.invoke()
                            hideLoading()

                            requireView().findViewById<Button>(R.id.continuar).hideKeyboard()
                        },
                        errorcallback = {
                            hideLoading()
                            Toast.makeText(requireActivity(), it, Toast.LENGTH_LONG).show()
                            Log.e("df", it)
                        }
                    )
                } else {
                    // reduceRight joins the messages in reverse order: for [a, b, c] acc starts as
                    // c, then becomes "c\nb", then "c\nb\na". It is only reached when the list is
                    // non-empty.
                    errorDialog(requireContext(), a.reduceRight { s, acc -> acc+"\n"+s }, getString(R.string.msg_data_incorrect)) {

                    }
                }
            }
        }
    }
}
