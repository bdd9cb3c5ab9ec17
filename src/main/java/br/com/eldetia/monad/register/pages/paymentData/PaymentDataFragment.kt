/*
 * Runs a payment-data form page: onCreate reads a registration flag from shared preferences, and
 * loadData then wires listeners, fetches any saved Pix key over Retrofit (outside registration)
 * and loads payment data through RegisterFacade. When that load succeeds, the form is filled and
 * two ViewModelReactor validators are built. The continue button checks, in order, the
 * confirmation checkbox, that Pix data is present, the Pix key format, and then the bank or card
 * fields. Only then does it open a password dialog, whose OK posts the Pix record and saves either
 * a prepaid card or a bank account. Mutable fields such as isPrepaid, hasPixCreated,
 * isMandatoryPix, pixType and pixState carry decisions between asynchronous callbacks and click
 * handlers, so setupReactors has to run after getPaymentData has replaced viewModel.
 */
package br.com.eldetia.monad.register.pages.paymentData

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.children
import androidx.fragment.app.Fragment

import br.com.eldetia.monad.common.FormDateView
import br.com.eldetia.monad.common.FormTextFieldView
import br.com.eldetia.monad.common.SelectableFormView
import br.com.eldetia.monad.common.ViewModelReactor
import br.com.eldetia.monad.common.checklist.ChecklistView
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.common.dialogs.successDialog
import br.com.eldetia.monad.common.dialogs.warrningDialog
import br.com.eldetia.monad.common.formvalidations.dateValidation
import br.com.eldetia.monad.common.formvalidations.noValidation
import br.com.eldetia.monad.common.formvalidations.notNullValidation
import br.com.eldetia.monad.common.formvalidations.selectableValidation
import br.com.eldetia.monad.common.formvalidations.textFieldValidation
import br.com.eldetia.monad.common.radioselect.RadioSelectView
import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.common.select.SelectActivity
import br.com.eldetia.monad.common.validCpf
import br.com.eldetia.monad.common.validEmail
import br.com.eldetia.monad.register.IFormPage
import br.com.eldetia.monad.register.RegisterActivity
import br.com.eldetia.monad.register.model.AccountType
import br.com.eldetia.monad.register.model.PixKeyType
import br.com.eldetia.monad.register.pages.paymentData.pixget.PixGetCall
import br.com.eldetia.monad.register.pages.paymentData.pixget.TaxistaPix
import br.com.eldetia.monad.register.rpc.PrePaidCardFacade
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.eldetia.monad.register.select.bank.BankAccountTypeLoader
import br.com.eldetia.monad.register.select.bank.BankLoader
import br.com.eldetia.monad.register.select.pix.Pix
import br.com.eldetia.monad.register.select.pix.PixLoader
import br.com.eldetia.monad.register.select.tipoRecebimento.ReceiptType
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl

import com.github.rtoshiro.util.format.SimpleMaskFormatter
import com.github.rtoshiro.util.format.text.MaskTextWatcher

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

import org.jetbrains.anko.hintTextColor
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.textColor
import org.threeten.bp.LocalDate

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Reports a finished save through onDoneCallback. When the first payment-data load fails,
 * onCanceledCallback is invoked from the error dialog's callback.
 */
class PaymentDataFragment : Fragment(), IFormPage {
    override var title: String = "Dados de Pagamento"
    override var onDoneCallback: (() -> Unit)? = null
    override var onCanceledCallback: (() -> Unit)? = null

    /**
     * Only one progress dialog is kept: showLoading hides any previous one before creating a new,
     * non-cancelable one, and hideLoading clears this reference.
     */
    var loadingDialog: ProgressDialog? = null
    /**
     * Assigned in initListeners, which loadData calls before requesting payment data, so the
     * success callback can already read it.
     */
    private lateinit var checkBoxMachine: CheckBox
    /**
     * Built only in setupReactors, after payment data loads successfully. vdtCardRequest reads it
     * from the continue button, which is wired in that same method, so the button cannot reach it
     * before it exists.
     */
    private lateinit var cardPayReactor: ViewModelReactor
    /**
     * Holds the mask watcher that setupKeyType last installed on the Pix key field. setupKeyType
     * removes it before attaching a new one, so only one mask formats the field at a time.
     */
    private lateinit var lastMask: MaskTextWatcher
    /**
     * Read from the IS_REGISTER preference in onCreate. When true, the button reads "FINALIZAR
     * CADASTRO", the Pix fetch is skipped and the bank account section is shown at once. It also
     * makes the password dialog require a valid Pix key before sending.
     */
    var isRegister: Boolean = false
    /**
     * Set true when the server returns an existing Pix record or when a create or update request
     * succeeds. It picks sendPix over createPix, hides the owner fields in checkAccountBankOrPix,
     * and stops the continue button from showing bank validation errors.
     */
    private var hasPixCreated = false
    /**
     * Keyboard listener handle. It is unregistered in onDestroyView and before each new
     * registration in initListeners, so repeated loadData calls keep a single listener.
     */
    private var keyboardUnregistrar: Unregistrar? = null

    /**
     * Skipped while the activity is finishing. Otherwise any dialog still open is dismissed first,
     * so two spinners never stack.
     */
    private fun showLoading() {
        if (!requireActivity().isFinishing) {
            hideLoading()
            loadingDialog = requireActivity().indeterminateProgressDialog(getString(R.string.msg_loading_data))
            loadingDialog?.setCancelable(false)
            loadingDialog?.showSafe(requireActivity())
        }
    }

    /**
     * UI-thread dispatcher handed to both facades. requireActivity throws IllegalStateException
     * once the fragment is detached; that exception is caught and only its message is logged, so a
     * late callback is dropped instead of crashing.
     */
    val runUi: (() -> Unit) -> Unit = { f ->
        try {
            requireActivity().runOnUiThread {
                f.invoke()
            }
        } catch (e: Exception) {
            e.message?.also { Log.e("PaymentDataFragment", "error $it") }
        }
    }

