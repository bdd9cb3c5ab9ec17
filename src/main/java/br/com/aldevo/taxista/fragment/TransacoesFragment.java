/*
 * Inflates the transactions screen and exposes its list, balance text, screen panel and alert text
 * for a TransacoesControler. Views are bound in onCreateView and the controller is created in
 * onActivityCreated, which follows it, so the getters return bound views by then. The inflated
 * view itself is not kept in a field.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.TransacoesControler;

public class TransacoesFragment extends Fragment
{
    private ListView listaTransacao;
    private RelativeLayout relativeTela;
    private TextView saldoDisponivel;
    private TextView textAlert;
    /**
     * Public and read directly instead of through a getter.
     */
    public ProgressBar progressBar;

    public ListView getListaTransacao()
    {
        return listaTransacao;
    }

    public TextView getSaldoDisponivel()
    {
        return saldoDisponivel;
    }

    public RelativeLayout getRelativeTela()
    {
        return relativeTela;
    }

    public TextView getTextAlert()
    {
        return textAlert;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tela_transacao, container, false);

        listaTransacao = (ListView)view.findViewById(R.id.lista_transacao);
        saldoDisponivel = (TextView) view.findViewById(R.id.saldo_disponivel);
        progressBar = (ProgressBar) view.findViewById(R.id.progbar_transacao);
        relativeTela = (RelativeLayout) view.findViewById(R.id.relative_tela);
        textAlert = (TextView) view.findViewById(R.id.text_alert);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Given this fragment so it can fill the views; the local reference is dropped once the
        // method returns.
        TransacoesControler controler = new TransacoesControler(TransacoesFragment.this);
    }

}
