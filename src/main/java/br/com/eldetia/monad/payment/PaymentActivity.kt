/*
 * Runs the end-of-ride payment screen. It first obtains the ride value, either from
 * InformValueActivity for a result or straight from the launch intent when PAYMENT_REQUEST is 1.
 * pipeline then reverse-geocodes the current position and sends the value, distance and route
 * through PaymentFacade. If the reply has no ticket, the ride finishes at once. A way ticket
 * subscribes to RideState polling and either asks for the corporate password or opens
 * AguardandoConfirmacaoActivity. Status changes from polling or payWayTicket all go through
 * handlePaymentStatusChange, which finishes the ride, asks for the remaining amount, or shows the
 * retry dialog that relaunches the activity.
 */
package br.com.eldetia.monad.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import arrow.core.Either
import br.com.eldetia.monad.geocode.GeocodeFacade
import br.com.eldetia.monad.geocode.model.Coordinate
import br.com.eldetia.monad.geocode.model.GeocodeResponse
import br.com.eldetia.monad.location.LocationFacade
import br.com.eldetia.monad.payment.model.FinishRideRequest
import br.com.eldetia.monad.payment.model.InformValueRequest
import br.com.eldetia.monad.payment.model.InformValueResponse
import br.com.eldetia.monad.payment.model.RejectWayTicketRequest
import br.com.eldetia.monad.payment.model.RideValueRequest
import br.com.eldetia.monad.payment.model.RideValueResponse
import br.com.eldetia.monad.payment.rpc.PaymentFacade
import br.com.eldetia.monad.realtime.RideState
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.eldetia.monad.tts.Speaker
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.AguardandoConfirmacaoActivity
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.enums.MessageTypes
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.payment.label
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.receipt.Receipt
import br.com.aldevo.taxista.receipt.ReceiptActivity
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.util.PreferencesUtil
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.alert
import org.jetbrains.anko.appcompat.v7.Appcompat
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.intentFor
import android.app.Dialog
import androidx.annotation.StringRes

class PaymentActivity : BaseActivity() {

    /**
     * Assigned only in onCreate when both the FARE_TYPE and PAYMENT_TYPE extras are present.
     * Reading it otherwise throws UninitializedPropertyAccessException, for example in
     * sendRideValue or showRetryDialog.
     */
    internal lateinit var paymentType: PaymentType
    internal var waitingConfirmationDialog: AlertDialog? = null
    /**
     * True for each new instance. pipeline clears it, so onResume runs pipeline at most once per
     * instance; restart creates a fresh instance to run it again.
     */
    private var hasRestarted = true
    /**
     * Comes from the RIDE_VALUE extra and is replaced by the value InformValueActivity returns;
     * getRideValue reads it.
     */
    private var informedRideValue: Double = 0.0
    /**
     * Set to informedRideValue when pipeline starts and replaced by the server's ride value in
     * processWayTicket or processStandard. showReceipt uses it as the receipt total.
     */
    private var trueRideValue: Double = 0.0
    private var rideValue: Int = 0
    /**
     * The amount the ticket says was paid in the app. It stays 0.0 until processWayTicket parses
     * it, and the polling callback subtracts it from the ride value.
     */
    private var valorTicket: Double = 0.0
    /**
     * Set once a ticket's tipoPagamento equals PAYMENT_CORP and never cleared. It enables the
     * password layout and makes the receipt report PaymentType.CORP.
     */
    var paymentCorp: Boolean = false
    /**
     * Saved in onSaveInstanceState so a recreated activity does not ask for the value again.
     */
    var rideValueInserted: Boolean = false
    /**
     * The last polled state. Polls that produce an equal state are ignored.
     */
    private var oldState: PaymentStatusState? = null

    var geocodeResult: GeocodeResponse? = null

    /**
     * Passed to both facades so their callbacks run on the main thread, where the dialogs and
     * views below are touched.
     */
    val runUi: (() -> Unit) -> Unit = { f -> runOnUiThread { f() } }
    internal val facade = PaymentFacade(runUi)
    val geocodeFacade = GeocodeFacade(runUi)

    /**
     * Equality over all four fields is what lets stateChangedCallback drop repeated polls.
     */
    data class PaymentStatusState(
        val status: TicketStatus,
        val valorChamada: Double,
        val valorTicket: Double,
        val valorRestante: Double
    )

    val logListener: (String) -> Unit = { }

