/*
 * Inflates the statement screen and exposes its list, balance texts, progress bar, and loading and
 * alert panels through getters so an ExtratoControler can fill them. Views are looked up in
 * onCreateView. The controller is created afterwards in onActivityCreated, so the getters it uses
 * already return bound views. The host activity's MovimentoBancarioControler can also be reached
 * through this fragment.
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
import br.com.aldevo.taxista.activity.MovimentoBancarioActivity;
import br.com.aldevo.taxista.controle.ExtratoControler;
import br.com.aldevo.taxista.controle.MovimentoBancarioControler;

public class ExtratosFragment extends Fragment
{

    private View rootView;
    private ListView listaHistorico;
    private RelativeLayout relativeCarregando;
    private RelativeLayout relativeLista;

    private TextView saldoDisponivel;
    private TextView saldoProvisionado;
    private TextView saldo;
    private RelativeLayout relativeAlertas;
    private TextView textAlert;
    /**
     * Public and read directly instead of through a getter; it is bound with the other views in
     * onCreateView.
     */
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.tela_extrato, container, false);

        textAlert = (TextView)rootView.findViewById(R.id.text_alert);
        listaHistorico = (ListView) rootView.findViewById(R.id.lista_extrato);
        relativeCarregando = (RelativeLayout)rootView.findViewById(R.id.relative_carregando);
        relativeAlertas = (RelativeLayout)rootView.findViewById(R.id.relative_alertas);

        saldoDisponivel = (TextView) rootView.findViewById(R.id.saldo_disponivel);
        saldoProvisionado = (TextView) rootView.findViewById(R.id.saldo_provisionado);
        saldo = (TextView) rootView.findViewById(R.id.saldo);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progbar_extrato);

        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Returns null instead of throwing when the host is not a MovimentoBancarioActivity, when
     * getActivity is null (the call on null is caught), or when getControler throws, so callers
     * must check for null.
     */
    public MovimentoBancarioControler getMovimentoBancarioControler()
    {
        MovimentoBancarioControler movimentoBancarioControler = null;
        try
        {
            movimentoBancarioControler = ((MovimentoBancarioActivity) getActivity()).getControler();
        }
        catch (Exception e)
        {
        }

        return movimentoBancarioControler;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the controller is handed a fragment whose view fields are
        // already set; no reference to it is stored here.
        ExtratoControler controler = new ExtratoControler(ExtratosFragment.this);
    }

    public RelativeLayout getRelativeCarregando()
    {
        return relativeCarregando;
    }

    public RelativeLayout getRelativeLista()
    {
        return relativeLista;
    }

    public ListView getListaHistorico()
    {
        return listaHistorico;
    }

    public TextView getSaldoDisponivel()
    {
        return saldoDisponivel;
    }

    public TextView getSaldoProvisionado()
    {
        return saldoProvisionado;
    }

    public TextView getSaldo()
    {
        return saldo;
    }

    public TextView getTextAlert()
    {
        return textAlert;
    }

    public RelativeLayout getRelativeAlertas()
    {
        return relativeAlertas;
    }
}
