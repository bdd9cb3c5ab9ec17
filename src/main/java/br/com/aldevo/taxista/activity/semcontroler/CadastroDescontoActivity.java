/*
 * Explains the discount setup and offers two exits. configurar_desconto opens MeuPerfilActivity
 * with the CADASTRO_DESCONTO flag set, while entendi and the close icon go to the main screen from
 * Util.getTelaPrincipal. Each exit finishes this activity so it does not stay on the back stack.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;

public class CadastroDescontoActivity extends AppCompatActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_cadastro_desconto);

		findViewById(R.id.entendi).setOnClickListener(listenerFecharTela);
		findViewById(R.id.configurar_desconto).setOnClickListener(listener);
		findViewById(R.id.close_cadastro_desconto).setOnClickListener(listenerFecharTela);
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(CadastroDescontoActivity.this, MeuPerfilActivity.class);
			it.putExtra(Constantes.CADASTRO_DESCONTO, true);
			startActivity(it);
			finish();
		}
	};

	private OnClickListener listenerFecharTela = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(Util.getTelaPrincipal(CadastroDescontoActivity.this));
			finish();
		}
	};

	@Override
	protected void onResume() {
		// Each time the screen becomes visible it records CADASTRO_DESCONTO as true in
		// cadastroDescontoPref. apply writes asynchronously, so the value is in memory at once but
		// reaches disk later.
		SharedPreferences preferences = getSharedPreferences("cadastroDescontoPref", Context.MODE_PRIVATE);
		preferences.edit().putBoolean(Constantes.CADASTRO_DESCONTO, true).apply();
		super.onResume();
	}
}
