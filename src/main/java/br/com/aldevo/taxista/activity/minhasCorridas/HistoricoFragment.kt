/*
 * Shows the ride history list in its own layout and hands itself to a HistoricoCorridasController
 * once the host activity exists. When a screen it launched reports a removal, it asks its adapter
 * to drop the item at the reported position and redraw. This class never assigns the adapter
 * field, so removals take effect only after other code sets it.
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
import br.com.aldevo.taxista.controle.HistoricoCorridasController
import br.com.aldevo.taxista.model.HistoricoCorrida
import br.com.aldevo.taxista.util.Constantes

import java.util.ArrayList

class HistoricoFragment : Fragment() {

    @JvmField
    var listaHistoricoCorridas = ArrayList<HistoricoCorrida>()
    @JvmField
    var adapter: HistoricoCorridasAdapter? = null
    var historicoCorridasController: HistoricoCorridasController? = null
        private set
    @JvmField
    var recyclerView: RecyclerView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_historico, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        historicoCorridasController = HistoricoCorridasController(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 carrying REMOVEU_ITEM_HISTORICO acts, and a missing position extra
        // reads as 0.
        if (resultCode == 2) {
            if (data != null) {
                if (data.hasExtra(Constantes.REMOVEU_ITEM_HISTORICO)) {
                    if (adapter != null) {
                        val position = data.getIntExtra(Constantes.DETALHES_CHAMADA_POSITION, 0)
                        adapter!!.removeItem(position)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun getAdapterCorrida(): HistoricoCorridasAdapter? {
        return adapter
    }
}