    /**
     * Registered in processWayTicket and removed in onDestroy. A missing or non-numeric statusPg
     * is treated as 1, and a code TicketStatus.from doesn't map becomes CANCELED. The remaining
     * amount is the polled ride value minus valorTicket, so "25,50" with 20.0 already paid leaves
     * 5.5.
     */
    val stateChangedCallback = { pollingResponse: PollingResponse ->
        pollingResponse.atendida

        val statusPg = pollingResponse.atendida?.chamada?.dadosWayTicket?.statusPg ?: ""
        val valorChamada = pollingResponse.atendida?.chamada?.valor ?: ""
        val diferenca = valorChamada.toDoubleOrNullLocalized().orZero() - valorTicket

        val newState = PaymentStatusState(
            status = TicketStatus.from(statusPg.toIntOrNull() ?: 1) ?: TicketStatus.CANCELED,
            valorChamada = valorChamada.toDoubleOrNullLocalized().orZero(),
            valorTicket = valorTicket,
            valorRestante = diferenca
        )

        logListener("PollingResponse $newState")

        if (newState != oldState) {
            // Stored before handling, so the next identical poll is ignored even while the
            // resulting dialog is still open.
            oldState = newState

            handlePaymentStatusChange(
                newState.status,
                newState.valorChamada,
                newState.valorTicket,
                newState.valorRestante
            )
        }
    }

    /**
     * Assigned under the same condition as paymentType. onResume reads it when no value has been
     * entered yet and isRequest is not 1.
     */
    private lateinit var fareType: FareType

    var retryDialog: DialogInterface? = null

