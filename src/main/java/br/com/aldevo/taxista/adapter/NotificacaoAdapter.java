/*
 * Binds notifications to a RecyclerView, showing each one's formatted text. Service notifications
 * also show a "report" link. Tapping it builds a colleague model from the notification and opens
 * DivergenciaActivity in support-driver mode.
 */
package br.com.aldevo.taxista.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DivergenciaActivity;
import br.com.aldevo.taxista.activity.NotificacaoActivity;
import br.com.aldevo.taxista.model.TaxistaColegaApoioModel;
import br.com.aldevo.taxista.model.gson.Notificacao;

import java.util.ArrayList;

public class NotificacaoAdapter extends RecyclerView.Adapter<NotificacaoAdapter.ViewHolder> {
    private ArrayList<Notificacao> list;
    private NotificacaoActivity activity;

    public NotificacaoAdapter(ArrayList<Notificacao> list, NotificacaoActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notificacao, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

            holder.getTextViewNotificacao().setText(list.get(position).getTextFormatado());
            // Visibility is set on every bind, so a reused holder never keeps the link from an
            // earlier item.
            holder.getTextViewDenunciar().setVisibility(list.get(position).isNotificacaoAtendimento() ? View.VISIBLE : View.GONE);
            // The listener is attached only for service notifications. A reused holder may keep an
            // older listener, but the link stays hidden.
            if (list.get(position).isNotificacaoAtendimento()){
            holder.getTextViewDenunciar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The name is the title minus a fixed suffix, for example "X acaba de atender
                    // mais uma chamada" becomes "X". A title without that suffix is used whole.
                    String nome = list.get(position).getTitulo().replace(" acaba de atender mais uma chamada", "");
                    TaxistaColegaApoioModel colega = new TaxistaColegaApoioModel();
                    colega.setNome(nome);
                    colega.setFoto(list.get(position).getImagem());
                    // parseInt throws NumberFormatException if the sender id is not an integer
                    // string.
                    colega.setId(Integer.parseInt(list.get(position).getIdRemetente()));

                    // The flag and the colleague model tell DivergenciaActivity to open in
                    // support-driver mode.
                    Intent it = new Intent(activity, DivergenciaActivity.class);
                    it.putExtra("isTelaTaxistaApoio", true);
                    it.putExtra("taxistaApoio", colega);
                    activity.startActivity(it);
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewNotificacao;
        private TextView textViewDenunciar;

        public ViewHolder(View v) {
            super(v);
            textViewNotificacao = (TextView) v.findViewById(R.id.textview_notificacao);
            textViewDenunciar = (TextView) v.findViewById(R.id.txt_denunciar_taxista_notificacao_menu);
        }

        public TextView getTextViewNotificacao() {
            return textViewNotificacao;
        }

        public TextView getTextViewDenunciar() {
            return textViewDenunciar;
        }

    }
}
