/*
 * Adapts a list of received ratings into rows showing stars, a favourite icon, a blocked icon and
 * an optional comment. Rows are recycled through a ViewHolder kept in the view's tag, so every
 * bind must set each field again, including hiding the comment when there is none.
 */
package br.com.aldevo.taxista.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.ReputacaoModel;
import br.com.aldevo.taxista.util.Util;

import java.util.List;

public class ReputacaoListaAdapter extends BaseAdapter {

    private List<ReputacaoModel> listaAvaliacao;
    private final Context context;
    private final LayoutInflater inflater;


    public ReputacaoListaAdapter(Context context, List<ReputacaoModel> listaAvaliacao) {
        this.context = context;
        this.listaAvaliacao = listaAvaliacao;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listaAvaliacao.size();
    }

    @Override
    public Object getItem(int position) {
        return listaAvaliacao.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a freshly inflated row pays for the findViewById lookups; recycled rows take them
        // from the tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.lista_avaliacoes_recebidas, null);
            holder = new ViewHolder();
            holder.ratingAvaliacoes = (RatingBar) contentView.findViewById(R.id.avaliacao);
            holder.favorito = (ImageView) contentView.findViewById(R.id.favorito);
            holder.bloqueado = (ImageView) contentView.findViewById(R.id.bloqueado);
            holder.comentario = (TextView) contentView.findViewById(R.id.comentario_avaliacao);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        ReputacaoModel reputacao = listaAvaliacao.get(i);

        // The score arrives as a string, so "4.5" becomes 4.5 stars; a null or non-numeric value
        // throws here.
        holder.ratingAvaliacoes.setRating(Float.parseFloat(reputacao.getNotaUsuario()));
        // Only the exact string "1" selects the black favourite icon; any other value gives the
        // grey one, and null throws.
        holder.favorito.setImageDrawable(ContextCompat.getDrawable(context, reputacao.getFavorito().equals("1")
                ? R.drawable.ic_taxista_favoritos_preto
                : R.drawable.icone_taxista_favorito_cinza));
        holder.bloqueado.setImageDrawable(ContextCompat.getDrawable(context, reputacao.getBlacklist().equals("1")
                ? R.drawable.blockligado : R.drawable.ic_block_desativado));

        // Setting GONE in the else branch is needed because a recycled row may still show the
        // previous item's comment.
        if (!Util.isNullOrEmpty(reputacao.getComentario())) {
            holder.comentario.setVisibility(View.VISIBLE);
            holder.comentario.setText(listaAvaliacao.get(i).getComentario());
        } else {
            holder.comentario.setVisibility(View.GONE);
        }

        return contentView;
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    private static class ViewHolder {
        protected RatingBar ratingAvaliacoes;
        protected ImageView favorito;
        protected ImageView bloqueado;
        protected TextView comentario;
    }
}
