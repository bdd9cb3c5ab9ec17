/*
 * Shows an about screen with two buttons: one hands this activity to Util.abrirSite, the other
 * opens a market link for this app. onCreate must look up both buttons before setOnClickListeners
 * runs, because the listeners are attached through those fields.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.Util;

public class Sobre extends Activity {

	private Button btnSite;

	
	private Button btnAtualizarVersao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sobre);
		
		btnSite = (Button) findViewById(R.id.btn_site);
		btnAtualizarVersao = (Button) findViewById(R.id.btn_atualizar);
		setOnClickListeners();
		Util.montaToolbar(this,getTitle().toString());
	}

	// configuracao dos listener
	private void setOnClickListeners() {
		btnSite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Util.abrirSite(Sobre.this); 
			}
		});
		
		
		btnAtualizarVersao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URI is the R.string.market text followed directly by the package name, with
				// no separator, so the resource itself must supply the whole prefix up to the id.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(AldeVo.getAppContext().getString(R.string.market)
								+ "br.com.aldevo.taxista")));
				
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // FLAG_DISMISS_KEYGUARD lets this window come up over a non-secure lock screen by
        // dismissing it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }
}
