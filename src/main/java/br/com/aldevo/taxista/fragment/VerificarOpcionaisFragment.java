/*
 * Shows the ride-option checkboxes as one tab of a registration flow built on
 * TabFragmentModelDadosCompleto, and delegates data handling to a VerificarOpcionaisController.
 * onCreateView binds nine checkboxes and then builds the controller, which reads them through the
 * getters. The tab contract is met by passing a Dados to the controller's salvaDadosModelo in
 * verificaDados and to its setaDados in setaDados. The tab has no photo views and ignores photo
 * results.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.VerificarOpcionaisController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import com.crashlytics.android.Crashlytics;

public class VerificarOpcionaisFragment extends TabFragmentModelDadosCompleto {

    private View view;
    private CheckBox checkFumante;
    private CheckBox checkCadeirante;
    private CheckBox checkAr;
    private CheckBox checkPortaMalas;
    private CheckBox checkAnimais;
    private CheckBox checkBanhista;
    private CheckBox checkTaxaIntermunicipal;
    private CheckBox checkPrancha;
    private CheckBox checkWifi;
    /**
     * Created in onCreateView; verificaDados and setaDados call it, so they must not run before
     * the view is created.
     */
    private VerificarOpcionaisController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.verificar_opcionais, container, false);

        inicializate();

        controller = new VerificarOpcionaisController(this);

        return view;
    }

    public CheckBox getCheckFumante() {
        return checkFumante;
    }

    public CheckBox getCheckCadeirante() {
        return checkCadeirante;
    }

    public CheckBox getCheckAr() {
        return checkAr;
    }

    public CheckBox getCheckPortaMalas() {
        return checkPortaMalas;
    }

    public CheckBox getCheckAnimais() {
        return checkAnimais;
    }

    public CheckBox getCheckBanhista() {
        return checkBanhista;
    }

    public CheckBox getCheckTaxaIntermunicipal() {
        return checkTaxaIntermunicipal;
    }

    public CheckBox getCheckPrancha() {
        return checkPrancha;
    }

    public CheckBox getCheckWifi() {
        return checkWifi;
    }

    /**
     * Empty arrays mean this tab offers no gallery or camera triggers.
     */
    @Override
    public View[] getViewsGaleria() {
        return new View[0];
    }

    @Override
    public View[] getViewsCamera() {
        return new View[0];
    }

    /**
     * Left empty because the tab has no photo to receive.
     */
    @Override
    public void onActivityResultFoto(String fileUri, FotoControler.TipoFoto tipoFoto) {

    }

    private void inicializate() {

        checkFumante = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_fumante);
        checkCadeirante = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_cadeirante);
        checkAr = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_ar_condicionado);
        checkPortaMalas = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_porta_malas);
        checkAnimais = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_animais);
        checkBanhista = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_banhistas);
        checkTaxaIntermunicipal = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_taxa_intermunicipal);
        checkPrancha = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_suporte_prancha);
        checkWifi = (CheckBox) getviewVerificaOpcionais().findViewById(R.id.check_wifi);

    }

    public View getviewVerificaOpcionais() {
        return view;
    }

    @Override
    public String getTitulo() {
        // Uses the application context, so the title resolves even when the fragment is not
        // attached.
        return AldeVo.getAppContext().getResources().getString(R.string.opcionais_aceitos);
    }

    @Override
    public boolean verificaDados(Dados dados) {
        // Always reports the data as valid; the only effect is handing the Dados to the
        // controller.
        controller.salvaDadosModelo(dados);
        return true;
    }

    @Override
    public void setaDados(Dados dados) {
        // Any exception while filling the boxes is sent to Crashlytics and swallowed, so a bad
        // Dados leaves the boxes as they were at the failure point instead of crashing the screen.
        try{
            controller.setaDados(dados);
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
