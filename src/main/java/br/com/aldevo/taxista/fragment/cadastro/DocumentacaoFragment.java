/*
 * Shows the documents tab of a registration form: a number field, three photo slots with their
 * validity dates, state and city fields, and an optional save button. onCreateView inflates the
 * layout and binds the widgets. It then builds a DocumentacaoController, handing it this fragment
 * and any saved state. Data in a Dados object comes in through setaDados and goes back out through
 * verificaDados, which fills the caller's Dados only after the controller validates the fields.
 * Photo and activity results go straight to the controller, and the three image paths sit in
 * fields with plain setters and getters.
 */
package br.com.aldevo.taxista.fragment.cadastro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.cadastro.DocumentacaoController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;

public class DocumentacaoFragment extends TabFragmentModelDadosCompleto {

    public Dados dados;
    private DocumentacaoController controller;
    private View view;
    private EditText editNumeroDocumentacao;
    private ImageView fotoPermissao;
    private ImageView fotoCnh;
    private ImageView fotoAlvara;
    private TextView txtEstado;
    private TextView txtCidade;
    private TextView txtValidadePermissao;
    private TextView txtValidadeCNH;
    private TextView txtValidadeAlvara;
    private Button btnSalvar;
    /**
     * True only when the fragment is built with a Dados object; onCreateView then shows btnSalvar,
     * and otherwise hides it with GONE.
     */
    private boolean atualizarNoFragment;
    private String pathAlvara;
    private String pathCnh;
    private String pathDocumento;

    /**
     * A fragment re-created by the system goes through this constructor, so dados stays null,
     * nothing is prefilled and the save button is hidden.
     */
    public DocumentacaoFragment() {
    }

    @SuppressLint("ValidFragment")
    public DocumentacaoFragment(Dados dados) {
        this.dados = dados;
        atualizarNoFragment = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.documentacao, container, false);
        // inicializate looks every widget up in view, so it must run after the inflate. The
        // controller must exist before setaDados, which forwards to it.
        inicializate();
        controller = new DocumentacaoController(this, savedInstanceState);
        if(dados != null){
            setaDados(dados);
        }
        btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The controller writes its own state into the same bundle, which comes back to its
        // constructor in onCreateView.
        controller.onSaveInstanceState(outState);
    }

    public View getViewDocumentacao() {
        return view;
    }

    @Override
    public void setaDados(Dados dados) {
        this.dados = dados;

        controller.setaDados(dados);
        // Only when MeuPerfilActivity is the host are the camera and gallery buttons handed to
        // that activity's controller as listener targets; other hosts get no registration here.
        if(getActivity() instanceof MeuPerfilActivity){
            ((MeuPerfilActivity)getActivity()).getController().setCameraListener(getViewsCamera());
            ((MeuPerfilActivity)getActivity()).getController().setGaleriaListener(getViewsGaleria());
        }
    }

    @Override
    public void onActivityResultFoto(String path, FotoControler.TipoFoto tipoFoto){
        controller.onActivityResultFoto(path, tipoFoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View[] getViewsCamera(){
        // Order is documento, CNH, alvará, the same order getViewsGaleria uses; each call looks
        // the views up again in view.
        return new View[]{view.findViewById(R.id.CameraDocumento), view.findViewById(R.id.CNHCamera), view.findViewById(R.id.ALVARACamera)};
    }
    @Override
    public View[] getViewsGaleria(){
        return new View[]{view.findViewById(R.id.GaleriaDocumento), view.findViewById(R.id.CNHGaleria), view.findViewById(R.id.ALVARAGaleria)};
    }


    @Override
    public String getTitulo() {
        return AldeVo.getAppContext().getResources().getString(R.string.documentacao);
    }

    @Override
    public boolean verificaDados(Dados dados) {
        // Returns false without touching dados when validation fails; on success the controller
        // copies the form values into the given object.
        boolean validate = false;
        if (controller.validaCampos()){
            controller.getDadosAtualizados(dados);
            validate = true;
        }
        return validate;
    }

    private void inicializate() {
        // Every lookup goes through view, so before onCreateView runs these widget fields and
        // their getters are null.
        btnSalvar = (Button)getViewDocumentacao().findViewById(R.id.btn_salvar);
        editNumeroDocumentacao = (EditText) getViewDocumentacao().findViewById(R.id.numero);
        fotoPermissao = (ImageView) getViewDocumentacao().findViewById(R.id.foto_permissao);
        fotoCnh = (ImageView) getViewDocumentacao().findViewById(R.id.foto_cnh);
        fotoAlvara = (ImageView) getViewDocumentacao().findViewById(R.id.foto_alvara);
        txtEstado = (TextView) getViewDocumentacao().findViewById(R.id.lista_estado);
        txtCidade = (TextView) getViewDocumentacao().findViewById(R.id.cidade);
        txtValidadePermissao = (TextView) getViewDocumentacao().findViewById(R.id.validade_permissao);
        txtValidadeCNH = (TextView) getViewDocumentacao().findViewById(R.id.spinner_validade_cnh);
        txtValidadeAlvara = (TextView) getViewDocumentacao().findViewById(R.id.spinner_validade_alvara);
    }

    public EditText getEditNumeroDocumentacao() {
        return editNumeroDocumentacao;
    }

    public ImageView getFotoPermissao() {
        return fotoPermissao;
    }

    public ImageView getFotoCnh() {
        return fotoCnh;
    }

    public ImageView getFotoAlvara() {
        return fotoAlvara;
    }

    public TextView getTxtEstado() {
        return txtEstado;
    }

    public TextView getTxtCidade() {
        return txtCidade;
    }

    public TextView getTxtValidadePermissao() {
        return txtValidadePermissao;
    }

    public TextView getTxtValidadeCNH() {
        return txtValidadeCNH;
    }

    public TextView getTxtValidadeAlvara() {
        return txtValidadeAlvara;
    }

    public Button getBtnSalvar() {
        return btnSalvar;
    }

    /**
     * The three paths start null and change only through the setters below.
     */
    public String getPathDocumento() {
        return pathDocumento;
    }

    public String getPathAlvara() {
        return pathAlvara;
    }

    public String getPathCnh() {
        return pathCnh;
    }

    public void setPathDocumento(String pathDocumento) {
        this.pathDocumento = pathDocumento;
    }

    public void setPathAlvara(String pathAlvara) {
        this.pathAlvara = pathAlvara;
    }

    public void setPathCnh(String pathCnh) {
        this.pathCnh = pathCnh;
    }
}
