/*
 * Runs the screen where a driver confirms payment of a ride, either paid through the app or
 * charged to a company, and relays driver actions to a presenter that calls back through the view
 * methods to show dialogs and toasts and to navigate. The PaymentConfirmation read from the intent
 * in onCreate feeds the labels and the ids and values sent to the presenter. onCreate builds the
 * corp or pay-app layout, then the shared layout, then starts polling. Polling is stopped in
 * close, onDestroy and paymentFinished. A finished payment shows a confirmation dialog, waits,
 * then opens a receipt built partly from on-screen text and closes.
 */
package br.com.aldevo.taxista.payment.confirmation

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.controle.ToqueChamadaController
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.payment.inform.LegacyInformValueActivity
import br.com.aldevo.taxista.payment.service.PaymentServiceImpl
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.receipt.Receipt
import br.com.aldevo.taxista.receipt.ReceiptActivity
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.rx.ScheduleProviderImpl
import br.com.aldevo.taxista.util.Constantes
import br.com.aldevo.taxista.util.MoneyConverter
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.aldevo.taxista.util.Util

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Implements the presenter's view contract and builds its own presenter with concrete service and
 * scheduler instances, so each instance of this activity owns one presenter.
 */
@Deprecated("Replaced by monad")
class LegacyPaymentConfirmationActivity : BaseActivity(), PaymentConfirmationContract.View {

    /**
     * Milliseconds the payment-confirmed dialog stays up before the receipt opens, here 3000 ms,
     * which is three seconds.
     */
    private val DELAY_RECEIPT: Long = 3000

    /**
     * Set in onCreate; the non-null assertion there throws if the activity is started without a
     * "payment_confirmation" extra.
     */
    private lateinit var paymentConfirmation: PaymentConfirmation

    /**
     * Both dialogs are held so a second show can be skipped or replaced and so onDestroy can
     * dismiss them.
     */
    private var waitingPaymentDialog: MaterialDialog? = null
    private var retryDialog: MaterialDialog? = null
    /**
     * Part of the ride value the company does not cover; only setupCorpLayout changes it, so it
     * stays 0 for pay-app rides and drives hasRemainingValue and the receipt.
     */
    private var remainingValue: Float = 0f
    private var corpValue: Float = 0f

