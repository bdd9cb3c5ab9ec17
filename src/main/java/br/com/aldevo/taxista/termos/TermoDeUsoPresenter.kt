/*
 * Presenter that loads the status of the terms, asks the view for a dialog for each term not yet
 * accepted, and shows the acceptance reply as a toast.
 */
package br.com.aldevo.taxista.termos

import android.content.Context
import android.util.Log

class TermoDeUsoPresenter(private val view: TermosDeUsoContrato.View) : TermosDeUsoContrato.Presenter {

    private val service: TermoCommunicationImpl = TermoCommunicationImpl()

    override fun getInfoTermo(context: Context) {
        service.getTermosInfo( "", {
            if (it != null){
                // Null entries are dropped, and a term gets a dialog only if its nome is aldevo,
                // wayticket or waycard and its aceite is not "1". Because the names differ, a term
                // gets at most one dialog, so three pending terms open three dialogs.
                it.data?.termos?.filterNotNull()?.let {response ->
                    for (i in response.indices){
                        if (response[i].nome == "aldevo" && response[i].aceite != "1") {
                            view.showDialogTermoUso(response[i])
                        }
                        if (response[i].nome == "wayticket" && response[i].aceite != "1") {
                            view.showDialogTermoUso(response[i])
                        }
                        if (response[i].nome == "waycard" && response[i].aceite != "1") {
                            view.showDialogTermoUso(response[i])
                        }

                    }
                }
            }
        },{ Log.e("getInfoTermo ", " erro ...")})
    }

    override fun updateTermo(context: Context, id: String) {
        service.updateTermos(id, {
            // A null message shows no toast.
            it?.let { mensagem -> view.mostrarToast(mensagem) }
        },{})
    }

}
