/*
 * Shows a driver's payment requests as list rows, each with its amount, request date and a
 * coloured status label. Only pending rows react to taps. A tap starts a chain: a confirmation
 * dialog, then a password dialog, then a PUT request, then the success or error listener. The
 * fields posicao and senha carry the chosen row and the typed password between these steps. The
 * listeners read pDialog, which solicitaCancelamento creates just before it sends the request.
 */
package br.com.aldevo.taxista.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.activity.MovimentoBancarioActivity;
import br.com.aldevo.taxista.controle.SenhaControler;
import br.com.aldevo.taxista.model.PagamentosModel;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListaRecebimentoAdapter extends BaseAdapter {

	/**
	 * Kept as passed in, not copied, so every count and row reads whatever this list holds at that
	 * moment.
	 */
	private List<PagamentosModel> listaRecebimento;
	private LayoutInflater inflater;
	private MovimentoBancarioActivity movimentoBancarioActivity;
	/**
	 * Created in solicitaCancelamento and dismissed by either network listener; both listeners
	 * expect it to be set already.
	 */
	private ProgressDialog pDialog;
	/**
	 * Filled by CustomListener just before solicitaCancelamento, because parametrosCancelamento
	 * reads it when it builds the request body.
	 */
	private String senha;
	/**
	 * Index of the row being cancelled, stored when the user confirms; parametrosCancelamento
	 * later reads the id from this index.
	 */
	private int posicao;
	/**
	 * Kept so that dialogConta can close a previous account dialog before it builds a new one.
	 */
	private AlertDialog alert;
	private SenhaControler senhaControler;

	public ListaRecebimentoAdapter(
			MovimentoBancarioActivity movimentoBancarioActivity,
			List<PagamentosModel> listaRecebimento) {
		this.movimentoBancarioActivity = movimentoBancarioActivity;
		this.listaRecebimento = listaRecebimento;
		senhaControler = new SenhaControler(movimentoBancarioActivity);
		// The inflater comes from the application context, while texts and dialogs use the
		// activity.
		inflater = (LayoutInflater) AldeVo.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listaRecebimento.size();
	}

	@Override
	public Object getItem(int i) {
		return listaRecebimento.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A fresh row is inflated on every call and the recycled view is ignored, so no listener
		// from an earlier row stays attached.
		view = inflater.inflate(R.layout.lista_pagamentos, null);
		TextView txtData = (TextView) view.findViewById(R.id.txt_data);
		TextView txtTipo = (TextView) view.findViewById(R.id.txt_tipo);

		TextView txtValor = (TextView) view.findViewById(R.id.txt_valor);
		txtValor.setText(movimentoBancarioActivity.getString(R.string.real, listaRecebimento.get(position)
				.getValor()));
		

		txtData.setText(listaRecebimento.get(position).getDataSolicitacao());
		// Status codes: 0 pending, 1 cancelled, 2 processing, 3 paid. Any other value leaves the
		// label as the layout defines it. Only code 0 gets a click listener.
		switch (listaRecebimento.get(position).getAtivo()) {
		case 0:
			txtTipo.setText(movimentoBancarioActivity.getString(
					R.string.pendente));
			txtTipo.setTextColor(AldeVo.getAppContext().getResources()
					.getColor(R.color.primary_color));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes this row's position, captured when the row was built.
					iniciaDialogCancelar(position);
				}

			});
			break;
		case 1:
			txtTipo.setText(movimentoBancarioActivity
					.getString(R.string.cancelado));
			txtTipo.setTextColor(AldeVo.getAppContext().getResources()
					.getColor(R.color.vermelho));
			break;
		case 2:
			txtTipo.setText(movimentoBancarioActivity
					.getString(R.string.processando));
			txtTipo.setTextColor(AldeVo.getAppContext().getResources()
					.getColor(R.color.amarelo));
			break;
		case 3:
			txtTipo.setText(movimentoBancarioActivity
					.getString(R.string.pago));
			txtTipo.setTextColor(AldeVo.getAppContext().getResources()
					.getColor(R.color.verde));
			break;
		}
		return view;
	}

	/**
	 * Asks the user to confirm, showing the row's amount. Only "yes" moves on to the password
	 * dialog; "no" just closes this dialog.
	 */
	private void iniciaDialogCancelar(final int position) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				movimentoBancarioActivity).create();

		alertDialog.setTitle(movimentoBancarioActivity
				.getString(R.string.cancelando_solicitacao));
		alertDialog.setMessage(movimentoBancarioActivity.getString(
				R.string.cancelar_solicitacao_info,
				listaRecebimento.get(position).getValor()));

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				movimentoBancarioActivity.getResources().getString(R.string.sim),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored in a field because the request is built later, after the password
						// step, and no longer has this local value.
						posicao = position;
						exibeDialogSenha();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				movimentoBancarioActivity.getResources().getString(R.string.nao),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.show();

	}

	/**
	 * Solicita o cancelamento do pagamento
	 */
	private void solicitaCancelamento() {
		// Shown before the request goes out, so the user waits until one of the two listeners
		// dismisses it.
		pDialog = ProgressDialog.show(
				movimentoBancarioActivity,
				movimentoBancarioActivity.getResources().getString(R.string.aguarde),
				movimentoBancarioActivity.getResources().getString(
						R.string.cancelando_solicitacao));
		// parametrosCancelamento runs here, at send time, so posicao and senha must already be
		// set.
		ServiceModel.enviaRequisicao(Request.Method.PUT,
				Urls.INSTANCE.getUrl_cancelamento_pagamento_lista(), parametrosCancelamento(),
				sucessoCancelar(), erroCancelar());

	}

	/**
	 * Parâmetros de envio
	 */

	private String parametrosCancelamento() {
		JSONObject json = new JSONObject();
		try {
			// Concatenating with "" sends the id as a string, for example 42 becomes "42".
			json.put("idSolicitacao",
					listaRecebimento.get(posicao).getId() + "");
			json.put("senhaPay", senha);

		} catch (JSONException e) {
			// If a put fails, the exception is logged and the JSON built so far is still sent.
			Crashlytics.getInstance().core.logException(e);
		}
		return json.toString();
	}

	/**
	 * Caso o cancelar tenha sido efetuado com sucesso
	 */
	private Response.Listener<JSONObject> sucessoCancelar() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (pDialog.isShowing()) {
						pDialog.dismiss();
					}
					// If status is true, the list is reloaded through the activity's controller
					// and a success alert is shown. Otherwise the error kind is checked.
					if (response.getBoolean("status")) {
						movimentoBancarioActivity.getControler()
								.atualizaListaRecebimento();
						Util.exibeAlertaDialog(movimentoBancarioActivity,
								movimentoBancarioActivity.getResources().getString(
										R.string.sucesso_cancelar_recebimento),
								movimentoBancarioActivity.getResources().getString(
										R.string.sucesso));
					} else {
						// opt gives null when the key is absent. A value of "conta" opens the
						// account dialog, "senhaSeguranca" hands the response to senhaControler,
						// and any other value shows nothing.
						if (response.opt("erroTipo") != null) {
							String erroTipo = response
									.getString("erroTipo");
							if (erroTipo.equals(("conta"))) {
								dialogConta();
							} else if (erroTipo.equals(("senhaSeguranca"))) {
								senhaControler.verificaErroSenha(response);
							}
						} else {
							Util.exibeAlertaDialog(movimentoBancarioActivity,
									response.getString("mensagem"),
									movimentoBancarioActivity.getResources().getString(
											R.string.erro_cancelar));
						}
					}
				} catch (JSONException e) {
					// A missing status or mensagem key ends up here. The progress dialog was
					// already dismissed above.
					Crashlytics.getInstance().core.logException(e);
				}
			}
		};
	}

	/**
	 * Shows a non-cancellable alert that offers to open the profile screen; the negative button
	 * only closes it.
	 */
	private void dialogConta() {
		// The old dialog is dismissed and cleared only when it is still showing; either way a new
		// one replaces it.
		if (alert != null) {
			if (alert.isShowing()) {
				alert.dismiss();

				alert = null;
			}
		}
		alert = new AlertDialog.Builder(movimentoBancarioActivity).create();
		alert.setMessage(movimentoBancarioActivity
				.getString(R.string.erro_conta_inativa));
		alert.setButton(AlertDialog.BUTTON_POSITIVE, movimentoBancarioActivity
				.getResources().getString(R.string.verificar_perfil),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setClass(movimentoBancarioActivity,
								MeuPerfilActivity.class);
						movimentoBancarioActivity.startActivity(intent);
					}
				});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, movimentoBancarioActivity
				.getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		alert.setCancelable(false);
		alert.show();

	}

	/**
	 * 
	 * Caso o cancelamento tenha ocorrido algum erro
	 */

	private Response.ErrorListener erroCancelar() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The error is logged first, then the user gets a fixed error alert whatever the
				// cause.
				Crashlytics.getInstance().core.logException(error);
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				Util.exibeAlertaDialog(movimentoBancarioActivity,
						movimentoBancarioActivity.getResources().getString(
								R.string.erro_cancelar_recebimento),
						movimentoBancarioActivity.getResources().getString(
								R.string.erro_cancelar));
			}
		};

	}

	/**
	 * Builds the password prompt. The positive button gets its real handler only after show(), so
	 * that a click does not close the dialog before the input is checked.
	 */
	private void exibeDialogSenha() {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				movimentoBancarioActivity);

		View viewInflated = View.inflate(movimentoBancarioActivity,
				R.layout.dialog_senha_pagamento, null);
		alert.setView(viewInflated);

		final EditText campoSenha = (EditText) viewInflated
				.findViewById(R.id.edit_confirmar_senha);
		// Hides the keyboard whenever the field loses focus.
		campoSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean b) {
				if (!b) {
					Util.fechaTecladoEditText(movimentoBancarioActivity,
							campoSenha);
				}
			}
		});

		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		// Cancelling only hides the keyboard; the dialog closes as usual for a negative button.
		alert.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Util.fechaTecladoEditText(movimentoBancarioActivity,
								campoSenha);
					}
				});

		AlertDialog dialog = alert.create();
		dialog.show();

		// O listener é trocado depois de exibir para que o diálogo não feche sozinho
		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new CustomListener(dialog, campoSenha));
	}

	/**
	 * Handles the OK click with three outcomes: send the request, show a password error, or ask
	 * for input.
	 */
	private class CustomListener implements View.OnClickListener {
		private final Dialog dialog;
		private final EditText campo;

		public CustomListener(Dialog dialog, EditText campo) {
			this.dialog = dialog;
			this.campo = campo;
		}

		@Override
		public void onClick(View v) {
			String senhaRecebida = this.campo.getText().toString();
			// The static SenhaControler.erroSenha flag wins over the input. While it is true, the
			// error dialog shows and the field is cleared even if a password was typed. An empty
			// field with the flag false only shows a toast.
			if (!senhaRecebida.equals("") && !SenhaControler.erroSenha) {
				// Must be assigned before solicitaCancelamento, which reads senha while building
				// the body.
				senha = senhaRecebida;
				solicitaCancelamento();
				campo.setFocusable(false);
				dialog.dismiss();
			}else if (SenhaControler.erroSenha) {
				Util.fechaTecladoEditText(movimentoBancarioActivity,
						campo);
				senhaControler.dialogErroSenha();
				campo.setText("");
			}else {

				Toast.makeText(
						movimentoBancarioActivity,
						movimentoBancarioActivity.getString(R.string.campo_obr),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
