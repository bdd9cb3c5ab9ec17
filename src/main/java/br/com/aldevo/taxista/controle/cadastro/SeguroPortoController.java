/*
 * Attaches to its fragment's save button the same validate, copy and submit sequence the vehicle
 * controller uses, but validaCampos always returns true and the copy and load methods do nothing.
 * Each click therefore hands fragment.dados unchanged to the MeuPerfilActivity controller.
 */
package br.com.aldevo.taxista.controle.cadastro;

import android.view.View;

import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.fragment.cadastro.SeguroPortoFragment;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;

public class SeguroPortoController {

    private SeguroPortoFragment fragment;

    public SeguroPortoController(SeguroPortoFragment fragment){
        this.fragment = fragment;
        this.setaAcoesTela();
    }

    private void setaAcoesTela() {
        this.fragment.getBtnSalvar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaCampos()) {
                    salvaDadosModelo(fragment.dados);
                    ((MeuPerfilActivity) fragment.getActivity()).getController().salvarDadosAtualizados(fragment.dados, null);
                }
            }
        });

    }

    /**
     * No checks are made, so the save click always proceeds.
     */
    public boolean validaCampos() {
        return true;
    }

    public void salvaDadosModelo(Dados dados) {

    }

    public void setaDados(Dados dados) {

    }
}
