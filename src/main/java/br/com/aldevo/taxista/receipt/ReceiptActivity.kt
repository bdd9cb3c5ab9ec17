/*
 * Shows a finished ride's receipt, read from the "receipt_data" intent extra, and sends the
 * receipt for that ride id through ChamadaService on the activity's first creation. setupViews
 * sets the payment label, the status bar color and which of two value rows stays visible.
 * receivedInOtherPaymentMethod decides these first and paymentType second; the header and ride
 * fields are filled in every case. The OK button and back both open MainActivity with a
 * ride-finished extra and close this screen.
 */
package br.com.aldevo.taxista.receipt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.communication.service.ChamadaService
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.util.Util

class ReceiptActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate; if the extra is missing it stays unassigned, and any read throws
     * inside the catch blocks.
     */
    private lateinit var receipt: Receipt

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recibo_corrida)
        try {
            // The !! turns a missing extra into an exception, so setupViews is skipped and the
            // layout keeps its default contents.
            receipt = intent.extras?.getParcelable<Receipt>("receipt_data")!!
            setupViews()
        } catch (ex: Throwable) {
            // Missing or invalid receipt data is ignored
        }
        // If receipt was never assigned, reading it throws here and nothing is sent. This runs only
        // on the first onCreate, so recreating the activity does not send again.
        if (savedInstanceState == null) try {
            // rideId must parse as an Int; a non-numeric id throws NumberFormatException, which is
            // swallowed, so nothing is sent.
            ChamadaService.enviarRecibo(receipt.rideId.toInt())
        } catch (ex: Throwable) {
            // Sending failures are ignored
        }
    }

    private fun setupViews() {
        receipt.run {
            // Every branch below sets ride_paid_type_textView again, so the text it finally shows
            // comes from there.
            when (paymentType) {
                PaymentType.MONEY -> findViewById<TextView>(R.id.ride_paid_type_textView).text =
                    getString(R.string.receipt_ride_paid_outside_app)
                PaymentType.DEBIT -> findViewById<TextView>(R.id.ride_paid_type_textView).text =
                    getString(R.string.receipt_ride_paid_outside_app)
                PaymentType.PAY_APP -> getString(R.string.receipt_ride_paid_by_app)
                PaymentType.PIX -> findViewById<TextView>(R.id.ride_paid_type_textView).text =
                    getString(R.string.receipt_ride_paid_outside_app)
                else -> getString(R.string.receipt_ride_paid_by_app)
            }
            // This flag overrides paymentType. For example, a PAY_APP receipt with the flag set
            // still shows the outside-app text, hides the app/corp value row and labels the other
            // row "PAGO DIRETO AO TAXISTA".
            if (receivedInOtherPaymentMethod) {
                Util.atualizaStatusBar(this@ReceiptActivity, R.color.fixed_fare_ride_status_bar)
                findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_outside_app)
                findViewById<TextView>(R.id.payapp_or_corp_value_textView).visibility = View.GONE
                findViewById<TextView>(R.id.other_payment_value_textView).text = "PAGO DIRETO AO TAXISTA"
            } else {
                // MONEY, DEBIT and PIX use the fixed-fare status bar color, hide the app/corp row
                // and label the other row. PAY_APP and CORP use verde, hide the other row and
                // label the app/corp row. Each branch hides one row and labels the other.
                when (paymentType) {
                    PaymentType.MONEY -> {
                        Util.atualizaStatusBar(this@ReceiptActivity, R.color.fixed_fare_ride_status_bar)
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_outside_app)
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.other_payment_value_textView).text = "DINHEIRO"
                    }
                    PaymentType.DEBIT -> {
                        Util.atualizaStatusBar(this@ReceiptActivity, R.color.fixed_fare_ride_status_bar)
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_outside_app)
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.other_payment_value_textView).text = "MAQUININHA"
                    }
                    PaymentType.PAY_APP -> {
                        Util.atualizaStatusBar(this@ReceiptActivity, R.color.verde)
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_by_app)
                        findViewById<TextView>(R.id.other_payment_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).text = "CARTÃO DE CRÉDITO"
                    }
                    PaymentType.PIX -> {
                        Util.atualizaStatusBar(this@ReceiptActivity, R.color.fixed_fare_ride_status_bar)
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_outside_app)
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.other_payment_value_textView).text = "PIX"
                    }
                    PaymentType.CORP -> {
                        Util.atualizaStatusBar(this@ReceiptActivity, R.color.verde)
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_by_app)
                        findViewById<TextView>(R.id.other_payment_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).text = "CENTRO DE CUSTO"
                    }
                    else -> {
                        findViewById<TextView>(R.id.ride_paid_type_textView).text = getString(R.string.receipt_ride_paid_outside_app)
                        findViewById<TextView>(R.id.payapp_or_corp_value_textView).visibility = View.GONE
                        findViewById<TextView>(R.id.other_payment_value_textView).text = "DINHEIRO*"
                    }
                }
            }
            // The fixed-fare header is shown whatever the fareType, because fareType is not read
            // in this activity.
            findViewById<RelativeLayout>(R.id.header_fixed_fare_ride_relativeLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.header_common_ride_linearLayout).visibility = View.GONE
            // totalValue is shown as stored; from getReceipt it already carries the "R$ " prefix.
            findViewById<TextView>(R.id.fixed_fare_ride_value_textView).text = totalValue
            findViewById<TextView>(R.id.ride_date_textView).text = rideDate
            findViewById<TextView>(R.id.passenger_name_textView).text = passengerName
            findViewById<TextView>(R.id.ride_id_textView).text = rideId
            findViewById<TextView>(R.id.origin_address_textView).text = origin
            // destination may be null, and TextView shows null as empty text.
            findViewById<TextView>(R.id.destination_address_textView).text = destination
        }
        // Attached only when setupViews succeeds, so with missing receipt data the OK button does
        // nothing, though back still leaves.
        findViewById<Button>(R.id.ok_button).setOnClickListener { openMainActivity() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        openMainActivity()
    }

    private fun openMainActivity() {
        // The ride_finished_extra flag is set to true for MainActivity to read. finish() removes
        // the receipt from the back stack, so going back from MainActivity does not return here.
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ride_finished_extra", true))
        finish()
    }
}
