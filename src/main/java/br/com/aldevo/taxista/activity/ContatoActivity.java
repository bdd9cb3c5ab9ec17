/*
 * Lists contacts through ContatoControler into the shared list layout, and offers a dialog for
 * adding to contacts that first makes sure READ_CONTACTS is held. When the permission is missing
 * it is requested, and a grant reopens the dialog from the permission callback.
 */
package br.com.aldevo.taxista.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.ContatoControler;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

public class ContatoActivity extends Activity {

	public ListView listaContato;
	public boolean mostraWhatsapp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the history layout, which supplies the R.id.lista ListView.
		setContentView(R.layout.historico_avaliacao);
		Util.montaToolbar(this, getTitle().toString());
		listaContato = (ListView) findViewById(R.id.lista);
		// The extra key is spelled exactly as the sender uses it; when it is absent the value is
		// false.
		mostraWhatsapp = getIntent().getBooleanExtra("mostraWhastsapp", false);
		// Both public fields are assigned before the controller is created and populates the list.
		new ContatoControler(this).popula();

	}

	@SuppressWarnings("deprecation")
	public void dialogSalvaContato() {
		if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(this)) {
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(getResources().getString(R.string.adicione_aos_contatos));
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.adicionar),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Util.adicionarContato(ContatoActivity.this);
						}
					});
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alertDialog.dismiss();
						}
					});
			alertDialog.show();
		} else {
			LegacyPermissionsUtil.solicitaPermissoes(this, LegacyPermissionsUtil.REQUEST_LER_CONTATOS, Manifest.permission.READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
		case LegacyPermissionsUtil.REQUEST_LER_CONTATOS:
			// This code reopens the dialog only if permission is now held. A denial ends the flow
			// silently, and other codes are ignored.
			if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(this)) {
				dialogSalvaContato();
			}
			break;
		}
	}

}
