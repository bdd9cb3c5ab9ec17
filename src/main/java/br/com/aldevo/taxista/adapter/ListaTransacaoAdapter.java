/*
 * Lists voucher transactions, with each row showing the gross amount, the credited amount and the
 * date. The list is held as passed in, and a fresh row is inflated for every position.
 */
package br.com.aldevo.taxista.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.model.TransacaoModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ListaTransacaoAdapter extends BaseAdapter {

    private Context mContext;
    private List<TransacaoModel> transacoes;
    /**
     * Always two decimals using the default locale's symbols, for example 12.5 becomes "12.50", or
     * "12,50" in Portuguese locales.
     */
    private NumberFormat fm = new DecimalFormat("0.00");
    private LayoutInflater inflater;

    public ListaTransacaoAdapter(Context context, List<TransacaoModel> transacoes, LayoutInflater inflater) {
        this.mContext = context;
        this.transacoes = transacoes;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return transacoes.size();
    }

    @Override
    public Object getItem(int i) {
        return transacoes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on each call instead of reusing the recycled view.
        view = inflater.inflate(R.layout.lista_transacoes, null);
        TextView txtNome = (TextView) view.findViewById(R.id.nome_transacao);
        TextView txtValorTotal = (TextView) view.findViewById(R.id.valor_total);
        TextView txtValorLiquido = (TextView) view.findViewById(R.id.valor_liquido);
        TextView txtData = (TextView) view.findViewById(R.id.txt_data);
        // Every row shows the same voucher label, whatever the transaction.
        txtNome.setText(mContext.getResources().getText(R.string.voucher));
        txtValorTotal.setText(mContext.getString(R.string.real,fm.format(transacoes.get(i).getValor())));
        txtValorLiquido.setText(mContext.getString(R.string.real,fm.format(transacoes.get(i).getCredito())));
        txtData.setText(transacoes.get(i).getData());
        return view;
    }
}
