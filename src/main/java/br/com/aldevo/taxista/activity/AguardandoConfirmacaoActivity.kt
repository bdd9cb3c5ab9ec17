/*
 * Shows a waiting screen while a ride payment is confirmed, then finishes the ride and opens the
 * receipt. onCreate reads the fare type, payment type and request code from the intent and fills
 * the value views from preferences. onResume subscribes stateChangedCallback to RideState and, for
 * some fare/payment pairs, finishes at once behind a blocking loader. Every polling update becomes
 * a PaymentStatusState, and only a change reaches handlePaymentStatusChange, which finishes, asks
 * for a remaining amount, or offers a retry dialog. Finishing goes through
 * PaymentFacade.finishRide, guarded by isProcessFinishRunning; success opens ReceiptActivity,
 * notifies other components and closes this screen.
 */
package br.com.aldevo.taxista.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import arrow.core.Either

import br.com.eldetia.monad.geocode.model.GeocodeResponse
import br.com.eldetia.monad.payment.PaymentActivity
import br.com.eldetia.monad.payment.TicketStatus
import br.com.eldetia.monad.payment.warningDialog
import br.com.eldetia.monad.payment.errorDialog
import br.com.eldetia.monad.payment.showSafe
import br.com.eldetia.monad.payment.orZero
import br.com.eldetia.monad.payment.toDoubleOrNullLocalized
import br.com.eldetia.monad.payment.toMoneyString
import br.com.eldetia.monad.payment.model.FinishRideRequest
import br.com.eldetia.monad.payment.model.RejectWayTicketRequest
import br.com.eldetia.monad.payment.rpc.PaymentFacade
import br.com.eldetia.monad.realtime.RideState
import br.com.eldetia.monad.tts.Speaker
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.enums.MessageTypes
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.receipt.Receipt
import br.com.aldevo.taxista.receipt.ReceiptActivity
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.util.PreferencesUtil

import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.appcompat.v7.Appcompat

class AguardandoConfirmacaoActivity : AppCompatActivity() {
  /**
   * Being a data class, equality compares all four fields, so stateChangedCallback can skip polls
   * that repeat the last state.
   */
  data class PaymentStatusState(
    val status: TicketStatus,
    val valorChamada: Double,
    val valorTicket: Double,
    val valorRestante: Double
  )

  /**
   * Paired with the loadingBlockerBackground overlay: showBlockingLoading sets both, while
   * hideBlockingLoading and onDestroy clear them.
   */
  var blockingDialog: ProgressDialog? = null
  /**
   * Read once in onCreate. It seeds valorTicket and is the value restart sends back to
   * PaymentActivity.
   */
  private var informedRideValue: Double = 0.0
  private lateinit var paymentType: PaymentType
  private lateinit var fareType: FareType
  /**
   * Set just before the finish request and reset in both callback branches, so at most one finish
   * request is pending at a time.
   */
  var isProcessFinishRunning = false
  /**
   * Starts null, so the first polling update always passes the change check in
   * stateChangedCallback.
   */
  private var oldState: PaymentStatusState? = null
  private var isRequest = 0

  private val clickListener = View.OnClickListener { v ->
    when (v.id) {
      R.id.btn_cancelar -> cancelPayment()
    }
  }

