/*
 * Shows an insurance tab whose only bound widget is a save button, visible only when the fragment
 * is built with a Dados object. Validation and copying into Dados are delegated to
 * SeguroPortoController, which onCreateView creates with this fragment. The photo callback does
 * nothing, and the camera and gallery view lists are empty.
 */
package br.com.aldevo.taxista.fragment.cadastro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.cadastro.SeguroPortoController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;

public class SeguroPortoFragment extends TabFragmentModelDadosCompleto {

    public Dados dados;
    private SeguroPortoController controller;
    private View view;
    private Button btnSalvar;
    private boolean atualizarNoFragment;

    public SeguroPortoFragment() {
    }

    @SuppressLint("ValidFragment")
    public SeguroPortoFragment(Dados dados) {
        this.dados = dados;
        atualizarNoFragment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.seguro_porto_seguro, container, false);
        // The inflate must come before inicializate, which reads btnSalvar from view; the
        // controller is built after it.
        inicializate();
        controller = new SeguroPortoController(this);
        if(dados != null){
            setaDados(dados);
        }
        btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);
        return view;
    }

    private void inicializate() {
        btnSalvar = (Button)getViewSeguro().findViewById(R.id.btn_salvar);
    }

    @Override
    public void setaDados(Dados dados) {
        // dados is only stored here, not passed to the controller. Under MeuPerfilActivity the
        // empty view arrays are still registered as camera and gallery targets.
        this.dados = dados;

        if(getActivity() instanceof MeuPerfilActivity){
            ((MeuPerfilActivity)getActivity()).getController().setCameraListener(getViewsCamera());
            ((MeuPerfilActivity)getActivity()).getController().setGaleriaListener(getViewsGaleria());
        }
    }

    @Override
    public void onActivityResultFoto(String path, FotoControler.TipoFoto tipoFoto){
    }


    @Override
    public View[] getViewsCamera(){
        // This tab has no photo buttons, so both arrays are empty and registering them attaches no
        // listeners.
        return new View[]{};
    }
    @Override
    public View[] getViewsGaleria(){
        return new View[]{};
    }


    @Override
    public String getTitulo() {
        return AldeVo.getAppContext().getResources().getString(R.string.seguro_porto_seguro);
    }

    @Override
    public boolean verificaDados(Dados dados) {
        // A false result leaves dados alone; on success salvaDadosModelo writes the controller's
        // values into it.
        boolean validate = false;
        if (controller.validaCampos()){
            controller.salvaDadosModelo(dados);
            validate = true;
        }
        return validate;
    }

    public View getViewSeguro() {
        return view;
    }

    public Button getBtnSalvar() {
        return btnSalvar;
    }
}
