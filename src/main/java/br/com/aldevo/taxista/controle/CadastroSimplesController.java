/*
 * Drives a signup form for its activity. It suggests e-mail addresses from the device accounts and
 * tracks edits for the back-press prompt. On a fresh start it tries to prefill state and city from
 * the last known location: a reverse geocode, then the server's state list, then the city list.
 * Before anything is submitted, the server must accept the CPF. The form is then validated locally
 * and posted. Shared fields link these steps: "0" marks no state or city chosen, cpfAuxiliar holds
 * the CPF the server last accepted, and validandoCpf blocks submission while a check is running.
 * The activity must forward onSaveInstanceState, onBackPressed, onDestroy and onActivityResult to
 * this controller.
 */
package br.com.aldevo.taxista.controle;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.CadastroSimplesActivity;
import br.com.aldevo.taxista.activity.ListaCidadesActivity;
import br.com.aldevo.taxista.activity.semcontroler.BuscaEstadoCidade;
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.service.GoogleService;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.MaskEditTextTelefone;
import br.com.aldevo.taxista.util.custom.componentes.CPFTextWatcher;
import br.com.aldevo.taxista.util.custom.volley.VolleyErrorHelper;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CadastroSimplesController {
	/**
	 * The owning activity; every view this controller reads or writes, and every dialog it builds,
	 * goes through it.
	 */
	private CadastroSimplesActivity cadastroSimplesActivity;

	/**
	 * pDialog is the progress shown during a CPF check and is closed by fecharProgressDialog;
	 * dialog is the registration progress and is closed by fecharDialogRealizandoCadastro.
	 */
	private ProgressDialog pDialog, dialog;

	/**
	 * Holds the latest shared alert, so limparAlertDialog can dismiss it before another one opens
	 * and onDestroy can close it.
	 */
	private AlertDialog alertDialog;

	/**
	 * "0" in idEstado or idCidade means nothing is chosen; validarDados and the city button both
	 * test for it. cpfAuxiliar is the CPF text the server last accepted. erro collects the names
	 * of missing required fields, and outrosErros collects the other problems.
	 */
	private String idEstado = "0", idCidade = "0", cpfAuxiliar = "", erro = "", outrosErros = "";

	/**
	 * cpfCadastradoInvalido starts true, so a CPF that was never checked blocks submission.
	 * clicouCadastrar remembers a submit tap so that a CPF check finishing later resumes saving.
	 * alterouAlgumDado decides whether leaving asks for confirmation.
	 */
	private boolean cpfCadastradoInvalido = true, validandoCpf = false, clicouCadastrar = false,
			alterouAlgumDado = false, outroErro = false, cadastroErro = false;

	/**
	 * Extra key sent to the city list; this controller always passes false.
	 */
	private static final String TIPO_BUSCA = "tipoBusca";

	/**
	 * State and city names from the reverse geocode. They are matched against the server lists to
	 * prefill the buttons.
	 */
	private String cidadegps = "", estadogps = "";

	/**
	 * The steps run in this order: the e-mail is prefilled before the text watcher is attached, so
	 * it does not count as an edit. Listeners are attached before restoring, which is why restored
	 * text fires the watcher.
	 */
	public CadastroSimplesController(CadastroSimplesActivity cadastroSimplesActivity, Bundle saveInstanceState) {
		this.cadastroSimplesActivity = cadastroSimplesActivity;

		setaElementosLayout();
		setaAcoesElementosLayout();

		// Must run before carregaLatLon or buscarCPF below send their first requests.
		MyVolley.init(this.cadastroSimplesActivity);

		// Only a fresh start looks up the location. A restored one reuses the saved ids, names and
		// field texts instead.
		if (saveInstanceState == null) {
			carregaLatLon();
		} else {
			setaDadosBundle(saveInstanceState);
		}

		Bundle extras = cadastroSimplesActivity.getIntent().getExtras();

		// A CPF handed in by the caller is filled in and checked at once, which shows the CPF
		// progress dialog during construction.
		if (extras != null) {
			String cpf = extras.getString("cpf");

			if (cpf != null && !cpf.equals("")) {
				cadastroSimplesActivity.getCpf().setText(cpf);
				buscarCPF();
			}
		}

		// Runs last, after the fields may have been filled from the bundle or the extras.
		Util.setCursorEndEdittext(cadastroSimplesActivity.getCpf(),
				cadastroSimplesActivity.getNome(),
				cadastroSimplesActivity.getDdd(),
				cadastroSimplesActivity.getSenha(),
				cadastroSimplesActivity.getSenhaConfirmar(),
				cadastroSimplesActivity.getCelular());

	}

	/**
	 * Reads back exactly the keys written by onSaveInstanceState.
	 */
	private void setaDadosBundle(Bundle outState) {
		idEstado = outState.getString("idEstado");
		idCidade = outState.getString("idCidade");
		cpfAuxiliar = outState.getString("cpfAuxiliar");
		estadogps = outState.getString("estadogps");
		cidadegps = outState.getString("cidadegps");
		// Together with cpfAuxiliar, this keeps a CPF the server already accepted from being
		// checked again after recreation.
		cpfCadastradoInvalido = outState.getBoolean("cpfCadastradoInvalido");
		// A check started by the previous instance cannot report back to this one.
		validandoCpf = false;
		clicouCadastrar = outState.getBoolean("clicouCadastrar");
		outroErro = outState.getBoolean("outroErro");
		cadastroErro = outState.getBoolean("cadastroErro");

		cadastroSimplesActivity.getNome().setText(outState.getString("nome"));
		cadastroSimplesActivity.getCelular().setText(outState.getString("celular"));
		cadastroSimplesActivity.getSenha().setText(outState.getString("senha"));
		cadastroSimplesActivity.getSenhaConfirmar().setText(outState.getString("senhaConfirmar"));
		cadastroSimplesActivity.getDdd().setText(outState.getString("ddd"));
		// The key isCPFValido holds the CPF text itself, as written by onSaveInstanceState.
		cadastroSimplesActivity.getCpf().setText(outState.getString("isCPFValido"));
		cadastroSimplesActivity.getBtnEstado().setText(outState.getString("btnEstado"));
		cadastroSimplesActivity.getBtnCidade().setText(outState.getString("btnCidade"));
		cadastroSimplesActivity.getAceito().setChecked(outState.getBoolean("aceito"));
		// Restored once the activity has also refilled its fields (onRestoreInstanceState runs
		// after onCreate and fires the watchers again), so refilling them does not count as an edit.
		final boolean alterou = outState.getBoolean("alterouAlgumDado");
		// Runs on the handler's looper, so the assignment happens on a later message, after the
		// synchronous restore calls have finished.
		toastHandler.post(new Runnable() {
			@Override
			public void run() {
				alterouAlgumDado = alterou;
			}
		});
	}

	/**
	 * Texts are trimmed before saving, so restored fields lose leading and trailing spaces.
	 * validandoCpf is written here but is not read back.
	 */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("idEstado", idEstado);
		outState.putString("idCidade", idCidade);
		outState.putString("cpfAuxiliar", cpfAuxiliar);
		outState.putString("cidadegps", cidadegps);
		outState.putString("estadogps", estadogps);
		outState.putBoolean("cpfCadastradoInvalido", cpfCadastradoInvalido);
		outState.putBoolean("validandoCpf", validandoCpf);
		outState.putBoolean("clicouCadastrar", clicouCadastrar);
		outState.putBoolean("alterouAlgumDado", alterouAlgumDado);
		outState.putBoolean("outroErro", outroErro);
		outState.putBoolean("cadastroErro", cadastroErro);
		outState.putString("nome", this.cadastroSimplesActivity.getNome().getText().toString().trim());
		outState.putString("celular", this.cadastroSimplesActivity.getCelular().getText().toString().trim());
		outState.putString("senha", this.cadastroSimplesActivity.getSenha().getText().toString().trim());
		outState.putString("senhaConfirmar", this.cadastroSimplesActivity.getSenhaConfirmar().getText().toString().trim());
		outState.putString("ddd", this.cadastroSimplesActivity.getDdd().getText().toString().trim());
		outState.putString("isCPFValido", this.cadastroSimplesActivity.getCpf().getText().toString().trim());
		outState.putString("btnEstado", this.cadastroSimplesActivity.getBtnEstado().getText().toString().trim());
		outState.putString("btnCidade", this.cadastroSimplesActivity.getBtnCidade().getText().toString().trim());
		outState.putBoolean("aceito", this.cadastroSimplesActivity.getAceito().isChecked());
	}

	/**
	 * Offers the device account names as e-mail suggestions and prefills the first Google account.
	 */
	private void setaElementosLayout() {

		AccountManager am = AccountManager.get(this.cadastroSimplesActivity);
		Account[] accountsAll = am.getAccounts();
		Account[] accountsGmail = am.getAccountsByType("com.google");

		final ArrayList<String> listaEmail = new ArrayList<>();

		// Setting the text here happens before any text watcher is attached, so it does not mark
		// the form as edited.
		if (accountsGmail.length != 0) {
			cadastroSimplesActivity.getEmailComplete().setText(accountsGmail[0].name);
		}

		for (Account s : accountsAll) {
			listaEmail.add(s.name);
		}

		// Duplicates are removed through a HashSet, which drops the original order. For example,
		// accounts a, b, a give two entries in hash order. The removeAll call empties the list
		// before the distinct names are added back.
		Set<String> listaSemRepeticao = new HashSet<>(listaEmail);

		listaEmail.removeAll(listaEmail);

		listaEmail.addAll(listaSemRepeticao);

		// With no accounts at all, no adapter is set and the field stays a plain text input.
		if (accountsAll.length > 0) {
			ArrayAdapter<String> autoCompleteAdapter = new ArrayAdapter<>(this.cadastroSimplesActivity,
				android.R.layout.simple_spinner_dropdown_item, listaEmail);

			/****
			 * Aqui é setado o AutoCompleteTextView com a lista de e-mails
			 */

			cadastroSimplesActivity.getEmailComplete().setAdapter(autoCompleteAdapter);
		}
	}

	private void setaAcoesElementosLayout() {

		// The CPF field gets its own watcher and is not registered with textWatcher. Editing only
		// the CPF therefore never sets alterouAlgumDado.
		cadastroSimplesActivity.getCpf().addTextChangedListener(new CPFTextWatcher(cadastroSimplesActivity.getCpf()));

		cadastroSimplesActivity.getDdd().addTextChangedListener(textWatcher);
		cadastroSimplesActivity.getSenhaConfirmar().addTextChangedListener(textWatcher);
		cadastroSimplesActivity.getSenha().addTextChangedListener(textWatcher);
		cadastroSimplesActivity.getCelular().addTextChangedListener(textWatcher);
		cadastroSimplesActivity.getNome().addTextChangedListener(textWatcher);
		cadastroSimplesActivity.getEmailComplete().addTextChangedListener(textWatcher);

		cadastroSimplesActivity.getCpf().setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// True when the field loses focus while holding non-blank text. Every such focus
				// loss starts a new server check, even when the text has not changed.
				boolean estaPronto = !hasFocus & cadastroSimplesActivity.getCpf().getText().toString().trim().equals("") == false;

				if (estaPronto) {
					buscarCPF();
				}
			}
		});

		cadastroSimplesActivity.getTermosLink().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cadastroSimplesActivity, WebViewActivity.class);

				// The terms page opens in WebViewActivity with condicoesTermos set to false.
				intent.putExtra("url", "http://cadastro.example/termos-de-uso/");
				intent.putExtra("condicoesTermos", false);
				cadastroSimplesActivity.startActivity(intent);
			}
		});

		cadastroSimplesActivity.getBtnEstado().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(cadastroSimplesActivity, BuscaEstadoCidade.class);
				// Request code ESCOLHE_ESTADO must match the state case in onActivityResult.
				cadastroSimplesActivity.startActivityForResult(i, Constantes.ESCOLHE_ESTADO);
			}
		});

		cadastroSimplesActivity.getBtnCidade().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(cadastroSimplesActivity, ListaCidadesActivity.class);
				i.putExtra(TIPO_BUSCA, false);
				i.putExtra("idEstado", idEstado);

				// The city list opens only after a state has been chosen. Its request code
				// ESCOLHE_CIDADE must match the case in onActivityResult.
				if (idEstado.equals("0") == false) {
					cadastroSimplesActivity.startActivityForResult(i, Constantes.ESCOLHE_CIDADE);
				}
			}
		});

		cadastroSimplesActivity.getCadastrar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before salvarDados, so if that call starts a CPF check instead of saving,
				// the success listener goes on to save.
				clicouCadastrar = true;

				salvarDados();
			}
		});
	}

	/**
	 * Sends the registration. The progress dialog shown first is closed by whichever listener
	 * fires.
	 */
	private void realizarCadastro() {
		mostraDialogRealizandoCadastro();

		List<NameValuePair> nameValuePairs = new ArrayList<>();

		nameValuePairs.add(new BasicNameValuePair("email", cadastroSimplesActivity.getEmailComplete().getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("nome", cadastroSimplesActivity.getNome().getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("estado", idEstado));
		nameValuePairs.add(new BasicNameValuePair("cidade", idCidade));
		nameValuePairs.add(new BasicNameValuePair("ddd", cadastroSimplesActivity.getDdd().getText().toString()));
		// The phone number is sent unmasked. The CPF has its dots and dash stripped, so
		// "123.456.789-09" becomes "12345678909". The DDD, name and e-mail are sent as typed.
		nameValuePairs.add(new BasicNameValuePair("celular",
			MaskEditTextTelefone.unmask(cadastroSimplesActivity.getCelular().getText().toString())));
		nameValuePairs.add(new BasicNameValuePair("cpf", cadastroSimplesActivity.getCpf().getText().toString().
			replace(".", "").
			replace("-", "")));
		nameValuePairs.add(new BasicNameValuePair("senha1", cadastroSimplesActivity.getSenha().getText().toString()));

		new CadastroService().realizaCadastro(nameValuePairs, successRealizarCadastro(), erroRealizarCadastro());
	}

	/**
	 * On a network or server error, it logs the error, closes the progress and shows a retry
	 * dialog through the handler.
	 */
	private Response.ErrorListener erroRealizarCadastro() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Crashlytics.getInstance().core.logException(arg0);

				fecharDialogRealizandoCadastro();
				toastHandler.post(runnableSalvaCadastro);
			}
		};
	}
	
	/**
	 * Created with no explicit looper, so it binds to the looper of the thread that builds the
	 * controller. Field initializers run before the constructor body, so it already exists when
	 * setaDadosBundle posts to it.
	 */
	private Handler toastHandler = new Handler();
	/**
	 * Retry dialog. "Try now" calls salvarDados again, which revalidates and may recheck the CPF.
	 * The dialog is skipped if the activity is finishing.
	 */
	private Runnable runnableSalvaCadastro = new Runnable() {

		@Override
		public void run() {
			limparAlertDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(cadastroSimplesActivity);
			builder.setMessage(R.string.erro_conexao);
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.tentar_agora, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					salvarDados();
				}
			});
			builder.setNegativeButton(R.string.cancelar, null);
			
			alertDialog = builder.create();
			if(!cadastroSimplesActivity.isFinishing()) {
				alertDialog.show();
			}
		}
	};

	private Response.Listener<JSONObject> successRealizarCadastro() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject dados) {
				fecharDialogRealizandoCadastro();

				// Only status true counts as success. The activity then returns RESULT_OK with the
				// CPF as typed, mask included, under "usuario" and the password. Otherwise it
				// shows the server's "mensagem" if present, or a generic server error.
				if (dados != null && dados.optBoolean("status", false)) {
					Toast.makeText(
						cadastroSimplesActivity,
						cadastroSimplesActivity.getResources().getString(R.string.cadastro_efetuado_com_sucesso),
						Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.putExtra("usuario", cadastroSimplesActivity.getCpf().getText().toString());
					intent.putExtra("senha", cadastroSimplesActivity.getSenha().getText().toString());
					cadastroSimplesActivity.setResult(Activity.RESULT_OK, intent);

					cadastroSimplesActivity.finish();

				} else if (dados != null && !Util.isNullOrEmpty(dados.optString("mensagem", ""))) {
					Toast.makeText(
						cadastroSimplesActivity,
						dados.optString("mensagem", ""),
						Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(
						cadastroSimplesActivity,
						cadastroSimplesActivity.getResources().getText(R.string.erro_interno_servidor),
						Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	/**
	 * Indeterminate and not cancelable, so the user cannot dismiss it while the request is
	 * pending.
	 */
	private void mostraDialogRealizandoCadastro() {
		dialog = ProgressDialog.show(this.cadastroSimplesActivity,
			cadastroSimplesActivity.getResources().getString(R.string.efetuando_cadastro),
			cadastroSimplesActivity.getResources().getString(R.string.aguarde), true, false);
	}

	/**
	 * Any exception from dismissing is logged, not thrown, so the listeners always go on to their
	 * result handling.
	 */
	private void fecharDialogRealizandoCadastro() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/**
	 * Marks the form as edited on any change in the fields it is attached to. Nothing in this
	 * class sets the flag back to false, apart from the deferred restore.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			alterouAlgumDado = true;
		}
	};

	/**
	 * Recomputes both messages and both flags from scratch. cadastroErro covers missing required
	 * data or a rejected CPF; outroErro covers format, length, matching and terms problems.
	 */
	private void validarDados() {
		erro = "";
		outrosErros = "";
		cadastroErro = outroErro = false;

		if (cadastroSimplesActivity.getNome().getText().toString().trim().equals("")) {
			erro += cadastroSimplesActivity.getResources().getString(R.string.nome_obrigatorio);
			cadastroErro = true;
		}

		if (cadastroSimplesActivity.getEmailComplete().getText().toString().trim().equals("")) {
			erro += cadastroSimplesActivity.getResources().getString(R.string.email_obrigatorio);
			cadastroErro = true;
		}

		// E-mail format is checked only when the field is not blank. A blank e-mail is reported
		// once, as required.
		if (cadastroSimplesActivity.getEmailComplete().getText().toString().trim().equals("") == false) {
			if (!new EmailValidator().
				validate(cadastroSimplesActivity.getEmailComplete().getText().toString())) {
				outrosErros += cadastroSimplesActivity.getResources().getString(R.string.email_invalido) + "\n";
				outroErro = true;
			}
		}

		if (cadastroSimplesActivity.getCpf().getText().toString().trim().equals("")) {
			erro += "\n" + cadastroSimplesActivity.getResources().getString(R.string.cpf);
			cadastroErro = true;
		} else {
			// A non-empty CPF is still reported if the server has not accepted it.
			if (cpfCadastradoInvalido) {
				erro += "\n" + cadastroSimplesActivity.getResources().getString(R.string.cpf_ja_cadastrado_invalido);
				cadastroErro = true;
			}
		}

		if (cadastroSimplesActivity.getDdd().getText().toString().trim().equals("")) {
			erro += "\n" + cadastroSimplesActivity.getResources().getString(R.string.ddd).toUpperCase();
			cadastroErro = true;
		}

		// Emptiness is tested on the unmasked number, but validity is tested on the trimmed masked
		// text.
		if (MaskEditTextTelefone.unmask(cadastroSimplesActivity.getCelular().getText().toString()).trim().equals("")) {
			erro += "\n" + cadastroSimplesActivity.getString(R.string.celular);
			cadastroErro = true;
		} else {
			if (!Util.isTelefoneValidoSemDDD(cadastroSimplesActivity.getCelular().getText().toString().trim())) {
				erro += "\n" + "Informe um celular válido";
				cadastroErro = true;
			}
		}

		// City is checked before state, so the message lists the city first.
		if (this.idCidade.equals("0")) {
			erro += "\n" + cadastroSimplesActivity.getString(R.string.cidade);
			cadastroErro = true;
		}

		if (this.idEstado.equals("0")) {
			erro += "\n" + cadastroSimplesActivity.getString(R.string.estado);
			cadastroErro = true;
		}

		// A mismatch is reported only for passwords of six or more characters. For example, "abc"
		// against "abd" yields only the minimum-length message, from the block below.
		if (cadastroSimplesActivity.getSenha().getText().toString().trim().equals("") == false) {

			if (cadastroSimplesActivity.getSenha().getText().toString().trim().length() >= 6) {
				if (!cadastroSimplesActivity.getSenhaConfirmar().getText().toString().trim()
					.equals(this.cadastroSimplesActivity.getSenha().getText().toString().trim())) {
					outrosErros += cadastroSimplesActivity.getResources().getString(
						R.string.senhas_nao_confere)
						+ "\n";
					outroErro = true;
				}
			}
		}

		if (cadastroSimplesActivity.getSenha().getText().toString().trim().equals("")) {
			erro += "\n" + cadastroSimplesActivity.getResources().getString(R.string.senha);
			cadastroErro = true;
		} else {

			if (cadastroSimplesActivity.getSenha().getText().toString().trim().length() < 6) {
				outrosErros += cadastroSimplesActivity.getResources().getString(R.string.minimo_senha) + "\n";
				outroErro = true;
			}
		}

		// An unchecked terms box adds its own message with a leading blank line.
		if (!cadastroSimplesActivity.getAceito().isChecked()) {
			outrosErros += "\n" + cadastroSimplesActivity.getResources().getString(R.string.aceitar_termos) + "\n";
			outroErro = true;
		}
	}

	/**
	 * Does nothing while a CPF check is in flight. clicouCadastrar stays set in that case, so the
	 * check's success resumes saving.
	 */
	private void salvarDados() {
		if (!validandoCpf) {
			// Validation runs only when the current CPF equals the one last accepted; otherwise a
			// new check starts. At first both are "", so an empty CPF goes straight to validation
			// and is reported as required.
			if (cpfAuxiliar.equals(this.cadastroSimplesActivity.getCpf().getText().toString().trim())) {
				cpfCadastradoInvalido = false;
				clicouCadastrar = false;

				validarDados();

				if (!cadastroErro && !outroErro) {
					realizarCadastro();
				} else {
					// The final message is the required-fields header, then the other problems,
					// then the missing field names.
					if (cadastroErro) {
						outrosErros = cadastroSimplesActivity.getResources()
							.getString(R.string.campos_sao_obrigatarios) + "\n" + outrosErros
							+ erro;
					}

					limparAlertDialog();

					// Abre uma dialog para mostrar os problemas que o usuário
					// deve
					// corrigir
					alertDialog = new AlertDialog.Builder(cadastroSimplesActivity).create();
					alertDialog.setTitle(cadastroSimplesActivity.getResources()
						.getString(R.string.erro_ao_efetuar_cadastro));
					alertDialog.setMessage(outrosErros);
					alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
						cadastroSimplesActivity.getResources().getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
							}
						});
					alertDialog.show();
				}
			} else {
				buscarCPF();
			}
		}
	}

	// Função para verificar se o cpf já esta cadastrado
	private void buscarCPF() {

		// Shows progress and sends the CPF text exactly as typed, mask included.
		pDialog = ProgressDialog.show(cadastroSimplesActivity, cadastroSimplesActivity.getResources().getString(R.string.aguarde),
			cadastroSimplesActivity.getResources().getString(R.string.buscando_cpf));

		// Set before the request, so a submit tap during the check falls into salvarDados' no-op
		// branch.
		validandoCpf = true;

		new CadastroService().verificaCpf(cadastroSimplesActivity.getCpf().getText().toString(),
			successListenerCPF(), errorListenerCPF());
	}

	private Response.Listener<JSONObject> successListenerCPF() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				// Cleared first, so both branches below and any resumed save see the check as
				// finished.
				validandoCpf = false;

				fecharProgressDialog();

				AlertDialog.Builder builder = new AlertDialog.Builder(cadastroSimplesActivity);
				// Only the false branch below shows this builder, and it replaces this OK button
				// with Back.
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.setCancelable(false);

				try {
					// Status true means the CPF may be registered. The accepted text is stored
					// untrimmed in cpfAuxiliar, which salvarDados compares against the trimmed
					// field text.
					if (response.optBoolean("status", false)) {
						cpfCadastradoInvalido = false;
						cpfAuxiliar = cadastroSimplesActivity.getCpf().getText().toString();

						if (clicouCadastrar) {
							salvarDados();
						}
					} else {
						cpfCadastradoInvalido = true;
						// Back ends the activity with RESULT_CANCELED and no extras. The
						// forgot-password button below also returns RESULT_CANCELED, but carries
						// the CPF under "cpf".
						builder.setPositiveButton(R.string.voltar, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								cadastroSimplesActivity.setResult(Activity.RESULT_CANCELED, intent);
								cadastroSimplesActivity.finish();
							}
						});

						builder.setNeutralButton(R.string.esqueci_minha_senha_dialog, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.putExtra("cpf", cadastroSimplesActivity.getCpf().getText().toString());
								cadastroSimplesActivity.setResult(Activity.RESULT_CANCELED, intent);
								cadastroSimplesActivity.finish();
							}
						});

						builder.setMessage(response.optString("mensagem", cadastroSimplesActivity.getResources().getString(R.string.erro_interno_servidor)));

						alertDialog = builder.create();

						// Focus returns to the CPF field, so leaving it again starts a new check.
						cadastroSimplesActivity.getCpf().requestFocus();

						alertDialog.show();
					}
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}
			}
		};
	}

	private Response.ErrorListener errorListenerCPF() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Clears validandoCpf so submitting works again. clicouCadastrar stays as it was,
				// so a later successful check still resumes saving.
				Crashlytics.getInstance().core.logException(error);
				fecharProgressDialog();
				validandoCpf = false;
				AlertDialog.Builder b = new AlertDialog.Builder(cadastroSimplesActivity);
				b.setMessage(VolleyErrorHelper.getMessage(error, cadastroSimplesActivity));
				b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

					}
				});
				b.setCancelable(false);

				alertDialog = b.create();
				if(!cadastroSimplesActivity.isFinishing()) {
					alertDialog.show();
				}
			}
		};
	}

	/**
	 * Hides the keyboard now and sets the window's soft-input mode so it stays hidden.
	 */
	private void esconderTeclado() {
		InputMethodManager im1 = (InputMethodManager) (cadastroSimplesActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		im1.hideSoftInputFromWindow(cadastroSimplesActivity.getBtnEstado()
				.getWindowToken(), 0);
		cadastroSimplesActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Hides the keyboard and finishes without setting a result.
	 */
	private void fecharCadastro() {
		InputMethodManager im1 = (InputMethodManager) (cadastroSimplesActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		im1.hideSoftInputFromWindow(cadastroSimplesActivity.getNome()
				.getApplicationWindowToken(), 0);
		cadastroSimplesActivity.finish();
	}

	private void limparAlertDialog() {
		// The reference is cleared only when the dialog was showing.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	private void fecharProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Starts the prefill chain: last known location, reverse geocode (sucessoBuscaDestino), state
	 * list (successEstadoCidadeGet), then city list (successCidadesGet). Nothing runs without
	 * location permission.
	 */
	private void carregaLatLon() {

		try {
			if (LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(cadastroSimplesActivity)) {
				// Recebe as informações do GPS
				GoogleService googleService = new GoogleService();
				LocationManager locationManager = (LocationManager) cadastroSimplesActivity
					.getSystemService(Context.LOCATION_SERVICE);
				// The network provider is tried first; GPS is used only when it has no fix.
				Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				if(location == null) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}

				// If neither provider has a last known location, this call throws, the catch below
				// takes it, and no request is sent.
				googleService.buscaEnderecoPeloLatLon(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()), sucessoBuscaDestino(), erroBuscaDestinoRequest());
			}
		} catch (Exception e1) {
			e1.getMessage();
		}
	}

	/**
	 * Builds its alert in a local variable, not in alertDialog, so limparAlertDialog and onDestroy
	 * do not close it.
	 */
	private Response.ErrorListener erroGetEstadoCidade() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError erro) {
				Crashlytics.getInstance().core.logException(erro);
				AlertDialog alerta = new AlertDialog.Builder(
					cadastroSimplesActivity).create();
				alerta.setTitle(cadastroSimplesActivity.getResources()
					.getString(R.string.erro_string));
				alerta.setMessage(VolleyErrorHelper.getMessage(erro, cadastroSimplesActivity));
				if (!cadastroSimplesActivity.isFinishing()) {
					alerta.show();
				}
			}
		};
	}

	private Response.Listener<JSONObject> successEstadoCidadeGet() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					String dados = response.toString();
					JSONObject json = new JSONObject(dados);
					JSONArray jArray = json.getJSONArray("data");
					// Sets the state only on an exact name match with the geocoded state, and the
					// last match wins. carregarCidade runs even with no match, using the current
					// idEstado, which is "0" on a fresh start.
					for (int i = 0; i < jArray.length(); i++) {
						String estado = jArray.getJSONObject(i).getString(
							"nome");
						String idEstado = jArray.getJSONObject(i).getString(
							"id_estado");
						if (estado.equals(estadogps)) {
							cadastroSimplesActivity.getBtnEstado().setText(estado);
							// The qualified name is needed because the local idEstado above
							// shadows the field.
							CadastroSimplesController.this.idEstado = idEstado;
						}
					}
					carregarCidade();
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);

				}
			}
		};
	}

	private Response.Listener<JSONObject> sucessoBuscaDestino() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				try {
					// Reads only the first result, and only the first type listed on each address
					// component. level_2 gives the city name and level_1 gives the state name.
					JSONArray jArray = arg0.getJSONArray("results")
						.getJSONObject(0)
						.getJSONArray("address_components");
					for (int i = 0; i < jArray.length(); i++) {
						String type = jArray.getJSONObject(i)
							.getJSONArray("types")
							.getString(0);
						if (type.equals("administrative_area_level_2")) {
							cidadegps = jArray.getJSONObject(i).getString("long_name");
						} else if (type.equals("administrative_area_level_1")) {
							estadogps = jArray.getJSONObject(i).getString("long_name");
						}
					}

					ServiceModel
						.enviaRequisicao(Method.GET,
							Urls.INSTANCE.getUrl_get_estados() + "1", "",
							successEstadoCidadeGet(),
							erroGetEstadoCidade());
				} catch (JSONException e1) {
					Crashlytics.getInstance().core.logException(e1);
				}

			}
		};
	}

	/**
	 * Requests the cities of whatever idEstado holds when it is called, bypassing the cache.
	 */
	private void carregarCidade() {

		ServiceModel.enviaRequisicaoSemCache(Method.GET, Urls.INSTANCE.getUrl_get_cidades() + idEstado, "",
			successCidadesGet(), erroCidadesGet());
	}

	private Response.Listener<JSONObject> successCidadesGet() {
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					String dados = response.toString();
					JSONObject json = new JSONObject(dados);
					JSONArray jArray = json.getJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						String cidade = jArray.getJSONObject(i).getString("cidade");
						String idCidadeEstado = jArray.getJSONObject(i).getString("id_cidade");
						// The server name is compared exactly, including case, with the geocoded
						// city after Util.removeAcento. The last match wins, and with no match
						// idCidade stays as it was.
						if (cidade.equals(Util.removeAcento(cidadegps))) {
							cadastroSimplesActivity.getBtnCidade().setText(cidade);
							idCidade = idCidadeEstado;
						}
					}
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
				}
			}
		};
	}

	/**
	 * Shows a title-only alert.
	 */
	private Response.ErrorListener erroCidadesGet() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError erro) {
				Crashlytics.getInstance().core.logException(erro);
				AlertDialog alerta = new AlertDialog.Builder(
					cadastroSimplesActivity).create();
				alerta.setTitle(cadastroSimplesActivity.getResources()
					.getString(R.string.erro_string));
				if (!cadastroSimplesActivity.isFinishing()) {
					alerta.show();
				}
			}
		};
	}

	/**
	 * Shows a title-only alert when the reverse geocode fails.
	 */
	private Response.ErrorListener erroBuscaDestinoRequest() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError erro) {
				Crashlytics.getInstance().core.logException(erro);
				AlertDialog alerta = new AlertDialog.Builder(
					cadastroSimplesActivity).create();
				alerta.setTitle(cadastroSimplesActivity.getResources()
					.getString(R.string.erro_string));
				if (!cadastroSimplesActivity.isFinishing()) {
					alerta.show();
				}
			}
		};
	}

	public void onBackPressed() {
		// Asks for confirmation only when textWatcher has seen an edit. Yes closes through
		// fecharCadastro; No just dismisses the dialog.
		if (alterouAlgumDado) {
			limparAlertDialog();

			AlertDialog.Builder builder = new AlertDialog.Builder(
				cadastroSimplesActivity);
			builder.setMessage(R.string.tem_certeza_que_deseja_sair);
			builder.setPositiveButton(R.string.sim,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						fecharCadastro();
					}
				});
			builder.setNegativeButton(R.string.nao, null);

			alertDialog = builder.create();
			alertDialog.show();
		} else {
			fecharCadastro();
		}
	}

	/**
	 * Closes all three dialogs, so none stays attached to the window of the destroyed activity.
	 */
	public void onDestroy() {
		limparAlertDialog();
		fecharProgressDialog();
		fecharDialogRealizandoCadastro();
	}

	/**
	 * Receives no result code, so each case decides from the extras alone. A missing or empty key
	 * leaves the current choice unchanged.
	 */
	public void onActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
			case Constantes.ESCOLHE_ESTADO:
				try {
					if (data != null
						&& data.getExtras() != null
						&& !Util.isNullOrEmpty(data.getExtras().getString("estado"))) {
						this.cadastroSimplesActivity.getBtnEstado().setText(
							data.getExtras().getString("estado"));
						// A new state makes the previous city meaningless, so the city label
						// returns to the placeholder and idCidade returns to "0".
						this.idEstado = data.getExtras().getString("idEstado");
						this.cadastroSimplesActivity.getBtnCidade()
							.setText(this.cadastroSimplesActivity.getResources().getText(
								R.string.selecione_a_cidade));
						this.idCidade = "0";
						esconderTeclado();

						cadastroSimplesActivity.getCelular().requestFocus();
					}
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}
				break;
			case Constantes.ESCOLHE_CIDADE:
				try {
					if (data != null
						&& data.getExtras() != null
						&& !Util.isNullOrEmpty(data.getExtras().getString("idCidade"))) {
						this.idCidade = data.getExtras().getString("idCidade");
						cadastroSimplesActivity.getBtnCidade().setText(
							(data.getExtras().getString("cidade")));
						esconderTeclado();
					}
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}
				break;
		}
	}
}
