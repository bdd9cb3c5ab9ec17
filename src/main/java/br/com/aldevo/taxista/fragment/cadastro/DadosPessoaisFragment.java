/*
 * Presents the personal-data tab: name, e-mail, CPF, birth date, two phone fields, password with
 * confirmation, address fields, a sex spinner and a round photo with camera and gallery triggers.
 * It follows the same sequence as the other tabs: inflate, look up widgets, create
 * DadosPessoaisController, load Dados, and hand the data out through verificaDados. It adds a
 * fallback to the data held by the Taxista singleton when no Dados was passed. When hosted by
 * DadosCompletoActivity, it also reports the end of view creation through the FragmentObserver
 * callback. Photo and activity results go to the controller, and any exception is logged to
 * Crashlytics instead of being rethrown.
 */
package br.com.aldevo.taxista.fragment.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DadosCompletoActivity;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.cadastro.DadosPessoaisController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.custom.MaskEditTextCpf;
import br.com.aldevo.taxista.util.custom.MaskEditTextTelefone;
import br.com.aldevo.taxista.util.custom.componentes.CircleImageView;

public class DadosPessoaisFragment extends TabFragmentModelDadosCompleto {
    /**
     * Holds the last Dados passed in; onCreateView loads it in preference to the singleton's data.
     */
    public Dados dados;
    private View view;
    private DadosPessoaisController controller;
    private EditText editNome, editEmail, editCpf, editContato1,
            editContato2, editSenha, editConfirmarSenha, editEndereco, editNumero, editComplemento,
            editCep, editBairro;
    private TextView txtDataNascimento, txtEstado, txtCidade;
    private Spinner spinnerSexo;
    private Button btnSalvar;
    private CircleImageView fotoTaxista;
    /**
     * True only after the Dados constructor; it controls whether btnSalvar is visible, and the
     * no-argument constructor leaves it false.
     */
    private boolean atualizarNoFragment;
    /**
     * Set only in onAttach when the host is DadosCompletoActivity; it stays null for any other
     * host, and onViewCreated then skips the callback.
     */
    private FragmentObserver fragmentObserver;

    /**
     * The lint warning is silenced for this constructor. A system recreation goes through the
     * no-argument constructor, which leaves dados null and hides the save button.
     */
    @SuppressLint("ValidFragment")
    public DadosPessoaisFragment(Dados dados) {
        this.dados = dados;
        this.atualizarNoFragment = true;
    }

    public DadosPessoaisFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast to FragmentObserver only when it is a DadosCompletoActivity; other
        // hosts, including MeuPerfilActivity, get no observer.
        if (activity != null && activity instanceof DadosCompletoActivity) {
            fragmentObserver = (FragmentObserver) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before inicializate, whose lookups all go through getViewDadosPessoais.
        view = inflater.inflate(R.layout.dados_pessoais, container, false);
        inicializate();

        // Created before setaDados is called below, since setaDados forwards straight to the
        // controller.
        controller = new DadosPessoaisController(this, savedInstanceState);

        // The loading order is: explicit dados first, then the singleton's updated data. If both
        // are null, setaDados is not called at all.
        if (dados != null) {
            setaDados(dados);
        } else if (Taxista.getInstance().getDadosAtualizados() != null) {
            setaDados(Taxista.getInstance().getDadosAtualizados());
        }

        // These watchers are attached after setaDados, so text the controller puts into these
        // fields while loading is not run through the masks; only later edits are.
        editContato1.addTextChangedListener(MaskEditTextTelefone.insert(editContato1));
        editContato2.addTextChangedListener(MaskEditTextTelefone.insert(editContato2));
        editCpf.addTextChangedListener(MaskEditTextCpf.insert(editCpf));

        // The visibility is fixed once per view creation from the flag set in the constructor.
        btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);

