/*
 * Shows the prepaid card's balance, masked number and blocked status, and lets the user block or
 * unblock it with a switch. The status listener is attached first, then loadData fetches the card
 * through facade and draws its state. A switch tap goes through showDialogCard, which asks for
 * confirmation only when blocking, and then bloquearCard sends the new status through
 * prepaidfacade and redraws on the reply. The settingSwitch flag separates code-driven switch
 * changes from user taps, and loadingDialog holds at most one progress dialog, which each network
 * call opens and closes.
 */
package br.com.aldevo.taxista.fragment.CartaoVdt

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.eldetia.monad.common.dialogs.showSafe
import br.com.eldetia.monad.register.pages.PersonalData.PersonalDataViewModel
import br.com.eldetia.monad.register.rpc.PrePaidCardFacade
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.R
import kotlinx.android.synthetic.main.dialog_warning.view.*
import kotlinx.android.synthetic.main.fragment_saldo_cartao.*
import org.jetbrains.anko.indeterminateProgressDialog

class SaldoCartaoFragment : Fragment() {

    var loadingDialog: ProgressDialog? = null

    /**
     * Passed to both facades so their callbacks run on the UI thread. If the fragment has no
     * activity, requireActivity throws, and the exception is caught and logged, so the callback is
     * dropped. Nothing is logged when the exception has no message.
     */
    val runUi: (() -> Unit) -> Unit = { f ->
        try {
            this.requireActivity().runOnUiThread {
                f()
            }
        } catch (e: Exception) {
            e.message?.let { Log.e("erro ", it) }
        }
    }

    val facade by lazy { RegisterFacade(runUi) }

    val prepaidfacade by lazy { PrePaidCardFacade(runUi) }

    /**
     * A default instance that the successful getPersonalData callback replaces.
     */
    var viewModel: PersonalDataViewModel = PersonalDataViewModel()

    var isShow: Boolean = false

    /**
     * Set to true only for the single isChecked write inside setBlockedCard and setUnBlockedCard,
     * and cleared right after it on the same thread.
     */
    private var settingSwitch: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_saldo_cartao, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The switch listener is set before loadData; the switch state applied from the loaded
        // card is ignored by it.
        isBloquearCard()

        loadData()

    }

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

    /**
     * On success, a card present in the data sets the status view, masked number and balance. For
     * example, ultimosDigitos "1234" gives "**** **** **** 1234". A missing card shows an error
     * dialog instead. On failure, the error text from the facade is shown.
     */
    private fun loadData() {
        showLoading()
        facade.getPersonalData(
            {
                hideLoading()
                viewModel = it

                viewModel.cartaoCredito?.let { cartao ->

                    if (cartao.bloqueado) setBlockedCard() else setUnBlockedCard()

                    card_number.text = "**** **** **** " + cartao.ultimosDigitos

                    saldo_value.text = cartao.saldoFormatado
                }

                if (viewModel.cartaoCredito == null) {
                    errorDialog(
                        context!!,
                        getString(R.string.erro_change_status),
                        getString(R.string.msg_attention)
                    ){ hideLoading() }
                }
            },
            {
                hideLoading()
                errorDialog(context!!, it, getString(R.string.msg_attention)) {}
            }
        )
    }

    private fun isBloquearCard(){
        // This fires only when the checked state changes; changes made by setBlockedCard
        // and setUnBlockedCard are ignored. Checked means blocked.
        switch_status.setOnCheckedChangeListener { _, _ ->
            if (!settingSwitch) showDialogCard(switch_status.isChecked)
        }
    }

    /**
     * isChecked true requests a block and false requests an unblock. The switch already shows the
     * requested state when this runs.
     */
    private fun bloquearCard(isChecked: Boolean){

        showLoading("Enviando dados")

        prepaidfacade.updateStatusPrepaidCard(isChecked,
            {
                Log.e("check value " , " " + isChecked)

                // The UI follows the sent status only after the server accepts it. On failure the
                // switch goes back to the previous status.
                if (isChecked) {
                    setBlockedCard()
                } else {
                    setUnBlockedCard()
                }
                hideLoading()
            },
            {
                if (isChecked) setUnBlockedCard() else setBlockedCard()
                // The loading dialog is not hidden directly here. Only the callback given to
                // errorDialog hides it.
                errorDialog(context!!, getString(R.string.toast_error_update_availability),getString(R.string.msg_attention)){
                    hideLoading()
                }
            }
        )
    }



    /**
     * Applies the unblocked look: the label is hidden, the switch is unchecked with the listener
     * muted, and a grey background with dark text is used.
     */
    private fun setUnBlockedCard() {
        label_bloqueado.visibility = View.INVISIBLE
        settingSwitch = true
        switch_status.isChecked = false
        settingSwitch = false
        tv_status_card.text = "Cartão desbloqueado"
        llstatus.setBackgroundColor(resources.getColor(R.color.md_grey_f6))
        tv_status_card.setTextColor(resources.getColor(R.color.cinza_37))
    }

    /**
     * Applies the blocked look: the label is shown, the switch is checked with the listener muted,
     * and a red background with white text is used.
     */
    private fun setBlockedCard() {
        label_bloqueado.visibility = View.VISIBLE
        settingSwitch = true
        switch_status.isChecked = true
        settingSwitch = false
        tv_status_card.text = "Cartão Bloqueado"
        llstatus.setBackgroundColor(resources.getColor(R.color.btn_vermelho_default))
        tv_status_card.setTextColor(resources.getColor(R.color.white))
    }



    /**
     * Called from the switch listener with the switch's new state. Only the true case builds and
     * shows the dialog, so its text always asks about blocking.
     */
    fun showDialogCard(isChecked: Boolean) {

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_warning, null)

        dialogLayout.dialog_title_textView.text = "Deseja bloquear o cartão?"
        dialogLayout.dialog_content_textView.text =
            "Ao bloquear o cartão o mesmo não poderá ser utilizado, até que seja desbloqueado no próprio aplicativo. Deseja bloquear?"
        val builder = AlertDialog.Builder(context!!)


        builder.setView(dialogLayout)
        // The dialog can't be dismissed by the back key or an outside tap, so one of the two
        // buttons handles the switch state.
        builder.setCancelable(false)


        builder.setPositiveButton(
            "Bloquear"
        ) { dialog, _ ->
            bloquearCard(isChecked)
            dialog.dismiss()
        }

        // The switch is set back to unchecked through setUnBlockedCard, which the listener ignores.
        builder.setNegativeButton(
            "Cancelar"
        ) { dialog, _ ->
            setUnBlockedCard()
            // setUnBlockedCard has already unchecked the switch, so this write does not change the
            // state and does not trigger the listener.
            switch_status.isChecked = false
            isShow = true
            dialog.dismiss()
        }

        // Only blocking asks for confirmation; unblocking is sent right away
        if (isChecked) builder.show() else bloquearCard(isChecked)


    }


    /*************************************************************************************************
     *                                 LOADING       
     *************************************************************************************************/

    private fun showLoading(message: String = getString(R.string.msg_loading_data)) {
        // Any previous dialog is dismissed before a new one is created, so only one progress
        // dialog is tracked. Nothing is shown once the activity is finishing.
        if (!activity!!.isFinishing) {
            hideLoading()
            this.loadingDialog = requireActivity().indeterminateProgressDialog(message, null, null)
            this.loadingDialog?.setCancelable(false)
            loadingDialog?.showSafe(activity!!)
        }
    }

    private fun hideLoading() {
        // While the activity is finishing, the dialog is neither dismissed nor cleared, so the
        // reference stays set.
        if (!activity!!.isFinishing && this.loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

}