  /**
   * Wraps runOnUiThread and is handed to PaymentFacade when the facade is constructed.
   */
  val runUi: ((() -> Unit) -> Unit) = {
    runOnUiThread { it() }
  }
  var loadingDialog: ProgressDialog? = null
  /**
   * Detached in onDestroy.
   */
  private val facade = PaymentFacade(runUi)
  var retryDialog: DialogInterface? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_aguardando_confirmacao)

    findViewById<Button>(R.id.btn_cancelar).setOnClickListener(clickListener)

    // Both extras must be present, because the non-null casts throw when an extra is missing.
    fareType = intent.getSerializableExtra(FARE_TYPE) as FareType
    paymentType = intent.getSerializableExtra(PAYMENT_TYPE) as PaymentType
    isRequest = intent.getIntExtra(PAYMENT_REQUEST, 0)
    // Defaults to "0.0" when the preference is absent, which gives 0.0.
    informedRideValue = PreferencesUtil.getPref(this, RIDE_VALUE, "0.0").toDouble()
    // The passenger pays the informed value in the app, which the pending-payment dialog shows as paid.
    valorTicket = informedRideValue

    updateViewDataByPreferences()
  }

  override fun onResume() {
    // Subscribed on each resume and removed only in onDestroy.
    RideState.subscribe(stateChangedCallback)
    validatesFixedPricePaymentAndFinish()
    super.onResume()
  }

  /**
   * runCatching drops any exception here, so a missing view or preference leaves the screen partly
   * filled rather than crashing it.
   */
  private fun updateViewDataByPreferences() {
    runCatching {
      findViewById<TextView>(R.id.app_paid_value_textView).text = PreferencesUtil.getPref(this, Preferences.VALOR_PAID, "0.0")
      findViewById<TextView>(R.id.taximeter_value_textView).text = PreferencesUtil.getPref(this, Preferences.TAXIMETRO_VALOR, "")
      findViewById<TextView>(R.id.ride_value_textView).text = PreferencesUtil.getPref(this, Preferences.VALOR_RIDE, "0.0")
      findViewById<TextView>(R.id.payment_identifier_textView).text = PreferencesUtil.getPref(this, Preferences.PAYMENT_DESCRIPTION, "")

      // When a taximeter value is stored and VALOR_RIDE differs from its default, the taximeter
      // text is set again with a strikethrough, so the ride value is the one shown as current.
      if (PreferencesUtil.getPref(this, Preferences.TAXIMETRO_VALOR, "") != "" && PreferencesUtil.getPref(this, Preferences.VALOR_RIDE, "0.0") != "0.0") {
        val taximeter = SpannableString(PreferencesUtil.getPref(this, Preferences.TAXIMETRO_VALOR, ""))
        taximeter.setSpan(StrikethroughSpan(), 0, taximeter.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.taximeter_value_textView).text = taximeter
      }
    }
  }

  private fun validatesFixedPricePaymentAndFinish() {
    // Any exception from the finish check or from the loader is swallowed, and the screen is left
    // waiting for polling.
    runCatching {
      if (finishRideMoneyOrDebit()) {
        showBlockingLoading()
        finishEarly()
      }
    }
  }

  //region Transaction Status
  private fun isMoneyDebitOrPix(paymentType: PaymentType): Boolean {
    return paymentType == PaymentType.DEBIT || this.paymentType == PaymentType.MONEY || this.paymentType == PaymentType.PIX
  }

  private fun isPayAppCard(paymentType: PaymentType): Boolean {
    return paymentType == PaymentType.PAY_APP
  }

  private fun isFixedRide(fareType: FareType): Boolean {
    return fareType == FareType.FIXED
  }

  private fun isCommonRide(fareType: FareType): Boolean {
    return fareType == FareType.COMMON
  }

  //endregion

  // region Idchamada
  private fun getIdChamada(): Int? {
    // Null when there is no current ride or any link in the chain is missing.
    val currentPollingCall = RideState.current()
    return currentPollingCall?.atendida?.chamada?.id
  }

  // endregion

  // region Loading
  private fun showLoading(message: String) {
    // hideLoading runs first so that only one loadingDialog exists. Nothing is shown once the
    // activity is finishing.
    if (isFinishing) return
    hideLoading()
    loadingDialog = indeterminateProgressDialog(message)
    loadingDialog?.setCancelable(false)
    loadingDialog?.showSafe(this)
  }

  private fun hideLoading() {
    if (isFinishing) return
    loadingDialog?.dismiss()
    loadingDialog = null
  }

  private fun showBlockingLoading() {
    runCatching {
      // Clears any previous blocker first, then shows the overlay and a non-cancelable dialog
      // together.
      hideBlockingLoading()
      findViewById<View>(R.id.loadingBlockerBackground).visibility = View.VISIBLE
      blockingDialog = this.indeterminateProgressDialog("Carregando...")
      blockingDialog?.setCancelable(false)
      blockingDialog?.showSafe(this)
    }
  }

  private fun hideBlockingLoading() {
    findViewById<View>(R.id.loadingBlockerBackground).visibility = View.GONE
    blockingDialog?.dismiss()
    blockingDialog = null
  }

  private fun cancelPayment() {
    showLoading("Cancelando pagamento")
    facade.rejectWayTicket(RejectWayTicketRequest(getIdChamada() ?: -20)) {
      // A Left opens the retry dialog. A Right with erro true and erroTipo "ticket" shows a
      // warning if a message is present (loading is hidden when the warning closes) or just hides
      // loading otherwise. Any other Right, including erro false, also opens the retry dialog.
      when (it) {
        is Either.Left -> {
          showRetryDialog()
        }
        is Either.Right -> {
          if (it.b.erro == true && it.b.erroTipo.equals("ticket")) {
            if (it.b.mensagem != null) {
              warningDialog(
                "A transação já foi concluída. Aguarde enquanto a corrida é finalizada no seu aplicativo ou entre em contato com a nossa central de atendimento.",
                "Aviso"
              ) { hideLoading() }
            } else {
              hideLoading()
            }
          } else {
            showRetryDialog()
          }

        }
      }
    }
  }

  // endregion

  //region Dialogs
  private fun showRetryDialog(isEarlyPayment: Boolean = false) {
    // Dismisses an earlier retry dialog so that two never stack.
    retryDialog?.dismiss()
    val view = layoutInflater.inflate(R.layout.dialog_simple, null)
    view.findViewById<TextView>(R.id.dialog_title_textView).setText(R.string.pagamento_nao_concluido)
    view.findViewById<TextView>(R.id.dialog_content_textView).setText(R.string.dialog_content_payment_not_confirmed)

    val builder = alert(Appcompat) {
      customView = view
      // With isEarlyPayment the dialog keeps only "try again", which also calls restart. Otherwise
      // it adds "new value", plus a neutral option for PAY_APP or CORP that finishes the ride as
      // paid by another method.
      if (!isEarlyPayment) {
        positiveButton(R.string.dialog_button_input_new_value) {
          it.dismiss()
          restart()
        }

        if (paymentType == PaymentType.PAY_APP || paymentType == PaymentType.CORP) {
          neutralPressed(R.string.dialog_button_received_via_other_payment_method) {
            it.dismiss()
            finishRide(0.0, true)
          }
        }
      }
      negativeButton(R.string.dialog_button_try_again) {
        it.dismiss()
        restart()
      }
    }
    // Not cancelable and back is disabled, so the driver has to pick one of the buttons.
    builder.isCancelable = false
    retryDialog = builder.build().showSafe(this)
  }

  // endregion

  //region Finish ride

  private fun finishEarlyMoneyDebit(): Boolean {
    // True only for a FIXED fare paid by a method isMoneyDebitOrPix accepts. finishRide passes it
    // to showRetryDialog when the server returns an error.
    if (!isFixedRide(fareType)) return false
    if (isMoneyDebitOrPix(paymentType)) return true
    return false;
  }

  /**
   * Decides whether onResume finishes without waiting for polling: FIXED with isMoneyDebitOrPix or
   * PAY_APP, or COMMON with isMoneyDebitOrPix. For example, COMMON with PAY_APP returns false and
   * waits for a ticket status.
   */
  private fun finishRideMoneyOrDebit(): Boolean {
    if (isFixedRide(fareType)) {
      if (isMoneyDebitOrPix(paymentType)) return true
      if (isPayAppCard(paymentType)) return true
    }
    if (isCommonRide(fareType)) {
      if (isMoneyDebitOrPix(paymentType)) return true
    }
    return false
  }

  private fun finishRide(remainingValue: Double = 0.0, wasPaidOffApp: Boolean = false, caller: String = "finishRide") {
    showLoading("Finalizando corrida")
    val currentCall = RideState.current()
    val idchamada = currentCall?.atendida?.chamada?.id
    // Sends the request only when a ride and its id exist and no finish is in flight. If a finish
    // is already running, the loading shown above stays until that pending callback hides it. If
    // no ride or id exists, both loaders are hidden at once.
    if (currentCall != null && idchamada != null && !isProcessFinishRunning) {
      isProcessFinishRunning = true
      val req = FinishRideRequest(idchamada)

      facade.finishRide(req) {
        // Both loaders are hidden before either branch runs, so a later dialog is never covered by
        // the blocker.
        hideLoading()
        hideBlockingLoading()
        when (it) {
          is Either.Left -> {
            isProcessFinishRunning = false
            handleIOError("$caller ${it.a}", true)
          }
          is Either.Right -> {
            isProcessFinishRunning = false
            if (it.b.erro == true) {
              // An error reply opens the retry dialog, in its reduced form for fixed money, debit
              // or pix rides.
              showRetryDialog(finishEarlyMoneyDebit())
            } else {
              showReceipt(currentCall, remainingValue, wasPaidOffApp)
            }
          }
        }
      }
    } else if (!isProcessFinishRunning) {
      hideLoading()
      hideBlockingLoading()
    }
  }

  /** The same finish, for a fixed-fare money, debit or pix ride as the screen resumes behind its blocking loading. */
  private fun finishEarly() = finishRide(caller = "finishEarly")

  /**
   * Logs the message, records it in Crashlytics and shows a connection error. With finishFlow, the
   * retry dialog opens when the error dialog closes. Exceptions here are swallowed.
   */
  private fun handleIOError(message: String? = null, finishFlow: Boolean = false) {
    try {
      logIOError(message)
      FirebaseCrashlytics.getInstance().log(message ?: "Error de chamada com mensagem null")
      errorDialog("Sem conexão a internet, por favor verifique e tente novamente.", "Erro") {
        if (finishFlow) {
          showRetryDialog()
        }
      }
    } catch (e: Exception) {
    }
  }

  private fun logIOError(message: String? = null) = log("IOError $message")

  private fun log(message: String?) {
    if (message != null) {
      try {
        Log.e("payment", message)
      } catch (e: Exception) {
      }
    }
  }

  // endregion

  // region After finish Ride

  private fun showReceipt(
    pollingCall: PollingResponse,
    remainingValue: Double,
    wasAlternatePaymentMethod: Boolean = false
  ) {
    // Speaks only when the audio preference is on, and it defaults to on.
    if (isAudioNotificacao(this)) {
      val after_ride_finished = this.getString(R.string.after_ride_finished)
      Speaker.sayNow(after_ride_finished ?: "")
    }
    val receiptActivity = Intent(this, ReceiptActivity::class.java)
    var fareType = pollingCall.atendida?.chamada?.filtros?.fareType
    val clientName = pollingCall.atendida?.usuarioChamada?.nome ?: ""
    val rideTime = pollingCall.atendida?.chamada?.dataHoraChamada
    val protocol = pollingCall.atendida?.chamada?.id
    val address = "${pollingCall.atendida?.chamada?.rua} ${pollingCall.atendida?.chamada?.numero}"
    // For example, with RIDE_VALUE 20.0 and remainingValue 5.0, alreadyPaid is 20 formatted and
    // shouldPay is 5 formatted. With remainingValue 0, shouldPay is "-".
    var shouldPay = if (remainingValue > 0) remainingValue.toMoneyString() else "-"
    var alreadyPaid =
      if (PreferencesUtil.getPref(this, RIDE_VALUE, "0.0").toDouble() > 0.0) PreferencesUtil.getPref(
        this,
        RIDE_VALUE,
        "0.0"
      ).toDouble().toMoneyString() else "-"
    // When payment was made by another method, the whole RIDE_VALUE counts as still owed and
    // nothing as already paid.
    if (wasAlternatePaymentMethod) {
      shouldPay = PreferencesUtil.getPref(this, RIDE_VALUE, "0.0").toDouble().toMoneyString()
      alreadyPaid = "-"
    }

    // A ride without a fare type is reported as COMMON.
    if (fareType == null) {
      fareType = FareType.COMMON
    }
    val rideValue = "R$ " + PreferencesUtil.getPref(this, RIDE_VALUE, "0.0").toDouble()
      .toMoneyString()
    // When paymentCorp is true, the receipt reports CORP whatever paymentType holds.
    val type = if (paymentCorp) PaymentType.CORP else paymentType
    val alreadyPaidStr = "R$ $alreadyPaid"

    val shouldPayStr = "R$ $shouldPay"

    val data = Receipt(
      fareType,
      rideValue,
      type,
      clientName,
      alreadyPaidStr,
      shouldPayStr,
      rideTime ?: "",
      protocol.toString(),
      address,
      geocodeResult?.raw ?: "-",
      wasAlternatePaymentMethod
    )
    receiptActivity.putExtra("receipt_data", data)
    this.startActivity(receiptActivity)
    // The receipt is started first, then the RIDE_FINISHED broadcast and CHAMADA_CONCLUIDA message
    // go out, and finally this screen closes.
    LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("br.com.aldevo.taxista.action.RIDE_FINISHED"))
    val message = Message.obtain(null, MessageTypes.CHAMADA_CONCLUIDA.value)
    BackgroundService.sendMessage(message)
    finish()
  }

  /**
   * Reads the default shared preferences, falling back to true.
   */
  fun isAudioNotificacao(context: Context) = PreferenceManager.getDefaultSharedPreferences(
    context
  ).getBoolean("notificacao_de_audio", true)

  //endregion

  //region Payment Activity Fetch botão taxímetro
  var geocodeResult: GeocodeResponse? = null
  private var valorTicket = 0.0
  var paymentCorp = false
  /**
   * Reopens PaymentActivity with the informed value, the same fare and payment types and request
   * code 0, then closes this screen.
   */
  fun restart() {
    val req = informedRideValue.toString()
    startActivity(PaymentActivity.getIntent(this, req, fareType, paymentType, 0))
    finish()
  }

  //endregion

  //region Ticket status event handler
  val stateChangedCallback: ((PollingResponse) -> Unit) = {
    val status = it.atendida?.chamada?.dadosWayTicket?.statusPg ?: ""
    val valorChamada = it.atendida?.chamada?.valor ?: ""
    val valorRestante = valorChamada.toDoubleOrNullLocalized().orZero() -
        PreferencesUtil.getPref(
          this,
          RIDE_VALUE,
          "0.0"
        ).toDouble()
    val state = PaymentStatusState(
      TicketStatus.from(status.toIntOrNull() ?: 1) ?: TicketStatus.CANCELED,
      valorChamada.toDoubleOrNullLocalized().orZero(),
      valorTicket,
      valorRestante
    )
    logListener.invoke("PollingResponse $state");
    if (state != oldState) {
      // Above, valorRestante is the ride's valor minus RIDE_VALUE: valor 30 with RIDE_VALUE 20
      // gives 10. A blank or non-numeric status becomes 1 before lookup, and a code
      // TicketStatus.from can't map falls back to CANCELED.
      oldState = state
      handlePaymentStatusChange(
        state.status,
        state.valorChamada,
        state.valorTicket,
        state.valorRestante
      )
    }
  }

  //endregion

  // region Pollingevent handler
  val logListener: (String) -> Unit = { log: String ->
  }

  /**
   * valorPago is the state's valorTicket, which is the informed ride value.
   */
  private fun handlePaymentStatusChange(
    paymentStatus: TicketStatus?,
    valorChamada: Double,
    valorPago: Double,
    valorRestante: Double
  ) {
    when (paymentStatus) {
      TicketStatus.PASSENGER_CONFIRMED -> {
        // A confirmed payment that leaves a positive remainder asks for it first. A remainder of
        // zero or less finishes the ride directly.
        if (valorRestante > 0.0) {
          payRemaning(valorChamada, valorPago, valorRestante)
        } else {
          finishRide()
        }
      }
      // WAITING, CANCELED and BLOCKED_TRANSACTION all open the full retry dialog. Any other status
      // is ignored.
      TicketStatus.WAITING -> {
        showRetryDialog()
      }
      TicketStatus.CANCELED -> {
        showRetryDialog()
      }
      TicketStatus.BLOCKED_TRANSACTION -> {
        showRetryDialog()
      }
      else -> {
      }
    }
  }

  /**
   * Shows what was paid, the ride's valor and what is still owed. The single button finishes with
   * valorRestante, so the receipt lists that amount as still owed.
   */
  private fun payRemaning(valorChamada: Double, valorPago: Double, valorRestante: Double) {
    val dialogView = layoutInflater.inflate(R.layout.dialog_pagamento_pendente, null)
    dialogView.findViewById<TextView>(R.id.valor_pago).text = "R$ ${valorPago.toMoneyString()}"
    dialogView.findViewById<TextView>(R.id.valor_taximetro).text = "R$ ${valorChamada.toMoneyString()}"
    dialogView.findViewById<TextView>(R.id.ainda_falta).text =
      "R$ ${valorRestante.toMoneyString()}"

    val nextDialog = AlertDialog.Builder(this)
      .setCancelable(false)
      .setPositiveButton("Ok, recebi o valor restante") { dialog, p1 ->
        finishRide(valorRestante)
        dialog.dismiss()
      }
      .setView(dialogView)
      .create()

    nextDialog.showSafe(this)
  }

  // endregion

  //region Lifecycle
  override fun onDestroy() {
    // Stops polling updates from reaching a destroyed screen, detaches the facade and closes any
    // open loaders.
    RideState.unsubscribe(stateChangedCallback)
    hideLoading()
    blockingDialog?.dismiss()
    blockingDialog = null
    facade.detach()
    // After finish(), isFinishing is true, so hideLoading above returns early. This block is what
    // closes a loading dialog that is still showing.
    loadingDialog?.let {
      if (it.isShowing) {
        it.cancel()
      }
    }
    super.onDestroy()
  }

  /**
   * Back is ignored, so this screen is left only through restart or a finished ride.
   */
  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    // Back button is disabled
  }

  //endregion

  //region Static
  companion object {
    /**
     * Intent extra keys. RIDE_VALUE is also the preference key that holds the informed value.
     */
    val RIDE_VALUE = "RIDE_VALUE"
    val FARE_TYPE = "FARE_TYPE"
    val PAYMENT_TYPE = "PAYMENT_TYPE"

    val PAYMENT_REQUEST = "REQUEST"
    @JvmStatic
    fun getIntent(
      context: Context,
      rideValue: String,
      fareType: FareType?,
      paymentType: PaymentType,
      request: Int
    ): Intent {
      return Intent(context, AguardandoConfirmacaoActivity::class.java).apply {
        putExtra(RIDE_VALUE, rideValue.toDoubleOrNullLocalized())
        putExtra(FARE_TYPE, fareType)
        putExtra(PAYMENT_TYPE, paymentType)
        putExtra(PAYMENT_REQUEST, request)
      }
    }

  }
}
