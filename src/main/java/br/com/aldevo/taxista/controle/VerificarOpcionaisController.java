/*
 * Copies the car's optional features between a Dados model and the checkboxes of
 * VerificarOpcionaisFragment, storing each feature as the string "1" or "0". setaDados fills the
 * form from the model, and salvaDadosModelo writes the boxes back into the same Carro object.
 */
package br.com.aldevo.taxista.controle;

import br.com.aldevo.taxista.fragment.VerificarOpcionaisFragment;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;

public class VerificarOpcionaisController {

    private final VerificarOpcionaisFragment fragment;

    public VerificarOpcionaisController(VerificarOpcionaisFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only an exact "1" checks a box; "0" or any other value leaves it unchecked. The
     * intermunicipal checkbox reads taxaRetorno.
     */
    public void setaDados(Dados dados) {
        fragment.getCheckFumante().setChecked(dados.getCarro().getFumante().equals("1"));
        fragment.getCheckCadeirante().setChecked(dados.getCarro().getCadeirante().equals("1"));
        fragment.getCheckAr().setChecked(dados.getCarro().getAr().equals("1"));
        fragment.getCheckPortaMalas().setChecked(dados.getCarro().getPortamalas().equals("1"));
        fragment.getCheckAnimais().setChecked(dados.getCarro().getAnimal().equals("1"));
        fragment.getCheckBanhista().setChecked(dados.getCarro().getBanhista().equals("1"));
        fragment.getCheckTaxaIntermunicipal().setChecked(dados.getCarro().getTaxaRetorno().equals("1"));
        fragment.getCheckPrancha().setChecked(dados.getCarro().getPrancha().equals("1"));
        fragment.getCheckWifi().setChecked(dados.getCarro().getWifi().equals("1"));
    }

    /**
     * Writes every flag as "1" or "0", so a value other than "1" that setaDados read comes back as
     * "0".
     */
    public void salvaDadosModelo(Dados dados) {
        dados.getCarro().setFumante(fragment.getCheckFumante().isChecked() ? "1" : "0");
        dados.getCarro().setCadeirante(fragment.getCheckCadeirante().isChecked() ? "1" : "0");
        dados.getCarro().setAr(fragment.getCheckAr().isChecked() ? "1" : "0");
        dados.getCarro().setPortamalas(fragment.getCheckPortaMalas().isChecked() ? "1" : "0");
        dados.getCarro().setAnimal(fragment.getCheckAnimais().isChecked() ? "1" : "0");
        dados.getCarro().setTaxaRetorno(fragment.getCheckTaxaIntermunicipal().isChecked() ? "1" : "0");
        dados.getCarro().setBanhista(fragment.getCheckBanhista().isChecked() ? "1" : "0");
        dados.getCarro().setPrancha(fragment.getCheckPrancha().isChecked() ? "1" : "0");
        dados.getCarro().setWifi(fragment.getCheckWifi().isChecked() ? "1" : "0");
    }

}
