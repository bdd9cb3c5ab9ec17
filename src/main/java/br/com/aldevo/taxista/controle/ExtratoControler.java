/*
 * Loads the driver's account statement for the last seven days when constructed and fills the
 * given fragment. It shows the progress bar, posts the start and end dates, and the success
 * listener turns each entry of lancamentos into an ExtratosModel. It then writes the three
 * balances and shows either the list or the alert area. A false status with erroTipo "conta" hands
 * off to the fragment's bank-movement controller to show its account dialog, and other failures
 * show a load-error message.
 */
package br.com.aldevo.taxista.controle;

import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.adapter.ListaExtratoAdapter;
import br.com.aldevo.taxista.fragment.ExtratosFragment;
import br.com.aldevo.taxista.model.ExtratosModel;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtratoControler {

	private ExtratosFragment extratosFragment;
	private Calendar c = Calendar.getInstance();
	/**
	 * Dates are sent as year-month-day. parse also accepts the month and day without leading
	 * zeros, as buscaLista builds them.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The success listener adds to this list. It is cleared only in the constructor, which sends
	 * the only request.
	 */
	private List<ExtratosModel> listaExtrato = new ArrayList<ExtratosModel>();
	private int year, month, day;
	private Date dataFim, dataInicio;

	/* Construtor e suas Chamadas */

	public ExtratoControler(ExtratosFragment extratosFragment) {
		this.extratosFragment = extratosFragment;
		listaExtrato.clear();
		format = new SimpleDateFormat("yyyy-MM-dd");
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		buscaLista();
	}

	/**
	 * month is incremented because Calendar months start at zero while the parsed text needs the
	 * calendar month. dataFim is therefore today at midnight.
	 */
	private void buscaLista() {
		try {
			dataInicio = null;
			dataFim = null;
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			String data_ini = year + "-" + month + "-" + day + "";
			// período de sete dias terminando na data atual
			dataInicio = new Date();
			dataFim = new Date(format.parse(data_ini).getTime());
			// setDate counts from dataInicio's own month, which is the current one, and Date rolls
			// out-of-range days into neighbouring months. On day 3 the call is setDate(-4), which
			// lands seven days earlier in the previous month. Only the date part is formatted, so
			// the time of day carried by new Date() is not sent.
			dataInicio.setDate(dataFim.getDate() - 7);
			escondeLista();
			ServiceModel.enviaRequisicao(
					Method.POST,
					Urls.INSTANCE.getUrl_lista_extrato(),
					parametrosExtrato(format.format(dataInicio),
							format.format(dataFim)),
					sucessoVerificaListaExtrato(), erroVerificaListaExtrato());
		} catch (ParseException e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	/* Requisições de Sucesso e Erro */

	private Response.Listener<JSONObject> sucessoVerificaListaExtrato() {

		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resultado) {
				try {
					if (resultado.getBoolean("status")) {
						JSONObject objetoData = resultado
								.getJSONObject("data");
						JSONObject objetoSaldoAtual = objetoData
								.getJSONObject("saldoAtual");
						objetoData.getJSONObject("saldoAnterior");
						JSONArray lancamentos = objetoData
								.getJSONArray("lancamentos");
						for (int i = 0; i < lancamentos.length(); i++) {
							JSONObject historicoListaExtrato = lancamentos
									.getJSONObject(i);
							ExtratosModel model = new ExtratosModel();
							model.setId(historicoListaExtrato.getInt("id"));
							model.setNome(historicoListaExtrato
									.getString("nome"));
							model.setDescricao(historicoListaExtrato
									.getString("descricao"));
							model.setValor(historicoListaExtrato
									.getString("valor"));
							model.setData(historicoListaExtrato
									.getString("data"));
							listaExtrato.add(model);
						}
						// Each balance string goes through the R.string.real format before
						// display.
						extratosFragment
								.getSaldoProvisionado()
								.setText(
										extratosFragment
												.getActivity()
												.getString(
														R.string.real,
														(objetoSaldoAtual
																.getString("provisionado"))));
						extratosFragment.getSaldo().setText(
								extratosFragment.getActivity().getString(
										R.string.real,
										(objetoSaldoAtual.getString("saldo"))));
						extratosFragment
								.getSaldoDisponivel()
								.setText(
										extratosFragment
												.getActivity()
												.getString(
														R.string.real,
														(objetoSaldoAtual
																.getString("saldoDisponivel"))));
						// When lancamentos is empty, the balances above are still written, but the
						// list area is replaced by the no-entries message.
						if (listaExtrato.isEmpty()) {
							mensagemExtrato(extratosFragment.getActivity()
									.getString(R.string.erro_lancamento));
						} else {
							colocaDadosExtrato(listaExtrato);
							extratosFragment.progressBar.setVisibility(View.GONE);
							extratosFragment.getListaHistorico().setVisibility(
									View.VISIBLE);
							extratosFragment.getRelativeAlertas().setVisibility(
									View.GONE);
						}
					} else {
						// opt returns null when erroTipo is absent, so a false status without it
						// falls to the generic message. "conta" without a bank-movement controller
						// also gets the generic message.
						if (resultado.opt("erroTipo") != null) {
							if (resultado.getString("erroTipo").equals("conta")
									&& extratosFragment.getMovimentoBancarioControler() != null) {
								extratosFragment
										.getMovimentoBancarioControler()
										.dialogConta();
							} else {
								mensagemExtrato(extratosFragment.getActivity()
										.getString(R.string.erro_carregar_dados));
							}
						} else {
							mensagemExtrato(extratosFragment.getActivity()
									.getString(R.string.erro_carregar_dados));
						}
					}
				} catch (Exception e) {
					// Any exception in parsing or updating the views is logged, and nothing else
					// changes on screen.
					Crashlytics.getInstance().core.logException(e);
				}
			}
		};
	}

	/**
	 * Shows the alert area with the given text and hides both the progress bar and the list.
	 */
	private void mensagemExtrato(String mensagem) {

		extratosFragment.getTextAlert().setText(mensagem);
		extratosFragment.progressBar.setVisibility(View.GONE);
		extratosFragment.getListaHistorico().setVisibility(View.GONE);
		extratosFragment.getRelativeAlertas().setVisibility(View.VISIBLE);
	}

	private Response.ErrorListener erroVerificaListaExtrato() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Crashlytics.getInstance().core.logException(error);
				try {
					mensagemExtrato(extratosFragment.getActivity()
							.getResources()
							.getString(R.string.erro_carregar_dados));
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
				}
			}

		};
	}

	private void colocaDadosExtrato(List<ExtratosModel> listaExtratos) {
		ListaExtratoAdapter adapter = new ListaExtratoAdapter(
				extratosFragment.getActivity(), listaExtratos);
		extratosFragment.getListaHistorico().setAdapter(adapter);
	}

	/**
	 * Returns the JSON as text, which is the body form passed to ServiceModel.enviaRequisicao
	 * here.
	 */
	private String parametrosExtrato(String data_ini, String data_fim) {
		JSONObject param = new JSONObject();
		try {
			param.put("dataIni", data_ini);
			param.put("dataFim", data_fim);
		} catch (JSONException e) {
			Crashlytics.getInstance().core.logException(e);
		}
		return param.toString();
	}

	/* Função para sumir a Lista */

	private void escondeLista() {
		// Only the progress bar is visible while the request is in flight. The success or error
		// listener then chooses between the list and the alert.
		extratosFragment.progressBar.setVisibility(View.VISIBLE);
		extratosFragment.getListaHistorico().setVisibility(View.GONE);
		extratosFragment.getRelativeAlertas().setVisibility(View.GONE);
	}

}