        return view;
    }

    private void inicializate() {
        this.btnSalvar = (Button) getViewDadosPessoais().findViewById(R.id.btn_salvar);
        this.fotoTaxista = (CircleImageView) getViewDadosPessoais().findViewById(R.id.foto_taxista);
        this.editNome = (EditText) getViewDadosPessoais().findViewById(R.id.nome);
        this.editEmail = (EditText) getViewDadosPessoais().findViewById(R.id.email);
        this.editCpf = (EditText) getViewDadosPessoais().findViewById(R.id.cpf);
        this.txtDataNascimento = (TextView) getViewDadosPessoais().findViewById(R.id.data_nascimento);
        this.editContato1 = (EditText) getViewDadosPessoais().findViewById(R.id.celular);
        this.editContato2 = (EditText) getViewDadosPessoais().findViewById(R.id.celular_opcicional);
        this.editSenha = (EditText) getViewDadosPessoais().findViewById(R.id.senha);
        this.editConfirmarSenha = (EditText) getViewDadosPessoais().findViewById(R.id.senha_confirmar);
        this.editCep = (EditText) getViewDadosPessoais().findViewById(R.id.cep);
        this.editEndereco = (EditText) getViewDadosPessoais().findViewById(R.id.endereco);
        this.editNumero = (EditText) getViewDadosPessoais().findViewById(R.id.numero);
        this.editComplemento = (EditText) getViewDadosPessoais().findViewById(R.id.endereco_complemento);
        this.editBairro = (EditText) getViewDadosPessoais().findViewById(R.id.endereco_bairro);
        this.spinnerSexo = (Spinner) getViewDadosPessoais().findViewById(R.id.spinner_sexo);
        this.txtEstado = (TextView) getViewDadosPessoais().findViewById(R.id.lista_estado);
        this.txtCidade = (TextView) getViewDadosPessoais().findViewById(R.id.cidade);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Controller state goes into the Bundle that comes back as savedInstanceState when the
        // view and controller are rebuilt.
        controller.onSaveInstanceState(outState);
    }

    public View getViewDadosPessoais() {
        return view;
    }

    @Override
    public void setaDados(Dados dados) {
        this.dados = dados;

        // This must run after onCreateView, because the controller is null before it.
        controller.setaDados(this.dados);

        // Inside MeuPerfilActivity, this tab's Camera and Galeria views are handed to the activity
        // controller's listeners. Those views are found in the inflated view, which is another
        // reason this must follow onCreateView.
        if (getActivity() instanceof MeuPerfilActivity) {
            ((MeuPerfilActivity) getActivity()).getController().setCameraListener(getViewsCamera());
            ((MeuPerfilActivity) getActivity()).getController().setGaleriaListener(getViewsGaleria());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onViewCreated runs right after onCreateView returns, so the observer is told only once
        // the widgets are looked up and any data is loaded. This happens again each time the view
        // is recreated.
        super.onViewCreated(view, savedInstanceState);

        if (fragmentObserver != null) {
            fragmentObserver.onComplete();
        }
    }

    @Override
    public void onActivityResultFoto(String caminho, FotoControler.TipoFoto tipoFoto) {
        try {
            // Controller failures are logged through Crashlytics and swallowed, so a bad photo
            // result does not propagate out of the fragment.
            controller.onActivityResultFoto(caminho, tipoFoto);
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This uses the same guard as photo results: a controller failure while handling any
        // request code is logged and not rethrown.
        try {
            controller.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    @Override
    public View[] getViewsCamera() {
        // Returns a one-element array holding the view with id Camera, or null inside the array if
        // the layout lacks that id.
        return new View[]{view.findViewById(R.id.Camera)};
    }

    @Override
    public View[] getViewsGaleria() {
        // Same shape as getViewsCamera, using the Galeria id.
        return new View[]{view.findViewById(R.id.Galeria)};
    }

    @Override
    public String getTitulo() {
        // Reads through the application context, so the title does not depend on the fragment
        // being attached.
        return AldeVo.getAppContext().getResources().getString(R.string.dados_pessoais);
    }

    @Override
    public boolean verificaDados(Dados dados) {
        // The caller's Dados is written only when validaCampos returns true; otherwise it stays
        // unchanged and false is returned.
        boolean resultado = false;

        if (controller.validaCampos()) {
            resultado = true;
            controller.salvaDadosModelo(dados);
        }

        return resultado;
    }

    /**
     * Each getter returns null until onCreateView has run inicializate.
     */
    public CircleImageView getFotoTaxista() {
        return fotoTaxista;
    }

    public EditText getEditNome() {
        return editNome;
    }

    public EditText getEditEmail() {
        return editEmail;
    }

    public EditText getEditCpf() {
        return editCpf;
    }

    public TextView getTextDataNascimento() {
        return txtDataNascimento;
    }

    public EditText getEditContato1() {
        return editContato1;
    }

    public EditText getEditContato2() {
        return editContato2;
    }

    public EditText getEditSenha() {
        return editSenha;
    }

    public EditText getEditConfirmarSenha() {
        return editConfirmarSenha;
    }

    public EditText getEditCep() {
        return editCep;
    }

    public EditText getEditEndereco() {
        return editEndereco;
    }

    public EditText getEditNumero() {
        return editNumero;
    }

    public EditText getEditComplemento() {
        return editComplemento;
    }

    public EditText getEditBairro() {
        return editBairro;
    }

    public Spinner getSpinnerSexo() {
        return spinnerSexo;
    }

    public TextView getTextEstado() {
        return txtEstado;
    }

    public TextView getTextCidade() {
        return txtCidade;
    }

    public Button getBtnSalvar() {
        return btnSalvar;
    }

    /**
     * This callback is implemented by the host; onComplete fires from onViewCreated whenever this
     * fragment's view is created.
     */
    public interface FragmentObserver {
        void onComplete();
    }
}
