/*
 * Binds a list of ride history records to RecyclerView rows showing origin, destination, payment
 * type and formatted price. Tapping a row asks the owning HistoricoFragment's controller to open
 * the detailed view for that position. The adapter keeps the caller's list reference, so
 * removeItem and outside changes to that list alter what is shown, and notifying the RecyclerView
 * of such changes is left to callers.
 */
package br.com.aldevo.taxista.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.minhasCorridas.HistoricoFragment;
import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;

public class HistoricoCorridasAdapter extends RecyclerView.Adapter<HistoricoCorridasAdapter.ViewHolder>{

    private ArrayList<HistoricoCorrida> list;
    private HistoricoFragment activity;

    /**
     * Looks up the row's views once when the holder is created, so binding reuses them instead of
     * searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView enderecoOrigem;
        private TextView enderecoDestino;
        private TextView precoCorrida;
        private TextView tiposPagamentos;
        private LinearLayout linearGeralHistoricoCorridas;

        public TextView getTiposPagamentos() {
            return tiposPagamentos;
        }

        public TextView getEnderecoOrigem() {
            return enderecoOrigem;
        }

        public TextView getEnderecoDestino() {
            return enderecoDestino;
        }

        public TextView getPrecoCorrida() {
            return precoCorrida;
        }

        public LinearLayout getLinearGeralHistoricoCorridas() {
            return linearGeralHistoricoCorridas;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            enderecoOrigem = (TextView) itemView.findViewById(R.id.endereco_origem_historico);
            enderecoDestino = (TextView) itemView.findViewById(R.id.endereco_destino_historico);
            precoCorrida = (TextView) itemView.findViewById(R.id.preco_corrida);
            tiposPagamentos = (TextView) itemView.findViewById(R.id.tipos_pagamentos);
            linearGeralHistoricoCorridas = (LinearLayout) itemView.findViewById(R.id.linear_geral_historico_corridas);

        }
    }

    public HistoricoCorridasAdapter(ArrayList<HistoricoCorrida> list, HistoricoFragment activity){
        this.list = list;
        this.activity = activity;
    }

    @Override
    public HistoricoCorridasAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_historico_corridas, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.getEnderecoOrigem().setText(list.get(position).getEndereco());

        viewHolder.getEnderecoDestino().setText(list.get(position).getDestino());

        viewHolder.getTiposPagamentos().setText(list.get(position).getPagamentoApp());

        // The value is text with a comma decimal; "12,50" becomes "12.50", which Float.parseFloat
        // reads as 12.5 before Util.formatFloat renders it. A null or non-numeric value throws
        // here.
        float preco = Float.parseFloat(list.get(position)
        		.getValor().replace(",", "."));
        viewHolder.getPrecoCorrida().setText(Util.formatFloat(preco));

        // The listener captures the position of this bind; a reused row gets a new listener on its
        // next bind.
        viewHolder.getLinearGeralHistoricoCorridas().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getHistoricoCorridasController()
                        .abreHistoricoDetalhado(position);
            }
        });

    }

    /**
     * Removes the entry at pos only when the list is non-null and non-empty, and returns whether
     * it did. An out-of-range pos throws from ArrayList.remove, and the RecyclerView is not
     * notified here.
     */
    public boolean removeItem (int pos) {

        boolean isRemovido = false;
        if (list != null && list.size() > 0) {
            list.remove(pos);
            isRemovido = true;
        }
        return isRemovido;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return list.size();
    }


}
