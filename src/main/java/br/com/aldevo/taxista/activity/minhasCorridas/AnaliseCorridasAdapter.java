/*
 * Shows ride-history entries as rows of the item_historico_corridas layout, reusing
 * HistoricoCorridasAdapter's ViewHolder for the views. Each row shows origin, destination, payment
 * type and a formatted price. Tapping a row passes its position to the fragment's controller,
 * which opens the detailed history screen.
 */
package br.com.aldevo.taxista.activity.minhasCorridas;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.adapter.HistoricoCorridasAdapter;
import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;

public class AnaliseCorridasAdapter extends RecyclerView.Adapter<HistoricoCorridasAdapter.ViewHolder> {

    private final CorridasAnaliseFragment activity;
    /**
     * Held by reference, not copied, and read at bind time, so anything appended to it only
     * appears after the adapter is notified.
     */
    private final ArrayList<HistoricoCorrida> list;

    public AnaliseCorridasAdapter(ArrayList<HistoricoCorrida> itemsListLoader, CorridasAnaliseFragment activity) {
        this.list = itemsListLoader;
        this.activity = activity;
    }

    @NonNull
    @Override
    public HistoricoCorridasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historico_corridas, parent, false);
        return new HistoricoCorridasAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoricoCorridasAdapter.ViewHolder holder, int position) {
        holder.getEnderecoOrigem().setText(list.get(position).getEndereco());
        holder.getEnderecoDestino().setText(list.get(position).getDestino());
        holder.getTiposPagamentos().setText(list.get(position).getPagamentoApp());
        // The value text uses a comma as decimal separator and is switched to a dot so
        // Float.parseFloat accepts it: "12,50" becomes 12.5f before Util.formatFloat formats it.
        // Text that is still not a number after the swap makes parseFloat throw.
        holder.getPrecoCorrida().setText(Util.formatFloat(Float.parseFloat((list.get(position).getValor()).replace(",", "."))));
        // The position is captured when the row is bound; the controller looks up the item at that
        // index in the fragment's list.
        holder.getLinearGeralHistoricoCorridas().setOnClickListener(v -> activity.getHistoricoCorridasController().abreHistoricoDetalhado(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
