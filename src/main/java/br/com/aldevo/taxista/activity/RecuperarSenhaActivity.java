/*
 * Password recovery screen. It pre-fills the CPF field from the Intent's cpf extra, attaches a CPF
 * text watcher, builds the toolbar and hands the activity to a RecuperarSenhaControler, which
 * reaches the field and button through the getters.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.RecuperarSenhaControler;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CPFTextWatcher;

public class RecuperarSenhaActivity extends Activity {
	
	private RecuperarSenhaControler controler;
	private Button recover;
	private EditText cpf;
	private String cpfString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esqueci_a_senha);
		cpfString = getIntent().getStringExtra("cpf");
		setaElementosTela();
		// Attached after setaElementosTela has already set the text, so the pre-filled value is
		// not passed through the watcher at that moment.
		cpf.addTextChangedListener(new CPFTextWatcher(cpf));
        Util.montaToolbar(this, getTitle().toString());
		controler = new RecuperarSenhaControler(this);
		Util.setCursorEndEdittext(cpf);
	}
	
	 private void setaElementosTela(){
		 cpf = (EditText) findViewById(R.id.esqueci_senha_edit);
		 recover = (Button) findViewById(R.id.esqueci_senha_btn);
		 cpf.setText(cpfString);
	 }
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		// The controller's onDestroy runs after the superclass call.
		controler.onDestroy();
	}

	public Button getRecover() {
		return recover;
	}

	public EditText getCpf() {
		return cpf;
	}

}
