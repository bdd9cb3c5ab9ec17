/*
 * Collects or confirms the ride value and returns it to the caller as the VALUE extra with
 * RESULT_OK. With LOCKED set, the received value is shown read-only and can only be confirmed.
 * Otherwise the field is edited through CurrencyTextWatcher and submitted from the keyboard action
 * or the button through parseDeliverValue. Both paths end in deliverIntent, which returns the
 * value only while internet is available.
 */
package br.com.eldetia.monad.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.util.string.extension.stringToDouble

class InformValueActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val taximeterValue = intent.getDoubleExtra(VALUE, 0.0)

        if (intent.getBooleanExtra(LOCKED, false)) {
            setContentView(R.layout.activity_confirm_value)
            val taximeter_value_editText = findViewById<EditText>(R.id.taximeter_value_editText)

            // TYPE_NULL keeps the keyboard from opening, so the locked value can only be
            // confirmed.
            taximeter_value_editText.inputType = InputType.TYPE_NULL
            taximeter_value_editText.setText("R$ ${taximeterValue.toMoneyString()}")

            findViewById<Button>(R.id.confirm_value_button).setOnClickListener {
                deliverIntent(taximeterValue)
            }
        } else {
            setContentView(R.layout.activity_inform_value)
            val taximeter_value_editText = findViewById<EditText>(R.id.taximeter_value_editText)

            taximeter_value_editText.addTextChangedListener(CurrencyTextWatcher(taximeter_value_editText, false))
            taximeter_value_editText.requestFocus()

            taximeter_value_editText.setOnEditorActionListener { _, actionId, _ ->
                // IME_MASK_ACTION keeps only the action bits and drops the flag bits.
                val imeAction = EditorInfo.IME_MASK_ACTION and actionId

                if (imeAction != EditorInfo.IME_NULL) {
                    parseDeliverValue()
                    return@setOnEditorActionListener true
                } else {
                    return@setOnEditorActionListener false
                }
            }

            // Tapping the field resets it: the watcher reduces "R$ 0,000" to the digits "0000",
            // which is 0.0, and shows R$ 0,00.
            taximeter_value_editText.setOnClickListener {
                taximeter_value_editText.setText("R$ 0,000")
                taximeter_value_editText.setSelection(taximeter_value_editText.length())
            }

            // The prefill also passes through the watcher: 12.5 becomes "12.50" (or "12,50" under
            // a comma locale), and its digits 1250 show as R$ 12,50.
            taximeter_value_editText.setText("R$ ${taximeterValue.toMoneyString()}")

            findViewById<Button>(R.id.confirm_value_button).setOnClickListener { parseDeliverValue() }
        }
    }

    /**
     * Turns the pt-BR text back into a number. "R$ 1.234,56" loses the thousands dot and the
     * symbol, and the comma becomes a point, giving 1234.56. Amounts of 4.0 or less show the
     * minimum-value error instead of returning.
     */
    private fun parseDeliverValue() {
        val string = findViewById<EditText>(R.id.taximeter_value_editText).text.toString()
                .replace(".", "")
                .replace("R$", "")
                .replace(",", ".")
                .trim()

        if (string.stringToDouble() > 4.0) {
            deliverIntent(string.stringToDouble())
        } else {
            errorDialog(R.string.valor_minimo_pagamento, R.string.valor_invalido) {}
        }
    }

    /**
     * Without internet the activity stays open behind an error dialog, so a value is returned only
     * once a connection exists.
     */
    private fun deliverIntent(money: Double) {
        if (internetAvailable()) {
            val intent = Intent()
            intent.putExtra(VALUE, money)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // Sem internet
            errorDialog("Sem conexão a internet, por favor verifique e tente novamente.", "Erro") {}
        }
    }

    companion object {
        val VALUE = "VALUE"
        val LOCKED = "LOCKED"

        /**
         * A null value is stored as a null extra, which getDoubleExtra in onCreate reads back as
         * 0.0.
         */
        fun intent(context: Context, value: Double? = null, locked: Boolean = false): Intent {
            val intent = Intent(context, InformValueActivity::class.java)
            intent.putExtra(VALUE, value)
            intent.putExtra(LOCKED, locked)
            return intent
        }
    }
}