    /**
     * The PAYMENT_REQUEST extra. A value of 1 means the ride value came with the intent, and the
     * value screen is skipped.
     */
    private var isRequest: Int = 0

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)


        // The key is Boolean::class.simpleName, the same key onSaveInstanceState writes. With no
        // saved state, the flag starts false.
        rideValueInserted =
            savedInstanceState
                ?.getBoolean(Boolean::class.simpleName)
                ?: false

        informedRideValue =
            intent.getDoubleExtra(RIDE_VALUE, 0.0)

        // Both extras must be present. If either is missing, neither lateinit is assigned.
        if (intent.getSerializableExtra(FARE_TYPE) != null &&
            intent.getSerializableExtra(PAYMENT_TYPE) != null
        ) {
            fareType =
                intent.getSerializableExtra(FARE_TYPE) as FareType
            paymentType =
                intent.getSerializableExtra(PAYMENT_TYPE) as PaymentType
        }

        isRequest =
            intent.getIntExtra(PAYMENT_REQUEST, 0)

    }

    override fun onResume() {
        super.onResume()

        // A first resume with isRequest 1 runs pipeline directly. Otherwise a COMMON fare opens an
        // empty editable value screen and a FIXED fare opens the locked screen showing
        // informedRideValue. Once a value exists, pipeline runs only if this instance has not run
        // it yet.
        if (isRequest == 1) {
            Log.e("onResume 3", "Payment")

            if (hasRestarted) pipeline()

        } else if (!rideValueInserted) {
            Log.e("onResume 1", "Payment")

            when (fareType) {
                FareType.COMMON ->
                    startRideValueActivity(null)

                FareType.FIXED ->
                    startRideValueActivity(informedRideValue)
            }

        } else if (hasRestarted) {
            Log.e("onResume 2", "Payment")

            pipeline()

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(Boolean::class.simpleName, rideValueInserted)
        super.onSaveInstanceState(outState)
    }


    /**
     * A null value launches InformValueActivity with no extras, so it opens editable with 0.0. A
     * value launches it locked with that value. Both use REQUEST_VALUE, which onActivityResult
     * checks.
     */
    private fun startRideValueActivity(
        lockedValue: Double? = null
    ) {

        if (lockedValue != null) {
            startActivityForResult(
                InformValueActivity.intent(
                    this,
                    lockedValue,
                    true
                ),
                REQUEST_VALUE
            )
        } else {
            startActivityForResult(intentFor<InformValueActivity>(), REQUEST_VALUE)
        }
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * Removes the polling callback, closes every dialog this screen may hold and detaches both
     * facades before the activity goes away.
     */
    override fun onDestroy() {
        RideState.unsubscribe(stateChangedCallback)
        hideWaitingConfirmationDialog()
        hideLoading()
        facade.detach()
        geocodeFacade.detach()
        // hideLoading leaves the dialog alone while the activity is finishing, so it is cancelled
        // here instead.
        loadingDialog?.apply {
            if (this.isShowing) {
                this.cancel()
            }
        }
        super.onDestroy()
    }

    /**
     * Starts the server round trip. Clearing hasRestarted first stops the following onResume from
     * starting it a second time. A failed reverse geocode still continues, with an empty
     * GeocodeResponse, so the address fields are sent as "".
     */
    @SuppressLint("SetTextI18n")
    private fun pipeline() {

        hasRestarted = false
        trueRideValue = informedRideValue

        showLoading("Carregando corrida")
        geocodeFacade.reverseGeocode(CurrentLocation.lat, CurrentLocation.lng) {
            hideLoading()

            when (it) {
                is Either.Right -> {
                    val geoCode = it.b
                    geocodeResult = geoCode

                    sendRideValue(geoCode)

                }

                is Either.Left -> {
                    logIOError("GeocodeResponse ${it.a}")
                    val geoCode = GeocodeResponse()
                    sendRideValue(geoCode)
                }
            }
        }
    }


    @SuppressLint("RestrictedApi")
    private fun sendRideValue(geocodeResponse: GeocodeResponse) {

        // Speaks the end-of-ride phrase only for a card payment on a COMMON fare with audio
        // notifications on. Any exception here is swallowed so the payment flow continues.
        runCatching {
            if (paymentType.label() == "Cartão") {
                if (fareType == FareType.COMMON) {
                    if (isAudioNotificacao(this)) {
                        val text =
                            getString(R.string.after_ride_finished_phrase)

                        Speaker.sayNow(text)
                    }
                }
            }
        }

        val state = RideState.current()
        val chamada = state?.atendida?.chamada

        // Without a ride in RideState nothing is sent, and handleIOError with finishFlow leads to
        // the retry dialog.
        if (chamada != null) {
            showLoading("Carregando dados da corrida")

            // Straight-line kilometers from the ride's start point to the current position.
            // Missing start coordinates count as 0.0.
            val distance =
                LocationFacade.distanceKm(
                    Coordinate(
                        chamada.lat ?: 0.0,
                        chamada.lon ?: 0.0
                    ),
                    Coordinate(
                        CurrentLocation.lat,
                        CurrentLocation.lng
                    )
                )


            // Keeps the RIDE_VALUE preference equal to getRideValue() as a string.
            // processWayTicket reads it back to pass on to AguardandoConfirmacaoActivity.
            if (PreferencesUtil.getPref(
                    this,
                    RIDE_VALUE,
                    "0.0"
                ) == "0.0"
                || PreferencesUtil.getPref(
                    this,
                    RIDE_VALUE,
                    "0.0"
                ).toDouble() != getRideValue()
            ) {
                PreferencesUtil.savePref(
                    this,
                    RIDE_VALUE,
                    getRideValue().toString()
                )
            }


            Log.e("payment 1 ", "  " + getRideValue())
            val valorCorridaSalvo = PreferencesUtil.getPref(
                this,
                RIDE_VALUE,
                "0.0"
            )
            Log.e("chamadaR 3 ", valorCorridaSalvo)

            val idChamada = RideState.current()?.atendida?.chamada?.id!!

            val distancia = distance.toString()

            val trechos = BackgroundService.limparListaPontos()

            // A value of 0.0 falls back to the stored preference string. Missing geocode fields
            // are sent as empty strings.
            val request =
                RideValueRequest(
                    idChamada = idChamada,
                    valor = if (getRideValue() == 0.0) valorCorridaSalvo.toDouble() else getRideValue(),
                    distanciaPercorrida = distancia,
                    route = trechos,
                    rua = geocodeResponse.streetName ?: "",
                    numero = geocodeResponse.streetNumber ?: "",
                    bairro = geocodeResponse.district ?: "",
                    cidade = geocodeResponse.city ?: "",
                    estado = geocodeResponse.state ?: "",
                    lat = CurrentLocation.lat,
                    lon = CurrentLocation.lng
                )

            facade.sendRideValue(request, true) {
                hideLoading()

                // A transport failure shows the connection error and then the retry dialog. A
                // server reply goes to processRideValue together with the request, so it can be
                // sent again.
                when (it) {
                    is Either.Left -> {
                        handleIOError(
                            "sendRideValue ${it.a}",
                            finishFlow = true
                        )
                    }

                    is Either.Right -> {
                        processRideValue(it.b, request)
                    }
                }
            }
        } else {
            val msg = "Chamada null. Check polling/state."
            handleIOError(msg, finishFlow = true)
        }
    }

    /**
     * When erro is false, a reply carrying a ticket enters the way-ticket flow and one without a
     * ticket finishes the ride at once. When erro is true or null, the reply goes to one of the
     * two retry dialogs.
     */
    internal fun processRideValue(
        response: LegacyResponse<RideValueResponse>,
        rideValueRequest: RideValueRequest
    ) {
        val erroTipo = response.erroTipo
        when (response.erro) {
            false -> {
                val rideValueRes = response.data
                if (rideValueRes?.ticket != null) {
                    processWayTicket(rideValueRes)
                } else {
                    processStandard(rideValueRes!!)
                }
            }

            else -> {
                // Compares erroTipo with its own trimmed copy. "timeout" matches and opens the
                // restart dialog, while " timeout " does not and offers resending the same
                // request.
                if (response.erroTipo.equals(erroTipo!!.trim())) {
                    showRetryPaymentRestart()
                } else {
                    showRetryOtimizado(rideValueRequest)
                }
            }


        }
    }

    /**
     * Shows the ticket breakdown and decides the next step. Example: ride value "30,00" and ticket
     * "20,00" give a difference of 10.0, so the remaining-value card appears with 10.00.
     */
    private fun processWayTicket(
        rideValueRes: RideValueResponse
    ) = rideValueRes.let {
        // From here on, polled ticket status changes arrive through stateChangedCallback.
        RideState.subscribe(stateChangedCallback)

        valorTicket =
            it.ticket?.valor?.let { it.toDoubleOrNullLocalized() }
                .orZero()

        val valorChamada =
            it.chamada?.valor?.let { it.toDoubleOrNullLocalized() }
                .orZero()

        val diferenca =
            valorChamada - valorTicket

        // The stored taximeter text is cleared first and filled again only when the server's value
        // differs from the driver's.
        PreferencesUtil.savePref(
            this,
            Preferences.TAXIMETRO_VALOR,
            ""
        )
        // Example: the driver entered 28.0 and the server says 30.0. The taximeter line shows
        // 28.00 struck through, and 30.0 becomes the receipt total.
        if (trueRideValue != valorChamada) {
            findViewById<TextView>(R.id.taximeter_value_textView).apply {
                paintFlags = paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
                text = "R$ ${informedRideValue.toMoneyString()}"
            }
            PreferencesUtil.savePref(
                this,
                Preferences.TAXIMETRO_VALOR,
                "R$ ${informedRideValue.toMoneyString()}"
            )
            trueRideValue =
                valorChamada
        }

        findViewById<TextView>(R.id.ride_value_textView).apply {
            text = "R$ ${valorChamada.toMoneyString()}"
        }

        findViewById<TextView>(R.id.app_paid_value_textView).apply {
            text = "R$ ${valorTicket.toMoneyString()}"
        }
        PreferencesUtil.savePref(
            this,
            Preferences.VALOR_RIDE,
            "R$ ${valorChamada.toMoneyString()}"
        )
        PreferencesUtil.savePref(
            this,
            Preferences.VALOR_PAID,
            "R$ ${valorTicket.toMoneyString()}"
        )
        // A zero or negative difference leaves the remaining-value card in its layout default
        // state.
        if (diferenca > 0.0) {
            findViewById<CardView>(R.id.remaining_value_cardView).visibility =
                VISIBLE
            findViewById<TextView>(R.id.remaining_value_textView).apply {
                text = "R$ ${diferenca.toMoneyString()}"
            }
        }

        findViewById<TextView>(R.id.payment_identifier_textView).apply {
            text = paymentType.label()
        }

        PreferencesUtil.savePref(
            this,
            Preferences.PAYMENT_DESCRIPTION,
            paymentType.label()
        )

        // PAYMENT_CORP is "0". A corporate ticket relabels the payment as EMPRESA.
        if (it.ticket?.tipoPagamento == PAYMENT_CORP) {
            paymentCorp = true
            findViewById<TextView>(R.id.payment_identifier_textView).apply {
                text = "EMPRESA"
            }
        }

        // A corporate payment waits here for the driver's password, with an option to cancel the
        // ticket. Any other ticket hands the flow to AguardandoConfirmacaoActivity with the stored
        // value string.
        if (paymentCorp) {
            findViewById<LinearLayout>(R.id.layout_cpf).visibility =
                VISIBLE
            findViewById<Button>(R.id.confirm_payment_button).setOnClickListener {
                payWayTicket(valorChamada, valorTicket, diferenca)
            }

            findViewById<TextView>(R.id.incorrect_value_textView).setOnClickListener {
                cancelPayment()
            }

        } else {
            Log.e("IT erro 4", "  teste ")
            val valorCorridaSalvo = PreferencesUtil.getPref(
                this,
                RIDE_VALUE,
                "0.0"
            )
            startActivity(
                AguardandoConfirmacaoActivity.getIntent(
                    this@PaymentActivity,
                    valorCorridaSalvo,
                    fareType,
                    paymentType,
                    isRequest
                )
            )

        }

    }

    /**
     * Sends the password with the paid amount as Double.toString(), so 20.0 goes as "20.0".
     * Passwords shorter than 4 characters are rejected before any loading is shown.
     */
    private fun payWayTicket(
        valorChamada: Double, valorPago: Double,
        valorRestante: Double
    ) {

        val password = findViewById<EditText>(
            R.id.password_textView
        ).text.toString()

        if (password.count() < 4) {
            errorDialog(
                "Insira a senha.",
                "Atenção"
            ) {}
            return
        }

        showLoading("Informando pagamento")

        val idChamada = getIdChamada()

        // Without a ride id, the loading dialog is closed and the retry dialog offers a restart.
        if (idChamada == null) {
            hideLoading()
            showRetryDialog()
            log("idChamada null")
            return
        }
        val request =
            InformValueRequest(
                chave = password,
                valor = "$valorPago",
                idChamada = idChamada
            )

        facade.payWayTicket(request) {
            hideLoading()
            when (it) {
                is Either.Left -> {
                    handleIOError(
                        "payWayTicket ${it.a}",
                        finishFlow = false
                    )
                }

                is Either.Right -> {
                    onWayTicketStatusChange(it, valorChamada, valorPago, valorRestante)
                }
            }
        }
    }

    /**
     * Acts only on replies with erro true; any other reply makes no change here. A
     * "senhaSeguranca" error counts password attempts, and any other error type forwards the
     * reply's statusPg to handlePaymentStatusChange.
     */
    private fun onWayTicketStatusChange(
        it: Either.Right<LegacyResponse<InformValueResponse>>,
        valorChamada: Double,
        valorPago: Double,
        valorRestante: Double
    ) {
        it.b.data?.statusPg
        if (it.b.erro == true) {
            when (it.b.erroTipo) {

                "senhaSeguranca" -> {
                    // The branches are tried in order. With maximoErros 3, attempt 2 gets the
                    // one-try-left warning, attempt 3 or more gets the blocked dialog, and attempt
                    // 1 reports 2 tries left. With both values missing, 0 falls in 0..MAX_VALUE
                    // and shows the blocked dialog.
                    when (it.b.data?.tentativa ?: 0) {
                        (it.b.data?.maximoErros ?: 0) - 1 -> {
                            errorDialog(
                                "Senha inválida.\r\nVocê ainda possui 1 tentativa restante. No próximo erro a senha de pagamento será bloqueada.",
                                "Senha inválida"
                            ) {
                                findViewById<EditText>(
                                    R.id.password_textView
                                ).setText("")
                            }
                        }

                        in (it.b.data?.maximoErros ?: 0)..Int.MAX_VALUE -> {
                            showBlockedDialog()
                        }

                        else -> {
                            errorDialog(
                                "Senha inválida.\r\nVocê ainda possui ${(it.b.data?.maximoErros ?: 0) - (it.b.data?.tentativa ?: 0)} tentativas restantes.",
                                "Senha inválida"
                            ) {
                                findViewById<EditText>(
                                    R.id.password_textView
                                ).setText("")
                            }
                        }
                    }
                }

                else -> {
                    it.b.data?.statusPg?.let {
                        handlePaymentStatusChange(
                            TicketStatus.from(it),
                            valorChamada,
                            valorPago,
                            valorRestante
                        )
                    }
                }
            }
        }
    }

    /**
     * After the blocked notice, the password field is cleared and the retry dialog follows.
     */
    private fun showBlockedDialog() {
        errorDialog(
            "O número de tentativas com a senha de pagamento foi excedido.\r\nA senha foi bloqueada e não será mais possível selecionar pagamento via aplicativo.",
            "Senha bloqueada"
        ) {
            findViewById<EditText>(R.id.password_textView).setText("")
            showRetryDialog()
        }
    }

    /**
     * Shared by the polling callback and the payment reply. The waiting dialog is dismissed first.
     * WAITING, CANCELED and BLOCKED_TRANSACTION open the retry dialog. PASSENGER_CONFIRMED
     * finishes the ride, or first asks for a positive remaining amount. Null and the other
     * statuses do nothing.
     */
    private fun handlePaymentStatusChange(
        paymentStatus: TicketStatus?,
        valorChamada: Double,
        valorPago: Double,
        valorRestante: Double
    ) {

        waitingConfirmationDialog?.dismiss()
        when (paymentStatus) {
            TicketStatus.WAITING -> {
                showRetryDialog()
            }

            TicketStatus.PASSENGER_CONFIRMED -> {

                if (valorRestante > 0.0) {
                    payRemaning(
                        valorChamada,
                        valorPago,
                        valorRestante
                    )
                } else {
                    finishRide()
                }

            }


            TicketStatus.CANCELED -> {
                showRetryDialog()
            }

            TicketStatus.REQUESTED_BY_DRIVER -> {
                if (!paymentCorp) Log.e("IT erro 3 ", "  teste ")
            }

            TicketStatus.BLOCKED_TRANSACTION -> {
                showRetryDialog()
            }

            else -> {
            }
        }
    }

    /**
     * Replaces any open retry dialog. Both main buttons relaunch the activity through restart. For
     * PAY_APP and CORP, a third button finishes the ride as paid outside the app, with no
     * remaining amount. The dialog cannot be dismissed by back or an outside tap.
     */
    internal fun showRetryDialog() {
        retryDialog?.dismiss()
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.dialog_simple, null)
        view.findViewById<TextView>(R.id.dialog_title_textView)
            .setText(R.string.pagamento_nao_concluido)
        view.findViewById<TextView>(R.id.dialog_content_textView)
            .setText(R.string.dialog_content_payment_not_confirmed)
        retryDialog =
            alert(Appcompat) {
                customView = view

                positiveButton(R.string.dialog_button_input_new_value) {
                    it.dismiss()
                    restart()
                }
                negativeButton(R.string.dialog_button_try_again) {
                    it.dismiss()
                    restart()
                }
                Log.e("PaymentInfo", paymentType.toString())
                if (paymentType == PaymentType.PAY_APP || paymentType == PaymentType.CORP) {
                    neutralPressed(R.string.dialog_button_received_via_other_payment_method) {
                        it.dismiss()
                        finishRide(0.0, true)
                    }
                }
                isCancelable = false
            }.build().showSafe(this)
    }

    private fun showRetryPaymentRestart() {
        showRetryDialog()
    }

    /**
     * Same look as showRetryDialog, but its single button resends the same RideValueRequest with
     * the flag false and runs the reply through processRideValue again.
     */
    private fun showRetryOtimizado(
        rideValueRequest: RideValueRequest
    ) {
        retryDialog?.dismiss()
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.dialog_simple, null)
        view.findViewById<TextView>(R.id.dialog_title_textView)
            .setText(R.string.pagamento_nao_concluido)
        view.findViewById<TextView>(R.id.dialog_content_textView)
            .setText(R.string.dialog_content_payment_not_confirmed)
        retryDialog =
            alert(Appcompat) {
                customView = view


                positiveButton(R.string.dialog_button_try_again) {
                    facade.sendRideValue(rideValueRequest, false) {
                        hideLoading()

                        when (it) {
                            is Either.Left -> {
                                handleIOError(
                                    "sendRideValue ${it.a}",
                                    finishFlow = true
                                )
                            }

                            is Either.Right -> {
                                processRideValue(it.b, rideValueRequest)
                            }
                        }
                    }
                    it.dismiss()
                }
                isCancelable = false

            }.build().showSafe(this)
    }

    /**
     * Replaces any earlier waiting dialog. Its only button cancels the ticket through
     * cancelPayment.
     */
    internal fun showWaitingConfirmationDialog() {
        hideWaitingConfirmationDialog()

        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.dialog_aviso_pagamento_cartao, null)
        val builder = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton("Cancelar cobrança") { dialogInterface, _ ->
                dialogInterface.dismiss()
                cancelPayment()
            }
        waitingConfirmationDialog?.setCancelable(false)
        waitingConfirmationDialog =
            builder.create().showSafe(this)
    }

    private fun hideWaitingConfirmationDialog() {
        waitingConfirmationDialog?.dismiss()
        waitingConfirmationDialog = null
    }


    /**
     * Asks the server to reject the ticket. A transport failure opens the retry dialog. A "ticket"
     * error with a message means the payment already went through, so a warning is shown and a
     * hidden waiting dialog is shown again afterwards. A "ticket" error without a message just
     * closes the loading dialog. Every other reply, including success, opens the retry dialog.
     */
    private fun cancelPayment() {

        showLoading("Cancelando pagamento")

        val idChamada = getIdChamada()

        facade.rejectWayTicket(
            RejectWayTicketRequest(
                idChamada = idChamada ?: -20,
            )
        ) {
            when (it) {
                is Either.Left -> {
                    showRetryDialog()
                }

                is Either.Right -> {
                    if (it.b.erro == true && it.b.erroTipo == "ticket") {
                        when (it.b.mensagem) {
                            null -> {
                                hideLoading()
                            }

                            else -> {
                                warningDialog(
                                    "A transação já foi concluída. Aguarde enquanto a corrida é finalizada no seu aplicativo ou entre em contato com a nossa central de atendimento.",
                                    "Aviso"
                                ) {
                                    hideLoading()
                                    if (waitingConfirmationDialog != null &&
                                        !waitingConfirmationDialog!!.isShowing
                                    ) {
                                        showWaitingConfirmationDialog()
                                    }
                                }
                            }
                        }
                    } else {
                        showRetryDialog()
                    }
                }
            }
        }
    }


    /**
     * A reply without a ticket takes the server's value as the total and finishes as paid outside
     * the app, so the receipt lists the whole fare as remaining.
     */
    private fun processStandard(
        rideValueRes: RideValueResponse
    ) {
        trueRideValue =
            rideValueRes.chamada.valor
                .toDoubleOrNullLocalized().orZero()

        finishRide(0.0, true)
    }

    /**
     * Shows the paid, taximeter and remaining amounts. Confirming that the rest was received
     * finishes the ride with valorRestante as the remaining value.
     */
    private fun payRemaning(
        valorChamada: Double, valorPago: Double,
        valorRestante: Double
    ) {
        @SuppressLint("InflateParams")
        val view =
            layoutInflater.inflate(
                R.layout.dialog_pagamento_pendente,
                null
            )
        view.findViewById<TextView>(R.id.valor_pago).apply {
            text = "R$ ${valorPago.toMoneyString()}"
        }

        view.findViewById<TextView>(R.id.valor_taximetro).apply {
            text = "R$ ${valorChamada.toMoneyString()}"
        }

        view.findViewById<TextView>(R.id.ainda_falta).apply {
            text = "R$ ${valorRestante.toMoneyString()}"
        }

        AlertDialog.Builder(this).apply {
            setCancelable(false)
            setPositiveButton("Ok, recebi o valor restante") { dialog, _ ->
                finishRide(valorRestante, false)
                dialog.dismiss()
            }
            setView(view)
        }.create().showSafe(this)

    }

    private fun getIdChamada() =
        RideState
            .current()
            ?.atendida
            ?.chamada
            ?.id

    /**
     * The ride state is read before the request, so the receipt is built from the ride as it was
     * at this moment. A failure or a reply with erro true leads to the retry dialog. Success opens
     * the receipt.
     */
    private fun finishRide(
        remainingValue: Double = 0.0,
        wasPaidOffApp: Boolean = false
    ) {
        showLoading("Finalizando corrida")
        val chamada = RideState.current()
        val idChamada = chamada?.atendida?.chamada?.id

        if (chamada != null && idChamada != null) {
            val request = FinishRideRequest(idChamada)
            facade.finishRide(request) {
                hideLoading()
                when (it) {
                    is Either.Left ->
                        handleIOError("finishRide ${it.a}", true)

                    is Either.Right -> {
                        if (it.b.erro == true) {
                            showRetryDialog()
                        } else {
                            showReceipt(chamada, remainingValue, wasPaidOffApp)
                        }
                    }
                }
            }
        } else {
            hideLoading()
            showRetryDialog()
        }
    }

    /**
     * Example: remainingValue 10.0 with valorTicket 20.0 gives remaining "10.00" and paid "20.00",
     * while zero amounts show "-". After the receipt starts, the end of the ride is broadcast
     * locally, BackgroundService is told the ride is concluded, and this screen finishes.
     */
    private fun showReceipt(
        chamada: PollingResponse,
        remainingValue: Double,
        wasAlternatePaymentMethod: Boolean = false
    ) {
        if (isAudioNotificacao(this)) {
            Speaker.sayNow(
                getString(R.string.after_ride_finished) ?: ""
            )
        }
        var valorRestante = if (remainingValue > 0.0) remainingValue.toMoneyString() else "-"
        var valorPago = if (valorTicket > 0.0) valorTicket.toMoneyString() else "-"
        // Paid outside the app: the whole fare counts as remaining, nothing as paid in-app
        if (wasAlternatePaymentMethod) {
            valorRestante = trueRideValue.toMoneyString()
            valorPago = "-"
        }
        startActivity(Intent(this, ReceiptActivity::class.java).apply {
            putExtra(
                "receipt_data",
                Receipt(
                    fareType = chamada.atendida?.chamada?.filtros?.fareType ?: FareType.COMMON,
                    totalValue = "R$ ${trueRideValue.toMoneyString()}",
                    paymentType = if (paymentCorp) PaymentType.CORP else paymentType,
                    passengerName = chamada.atendida?.usuarioChamada?.nome ?: "",
                    payAppOrCorpValue = "R$ $valorPago",
                    remainingValue = "R$ $valorRestante",
                    rideDate = chamada.atendida?.chamada?.dataHoraChamada ?: "",
                    rideId = chamada.atendida?.chamada?.id.toString(),
                    origin = "${chamada.atendida?.chamada?.rua} ${chamada.atendida?.chamada?.numero}",
                    destination = geocodeResult?.raw ?: "-",
                    receivedInOtherPaymentMethod = wasAlternatePaymentMethod
                )
            )
        })

        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("br.com.aldevo.taxista.action.RIDE_FINISHED"))

        val msg = Message.obtain(
            null,
            MessageTypes.CHAMADA_CONCLUIDA.value
        )

        BackgroundService.sendMessage(msg)

        finish()
    }

    private fun getRideValue() = informedRideValue


    var loadingDialog: ProgressDialog? = null

    /**
     * Keeps at most one loading dialog by closing the previous one. Nothing is shown while the
     * activity is finishing.
     */
    private fun showLoading(msg: String) {
        if (!this.isFinishing) {
            hideLoading()
            loadingDialog = indeterminateProgressDialog(msg)
            loadingDialog?.setCancelable(false)
            loadingDialog?.showSafe(this)
        }
    }

    /**
     * While finishing, the dialog reference is kept so onDestroy can cancel it.
     */
    internal fun hideLoading() {
        if (!this.isFinishing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }


    /**
     * onActivityResult runs before the following onResume. pipeline clears hasRestarted here, so
     * that resume does not send the value again. Any result other than RESULT_OK closes the
     * payment screen.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_VALUE) {
            if (resultCode == Activity.RESULT_OK) {
                informedRideValue =
                    data?.getDoubleExtra(InformValueActivity.VALUE, 0.0) ?: 0.0
                rideValueInserted = true

                pipeline()
            } else {
                log("no ride value returned")
                finish()
            }
        }
    }

    /**
     * Audio notifications are on unless the preference is explicitly false.
     */
    fun isAudioNotificacao(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("notificacao_de_audio", true)
    }

    @SuppressLint("LongLogTag")
    private fun log(msg: String?) {
        try {
            Log.e("PaymentActivity", msg.toString())
        } catch (e: Exception) {
            Log.e("PaymentActivity", e.toString())
        }
    }

    @SuppressLint("LongLogTag")
    private fun logIOError(msg: String? = null) = log("IOError $msg")


    /**
     * Always shows the no-internet message, whatever msg says; msg only goes to the log. With
     * finishFlow, pressing OK opens the retry dialog. Exceptions from showing the dialog are
     * swallowed.
     */
    internal fun handleIOError(msg: String? = null, finishFlow: Boolean = false) {
        try {
            logIOError(msg)
            errorDialog(
                "Sem conexão a internet, por favor verifique e tente novamente.",
                "Erro"
            ) {
                if (finishFlow) showRetryDialog()
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Relaunches this activity with the same intent and extras and finishes this one. The new
     * instance has no saved state, so it asks for the value again unless isRequest is 1.
     */
    fun restart() {
        runCatching {
            startActivity(intent)
            finish()
        }
    }

    /**
     * Back is ignored, so the screen closes only through the finish paths above.
     */
    override fun onBackPressed() {
    }


    companion object {
        @JvmStatic
        fun getIntent(
            context: Context,
            rideValue: String,
            fareType: FareType?,
            paymentType: PaymentType,
            request: Int
        ): Intent {

            val intent = Intent(context, PaymentActivity::class.java)
            // The value string is parsed with a comma as the decimal mark, so "25,50" becomes
            // 25.5. Text that does not parse is stored as null and read back as 0.0.
            intent.putExtra(RIDE_VALUE, rideValue.toDoubleOrNullLocalized())
            intent.putExtra(FARE_TYPE, fareType)
            intent.putExtra(PAYMENT_TYPE, paymentType)
            intent.putExtra(PAYMENT_REQUEST, request)

            return intent
        }

        val RIDE_VALUE = "RIDE_VALUE"
        val FARE_TYPE = "FARE_TYPE"
        val PAYMENT_TYPE = "PAYMENT_TYPE"
        val PAYMENT_CORP = "0"
        val PAYMENT_REQUEST = "REQUEST"
        /**
         * Request code shared by startRideValueActivity and onActivityResult.
         */
        val REQUEST_VALUE = 128
    }

}

/**
 * Builds a non-cancelable dialog from the error layout. okClick runs after the dialog is
 * dismissed, and the dialog is shown only while the activity is alive.
 */
fun Activity.errorDialog(message: String, title: String, okClick: () -> Unit = {}) {
    val view = layoutInflater.inflate(R.layout.dialog_error, null)
    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message
    alert(Appcompat) {
        customView = view
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick()
        }
    }.apply {
        isCancelable = false
    }.build().showSafe(this)
}

/**
 * Same as errorDialog, but uses the warning layout.
 */
fun Activity.warningDialog(message: String, title: String, okClick: () -> Unit = {}) {
    val view = layoutInflater.inflate(R.layout.dialog_warning, null)
    view.findViewById<TextView>(R.id.dialog_title_textView).text = title
    view.findViewById<TextView>(R.id.dialog_content_textView).text = message
    alert(Appcompat) {
        customView = view
        positiveButton(android.R.string.ok) {
            it.dismiss()
            okClick()
        }
    }.apply {
        isCancelable = false
    }.build().showSafe(this)
}

fun Activity.errorDialog(@StringRes message: Int, @StringRes title: Int, okClick: () -> Unit) {
    errorDialog(getString(message), getString(title), okClick)
}

fun Activity.warningDialog(@StringRes message: Int, @StringRes title: Int, okClick: () -> Unit) {
    warningDialog(getString(message), getString(title), okClick)
}

/**
 * Shows the dialog only while the activity is neither finishing nor destroyed. It returns the
 * dialog either way, so callers can keep and later dismiss it.
 */
fun <T: Dialog> T.showSafe(act: Activity): T {
    val isDestroyed = act.isDestroyed
    if (!act.isFinishing && !isDestroyed) {
        this.show()
    } else {
        Log.e("Error", "Error")
    }

    return this
}

private fun Double.toStringComma() = "%,".format()

/**
 * Two decimals in the default locale: 12.5 gives "12.50", or "12,50" under a comma locale.
 */
fun Double.toMoneyString() = "%.2f".format(this)

/**
 * "25,50" gives 25.5. Text with both separators, such as "1.234,56", becomes "1.234.56" and yields
 * null.
 */
fun String.toDoubleOrNullLocalized() = this.replace(",", ".").toDoubleOrNull()
fun Double?.orZero() = this ?: 0.0