    private lateinit var presenter: PaymentConfirmationContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_confirmation)
        // Every later method reads this object, so it must be assigned before any layout setup
        // runs.
        paymentConfirmation = intent.getParcelableExtra<PaymentConfirmation>("payment_confirmation")!!

        presenter = PaymentConfirmationPresenter(this, PaymentServiceImpl(), ScheduleProviderImpl())

        // Only the pay-app path asks the presenter to start the payment at once; the corp path
        // waits for the driver to enter the password.
        if (paymentIsCorp()) {
            setupCorpLayout()
        } else {
            setupPayAppLayout()
            presenter.setupPayAppPayment()
        }

        // Runs after the type-specific setup; setupDiscountValue may hide the taximeter view, but
        // its text is still set and read by formattedRideValue.
        setupCommonLayout()
        presenter.startListenToPollingEvents()
    }

    private fun setupPayAppLayout() {
        // With the password row hidden, only corp rides get the enter-key listener below.
        findViewById<LinearLayout>(R.id.password_linearLayout).visibility = View.GONE

        findViewById<TextView>(R.id.payment_identifier_textView)
                .text = getString(R.string.label_payment_identifier_pay_app)

        findViewById<TextView>(R.id.app_paid_value_textView)
                .text = Util.formatFloat(paymentConfirmation.rideValue)
    }

    private fun setupCorpLayout() {
        findViewById<TextView>(R.id.payment_identifier_textView)
                .text = getString(R.string.label_payment_identifier_company)

        corpValue = paymentConfirmation.corpValue
        // Example: rideValue 50 and corpValue 30 give remainingValue 20, so the paid label shows
        // 30 and the remaining card shows 20; corpValue 60 gives -10, which takes the else branch.
        remainingValue = paymentConfirmation.rideValue - corpValue

        if (remainingValue > 0 && paymentIsCorp()) {
            findViewById<TextView>(R.id.app_paid_value_textView)
                    .text = Util.formatFloat(corpValue)

            findViewById<CardView>(R.id.remaining_value_cardView).visibility = View.VISIBLE

            findViewById<TextView>(R.id.remaining_value_textView)
                    .text = Util.formatFloat(remainingValue)
        } else if (remainingValue <= 0 || !paymentIsCorp()) {
            // No remainder: the paid label shows the full ride value, remainingValue is clamped to
            // 0 and corpValue takes the taximeter value.
            findViewById<TextView>(R.id.app_paid_value_textView)
                    .text = Util.formatFloat(paymentConfirmation.rideValue)

            remainingValue = 0f
            corpValue = paymentConfirmation.taximeterValue
            findViewById<CardView>(R.id.remaining_value_cardView).visibility = View.GONE
        }

        // Enter pressed in the password field confirms like the button does; returning false
        // leaves the key event to the default handling.
        findViewById<EditText>(R.id.password_textView).setOnKeyListener { _: View, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                confirmValue()
            }
            false
        }
    }

    /**
     * Sends the ride id as Int, the raw password text and a value parsed back from the screen, so
     * the presenter sees what the driver saw.
     */
    fun confirmValue() {
        presenter.confirmPayment(
                paymentConfirmation.rideId.toInt(),
                findViewById<EditText>(R.id.password_textView).text.toString(),
                formattedRideValue()
        )
    }

    private fun paymentIsCorp(): Boolean = PaymentType.CORP == paymentConfirmation.paymentType

    private fun setupCommonLayout() {
        // Text is set before the discount step, which may strike through or hide the taximeter
        // value.
        setupRideValue()
        setupDiscountValue()
        setupPasswordInputType()
        setupButtonsListeners()
    }

    private fun setupRideValue() {
        findViewById<TextView>(R.id.taximeter_value_textView)
                .text = Util.formatFloat(paymentConfirmation.taximeterValue)

        findViewById<TextView>(R.id.ride_value_textView)
                .text = Util.formatFloat(paymentConfirmation.rideValue)
    }

    private fun setupDiscountValue() {
        // With a discount, the taximeter value is struck through so it reads as the price before
        // the discounted ride value; without one it is hidden.
        if (paymentConfirmation.discount > 0) {
            findViewById<TextView>(R.id.taximeter_value_textView).paintFlags = findViewById<TextView>(R.id.taximeter_value_textView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            findViewById<TextView>(R.id.taximeter_value_textView).visibility = View.GONE
        }
    }

    private fun setupPasswordInputType() {
        // When the password is the passenger's CPF digits, the title changes and the subtitle is
        // hidden.
        if (paymentConfirmation.passwordIsCpf) {
            findViewById<TextView>(R.id.password_title_textView)
                    .text = getString(R.string.label_payment_title_passenger_cpf_digits)

            findViewById<TextView>(R.id.password_subtitle_textView)
                    .visibility = View.GONE
        }
    }

    private fun setupButtonsListeners() {
        // Both driver actions go through performActionIfInternetAvailableElseShowDialog before
        // reaching the presenter.
        findViewById<Button>(R.id.confirm_payment_button).setOnClickListener {
            performActionIfInternetAvailableElseShowDialog { confirmValue() }
        }

        findViewById<TextView>(R.id.incorrect_value_textView).setOnClickListener {
            performActionIfInternetAvailableElseShowDialog { presenter.incorrectValue() }
        }
    }

    /**
     * Corp rides send the paid-label amount (corpValue, or rideValue when nothing remains); other
     * rides send the taximeter text; either way the value is parsed back with MoneyConverter from
     * text written by Util.formatFloat.
     */
    private fun formattedRideValue() =
            if (paymentIsCorp())
                MoneyConverter.convertToFloat(findViewById<TextView>(R.id.app_paid_value_textView).text.toString())
            else
                MoneyConverter.convertToFloat(findViewById<TextView>(R.id.taximeter_value_textView).text.toString())

    override fun onDestroy() {
        // Polling stops before the activity is torn down; showing dialogs are then dismissed so
        // their windows do not outlive the activity.
        presenter.stopListenToPollingEvents()

        super.onDestroy()

        if (waitingPaymentDialog != null && waitingPaymentDialog!!.isShowing) {
            waitingPaymentDialog!!.dismiss()
        }
        if (retryDialog != null && retryDialog!!.isShowing) {
            retryDialog!!.dismiss()
        }
    }

    override fun showWaitingPaymentDialog() {
        // Any earlier waiting dialog is dismissed first, so only one is on screen; autoDismiss
        // false keeps it open after cancel until the presenter calls dismissWaitingPaymentDialog.
        if (waitingPaymentDialog != null && waitingPaymentDialog!!.isShowing) {
            waitingPaymentDialog!!.dismiss()
        }

        waitingPaymentDialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_aviso_pagamento_cartao, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .negativeColorRes(R.color.dialog_button_negative)
                .negativeText(R.string.dialog_button_cancel_payment)
                .onNegative { _: MaterialDialog, _: DialogAction ->
                    performActionIfInternetAvailableElseShowDialog {
                        // Cancel requests a payment cancellation for this ride and leaves closing
                        // the dialog to the presenter.
                        presenter.cancelPayment(paymentConfirmation.rideId.toInt())
                    }
                }
                .show()
    }

    override fun dismissWaitingPaymentDialog() {
        waitingPaymentDialog?.dismiss()
    }

    override fun showRetryDialog() {
        // Unlike the waiting dialog, a retry dialog already showing is kept and no second one is
        // built.
        if (retryDialog != null && retryDialog!!.isShowing) {
            return
        }

        // Captured once so the three button callbacks share the same id.
        val rideId = paymentConfirmation.rideId.toInt()

        retryDialog = showDialog(
                title = R.string.pagamento_nao_concluido,
                content = R.string.dialog_content_payment_not_confirmed,
                actionButton = R.string.dialog_button_input_new_value,
                positiveButton = R.string.dialog_button_try_again,
                negativeButton = R.string.dialog_button_received_via_other_payment_method,
                onActionButtonClicked = { presenter.newValueInputRequested(rideId) },
                onPositiveButtonClicked = { presenter.newValueInputRequested(rideId) },
                onNegativeButtonClicked = {
                    performActionIfInternetAvailableElseShowDialog {
                        presenter.paymentReceivedInOtherPaymentMethod(rideId)
                    }
                },
                negativeColor = R.color.dialog_button_positive,
                actionButtonColor = R.color.dialog_button_positive
        )
    }

    override fun dismissRetryDialog() {
        retryDialog?.dismiss()
    }

    override fun showPasswordBlockedDialog() {
        // Title and content are positional; the action button tells the presenter the password is
        // blocked.
        showDialog(
                R.string.voucher_bloqueado,
                R.string.voucher_bloqueado_info,
                onActionButtonClicked = { presenter.passwordBlocked() }
        )
    }

    override fun showLastPasswordAttempt() {
        val title = getString(R.string.codigo_invalido)
        val description = getString(R.string.erro_tentativas_codigo)
        showSimpleDialog(title, description)
    }

    override fun showPasswordRemainingAttempts(remainingAttempts: Int) {
        val title = getString(R.string.codigo_invalido)
        val description = getString(R.string.tentativas_restantes, remainingAttempts)
        showSimpleDialog(title, description)
    }

    override fun showRemainingValueDialog() {
        // The pending-payment dialog copies the ride, paid and remaining amounts from the screen;
        // its button reports that the remaining value was received.
        showCustomDialog(
                R.layout.dialog_pagamento_pendente,
                { view ->
                    (view?.findViewById<View>(R.id.valor_taximetro) as TextView).text =
                            findViewById<TextView>(R.id.ride_value_textView).text
                    (view.findViewById<View>(R.id.valor_pago) as TextView).text =
                            findViewById<TextView>(R.id.app_paid_value_textView).text
                    (view.findViewById<View>(R.id.ainda_falta) as TextView).text =
                            findViewById<TextView>(R.id.remaining_value_textView).text
                },
                R.string.dialog_button_remaining_value_received,
                R.color.dialog_button_negative,
                {
                    performActionIfInternetAvailableElseShowDialog { presenter.receivedRemainingValue(paymentConfirmation.rideId.toInt()) }
                }
        )
    }

    override fun showPasswordNotValidToast() {
        toast(R.string.toast_error_payment_fill_the_entire_password)
    }

    override fun playSuccessSound() {
        ToqueChamadaController.toqueAlertaUnico(this)
    }

    /**
     * Stops polling before finishing; onDestroy stops it again.
     */
    override fun close() {
        presenter.stopListenToPollingEvents()

        finish()
    }

    override fun rideCanceledByPassenger() {
        // Only sets the result code; the activity does not finish here.
        setResult(Constantes.CHAMADA_CANCELADA)
    }

    override fun showCancellingPaymentProgressDialog() {
        showProgressDialog(
                R.string.progress_dialog_cancel_payment_request
        )
    }

    override fun dismissCancellingPaymentProgressDialog() {
        dismissProgressDialog()
    }

    override fun showErrorCancellingDialog() {
        showDialog(
                R.string.erro_cancelar,
                R.string.erro_cancelar_solicitacao_voucher
        )
    }

    override fun showInformPaymentProgressDialog() {
        showProgressDialog(
                R.string.progress_dialog_informing_payment
        )
    }

    override fun dismissInformPaymentProgressDialog() {
        dismissProgressDialog()
    }

    override fun showPaymentInformedToast() {
        toast(R.string.toast_payment_informed)
    }

    override fun showPaymentValueInvalidDialog() {
        showDialog(
                R.string.valor_invalido,
                R.string.valor_minimo_pagamento
        )
    }

    override fun showErrorInformingPaymentDialog() {
        showDialog(
                R.string.error,
                R.string.erro_informar_pagamento
        )
    }

    override fun showPaymentNotApprovedDialog() {
        val title = getString(R.string.erro_pagamento)
        val description = "${getString(R.string.erro_codigo_voucher)}\n\n${getString(R.string.solicitacao_pagamento_cancelada)}"
        showSimpleDialog(title, description)
    }

    override fun showPaymentErrorFromServer(errorMessage: String?) {
        errorMessage?.run {
            val title = getString(R.string.erro_pagamento)
            showSimpleDialog(title, errorMessage)
        }
    }

    override fun showErrorConfirmingPayment() {
        showDialog(
                R.string.error,
                R.string.erro_pagamento_voucher
        )
    }

    override fun showFinishingRideProgressDialog() {
        showProgressDialog(
                R.string.progress_dialog_finishing_payment
        )
    }

    override fun dismissFinishingRideProgressDialog() {
        dismissProgressDialog()
    }

    override fun showErrorFinishingRideToast() {
        toast(R.string.erro_ao_concluir_chamada)
    }

    override fun openInsertTaximeterValueActivity() {
        // Fixed fares clear the saved RESPONSE_VALUE_TAXI preference and pass the formatted ride
        // value on; other fares pass only the fare type, and both mark the entry as a new value.
        if (paymentConfirmation.fareType == FareType.FIXED) {
            PreferencesUtil.savePref(this, Preferences.RESPONSE_VALUE_TAXI, "")

            startActivity(
                    Intent(this, LegacyInformValueActivity::class.java)
                            .putExtra("ride_value", Util.formatFloat(paymentConfirmation.rideValue))
                            .putExtra("fare_type", paymentConfirmation.fareType)
                            .putExtra("novoValor", true)
            )
        } else {
            startActivity(
                    Intent(this, LegacyInformValueActivity::class.java)
                            .putExtra("novoValor", true)
                            .putExtra("fare_type", paymentConfirmation.fareType)
            )
        }

        // Finishing here keeps this screen off the back stack behind the value-entry screen.
        finish()
    }

    override fun paymentFinished(destinationAddress: String?, otherPaymentMethod: Boolean) {
        // Polling stops at once so no further events arrive during the receipt delay.
        presenter.stopListenToPollingEvents()

        val dialog = MaterialDialog.Builder(this)
                .customView(R.layout.dialog_pagamento_confirmado, false)
                .canceledOnTouchOutside(false)
                .show()

        // After DELAY_RECEIPT the dialog is dismissed only if activityPresent is true, while the
        // receipt is opened and close is called either way.
        Handler().postDelayed({
            runOnUiThread {
                if (activityPresent()) {
                    dialog.dismiss()
                }
                openReceipt(destinationAddress, otherPaymentMethod)
                close()
            }
        }, DELAY_RECEIPT)
    }

    /**
     * Builds the receipt from the parcel and the on-screen ride value; a null destinationAddress
     * falls back to the parcel's destination.
     */
    private fun openReceipt(destinationAddress: String?, otherPaymentMethod: Boolean) {
        val fareType: FareType = paymentConfirmation.fareType
        val rideValue: String = findViewById<TextView>(R.id.ride_value_textView).text.toString()
        val payingProcess: PaymentType = paymentConfirmation.paymentType
        val passengerName: String = paymentConfirmation.passengerName
        val rideDate: String = paymentConfirmation.rideDate
        val origin: String = paymentConfirmation.origin
        val destination =
                if (destinationAddress == null) paymentConfirmation.destination else destinationAddress
        val rideId = paymentConfirmation.rideId

        val receipt = Receipt(fareType, rideValue, payingProcess, passengerName, rideDate = rideDate, rideId = rideId, origin = origin, destination = destination, receivedInOtherPaymentMethod = otherPaymentMethod)

        // When payment came through another method, the receipt carries neither the app or corp
        // value nor a remaining value.
        if (!otherPaymentMethod) {
            // CORP and PAY_APP both copy the paid label; any other payment type leaves
            // payAppOrCorpValue unset.
            if (paymentConfirmation.paymentType == PaymentType.CORP) {
                receipt.payAppOrCorpValue = findViewById<TextView>(R.id.app_paid_value_textView).text.toString()
            } else if (paymentConfirmation.paymentType == PaymentType.PAY_APP) {
                receipt.payAppOrCorpValue = findViewById<TextView>(R.id.app_paid_value_textView).text.toString()
            }

            // Only corp rides with a positive remainder add it, matching when the remaining card
            // is visible.
            if (remainingValue > 0) {
                receipt.remainingValue = findViewById<TextView>(R.id.remaining_value_textView).text.toString()
            }
        }

        startActivity(
                Intent(this, ReceiptActivity::class.java)
                        .putExtra("receipt_data", receipt)
        )
    }

    /**
     * True only after setupCorpLayout found a positive remainder; always false for pay-app rides.
     */
    override fun hasRemainingValue() = remainingValue > 0

    override fun context() = this

    /**
     * The empty override skips super, so the back button does nothing; the screen is left only
     * through the finish calls above.
     */
    override fun onBackPressed() {
        // Back button is disabled in this Activity
    }
}
