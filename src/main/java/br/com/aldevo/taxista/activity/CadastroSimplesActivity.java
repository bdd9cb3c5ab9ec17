package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.CadastroSimplesController;
import br.com.aldevo.taxista.util.custom.MaskEditTextTelefone;

/**
 * Simple sign-up screen. The optional "cpf" extra prefills the CPF; on success the result carries
 * "usuario" and "senha" back to the login screen. CadastroSimplesController does the work.
 */
public class CadastroSimplesActivity extends Activity {

	private CadastroSimplesController controller;
	private EditText cpf, nome, ddd, celular, senha, senhaConfirmar;
	private AutoCompleteTextView emailComplete;
	private Button btnEstado, btnCidade, cadastrar;
	private CheckBox aceito;
	private TextView termosLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_simples);
		setaElementosTela();
		// The controller strips this mask from the number before sending it.
		celular.addTextChangedListener(MaskEditTextTelefone.insertWhitoutDDD(celular));
		controller = new CadastroSimplesController(this, savedInstanceState);
	}

	private void setaElementosTela() {
		cpf = (EditText) findViewById(R.id.cadastro_cpf);
		nome = (EditText) findViewById(R.id.cadastro_nome);
		emailComplete = (AutoCompleteTextView) findViewById(R.id.cadastro_email);
		ddd = (EditText) findViewById(R.id.cadastro_ddd);
		celular = (EditText) findViewById(R.id.cadastro_celular);
		btnEstado = (Button) findViewById(R.id.cadastro_btn_estado);
		btnCidade = (Button) findViewById(R.id.cadastro_btn_cidade);
		senha = (EditText) findViewById(R.id.cadastro_senha);
		senhaConfirmar = (EditText) findViewById(R.id.cadastro_senha_confirmar);
		aceito = (CheckBox) findViewById(R.id.cadastro_aceito);
		termosLink = (TextView) findViewById(R.id.cadastro_termos_link);
		cadastrar = (Button) findViewById(R.id.cadastro_cadastrar);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		controller.onActivityResult(requestCode, data);
	}

	@Override
	public void onBackPressed() {
		controller.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.onDestroy();
	}

	public EditText getCpf() {
		return cpf;
	}

	public EditText getNome() {
		return nome;
	}

	public AutoCompleteTextView getEmailComplete() {
		return emailComplete;
	}

	public EditText getDdd() {
		return ddd;
	}

	public EditText getCelular() {
		return celular;
	}

	public Button getBtnEstado() {
		return btnEstado;
	}

	public Button getBtnCidade() {
		return btnCidade;
	}

	public EditText getSenha() {
		return senha;
	}

	public EditText getSenhaConfirmar() {
		return senhaConfirmar;
	}

	public CheckBox getAceito() {
		return aceito;
	}

	public TextView getTermosLink() {
		return termosLink;
	}

	public Button getCadastrar() {
		return cadastrar;
	}
}
