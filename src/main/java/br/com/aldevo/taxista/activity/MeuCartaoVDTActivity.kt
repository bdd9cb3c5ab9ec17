/*
 * Shows the driver's prepaid card (masked number, balance, blocked state) and lets the user block
 * or unblock it with a switch. Loading goes through RegisterFacade.getPersonalData, and status
 * changes go through PrePaidCardFacade.updateStatusPrepaidCard. Both facades are given runUi,
 * which posts their callbacks to the main thread. The switch listener, the revertingSwitch flag
 * and the two styling methods all share the same switch, so any programmatic change to it has to
 * be guarded against re-sending an update.
 */
package br.com.aldevo.taxista.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.register.rpc.PrePaidCardFacade
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.common.BaseActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics

import org.jetbrains.anko.indeterminateProgressDialog

class MeuCartaoVDTActivity : BaseActivity() {
    var loadingDialog: ProgressDialog? = null
    /**
     * Dismisses any current dialog first, so loadingDialog refers to at most one dialog. It is not
     * cancelable, so the user cannot back out while a request is running.
     */
    private fun showLoading(message: String = getString(R.string.msg_loading_data)) {
        hideLoading()

        loadingDialog = indeterminateProgressDialog(message)
        loadingDialog?.setCancelable(false)
        loadingDialog?.showSafe(this)

    }

    private fun hideLoading() {
        try {
            // Dismisses only when the activity is not finishing and the dialog is on screen, then
            // clears the field so repeat calls do nothing. Any exception is sent to Crashlytics
            // instead of crashing.
            if (!isFinishing && loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }
    /**
     * Both facades are built lazily on first use, and each receives runUi.
     */
    val facade:RegisterFacade by lazy{RegisterFacade(runUi)}
    val prepaidfacade:PrePaidCardFacade by lazy{PrePaidCardFacade(runUi)}
    var viewModel = PersonalDataViewModel()
    /**
     * True only while the error path flips the switch back, so the listener ignores that
     * programmatic change instead of sending another update.
     */
    private var revertingSwitch = false

    val runUi: (() -> Unit) -> Unit = { block ->
        runOnUiThread {
            block()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meu_cartao_vdt)
        setSupportActionBar(findViewById(R.id.toolbar))
        changeStatusBarColor(R.color.verde)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        loadData()
    }

    private fun loadData() {
        showLoading()

        // On failure the loading dialog is hidden and the error message is shown while the
        // activity stays open. On success the card, if present, is rendered and the switch is
        // wired.
        facade.getPersonalData(successCallback = {
            hideLoading()
            viewModel = it
            val card = viewModel.cartaoCredito
            if (card != null) {
                // The initial state is applied before the listener is attached, so setting
                // isChecked here never triggers an update request.
                if(card.bloqueado){setBlockedCard()
                }else{ setUnBlockedCard() }


                findViewById<TextView>(R.id.card_number).text = "**** **** **** " + card.ultimosDigitos
                findViewById<TextView>(R.id.saldo_value).text = card.saldoFormatado

                // Checked means blocked: turning the switch on sends bloqueado = true, and turning
                // it off sends false.
                findViewById<Switch>(R.id.switch_status).setOnCheckedChangeListener { buttonView, isChecked ->
                        if (revertingSwitch) return@setOnCheckedChangeListener

                        showLoading(message = "Enviando dados")
                        // On failure the switch is flipped back inside the revertingSwitch guard.
                        // The loading dialog is hidden only when the error dialog is dismissed.
                        prepaidfacade.updateStatusPrepaidCard(bloqueado = isChecked, successCallback = {

                            if(isChecked) {
                                // The switch already holds isChecked, so this only restyles the
                                // card; because the checked state does not change, the listener is
                                // not fired again.
                                setBlockedCard()
                            }else{
                                setUnBlockedCard()
                            }
                            hideLoading()
                        },
                                errorcallback = {
                                    revertingSwitch = true
                                    if(isChecked) setUnBlockedCard() else setBlockedCard()
                                    revertingSwitch = false
                                    errorDialog(this, getString(R.string.toast_error_update_availability), getString(R.string.msg_attention), {
                                        hideLoading()
                                    })
                                })
                }
            }

            if (viewModel.cartaoCredito == null ){
                // Without a card there is nothing to show, so dismissing this dialog closes the
                // screen.
                errorDialog(this, getString(R.string.erro_change_status), getString(R.string.msg_attention), {
                    finish()
                })
            }
        },
                errorcallback = {


                    hideLoading()
                    if (!isFinishing) errorDialog(this, it, getString(R.string.msg_attention), {

                    })
                })
    }

     private fun setUnBlockedCard(){


         // INVISIBLE keeps the label's space in the layout, so nothing shifts when it toggles.
         findViewById<LinearLayout>(R.id.label_bloqueado).visibility = LinearLayout.INVISIBLE
         findViewById<Switch>(R.id.switch_status).isChecked = false
         findViewById<TextView>(R.id.tv_status_card).text = "Cartão desbloqueado"
         findViewById<LinearLayout>(R.id.llstatus).setBackgroundColor(resources.getColor(R.color.md_grey_f6))
         findViewById<TextView>(R.id.tv_status_card).setTextColor(resources.getColor(R.color.cinza_37))
    }

     /**
      * This mirrors setUnBlockedCard, and the two must keep the switch and the labels in step.
      */
     private fun setBlockedCard(){
        findViewById<LinearLayout>(R.id.label_bloqueado).visibility = LinearLayout.VISIBLE
        findViewById<Switch>(R.id.switch_status).isChecked = true
        findViewById<TextView>(R.id.tv_status_card).text = "Cartão Bloqueado"
        findViewById<LinearLayout>(R.id.llstatus).setBackgroundColor(resources.getColor(R.color.btn_vermelho_default))
        findViewById<TextView>(R.id.tv_status_card).setTextColor(resources.getColor(R.color.white))
    }
}
