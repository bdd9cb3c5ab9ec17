/*
 * Inflates the personal-data screen, binds its section rows and activation text, and then hands
 * itself to a MeusDadosController, which reaches the rows through the getters. Binding happens in
 * inicializate before the controller is built, so the controller never sees unbound fields. When
 * the singleton Taxista's type equals "x", the activation text is replaced with the
 * cadastro_nao_ativo string.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MeusDadosController;
import br.com.aldevo.taxista.model.Taxista;

public class MeusDadosFragment extends Fragment {

    private View view;
    private LinearLayout linearDadosPessoais;
    private LinearLayout linearMeusDocumentos;
    private LinearLayout linearDadosVeiculo;
    private LinearLayout linearSeguroPortoSeguro;
    private LinearLayout linearPagamento;
    private TextView txtAtivacaoCadastro;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment by reflection.
     */
    public MeusDadosFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.meus_dados, container, false);

        inicializate();

        // Built after inicializate so the controller finds the fields filled; the reference is not
        // kept in a field.
        new MeusDadosController(this);

        return view;
    }

    private void inicializate() {

        // Each lookup goes through getViewMeusDados, which returns the view inflated just before,
        // so these must run after the inflate call.
        linearDadosPessoais = (LinearLayout) getViewMeusDados().findViewById(R.id.linear_dados_pessoais);
        linearMeusDocumentos = (LinearLayout) getViewMeusDados().findViewById(R.id.linear_meus_documentos);
        linearDadosVeiculo = (LinearLayout) getViewMeusDados().findViewById(R.id.linear_dados_veiculo);
        linearSeguroPortoSeguro = (LinearLayout) getViewMeusDados().findViewById(R.id.linear_seguro_porto_seguro);
        linearPagamento = (LinearLayout) getViewMeusDados().findViewById(R.id.linear_pagamento);
        txtAtivacaoCadastro = (TextView) getViewMeusDados().findViewById(R.id.txt_ativacao_cadastro);
        // equals is called on the type itself, so a null type throws NullPointerException; any
        // value other than "x" leaves the layout's own text.
        if(Taxista.getInstance().getTipo().equals("x")){
            txtAtivacaoCadastro.setText(getResources().getText(R.string.cadastro_nao_ativo).toString());
        }
    }

    public LinearLayout getLinearDadosPessoais() {
        return linearDadosPessoais;
    }

    public LinearLayout getLinearMeusDocumentos() {
        return linearMeusDocumentos;
    }

    public LinearLayout getLinearDadosVeiculo() {
        return linearDadosVeiculo;
    }

    public LinearLayout getLinearSeguroPortoSeguro() {
        return linearSeguroPortoSeguro;
    }

    public LinearLayout getLinearPagamento() {
        return linearPagamento;
    }

    public TextView getTxtAtivacaoCadastro() {
        return txtAtivacaoCadastro;
    }

    public View getViewMeusDados() {
        return view;
    }

}
