/*
 * Drives the screen where the driver reports a divergence about a passenger or a fellow support
 * driver. It reads the target from the launching intent, loads the target's current data and the
 * list of divergence categories, then posts the chosen category, the comment and the block flag.
 * startControler must run first, because it stores the activity that every other method uses and
 * fills idDenunciado before the category request is built. The Volley responses fill shared fields
 * (idCategoria from the spinner, old_comment and old_blacklist from the info request), and avaliar
 * and alterouDados later compare these against the form. One ProgressDialog field serves the load
 * and save requests, and fechaPDialog closes it.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DivergenciaActivity;
import br.com.aldevo.taxista.adapter.OpcoesDivergenciaAdapter;
import br.com.aldevo.taxista.model.Divergencia;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.TaxistaColegaApoioModel;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.DivergenciaService;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DivergenciaControler {

	private String idDenunciado;
	/**
	 * True while the block toggle is on. It is sent as "1" or "0" in the save request and compared
	 * with old_blacklist to detect a change.
	 */
	private boolean bloquear = false;
	/**
	 * Baseline values come from responseReqSuccesListenerInfo. They stay false and empty on the
	 * support-driver path, where no info request is made.
	 */
	private boolean old_blacklist = false;
	private String old_comment = "";
	private ProgressDialog pDialog;
	private DivergenciaActivity activity;
	private String denunciarSNomePassageiro;
	private boolean telaTaxistaApoio;
	private TaxistaColegaApoioModel taxistaApoioModel;
	private String modeloCarro;
	/**
	 * Id of the selected spinner item. "0" is the hint entry inserted at the top of the list, and
	 * the field stays empty until the category list loads and the spinner reports a selection.
	 */
	private String idCategoria = "";
	private DivergenciaService divergenciaService = new DivergenciaService();

	/**
	 * getDados runs before the category request because montaParamsDivergencia reads idDenunciado.
	 * The support-driver path uses a category request that takes no parameters.
	 */
	public void startControler(DivergenciaActivity activity) {
		this.activity = activity;
		telaTaxistaApoio = activity.getIntent().getBooleanExtra(
				"isTelaTaxistaApoio", false);
		taxistaApoioModel = activity.getIntent().getParcelableExtra(
				"taxistaApoio");
		modeloCarro = activity.getIntent().getStringExtra("placa");
		setClickListeners();
		activity.getAvaliado_por().setText(
				activity.getResources().getString(R.string.avaliado_por)
						+ activity.getResources().getString(R.string.anonimo));
		getDados();
		if (telaTaxistaApoio) {
			getListaCategoriaTaxista();
		} else {
			getListaCategoria();
		}
	}

	/**
	 * Returns true and asks whether to send when the block flag differs from the loaded one, when
	 * any category other than the hint is chosen, or when the trimmed comment differs from
	 * old_comment. Otherwise it finishes the activity and returns false. Example: if the toggle is
	 * untouched, idCategoria is "0" and the comment still equals old_comment, all three checks
	 * hold and the activity just closes.
	 */
	public boolean alterouDados() {
		if (!verificaAlteracao() || !alterouCategoria()
				|| !verificaComentario()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.alterou_dados_no_seu_cadastro);
			builder.setPositiveButton(R.string.sim,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Enviar dados
							avaliar();
						}
					});
			builder.setNegativeButton(R.string.nao,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					});

			AlertDialog alert = builder.create();
			// Once the activity is finishing the dialog is not shown, but true is still returned.
			if (!activity.isFinishing())
				alert.show();
			return true;
		} else {
			activity.finish();
			return false;
		}
	}

	/**
	 * block_on is visible while blocking is on. Tapping it turns blocking off at once, while
	 * tapping block_off turns blocking on only after the confirmation in dialogBlock.
	 */
	private void setClickListeners() {
		activity.getBlock_on().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				blockOffClick();
			}
		});
		activity.getBlock_off().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBlock();
			}
		});
		activity.getBtnSalvarDivergencia().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						avaliar();
					}
				});
	}

	/**
	 * The checks run in order: hint category with an empty comment, then hint category alone, then
	 * empty comment, and each shows its own alert. Only a real category with a non-empty comment
	 * reaches salvarDivergencia, unless the activity is already finishing.
	 */
	private void avaliar() {
		if (idCategoria.equals("0")
				&& Util.isNullOrEmpty(activity.getComentario().getText()
						.toString()))
			Util.exibeAlertaDialog(
					activity,
					activity.getResources().getString(
							R.string.coment_divergencia_categoria_mensagem),
					activity.getResources().getString(
							R.string.informe_divergencia));
		else if (idCategoria.equals("0"))
			Util.exibeAlertaDialog(
					activity,
					activity.getResources().getString(
							R.string.coment_divergencia_categoria),
					activity.getResources().getString(
							R.string.informe_divergencia));
		else if (Util.isNullOrEmpty(activity.getComentario().getText()
				.toString())) {
			Util.exibeAlertaDialog(
					activity,
					activity.getResources().getString(
							R.string.coment_divergencia_mensagem),
					activity.getResources().getString(
							R.string.informe_divergencia));
		} else if ((bloquear && Util.isNullOrEmpty(activity.getComentario()
				.getText().toString()))
				|| (activity.isFinishing())) {
			// While finishing, the activity is closed here only if the comment still equals
			// old_comment, and no request is sent.
			if (activity.getComentario().getText().toString()
					.equals(old_comment))
				activity.finish();
		} else {
			salvarDivergencia();
		}
	}

	private void getListaCategoria() {
		divergenciaService.reqCategoriaDivergencia(montaParamsDivergencia(),
				responseReqSuccesListener(), getDadosErrorListener());
	}

	private void getListaCategoriaTaxista() {
		divergenciaService.buscaListaDivergenciaTaxista(
				responseReqSuccesListener(), getDadosErrorListener());
	}

	/**
	 * For a support driver, the data comes from the parcelable model and the block toggles are
	 * hidden, so bloquear stays false. For a passenger, only the id is read from the extras and
	 * the rest arrives through buscaDados.
	 */
	private void getDados() {
		if (telaTaxistaApoio) {
			idDenunciado = String.valueOf(taxistaApoioModel.getId());
			activity.getNome().setText(taxistaApoioModel.getNome());
			if (!Util.isNullOrEmpty(taxistaApoioModel.getFoto()))
				MyVolley.getImageLoader().get(
						taxistaApoioModel.getFoto(),
						ImageLoader.getImageListener(activity.getFoto(),
								R.drawable.ico_usuario, R.drawable.ico_usuario));
			activity.getBlock_on().setVisibility(View.GONE);
			activity.getBlock_off().setVisibility(View.GONE);
			activity.getCarroplaca().setText(modeloCarro);
			activity.getCarroplaca().setVisibility(View.VISIBLE);
		} else {
			Bundle extras = activity.getIntent().getExtras();
			idDenunciado = extras.getString("id");
			// Stored as the text "true" or "false", which responseReqSuccesListenerInfo compares
			// against "true". A missing extra reads as false.
			denunciarSNomePassageiro = String.valueOf(extras
					.getBoolean("divergenciaSNomePassageiro"));
			buscaDados();
		}
	}

	private void buscaDados() {
		// The dialog cannot be cancelled, so it stays up until fechaPDialog runs from the success
		// or error listener.
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage(AldeVo.getAppContext().getString(R.string.aguarde));
		pDialog.setTitle(AldeVo.getAppContext().getString(
				R.string.buscar_dados));
		pDialog.setCancelable(false);
		pDialog.show();

		divergenciaService.reqAvaliacaoInfo(montaParamsAvaliacao(),
				responseReqSuccesListenerInfo(), getDadosErrorListener());
	}

	/**
	 * When called from startControler, idCategoria is still empty here.
	 */
	private List<NameValuePair> montaParamsDivergencia() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		list.add(new BasicNameValuePair("idDenunciado", idDenunciado));
		list.add(new BasicNameValuePair("categoria", idCategoria));
		return list;
	}

	private List<NameValuePair> montaParamsAvaliacao() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		list.add(new BasicNameValuePair("idUsuario", idDenunciado));
		return list;
	}

	/**
	 * If filling the object throws, an error toast is shown and the object is returned as filled
	 * so far.
	 */
	private JSONObject parametrosReqDivergencia() {
		JSONObject param = new JSONObject();
		try {
			param.put("idDenunciado", idDenunciado);
			param.put("bloquear", bloquear ? "1" : "0");
			param.put("mensagem", activity.getComentario().getText().toString());
			param.put("categoria", idCategoria);
		} catch (Exception e) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.erro_req),
					Toast.LENGTH_LONG).show();
		}
		return param;
	}

	/* DialogListener e Toggle Alterando */

	private void blockOnClick() {
		activity.getBlock_on().setVisibility(View.VISIBLE);
		activity.getBlock_off().setVisibility(View.GONE);
		bloquear = true;
	}

	private void blockOffClick() {
		activity.getBlock_off().setVisibility(View.VISIBLE);
		activity.getBlock_on().setVisibility(View.GONE);
		bloquear = false;
	}

	/**
	 * The negative button does nothing, so blocking stays off. The title is the block string with
	 * a question mark appended.
	 */
	private void dialogBlock() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.titulo_bloquear) + "?");
		builder.setMessage(R.string.mens_bloquear);
		builder.setPositiveButton(R.string.sim,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						blockOnClick();
					}

				});
		builder.setNegativeButton(R.string.nao,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		builder.create();
		builder.show();

	}

	/* Controlador de Requisição de Sucesso e Erro */

	private Response.Listener<JSONObject> responseReqSuccesListener() {
		// Both category requests share this listener. A hint item with id "0" is inserted at
		// position 0 of the parsed list, so the spinner's first entry is the prompt and selecting
		// it sets idCategoria to "0".
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null)
						if (response.getBoolean("status")) {
							Divergencia divergencia = new Gson().fromJson(
									response.toString(), Divergencia.class);
							// A new Divergencia is built only to obtain a Datum instance from its
							// datum field.
							Divergencia.Datum spinHint = new Divergencia().datum;
							spinHint.setId("0");
							spinHint.setNome(activity.getString(R.string.coment_divergencia_lista_categorias));
							divergencia.getData().add(0, spinHint);

							OpcoesDivergenciaAdapter opcoesDivergenciaAdapter = new OpcoesDivergenciaAdapter(
									activity, divergencia.getData());

							activity.getSpinnerDivergencia().setAdapter(opcoesDivergenciaAdapter);

							activity.getSpinnerDivergencia().setOnItemSelectedListener(
									new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> adapter,
												View view, int position, long id) {
											Divergencia.Datum opcPositions = (Divergencia.Datum) adapter.getItemAtPosition(position);
											idCategoria = opcPositions.getId();
										}

										@Override
										public void onNothingSelected(AdapterView<?> adapterView) {
											Toast.makeText(
													activity,
													activity.getResources().getString(
															R.string.selecione_motivo),
													Toast.LENGTH_LONG).show();
										}
									});

						}
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
				}
				// Runs even when status is false or a JSONException was caught, so any open
				// progress dialog is closed after a response.
				fechaPDialog();
			}
		};
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden. An exception from dismiss
	 * is logged instead of being thrown into the response callback.
	 */
	private void fechaPDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			try {
				pDialog.dismiss();
			} catch (Exception e) {
				Crashlytics.getInstance().core.logException(e);
			}
		}
	}

	private Response.Listener<JSONObject> responseReqSuccesListenerInfo() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null)
						if (response.getBoolean("status")) {
							JSONObject info = response.getJSONObject("info");
							Divergencia divergencia = new Gson().fromJson(
									info.toString(), Divergencia.class);
							if (!Util.isNullOrEmpty(divergencia.getFoto()))
								MyVolley.getImageLoader()
										.get(divergencia.getFoto(),
												ImageLoader.getImageListener(
														activity.getFoto(),
														R.drawable.ico_usuario,
														R.drawable.ico_usuario));

							// When the report is about a passenger by name, a fixed label replaces
							// the name returned by the server.
							if (denunciarSNomePassageiro.equals("true")) {
								activity.getNome().setText(
										activity.getString(R.string.passageiro_reltar_divergencia));
							} else {
								activity.getNome()
										.setText(divergencia.getNome());
							}
							// old_comment and old_blacklist become the baseline that alterouDados
							// and avaliar compare the form against. bloquear copies old_blacklist
							// so that an untouched toggle counts as unchanged.
							old_comment = divergencia.getComentario();
							// Only a blacklist value of 1 switches the toggles to blocked.
							// Otherwise the toggles are left as they were and old_blacklist stays
							// false.
							if (divergencia.getBlacklist() == 1) {
								activity.getBlock_on().setVisibility(
										View.VISIBLE);
								activity.getBlock_off()
										.setVisibility(View.GONE);
								old_blacklist = true;
							}
							bloquear = old_blacklist;
						}
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
				}
				fechaPDialog();
			}
		};
	}

	/* Requisição para Salvar Divergencia */

	private void salvarDivergencia() {
		// Indeterminate, non-cancelable dialog. It replaces pDialog, so fechaPDialog closes this
		// one.
		pDialog = ProgressDialog.show(
				activity,
				activity.getResources().getString(R.string.divergencia_submit),
				activity.getResources().getString(R.string.aguarde), true,
				false);
		divergenciaService.salvarDivergencia(parametrosReqDivergencia(),
				divergenciaReqSuccesListener(), getDadosErrorListener());
	}

	/**
	 * True when the block toggle matches the value loaded from the server.
	 */
	private boolean verificaAlteracao() {
		return bloquear == old_blacklist;
	}

	/**
	 * True when the hint entry is the selected category.
	 */
	private boolean alterouCategoria() {
		return idCategoria.equals("0");
	}

	/**
	 * The text is trimmed before the comparison, while old_comment is compared as received.
	 */
	private boolean verificaComentario() {
		return activity.getComentario().getText().toString().trim()
				.equals(old_comment);
	}

	private Response.Listener<JSONObject> divergenciaReqSuccesListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// On a false status the server message is shown and the screen stays open, so the
				// user can send again.
				fechaPDialog();
				try {
					if (response.getBoolean("status")) {
						Toast.makeText(activity, response.getString("mensagem"),
								Toast.LENGTH_LONG).show();
						activity.finish();
					} else {
						Toast.makeText(activity, response.getString("mensagem"),
								Toast.LENGTH_LONG).show();
						fechaPDialog();
					}
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.erro_req), Toast.LENGTH_LONG)
							.show();
				}
			}
		};
	}

	/**
	 * All three requests use this listener. A network error is logged, a generic toast is shown,
	 * the dialog is closed and the activity finishes, so the screen closes instead of staying open
	 * without data.
	 */
	private Response.ErrorListener getDadosErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Crashlytics.getInstance().core.logException(error);
				Toast.makeText(
						activity,
						activity.getResources()
								.getString(R.string.erro_req),
						Toast.LENGTH_LONG).show();
				fechaPDialog();
				if(!activity.isFinishing())
					activity.finish();
			}
		};
	}
}
