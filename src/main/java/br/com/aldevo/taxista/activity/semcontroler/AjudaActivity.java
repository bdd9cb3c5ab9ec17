/*
 * Help screen that wires each option to an action. The FAQ opens WebViewActivity on a help URL,
 * phones opens ContatoActivity with WhatsApp hidden, sobre opens the site through Util, and the
 * chat option starts a Helpshift conversation tagged with the driver's id, CPF and name. The email
 * option sends a feedback email only when a given number is already in the contacts. Otherwise it
 * offers to add the contact first, asking for READ_CONTACTS when needed, and the permission
 * callback brings that offer back once granted.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ContatoActivity;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

import com.helpshift.support.v;
import com.helpshift.support.v$5;

import java.util.HashMap;

public class AjudaActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tela_ajuda);

		// The chat option shows by default. It is hidden only when the caller passes
		// "mostrar_chat_aldevo" as false.
		boolean isMostrarHelpshift = true;
		// getExtras returns null when the intent has no extras, so both checks are needed before
		// reading the flag.
		if (getIntent() != null && getIntent().getExtras() != null) {
			isMostrarHelpshift = getIntent().getExtras().getBoolean("mostrar_chat_aldevo", true);
		}
		findViewById(R.id.chat_online).setVisibility(isMostrarHelpshift ? View.VISIBLE: View.GONE);
		insereAcaoBotoes();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Without READ_CONTACTS, this asks for it with request code REQUEST_LER_CONTATOS.
	 * onRequestPermissionsResult reopens this dialog once the permission is granted.
	 */
	private void dialogSalvaContato() {
		if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(this)) {
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setMessage(getResources().getString(R.string.adicione_aos_contatos));
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.adicionar), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Adding the contact comes before opening the feedback email, so choosing
					// Adicionar does both in one step.
					Util.adicionarContato(AjudaActivity.this);
					Util.enviarEmail(AjudaActivity.this, getString(R.string.assunto_feedback), "");
				}
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
				}
			});
			alert.show();
		} else {
			LegacyPermissionsUtil.solicitaPermissoes(this, LegacyPermissionsUtil.REQUEST_LER_CONTATOS,
					Manifest.permission.READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the contacts request is handled, and it checks the permission itself rather than
		// grantResults, so a denial simply leaves the screen as it was.
		switch (requestCode) {
			case LegacyPermissionsUtil.REQUEST_LER_CONTATOS:
				if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(this)) {
					dialogSalvaContato();
				}
				break;
		}
	}

	private void insereAcaoBotoes(){
		View faq = findViewById(R.id.faq);
		faq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AjudaActivity.this, WebViewActivity.class);
				i.putExtra("url", "http://faq.example");
				i.putExtra("titulo", "Central de ajuda");
				startActivity(i);
			}
		});

		View email = findViewById(R.id.email_ajuda);
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the number already saved, the email opens directly; otherwise the contact
				// dialog or the permission request runs instead.
				if(Util.contactExists(AjudaActivity.this, "31 90000000")){
					Util.enviarEmail(AjudaActivity.this, AjudaActivity.this.getString(R.string.assunto_feedback), "");
				} else {
					dialogSalvaContato();
				}
			}
		});

		View telefones= findViewById(R.id.telefones);
		telefones.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent telefones = new Intent(AjudaActivity.this, ContatoActivity.class);
				telefones.putExtra("mostraWhastsapp", false);
				startActivity(telefones);
			}
		});


		findViewById(R.id.chat_online).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startHelpshift();
			}
		});

		findViewById(R.id.sobre).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Util.abrirSite(AjudaActivity.this);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

			// The action bar's up arrow, enabled in onCreate, acts as the back button.
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void startHelpshift(){
		// Metadata values are read from the Taxista singleton at the moment the chat starts.
		HashMap<String,Object> metadata = new HashMap<>();
		metadata.put("driver-id", Taxista.getInstance().getId());
		metadata.put("driver-isCPFValido", Taxista.getInstance().getCpf());
		metadata.put("driver-name", Taxista.getInstance().getNomeSobrenome());

		try {
			HashMap<String,Object> config = new HashMap<>();
			config.put("hs-custom-metadata", metadata);
			config.put("hideNameAndEmail", true);
			config.put("gotoConversationAfterContactUs", true);

			// The same driver id goes into the metadata and into the call on the next line.
			String id = Taxista.getInstance().getId();
			com.helpshift.o.a.b_2.a_2.a().a(new v$5(id));
			v.a(this, config);

		} catch (ClassCastException e) {
			throw new ClassCastException("Context must be an Activity to Helpshift work");
		}
	}
}
