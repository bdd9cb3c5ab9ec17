/*
 * Shows a list of ride history entries in its own layout and, once the host activity exists, hands
 * itself to an AnaliseCorridasController. When a screen it launched reports a removal, it deletes
 * the entry from listaHistoricoCorridas by position. It then notifies the controller's adapter,
 * not the fragment's own adapter field, so the row disappears on screen only if that adapter
 * displays this same list.
 */
package br.com.aldevo.taxista.activity.minhasCorridas

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.adapter.HistoricoCorridasAdapter
import br.com.aldevo.taxista.model.HistoricoCorrida
import br.com.aldevo.taxista.util.Constantes

import java.util.ArrayList

class CorridasAnaliseFragment : Fragment() {
    var listaHistoricoCorridas = ArrayList<HistoricoCorrida>()
    var recyclerView: RecyclerView? = null
    var adapter: HistoricoCorridasAdapter? = null
    var historicoCorridasController: AnaliseCorridasController? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_corridas_analise, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The controller is created here rather than in onCreateView, so until this point it is
        // null and onActivityResult ignores every result.
        historicoCorridasController = AnaliseCorridasController(this)
    }

    /**
     * Acts only on result code 2 carrying REMOVEU_ITEM_HISTORICO, and only once the controller's adapter is set.
     * If the position extra is missing, it reads as 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 2) {
            if (data != null) {
                if (data.hasExtra(Constantes.REMOVEU_ITEM_HISTORICO)) {
                    if (historicoCorridasController?.adapter != null) {
                        val position = data.getIntExtra(Constantes.DETALHES_CHAMADA_POSITION, 0)
                        // The position must index an existing entry, or removeAt throws
                        // IndexOutOfBoundsException; for example, position 3 on a two-entry list
                        // throws.
                        listaHistoricoCorridas.removeAt(position)
                        historicoCorridasController!!.adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun getAdapterCorrida(): HistoricoCorridasAdapter? {
        return adapter
    }
}
