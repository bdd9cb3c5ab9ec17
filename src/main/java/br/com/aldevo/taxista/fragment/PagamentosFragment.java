/*
 * Inflates the payments screen, binds its balance text, receipts list, progress bar, and screen
 * and loading panels, and exposes them to a PagamentosControler. Views are bound in onCreateView
 * and the controller is built in onActivityCreated, which runs later, so it finds them set. The
 * controller is kept in a field and reachable through getControler.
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
import br.com.aldevo.taxista.controle.PagamentosControler;

public class PagamentosFragment extends Fragment
{
    private View rootView;
    private TextView saldoDisponivel;
    private ListView listaRecebimento;
    private RelativeLayout relativeRecebimento;
    private RelativeLayout relativeCarregando;

    private PagamentosControler controler;
    private TextView textAlert;
    /**
     * Public and read directly instead of through a getter.
     */
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Not attached here; the framework adds the returned view to the container.
        rootView = inflater.inflate(R.layout.tela_pagamento, container, false);

        inicializate();

        return rootView;
    }

    private void inicializate() {

        textAlert = (TextView) rootView.findViewById(R.id.text_alert);
        saldoDisponivel = (TextView) rootView.findViewById(R.id.saldo_disponivel);
        listaRecebimento = (ListView)rootView.findViewById(R.id.lista_recebimento);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progbar_recebimento);
        // The relative_tela panel is the one exposed as getRelativeRecebimento.
        relativeRecebimento = (RelativeLayout) rootView.findViewById(R.id.relative_tela);
        relativeCarregando = (RelativeLayout) rootView.findViewById(R.id.relative_carregando);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stored so other code can reach it via getControler, which returns null until this
        // lifecycle step has run.
        controler = new PagamentosControler(PagamentosFragment.this);
    }

    public PagamentosControler getControler() {
        return controler;
    }

    public TextView getSaldoDisponivel()
    {
        return saldoDisponivel;
    }

    public TextView getTextAlert()
    {
        return textAlert;
    }

    public ListView getListaRecebimento()
    {
        return listaRecebimento;
    }

    public RelativeLayout getRelativeRecebimento()
    {
        return relativeRecebimento;
    }

    public RelativeLayout getRelativeCarregando()
    {
        return relativeCarregando;
    }

}