    /**
     * While the activity is finishing, the reference is left as it is and nothing is dismissed.
     */
    private fun hideLoading() {
        if (!requireActivity().isFinishing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Last day of the month in which the fragment was created; a fragment made on any day of a
     * 30-day month gets day 30 of that month. It is the lower bound of both the expiration picker
     * and the expiration date validation.
     */
    val minDate: LocalDate = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth())

    /**
     * Created on first use. The three lifecycle overrides below each call detach, so the first of
     * them to run creates the instance if nothing used it earlier.
     */
    val facade: RegisterFacade by lazy { RegisterFacade(runUi) }

    /**
     * Used only by sendData on the prepaid card path.
     */
    private val prepaidfacade: PrePaidCardFacade by lazy { PrePaidCardFacade(runUi) }

    override fun onDetach() {
        facade.detach()
        super.onDetach()
    }

    /**
     * The keyboard callback reaches requireView through pixCompleted, and requireView throws once
     * the view is destroyed, so the listener is removed together with the view.
     */
    override fun onDestroyView() {
        facade.detach()
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        facade.detach()
        hideLoading()
        super.onDestroy()
    }

    /**
     * Replaced wholesale by the getPaymentData result. Until then it is a fresh, empty instance,
     * which is why the lazy form models below must be read only after that load.
     */
    private var viewModel: PaymentDataViewModel = PaymentDataViewModel()
    /**
     * Current Pix key type. setupKeyType sets it, and both validatePixKey and validationPix branch
     * on it. It stays CPF until a type is picked or loaded.
     */
    private var pixType = PixKeyType.CPF
    private lateinit var bankAccountReactor: ViewModelReactor
    /**
     * Starts true. It is cleared only when, outside registration, the server returns no Pix
     * record; validatePixByRule and validatePixKeyByRule then pass while the Pix card is hidden.
     */
    private var isMandatoryPix = true
    /**
     * Set true after every successful payment-data load, whatever it contains, so switching to
     * card afterwards always asks for confirmation.
     */
    private var isEditBank: Boolean = false
    /**
     * True when the loaded data already contains a card number. Card validation and the prepaid
     * save are then skipped, and sendData takes the bank path.
     */
    private var isEditCard: Boolean = false

    // Models bound to the form fields; fall back to empty ones when nothing was loaded yet
    private val bankAccountPayModel: BankAccountPayModel by lazy {
        // Being lazy, this first resolves in setupReactors, after viewModel was replaced, so the
        // reactor writes into the loaded model when one exists. The chosen instance is then kept
        // for the fragment's lifetime.
        viewModel.bankAccountPayModel ?: BankAccountPayModel()
    }

    /**
     * Resolves the same way from vdtCardPayModel, on first access in setupReactors.
     */
    private val cardPayModel: CardPayModel by lazy {
        viewModel.vdtCardPayModel ?: CardPayModel()
    }

    /**
     * Only the layout is inflated here. The initial watcher is built but not attached;
     * setupKeyType attaches watchers via addTextChangedListener.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_dados_pagamento, container, false)

        lastMask = MaskTextWatcher(
            layout.findViewById<EditText>(R.id.pixKey),
            SimpleMaskFormatter("NN/NN/NNNN")
        )

        return layout
    }

    /**
     * The flag defaults to false when the preference is absent or there is no activity. The view
     * does not exist yet, so refreshPaymentMethods only resets isPrepaid; its layout call goes
     * through a null view and does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRegister = activity?.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
            ?.getBoolean(IS_REGISTER, false) ?: false

        refreshPaymentMethods()
    }

    /**
     * Runs after onCreateView, so loadData can use requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    private fun setupTextRegister() {
        if (isRegister) {
            requireView().findViewById<Button>(R.id.continuar).text = "FINALIZAR CADASTRO"
        } else {
            requireView().findViewById<Button>(R.id.continuar).text = "SALVAR"
        }
    }

    /**
     * Locks the payment type to bank, wires listeners and sets the button label before any request
     * starts. The Pix fetch and the payment-data request then run at the same time and may finish
     * in either order; both end in checkAccountBankOrPix.
     */
    internal fun loadData() {
        requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text = "Conta Bancária"
        requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).enabled_ = false
        initListeners()
        setupTextRegister()
        if (!isRegister) {
            getPixData()
        } else {
            enableBankAccount()
        }
        showLoading()
        // Success callback. Each step below relies on viewModel already holding the server data.
        facade.getPaymentData({ paymentData ->
            hideLoading()
            viewModel = paymentData
            // Setting isChecked does not fire the click listener, so viewModel.inCarCard is not
            // rewritten here.
            checkBoxMachine.isChecked = paymentData.inCarCard
            viewModel.bankAccountPayModel = paymentData.bankAccountPayModel
            // A non-empty account number means a bank account is on file, so the bank layout is
            // revealed.
            if (!TextUtils.isEmpty(viewModel.bankAccountPayModel?.account)) {
                showbankPaymentLayout()
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text =
                    "Conta Bancária"
            }
            isEditBank = true
            // A stored card number switches the page into read-only card mode.
            if (!TextUtils.isEmpty(viewModel.vdtCardPayModel?.cardNumber)) {
                showCardPayment()
                isEditCard = true
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text =
                    "Crédito no Cartão Vá de Táxi"
                // The values are masked for display only: the CVV becomes three asterisks and
                // twelve asterisks are prefixed to the number. A stored four-digit value therefore
                // shows as 16 characters, matching the 16-character limit set in setupReactors.
                viewModel.vdtCardPayModel?.cvv = "***"
                viewModel.vdtCardPayModel?.cardNumber =
                    "************${viewModel.vdtCardPayModel?.cardNumber}"
                isPrepaid = true
                requireView().findViewById<FormDateView>(R.id.cardExpirationDate).apply {
                    text = viewModel.vdtCardPayModel?.expirationDateString ?: ""
                }
                requireView().findViewById<FormTextFieldView>(R.id.cardCvv).apply {
                    // DISABLED_VIEW is false, so each of these assignments disables the field.
                    enabled_ = DISABLED_VIEW
                }
                requireView().findViewById<FormTextFieldView>(R.id.cardNumber).apply {
                    enabled_ = DISABLED_VIEW
                }
                requireView().findViewById<FormTextFieldView>(R.id.nameInCard).apply {
                    enabled_ = DISABLED_VIEW
                }
                requireView().findViewById<FormDateView>(R.id.cardExpirationDate).apply {
                    enabled_ = DISABLED_VIEW
                }
                // removingfocus passes false to setReadOnly, which makes the fields focusable. The
                // isFocusable = false assignments that follow run after it and decide the final
                // focus state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    removingfocus()
                }
                requireView().findViewById<FormTextFieldView>(R.id.cardNumber).isClickable = false
                requireView().findViewById<FormTextFieldView>(R.id.cardNumber).isFocusable = false
                requireView().findViewById<FormTextFieldView>(R.id.cardCvv).isClickable = false
                requireView().findViewById<FormTextFieldView>(R.id.cardCvv).isFocusable = false
                requireView().findViewById<FormDateView>(R.id.cardExpirationDate).isClickable = false
                requireView().findViewById<FormDateView>(R.id.cardExpirationDate).isFocusable = false
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).enabled_ = false
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).isFocusable =
                    false
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).isClickable =
                    false
                requireView().findViewById<FormTextFieldView>(R.id.nameInCard).enabled_ = false
                requireView().findViewById<FormTextFieldView>(R.id.nameInCard).isFocusable = false
                requireView().findViewById<FormTextFieldView>(R.id.nameInCard).isClickable = false
            }
            // Validators and the continue button are wired only here, so they exist only after a
            // successful load.
            setupReactors()
            checkAccountBankOrPix()
        }, {
            // On failure the loading dialog is closed, and the error dialog's callback reports the
            // page as canceled.
            hideLoading()
            errorDialog(it, getString(R.string.msg_attention)) { onCanceledCallback?.invoke() }
        })

    }

    /**
     * Builds a Retrofit client on the Pix lookup URL with a Gson converter and queues the request.
     * Exceptions thrown while building or queuing are only logged.
     */
    private fun getPixData() {
        try {
            val retrofit = Retrofit.Builder()
                .baseUrl(Urls.url_taxi_driver_get_pix)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            val call = retrofit.create(PixCall::class.java)

            call.getPix().enqueue(object : Callback<PixGetCall> {
                override fun onResponse(call: Call<PixGetCall>, response: Response<PixGetCall>) {
                    // A reply that arrives after the view is gone is ignored, because every branch
                    // below uses requireView.
                    if (view == null) return
                    // Only 200 and 201 count as success; any other status shows the lookup error
                    // dialog.
                    if (response.code() == 200 || response.code() == 201) {
                        Log.e("PaymentDataFragment", "PIX Success ${response.code()}")
                        Log.e(
                            "PaymentDataFragment",
                            "PIX RESPONSE: \n${response.body()?.data}\n"
                        )
                        // An existing record fills the form. pixState is set to COMPLETED after
                        // showPixData, because its setText calls go through the text watcher,
                        // which rewrites the state to STARTED or IDLE.
                        if (response.body()?.data?.taxistaPix != null) {
                            hasPixCreated = true
                            showPixData(response.body()?.data?.taxistaPix)
                            pixState.pixStatus = PixStatusCompletion.COMPLETED
                            requireView().findViewById<LinearLayout>(R.id.cardPixKey).visibility = View.VISIBLE
                            checkAccountBankOrPix()
                        } else {
                            // With no record, the bank section is shown, the Pix card is hidden
                            // and, outside registration, Pix stops being required.
                            enableBankAccount()
                            disablePixKey()
                            if (!isRegister)
                                isMandatoryPix = false
                        }
                    } else {
                        Log.e("PaymentDataFragment", "PIX error ${response.code()}")
                        errorGetPix()
                    }
                }

                override fun onFailure(call: Call<PixGetCall>, t: Throwable) {
                    Log.e("PaymentDataFragment", "PIX error $t")
                    errorGetPix()
                }
            })
        } catch (e: Exception) {
            Log.e("PaymentDataFragment", "PIX error $e")
        }
    }

    private fun disablePixKey() {
        requireView().findViewById<LinearLayout>(R.id.cardPixKey)
            .visibility = View.GONE
    }

    private fun enablePixKey() {
        requireView().findViewById<LinearLayout>(R.id.cardPixKey)
            .visibility = View.VISIBLE
    }

    /**
     * Records the pixInfo preference, but only for a record whose key is not blank.
     */
    private fun validateIfIsNotEmpty(taxistaPix: TaxistaPix?) {
        taxistaPix?.let {
            if (!it.key.isNullOrBlank()) {
                activity?.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
                    ?.apply {
                        edit {
                            putBoolean("pixInfo", true)
                        }
                    }
            }
        }
    }

    /**
     * runCatching absorbs exceptions raised while filling the views, such as requireView failing.
     */
    private fun showPixData(taxistaPix: TaxistaPix?) {
        runCatching {
            if (taxistaPix != null) {
                requireView().findViewById<CheckBox>(R.id.hasPix).apply {
                    // The checkbox means "no Pix": a hasPix of "1" leaves it unchecked, and "0",
                    // null or any other value checks it.
                    isChecked = !validatePixChecked(taxistaPix.hasPix)
                }
                // Re-enables the key fields whatever the checkbox state. The checkbox's click
                // listener is what hides them again.
                setupDontHavePix(false)
                // setupKeyType clears the field and swaps the mask, so the key is written after
                // it. The raw server type is then turned into its label for the selector.
                if (taxistaPix.key != null && taxistaPix.typeKey != null && taxistaPix.key!!.isNotEmpty()) {
                    setupKeyType(taxistaPix.typeKey!!)
                    requireView().findViewById<EditText>(R.id.pixKey).setText(taxistaPix.key)
                    requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).text =
                        toGetPix(taxistaPix.typeKey!!)
                    setupDontHavePix(false)
                }
            } else {
                errorGetPix()
            }
        }
    }

    /**
     * Returns true only for the exact string "1"; null, "0" and every other value give false.
     */
    private fun validatePixChecked(pix: String?): Boolean {
        return pix != "0" && pix == "1"
    }

    /**
     * When true ("no Pix" checked), the key field is hidden and disabled and the type selector is
     * emptied and dimmed to half opacity. When false, visibility, enabled state and opacity come
     * back, but the selector text is not restored.
     */
    private fun setupDontHavePix(isActivated: Boolean) {
        if (isActivated) {
            requireView().findViewById<EditText>(R.id.pixKey).visibility = View.GONE
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).isEnabled = false
            requireView().findViewById<EditText>(R.id.pixKey).isEnabled = false
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).text = ""
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).alpha = 0.5f
        } else {
            requireView().findViewById<EditText>(R.id.pixKey).visibility = View.VISIBLE
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).isEnabled = true
            requireView().findViewById<EditText>(R.id.pixKey).isEnabled = true
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).alpha = 1.0f
        }
    }

    /**
     * Clears the field and detaches the previous mask before configuring the new type. Matching
     * trims and lowercases, so "chaveAleatoria" from setupEnumPix matches "chavealeatoria". An
     * unmatched type leaves the field shown and empty, with the old hint, input type and pixType.
     */
    private fun setupKeyType(keyType: String) {
        requireView().findViewById<EditText>(R.id.pixKey).visibility = View.VISIBLE
        requireView().findViewById<EditText>(R.id.pixKey).removeTextChangedListener(lastMask)
        requireView().findViewById<EditText>(R.id.pixKey).setText("")
        Log.i("keyType", keyType)
        when (keyType.trim().lowercase()) {
            "telefone" -> {
                requireView().findViewById<EditText>(R.id.pixKey)
                    .setHint("DDD + Número do celular")
                requireView().findViewById<EditText>(R.id.pixKey)
                    .inputType = InputType.TYPE_CLASS_PHONE

                // The mask "(NN) NNNNN-NNNN" is 15 characters long, which is the MIN_PHONE_KEY
                // length that validation checks.
                lastMask = MaskTextWatcher(
                    requireView().findViewById<EditText>(R.id.pixKey),
                    SimpleMaskFormatter("(NN) NNNNN-NNNN")
                )

                requireView().findViewById<EditText>(R.id.pixKey).addTextChangedListener(lastMask)

                pixType = PixKeyType.TELEFONE
            }

            "cpf" -> {
                requireView().findViewById<EditText>(R.id.pixKey).hint = "Digite o CPF"
                requireView().findViewById<EditText>(R.id.pixKey)
                    .inputType = InputType.TYPE_CLASS_PHONE

                // The mask "NNN.NNN.NNN-NN" is 14 characters long, equal to MIN_CPF_KEY.
                lastMask = MaskTextWatcher(
                    requireView().findViewById<EditText>(R.id.pixKey),
                    SimpleMaskFormatter("NNN.NNN.NNN-NN")
                )

                requireView().findViewById<EditText>(R.id.pixKey).addTextChangedListener(lastMask)

                pixType = PixKeyType.CPF
            }

            "email" -> {
                // Email and random keys get no new mask, so after the removal above the field
                // takes free text.
                requireView().findViewById<EditText>(R.id.pixKey).hint = "Digite o e-mail"
                requireView().findViewById<EditText>(R.id.pixKey)
                    .inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                pixType = PixKeyType.EMAIL
            }

            "chavealeatoria" -> {
                requireView().findViewById<EditText>(R.id.pixKey).hint =
                    "Digite a chave aleatória"
                requireView().findViewById<EditText>(R.id.pixKey).inputType =
                    InputType.TYPE_CLASS_TEXT
                pixType = PixKeyType.CHAVE_ALEATORIA
            }
        }
    }

    /**
     * Uses view?, so it does nothing when called before the view exists, as it is from onCreate.
     */
    private fun showbankPaymentLayout() {
        view?.findViewById<LinearLayout>(R.id.bankPaymentLayout)
            ?.apply { visibility = View.VISIBLE }
    }

    /**
     * Has no body; the card path is driven by isPrepaid and by the field states set by its
     * callers.
     */
    private fun showCardPayment() {}

    /**
     * bankAccountReactor is lateinit, so a result arriving before setupReactors has built it
     * throws. SelectActivity.handleResult returns null for results that are not its own; those are
     * not forwarded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        bankAccountReactor.onActivityResult(requestCode, resultCode, data)
        val handled = SelectActivity.handleResult(requestCode, resultCode, data)
        if (handled != null) {
            selectableChanged(handled.selectable)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A receipt type of "contaCorrente" switches to bank; "cartao" switches to card, after a
     * confirmation dialog when isEditBank is set. A Pix pick sets the selector label, maps it to a
     * key type and reveals the Pix card.
     */
    private fun selectableChanged(selectable: ISelectable) {
        if (selectable is ReceiptType) {
            if (selectable.index == "contaCorrente") {
                isPrepaid = false
                showbankPaymentLayout()
                requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text =
                    selectable.label
            } else if (selectable.index == "cartao") {
                if (isEditBank)
                    warrningDialog(
                        getString(R.string.confirm_new_type_payment),
                        getString(R.string.atencao),
                        { cartaoSelected(selectable) },
                        { }
                    )
                else
                    cartaoSelected(selectable)
            }
        }

        if (selectable is Pix) {
            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).text =
                (selectable).name

            setupKeyType(setupEnumPix(selectable.name))
            enablePixKey()
        }

    }


    /**
     * Turns a selector label into the key-type string that setupKeyType understands, for example
     * "E-mail" to "email". Unknown labels become "cpf".
     */
    private fun setupEnumPix(keyType: String): String {
        return when (keyType) {
            "Telefone" -> "telefone"
            "CPF" -> "cpf"
            "E-mail" -> "email"
            "Chave Aleatória" -> "chaveAleatoria"
            else -> "cpf"
        }
    }

    /**
     * Turns a key-type string into PixKeyType; unknown strings give CPF.
     */
    private fun setEnumTypePix(keyType: String): PixKeyType {
        return when (keyType) {
            "telefone" -> PixKeyType.TELEFONE
            "cpf" -> PixKeyType.CPF
            "email" -> PixKeyType.EMAIL
            "chaveAleatoria" -> PixKeyType.CHAVE_ALEATORIA
            else -> PixKeyType.CPF
        }
    }


    /**
     * isPrepaid is set before the availability check. When the card is unavailable, the warning's
     * callback is what puts it back to false. The cast assumes a ReceiptType, which is the only
     * kind selectableChanged passes in. editavel decides whether the card fields accept input.
     */
    private fun cartaoSelected(selectable: ISelectable) {
        isPrepaid = true
        showCardPayment()
        if (!(selectable as ReceiptType).disponivel) {
            showErrorToSelectCard()
            requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text =
                "Conta Bancária"

        } else {
            requireView().findViewById<SelectableFormView>(R.id.tipoPagamento).text =
                selectable.label
        }
        if (!selectable.editavel) {
            requireView().findViewById<FormTextFieldView>(R.id.cardCvv).isEnabled = false
            requireView().findViewById<FormTextFieldView>(R.id.cardNumber).isEnabled = false
            requireView().findViewById<FormDateView>(R.id.cardExpirationDate).isEnabled = false
        } else {
            requireView().findViewById<FormTextFieldView>(R.id.cardCvv).isEnabled = true
            requireView().findViewById<FormTextFieldView>(R.id.cardNumber).isEnabled = true
            requireView().findViewById<FormDateView>(R.id.cardExpirationDate).isEnabled = true
        }
    }

    private fun removingfocus() {
        setReadOnly(requireView().findViewById<FormTextFieldView>(R.id.cardCvv), false)
        setReadOnly(requireView().findViewById<FormTextFieldView>(R.id.cardNumber), false)
        setReadOnly(requireView().findViewById<FormDateView>(R.id.cardExpirationDate), false)
    }

    /**
     * value = true makes the view unfocusable both normally and in touch mode; false does the
     * reverse.
     */
    private fun setReadOnly(view: FormTextFieldView, value: Boolean) {
        view.isFocusable = !(value)
        view.isFocusableInTouchMode = !value
    }

    private fun setReadOnly(view: FormDateView, value: Boolean) {
        view.isFocusable = !(value)
        view.isFocusableInTouchMode = !value
    }


    /**
     * The type label has already been set back to bank by the caller. Only confirming this warning
     * reopens the bank layout and clears isPrepaid.
     */
    private fun showErrorToSelectCard() {
        warrningDialog(
            getString(R.string.msg_warning_prepaid),
            getString(R.string.warning),
            {
                showbankPaymentLayout()
                isPrepaid = false
            }
        )
    }

    /**
     * Wires the page after data loads. The card maximum lengths of 16 and 3 equal the minimum
     * lengths in cardPayReactor, so the number and CVV must be exactly that long.
     */
    private fun setupReactors() {
        requireView().findViewById<LinearLayout>(R.id.melhorTaxa).setOnClickListener(
            {
                browse(getString(R.string.termos_url))
            }
        )

        requireView().findViewById<FormTextFieldView>(R.id.cardNumber).apply {
            setEditTextMaxLength(16)
        }
        requireView().findViewById<FormTextFieldView>(R.id.cardCvv).apply {
            setEditTextMaxLength(3)
        }
        requireView().findViewById<FormTextFieldView>(R.id.nameInCard).apply {
            setEditTextMaxLength(45)
        }
        // Checking "no Pix" hides the key inputs, and unchecking restores them.
        requireView().findViewById<CheckBox>(R.id.hasPix).setOnClickListener {
            setupDontHavePix(requireView().findViewById<CheckBox>(R.id.hasPix).isChecked)
        }

        requireView().findViewById<SelectableFormView>(R.id.banco).setOnClickListener {
            SelectActivity.call(this, BankLoader())
        }
        requireView().findViewById<RadioSelectView>(R.id.tipoConta).possibleItems =
            AccountType.all()

        // Unchecked hides the account owner name and CPF fields, and checked shows them.
        requireView().findViewById<CheckBox>(R.id.souTitular)
            .setOnCheckedChangeListener { _, p1 ->
                if (!p1) {
                    listOf(
                        requireView().findViewById<FormTextFieldView>(R.id.nomeTitular),
                        requireView().findViewById<FormTextFieldView>(R.id.cpfTitular)
                    ).forEach { set ->
                        set.visibility = View.GONE

                    }
                } else {
                    listOf(
                        requireView().findViewById<FormTextFieldView>(R.id.nomeTitular),
                        requireView().findViewById<FormTextFieldView>(R.id.cpfTitular)
                    ).forEach { set ->
                        set.visibility = View.VISIBLE
                    }
                }

            }
        // When the saved owner's name and CPF equal the user's own values, the box is unchecked
        // and the owner fields hide. This also holds when all four values are null.
        if (viewModel.bankAccountPayModel?.accountOwnerName == viewModel.userNameForAutocomplete
            && viewModel.bankAccountPayModel?.accountOwnerCpf == viewModel.userCpfForAutocomplete
        ) {
            requireView().findViewById<CheckBox>(R.id.souTitular).isChecked = false
        }

        requireView().findViewById<ChecklistView>(R.id.checkFormasPagamento).changedCallback =
            {
                refreshPaymentMethods()
            }

        requireView().findViewById<FormDateView>(R.id.cardExpirationDate).minDate =
            minDate.toISO8601OrNull()

        // Binds each bank field to a property of bankAccountPayModel, with its own validator. The
        // unchecked cast lets assignments of different value types share one list.
        @Suppress("UNCHECKED_CAST")
        bankAccountReactor = ViewModelReactor(
            listOf(
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.agencia),
                    bankAccountPayModel::agency,
                    textFieldValidation(getString(R.string.msg_agency_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<SelectableFormView>(R.id.banco),
                    bankAccountPayModel::bank,
                    selectableValidation(getString(R.string.msg_banck_account_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.agenciaDv),
                    bankAccountPayModel::agencyDv,
                    noValidation
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.conta),
                    bankAccountPayModel::account,
                    textFieldValidation(getString(R.string.msg_account_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.contaDv),
                    bankAccountPayModel::accountDv,
                    noValidation
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.nomeTitular),
                    bankAccountPayModel::accountOwnerName,
                    textFieldValidation(getString(R.string.msg_titular_name))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.cpfTitular),
                    bankAccountPayModel::accountOwnerCpf,
                    textFieldValidation(getString(R.string.msg_cpf_is_required))
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<RadioSelectView>(R.id.tipoConta),
                    bankAccountPayModel::accountType,
                    notNullValidation(getString(R.string.msg_account_type_is_required))
                )
            ) as List<ViewModelReactor.Assignment<Any?>>
        )

        // Card validators: number of at least 16 characters, a name, an expiration no earlier than
        // minDate, and a CVV of at least 3.
        @Suppress("UNCHECKED_CAST")
        cardPayReactor = ViewModelReactor(
            listOf(
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.cardNumber),
                    cardPayModel::cardNumber,
                    textFieldValidation(
                        minLength = 16
                    )
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.nameInCard),
                    cardPayModel::nameInCard,
                    textFieldValidation()
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormDateView>(R.id.cardExpirationDate),
                    cardPayModel::expirationDate,
                    dateValidation(getString(R.string.msg_expirationDate), minDate)
                ),
                ViewModelReactor.Assignment(
                    requireView().findViewById<FormTextFieldView>(R.id.cardCvv),
                    cardPayModel::cvv,
                    textFieldValidation(minLength = 3)
                )
            ) as List<ViewModelReactor.Assignment<Any?>>
        )

        // Installs the focus-loss check on the Pix key field.
        validatePixKey()


        // Checks run in order, and a failure stops the chain. The unchecked confirmation box shows
        // its warning, and missing Pix data shows showErrorPix. A bad key format only leaves the
        // inline error that validationPix has already set.
        requireView().findViewById<Button>(R.id.continuar).setOnClickListener(
            {

                if (requireView().findViewById<CheckBox>(R.id.info).isChecked)
                    if (validatePixByRule()) {
                        if (validatePixKeyByRule()) {
                            if (!isPrepaid) {
                                var erros = bankAccountReactor.validateAll()

                                // Errors are shown only if the model was loaded or this is
                                // registration, and no Pix record exists. For example, with errors
                                // present but hasPixCreated true, the password dialog opens
                                // anyway.
                                if (erros.isNotEmpty() && (viewModel.bankAccountPayModel != null
                                            || isRegister) && !hasPixCreated
                                ) {
                                    try {
                                        showErrorsDialog(erros)
                                    } catch (e: Exception) {
                                        Log.e("PaymentDataFragment", "register error: $e")
                                    }
                                } else {
                                    showPasswordConfirmation()

                                }
                            } else {
                                vdtCardRequest()
                            }
                        }
                    } else {
                        showErrorPix()
                    }
                else {
                    showObrigatoryErrorDialog()
                }

            }
        )
    }

    /**
     * Each focus change first repaints the underline from the current error label. On focus loss
     * the key is then checked against its type, for example a 13-character CPF entry fails the
     * 14-character minimum before any digit check.
     */
    private fun validatePixKey() {
        requireView().findViewById<EditText>(R.id.pixKey)
            .setOnFocusChangeListener { _, hasFocus ->
                validateBackground()
                if (!hasFocus) {
                    val pixKey = requireView().findViewById<EditText>(R.id.pixKey)
                        .text.toString()

                    when (pixType) {
                        PixKeyType.CPF -> {
                            // Dots and dashes are stripped before validCpf, so only digits are
                            // checked.
                            if (pixKey.length < MIN_CPF_KEY || !validCpf(
                                    pixKey.replace("-", "").replace(".", "")
                                )
                            ) {
                                setupErrorPix("CPF inválido")


                            } else {
                                setupSuccessPix()
                            }
                        }
                        PixKeyType.EMAIL -> {
                            if (!validEmail(pixKey)) {
                                setupErrorPix("E-mail inválido")
                            } else {
                                setupSuccessPix()
                            }
                        }

                        PixKeyType.TELEFONE -> {
                            if (pixKey.length < MIN_PHONE_KEY) {
                                setupErrorPix("Telefone inválido")
                            } else {
                                setupSuccessPix()
                            }
                        }

                        PixKeyType.CHAVE_ALEATORIA -> {
                            if (pixKey.length < MIN_RANDOM_KEY) {
                                setupErrorPix("Chave aleatória inválida")

                            } else {
                                setupSuccessPix()
                            }
                        }

                        else -> {
                        }
                    }
                }
            }

    }

    private fun validateBackground() {
        if (requireView().findViewById<TextView>(R.id.tv_error_pix).visibility == View.VISIBLE) {
            setBackgroundEditTextPix(android.R.color.holo_red_dark)
        } else {
            setBackgroundEditTextPix(R.color.accent_color)
        }
    }

    /**
     * && binds tighter than ||, so this passes when Pix data is filled in, or when the Pix card is
     * hidden and Pix is not mandatory.
     */
    private fun validatePixByRule(): Boolean {
        return validatePix() || requireView().findViewById<LinearLayout>(R.id.cardPixKey).visibility != View.VISIBLE && !isMandatoryPix
    }

    /**
     * Short-circuits: with "no Pix" checked, validationPix is never called, so no inline error
     * appears. Otherwise a bad format fails unless the hidden-and-optional case applies.
     */
    private fun validatePixKeyByRule(): Boolean {
        return requireView().findViewById<CheckBox>(R.id.hasPix).isChecked || validationPix() || requireView().findViewById<LinearLayout>(R.id.cardPixKey).visibility != View.VISIBLE && !isMandatoryPix
    }

    /**
     * Joins the messages with newlines. reduce needs a non-empty list, and the only caller passes
     * one.
     */
    private fun showErrorsDialog(errors: List<String>) {
        val listError = errors.reduce { acc, i -> "$acc\n$i" }
        errorDialog(
            listError,
            getString(R.string.msg_attention)
        )
    }

    private fun vdtCardRequest() {
        if (!isEditCard) {
            val errorsCardPay = cardPayReactor.validateAll()
            when {
                // Reads as (no errors and a card model exists) or no card model. So with
                // vdtCardPayModel null, the password dialog opens even when the card fields fail
                // validation.
                errorsCardPay.isEmpty() && viewModel.vdtCardPayModel != null || viewModel.vdtCardPayModel == null -> {
                    showPasswordConfirmation()
                }

                else -> {
                    val listErrorPayCard = errorsCardPay.reduce { acc, i -> "$acc\n$i" }
                    errorDialog(
                        listErrorPayCard,
                        getString(R.string.msg_attention)
                    )
                }
            }
        } else {
            showPasswordConfirmation()
        }
    }


    /**
     * "No Pix" checked passes at once. Otherwise the key text must be non-empty and the type
     * selector must have child views; hasChecked counts the selector's children, not its text.
     */
    private fun validatePix(): Boolean {
        if (requireView().findViewById<CheckBox>(R.id.hasPix).isChecked) {
            return true
        } else {
            val hasChecked =
                requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).childCount != 0
            val hasKey = requireView().findViewById<EditText>(R.id.pixKey).text
            if (hasChecked && hasKey != null && hasKey.isNotEmpty()) {
                return true
            }
        }


        return false

    }

    /**
     * Besides the dialog, it marks the type selector as required and reddens the key hint.
     */
    private fun showErrorPix() {
        errorDialog(
            "Insira os dados do PIX",
            "Erro!"
        )
        requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).error =
            "Obrigatório"

        requireView().apply {
            findViewById<EditText>(R.id.pixKey).hintTextColor =
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_dot
                )
        }
    }

    /**
     * On OK the dialog closes first. During registration, both sends happen only if the Pix key
     * rule passes; outside registration they always do. sendPixData's requests are asynchronous,
     * so the save in sendData starts without waiting for them.
     */
    private fun showPasswordConfirmation() {
        val dialogView =
            layoutInflater.inflate(R.layout.monad_payment_password, null, false)
        val editConfirmarSenha = dialogView.findViewById<EditText>(R.id.edit_confirmar_senha)

        AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(getString(R.string.msg_ok)) { p0, _ ->
                p0.dismiss()
                if (validatePixKeyByRule() || !isRegister) {
                    sendPixData()
                    sendData(editConfirmarSenha.text.toString())
                }

            }.show()
    }

    /**
     * Last inline Pix check result: false after setupErrorPix and true after setupSuccessPix.
     */
    private var statusValidatePix = false

    /**
     * Same per-type rules as the focus listener, but it returns the result and never calls
     * setupSuccessPix. An earlier error label therefore stays until focus validation clears it.
     * Any exception counts as invalid.
     */
    private fun validationPix(): Boolean {
        val pixKey = requireView().findViewById<EditText>(R.id.pixKey)
            .text.toString()

        return try {
            when (pixType) {
                PixKeyType.CPF -> {
                    if (pixKey.length < MIN_CPF_KEY || !validCpf(
                            pixKey.replace("-", "").replace(".", "")
                        )
                    ) {
                        setupErrorPix("CPF inválido")
                        false

                    } else {
                        true
                    }
                }
                PixKeyType.EMAIL -> {
                    if (!validEmail(pixKey)) {
                        setupErrorPix("E-mail inválido")
                        false

                    } else {
                        true
                    }
                }

                PixKeyType.TELEFONE -> {
                    if (pixKey.length < MIN_PHONE_KEY) {
                        setupErrorPix("Telefone inválido")
                        false

                    } else {
                        true
                    }
                }

                PixKeyType.CHAVE_ALEATORIA -> {
                    if (pixKey.length < MIN_RANDOM_KEY) {
                        setupErrorPix("Chave aleatória inválida")
                        false
                    } else {
                        true
                    }
                }
                else -> {
                    false
                }
            }
        } catch (e: Exception) {
            Log.e("PaymentDataFragment", "ERROR PIX: $e")
            false
        }
    }

    /**
     * Shows the message under the field, paints the underline red and records the failure.
     */
    private fun setupErrorPix(error: String) {
        requireView().findViewById<TextView>(R.id.tv_error_pix).apply {
            text = error
            visibility = View.VISIBLE
        }
        setBackgroundEditTextPix(android.R.color.holo_red_dark)
        statusValidatePix = false
    }

    private fun setupSuccessPix() {
        requireView().findViewById<TextView>(R.id.tv_error_pix).apply {
            text = null
            visibility = View.GONE
        }
        setBackgroundEditTextPix(R.color.dialog_neutral_button)
        statusValidatePix = true
    }

    /**
     * mutate() gives this field its own drawable copy, so the colour filter does not spread to
     * other views that share the same drawable state.
     */
    private fun setBackgroundEditTextPix(resource: Int) {
        requireView().findViewById<EditText>(R.id.pixKey)
            .background
            .mutate()
            .setColorFilter(resources.getColor(resource), PorterDuff.Mode.SRC_ATOP)

    }

    /**
     * Resets the page to bank mode. It is called from onCreate and whenever the payment-method
     * checklist changes.
     */
    private fun refreshPaymentMethods() {
        isPrepaid = false
        showbankPaymentLayout()
    }

    private fun sendData(password: String) {
        // pixInfo is written before the save request. IS_REGISTER is cleared only after a
        // successful save.
        activity?.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
            ?.apply {
                edit {
                    putBoolean("pixInfo", true)
                }
            }

        // The spinner stays up until one of the save callbacks below hides it.
        showLoading()
        viewModel.wayTicket = true
        viewModel.password = password
        // The prepaid save runs only for a newly chosen card; a card already on file falls through
        // to the bank save.
        if (isPrepaid && !isEditCard) {
            prepaidfacade.savePrepaid(viewModel, {
                hideLoading()
                // When erro is true, the loading dialog is hidden and an error dialog follows. A
                // missing erro counts as success.
                if (it.erro != true) {
                    // The registration flag is cleared only here, after a successful save, so a
                    // failed save leaves the next visit in registration mode.
                    Taxista.setFinishedRegistration(true)
                    clearRegisterFlag()
                    successDialog(
                        getString(R.string.congrats_vdt_card),
                        getString(R.string.congrats),
                        getString(R.string.congrats_subtitle)
                    ) { onDoneCallback?.invoke() }
                } else {
                    errorDialog(
                        it.mensagem ?: "Erro ao salvar os dados de pagamento, tente novamente mais tarde.",
                        getString(R.string.msg_attention)
                    )
                }

            }, {
                hideLoading()
                Log.e("PaymentDataFragment", "paymentfr $it")
                errorDialog(it, getString(R.string.msg_attention))
            })
        } else {
            // The form-bound model replaces the loaded one when none was loaded or the loaded one
            // has no bank. For example, a loaded model with a null bank is swapped for the one the
            // reactor filled.
            try {
                if (viewModel.bankAccountPayModel != null) {
                    if (viewModel.bankAccountPayModel!!.bank == null) {
                        viewModel.bankAccountPayModel = bankAccountPayModel
                    }
                } else {
                    viewModel.bankAccountPayModel = bankAccountPayModel
                }
            } catch (e: Exception) {
                Log.e("PaymentDataFragment", "bank$e")
            }

            if (viewModel.bankAccountPayModel != null) {
                // Unlike the prepaid path, success shows no dialog: it stores the completion
                // preference, clears the flag and reports done.
                facade.savePaymentData(viewModel, {
                    UserPreferencesActivity.writeBoolean(
                        AldeVo.getAppContext(),
                        "concluido",
                        true
                    )
                    Taxista.setFinishedRegistration(true)
                    clearRegisterFlag()
                    hideLoading()
                    onDoneCallback?.invoke()
                }, {
                    hideLoading()
                    Log.e("PaymentDataFragment", "paymentfr $it")
                    errorDialog(it, getString(R.string.msg_attention))
                })
            }
        }
    }

    /**
     * True selects the prepaid card flow in the continue button and in sendData; false selects the
     * bank flow.
     */
    private var isPrepaid = false

    /**
     * Clears IS_REGISTER, so the next onCreate treats the page as an edit.
     */
    private fun clearRegisterFlag() {
        activity?.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
            ?.edit { putBoolean(IS_REGISTER, false) }
    }

    /**
     * Tracks Pix entry progress. Text changes set IDLE or STARTED; a loaded record or the info
     * dialog sets COMPLETED.
     */
    private val pixState = PixState()

    private fun initListeners() {
        checkBoxMachine = requireView().findViewById(R.id.checkbox_machine)
        checkBoxMachine.setOnClickListener {
            // The lambda reads the viewModel field at click time, so it writes into whichever
            // model getPaymentData installed.
            viewModel.inCarCard = checkBoxMachine.isChecked
        }
        requireView().findViewById<ConstraintLayout>(R.id.mainConstraintMachine)
            .setOnClickListener {
                checkBoxMachine.performClick()
            }

        requireView().findViewById<EditText>(R.id.pixKey).apply {
            // Done on the keyboard triggers the Pix info flow only while the state is IDLE.
            // Returning false keeps the default editor action handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (pixState.pixStatus == PixStatusCompletion.IDLE) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        pixCompleted()
                    }
                }

                false
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // p2 is the number of characters replaced. Typing one character (0) or
                    // deleting one (1) gives IDLE; replacing two or more, as setText("") does on a
                    // filled field, gives STARTED.
                    if (p2 > 1) {
                        pixState.pixStatus = PixStatusCompletion.STARTED
                    } else {
                        pixState.pixStatus = PixStatusCompletion.IDLE
                    }
                }

                override fun afterTextChanged(p0: Editable?) {
                }
            })
        }
        // Any earlier registration is dropped first, so calling loadData again does not stack
        // listeners.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            if (!isOpen) {
                // Closing the keyboard after a multi-character replacement completes the Pix
                // entry.
                if (pixState.pixStatus == PixStatusCompletion.STARTED) {
                    pixCompleted()
                }
            }
        }



        // Unchecked turns the confirmation text red, matching showObrigatoryErrorDialog; checked
        // turns it grey.
        requireView().findViewById<CheckBox>(R.id.info).setOnClickListener {
            if (requireView().findViewById<CheckBox>(R.id.info).isChecked) {
                requireView().findViewById<TextView>(R.id.info).textColor =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_text
                    )

            } else {
                requireView().findViewById<TextView>(R.id.info).textColor =
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red_dot
                    )
            }


        }
        requireView().findViewById<CardView>(R.id.tax).setOnClickListener {
            val dialogView =
                layoutInflater.inflate(R.layout.dialog_info, null, false)
            AlertDialog.Builder(context)
                .setView(dialogView)
                .setPositiveButton(
                    getString(R.string.ok_positive_dialogs)
                ) { p0, p3 -> p0.dismiss() }
                .show()
        }

        // The chosen type comes back through onActivityResult into selectableChanged.
        requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).setOnClickListener {
            SelectActivity.callPix(this, PixLoader())
        }

        requireView().findViewById<RadioSelectView>(R.id.tipoConta).setOnClickListener {
            SelectActivity.call(this, BankAccountTypeLoader())
        }

    }

    /**
     * Reddens the confirmation text before showing the warning, so the box stays marked after the
     * dialog closes.
     */
    private fun showObrigatoryErrorDialog() {
        requireView().findViewById<TextView>(R.id.info).textColor =
            ContextCompat.getColor(
                requireContext(),
                R.color.red_dot
            )
        warrningDialog(
            "É necessário que você confirme que suas informações de pagamento são " +
                    "verdadeiras e atualizadas.",
            "Atenção!"
        )
    }

    /**
     * Returns true only when a request was queued. It needs filled-in Pix data plus either "no
     * Pix" checked or a valid key format.
     */
    private fun sendPixData(): Boolean {
        val isPixFilled = validatePix()
        if (isPixFilled) {
            val isValid = requireView().findViewById<CheckBox>(R.id.hasPix).isChecked || validationPix()
            if (isValid) {
                val model = PixSendModel().apply {
                    // Encodes the checkbox the same way the load decodes it: checked ("no Pix")
                    // sends 0, unchecked sends 1.
                    hasPix = if (requireView().findViewById<CheckBox>(R.id.hasPix).isChecked) {
                        0
                    } else {
                        1
                    }
                    userId = ProfileDataSourceImpl().loadDriverId().toInt()
                    // Key and type are sent only when the user has Pix. The key is stripped of
                    // mask characters and the label is turned into the server type string.
                    if (!requireView().findViewById<CheckBox>(R.id.hasPix).isChecked) {
                        key = sendPixByType(
                            requireView().findViewById<EditText>(R.id.pixKey)
                                .text.toString(),
                            requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).text
                        )
                        typeKey =
                            toSendPix(requireView().findViewById<SelectableFormView>(R.id.selectionKeyType).text)
                    }
                }
                Log.e("PaymentDataFragment", "Pix")

                val retrofit = Retrofit.Builder().baseUrl(Urls.url_taxi_driver_pix)
                    .addConverterFactory(
                        GsonConverterFactory.create()
                    ).build()
                val pixService = retrofit.create(PixCall::class.java)

                // Set before the request is queued, so the following save carries these values
                // whatever the Pix request returns.
                viewModel.pixPayModel = PixPayModel(
                    model.hasPix != 0,
                    model.key,
                    if (model.typeKey != null) setEnumTypePix(model.typeKey!!) else null
                )

                // An existing key is updated, otherwise a new one is created
                if (hasPixCreated) {
                    pixService.sendPix(body = model).enqueue(object : Callback<PixSendModel> {
                        override fun onResponse(
                            call: Call<PixSendModel>,
                            response: Response<PixSendModel>
                        ) {
                            // Only 200 and 201 mark the record as created; other statuses show the
                            // send error dialog.
                            if (response.code() == 200 || response.code() == 201) {
                                Log.e("PaymentDataFragment", "PIX Success ${response.code()}")
                                hasPixCreated = true
                            } else {
                                try {
                                    errorSendPix()
                                } catch (e: Exception) {

                                }


                                Log.e("PaymentDataFragment", "PIX ERROR ${response.code()}")
                            }
                        }

                        override fun onFailure(call: Call<PixSendModel>, t: Throwable) {
                            errorSendPix()
                            Log.e("PaymentDataFragment", "PIX ERROR $t")
                        }
                    })
                } else {
                    pixService.createPix(body = model).enqueue(object : Callback<PixSendModel> {
                        override fun onResponse(
                            call: Call<PixSendModel>,
                            response: Response<PixSendModel>
                        ) {
                            if (response.code() == 200 || response.code() == 201) {
                                Log.e("PaymentDataFragment", "PIX Success ${response.code()}")
                                hasPixCreated = true
                            } else {
                                errorSendPix()
                                Log.e("PaymentDataFragment", "PIX ERROR ${response.code()}")
                            }
                        }

                        override fun onFailure(call: Call<PixSendModel>, t: Throwable) {
                            errorSendPix()
                            Log.e("PaymentDataFragment", "PIX ERROR $t")
                        }
                    })
                }


                return true
            }
        }
        return false
    }

    private fun errorSendPix() {
        // A reply that arrives after the view is gone shows nothing.
        if (view == null) return
        errorDialog(
            "Erro ao enviar o PIX, tente novamente mais tarde.",
            "Erro!"
        )
    }

    private fun errorGetPix() {
        // A reply that arrives after the view is gone shows nothing.
        if (view == null) return
        errorDialog(
            "Erro ao buscar dados do PIX, tente novamente mais tarde.",
            "Erro!"
        )
    }

    /**
     * Switches on the selector label, not on pixType. Email, random and unknown keys are only
     * trimmed.
     */
    private fun sendPixByType(key: String, pixType: String): String {
        return when (pixType) {
            "Telefone" -> {
                // "(NN) NNNNN-NNNN" becomes "NNNNNNNNNNN". The CPF branch
                // turns "NNN.NNN.NNN-NN" into 11 digits.
                key.trim().replace("-", "").replace("(", "").replace(")", "").replace(" ", "")
            }
            "CPF" -> {
                key.trim().replace(".", "").replace("-", "").replace("/", "")
            }
            "E-mail" -> {
                key.trim()
            }

            "Chave Aleatória" -> {
                key.trim()
            }
            else -> {
                key.trim()
            }
        }

    }

    /**
     * Inverse of toGetPix; an unknown label gives an empty type.
     */
    private fun toSendPix(type: String): String {
        return when (type) {
            "Telefone" -> "telefone"
            "CPF" -> "cpf"
            "E-mail" -> "email"
            "Chave Aleatória" -> "chaveAleatoria"
            else -> ""
        }
    }

    /**
     * Maps a server type to its selector label; unknown types show as "CPF".
     */
    private fun toGetPix(type: String): String {
        return when (type) {
            "telefone" -> "Telefone"
            "cpf" -> "CPF"
            "email" -> "E-mail"
            "chaveAleatoria" -> "Chave Aleatória"
            else -> "CPF"
        }
    }

    /**
     * Shows the bank account card and the owner checkbox, and rewrites the Pix label text.
     */
    private fun enableBankAccount() {
        if (requireView().findViewById<LinearLayout>(R.id.bankAccountCard) != null) {
            requireView().findViewById<LinearLayout>(R.id.bankAccountCard).visibility = View.VISIBLE
        }
        requireView().findViewById<CheckBox>(R.id.souTitular).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_label_pix_data).text =
            "Priorizaremos o repasse dos valores em sua conta cadastrada do Pix. Repasse de " +
                    "valores 3x na semana."

    }

    /**
     * Dims the bank section to ALPHA_DISABLED_VIEW and disables its controls.
     */
    private fun disableBankAccount() {
        setDisabled(requireView().findViewById(R.id.bankPaymentLayout))
        requireView().findViewById<LinearLayout>(R.id.bankAccountCard).alpha = ALPHA_DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.nomeTitular).alpha = ALPHA_DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.cpfTitular).alpha = ALPHA_DISABLED_VIEW
        requireView().findViewById<CheckBox>(R.id.souTitular).isEnabled = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.agencia).clicable_ = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.agenciaDv).clicable_ = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.conta).clicable_ = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.contaDv).clicable_ = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.cpfTitular).clicable_ = DISABLED_VIEW
        requireView().findViewById<FormTextFieldView>(R.id.nomeTitular).clicable_ = DISABLED_VIEW
        requireView().findViewById<RadioSelectView>(R.id.tipoConta).alpha = ALPHA_DISABLED_VIEW
        requireView().findViewById<RadioSelectView>(R.id.tipoConta).disable()
    }

    /**
     * core-ktx children yields only direct children, so views nested deeper keep their state.
     */
    private fun setDisabled(layout: LinearLayout) {
        for (i in layout.children) {
            i.isEnabled = DISABLED_VIEW
            i.isClickable = DISABLED_VIEW
        }
    }


    /**
     * Outside registration the bank section is locked before the Pix dialog is shown.
     */
    private fun pixCompleted() {
        if (!isRegister) {
            disableBankAccount()
        }
        showPixInfoDialog()
    }

    /**
     * COMPLETED is set before the dialog, so the Done and keyboard triggers stop firing until the
     * text watcher resets the state.
     */
    private fun showPixInfoDialog() {
        pixState.pixStatus = PixStatusCompletion.COMPLETED
        context?.let {
            warningDialog(
                it,
                "A partir de agora, iremos repassar todos os valores de suas corridas para a sua conta bancária Pix cadastrada.\n\n" +
                        "Não iremos utilizar mais os seus dados bancários cadastrados anteriormente para os pagamentos dessas corridas.",
                "Repasse dos valores via Pix"
            )
        }
    }

    /**
     * Requires the host activity to be RegisterActivity; the cast throws otherwise. The dialog can
     * only be closed with its Ok button.
     */
    private fun warningDialog(
        context: Context,
        message: String,
        title: String
    ) {
        val mainActivity = activity as RegisterActivity
        val alert = androidx.appcompat.app.AlertDialog.Builder(mainActivity)
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(
            R.layout.dialog_warning,
            null
        )

        layout.findViewById<TextView>(R.id.dialog_title_textView).text = title
        layout.findViewById<TextView>(R.id.dialog_content_textView).text = message

        alert.setView(layout)
        alert.setPositiveButton("Ok") { p0, _ -> p0.dismiss() }
        alert.setCancelable(false)
        alert.show()
    }

    /**
     * With a Pix record, the owner fields start hidden. They are shown, and the box checked, only
     * when both the name and the CPF differ from the user's own. For example, a matching name with
     * a different CPF keeps them hidden.
     */
    private fun checkAccountBankOrPix() {
        if (hasPixCreated) {
            listOf(
                requireView().findViewById<FormTextFieldView>(R.id.nomeTitular),
                requireView().findViewById<FormTextFieldView>(R.id.cpfTitular)
            ).forEach { set ->
                set.visibility = View.GONE
            }
            if (viewModel.bankAccountPayModel?.accountOwnerName != viewModel.userNameForAutocomplete
                && viewModel.bankAccountPayModel?.accountOwnerCpf != viewModel.userCpfForAutocomplete
            ) {
                listOf(
                    requireView().findViewById<FormTextFieldView>(R.id.nomeTitular),
                    requireView().findViewById<FormTextFieldView>(R.id.cpfTitular)
                ).forEach { set ->
                    set.visibility = View.VISIBLE
                }
                requireView().findViewById<CheckBox>(R.id.souTitular).isChecked = true
            }

        }
    }

    companion object {
        /**
         * Opacity given to the bank views when they are locked.
         */
        const val ALPHA_DISABLED_VIEW = 0.6f
        /**
         * Written wherever a view is disabled or made unclickable.
         */
        const val DISABLED_VIEW = false
        const val IS_REGISTER = "IS_REGISTER"
        /**
         * Length of a fully masked CPF, "NNN.NNN.NNN-NN".
         */
        const val MIN_CPF_KEY = 14
        /**
         * Length of a fully masked phone number, "(NN) NNNNN-NNNN".
         */
        const val MIN_PHONE_KEY = 15
        const val MIN_RANDOM_KEY = 36
    }
}
