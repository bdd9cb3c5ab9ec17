/*
 * Binds a list of messages to a RecyclerView. Each item shows a title and summary rendered from
 * HTML, plus the date. An extra layout inside the item is visible only when the message's leitura
 * equals "1". Tapping an item asks the activity's message controller to show the message at that
 * position. The ViewHolder looks up its views once so they are not searched again on each bind.
 */
package br.com.aldevo.taxista.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.messages.MensagemActivity;
import br.com.aldevo.taxista.model.gson.Mensagem;

import java.util.ArrayList;

public class MensagemAdapter extends RecyclerView.Adapter<MensagemAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount and each bind read its current contents.
     */
    private ArrayList<Mensagem> list;
    private MensagemActivity mensagemActivity;

    public MensagemAdapter(ArrayList<Mensagem> list, MensagemActivity mensagemActivity) {
        this.list = list;
        this.mensagemActivity = mensagemActivity;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lista_mensagem, parent, false);

        // The layout was inflated with the parent but not attached, as RecyclerView requires.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.getLinearItemMensagemBranco().setVisibility(list.get(position).getLeitura().equals("1") ? View.VISIBLE : View.GONE);

        // Title and summary go through Html.fromHtml, so HTML markup in them shows as formatted
        // text.
        holder.getTextViewMensagem().setText(Html.fromHtml(list.get(position).getResumo()));
        holder.getTituloMensagem().setText(Html.fromHtml(list.get(position).getTitulo()));
        holder.getDataMensagem().setText(list.get(position).getDataHora());

        holder.getLinearItemMensagem().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position as it was at bind time; the controller uses this index to
                // pick the message.
                mensagemActivity.getMensagemController().mostraMensagemEspecifica(position);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the item's child views, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearItemMensagem;
        private TextView tituloMensagem;
        private TextView dataMensagem;
        private TextView textViewMensagem;
        private LinearLayout linearItemMensagemBranco;

        public ViewHolder(View v) {
            super(v);
            linearItemMensagem = (LinearLayout) v.findViewById(R.id.linear_item_mensagem);
            tituloMensagem = (TextView) v.findViewById(R.id.titulo_mensagem);
            dataMensagem = (TextView) v.findViewById(R.id.data_mensagem);
            textViewMensagem = (TextView) v.findViewById(R.id.textview_mensagem);
            linearItemMensagemBranco = (LinearLayout) v.findViewById(R.id.linear_item_mensagem_branco);

        }

        public LinearLayout getLinearItemMensagem() {
            return linearItemMensagem;
        }

        public TextView getTextViewMensagem() {
            return textViewMensagem;
        }

        public TextView getTituloMensagem() {
            return tituloMensagem;
        }

        public TextView getDataMensagem() {
            return dataMensagem;
        }

        public LinearLayout getLinearItemMensagemBranco() {
            return linearItemMensagemBranco;
        }

        /**
         * Replaces only the cached reference; the view on screen stays the same.
         */
        public void setLinearItemMensagemBranco(LinearLayout linearItemMensagemBranco) {
            this.linearItemMensagemBranco = linearItemMensagemBranco;
        }
    }
}
