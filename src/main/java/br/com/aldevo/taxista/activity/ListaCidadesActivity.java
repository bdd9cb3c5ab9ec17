/*
 * Lets the user pick a city of a given state and returns it to the caller. onCreate shows a
 * cancelable progress dialog and requests the cities for the "idEstado" extra. On success it fills
 * parallel name and id lists and a name-to-id map, then binds a filterable adapter to the list and
 * the search field. Tapping a city returns "cidade" and "idCidade" with RESULT_OK. Cancelling the
 * wait returns RESULT_CANCELED with "id" set to "0". A network or JSON error shows an alert that
 * closes the screen.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaCidadesActivity extends Activity {

	private ListView listaCidades;
	private ArrayAdapter<String> arrayAdapter;
	private EditText searchCidade;
	/**
	 * cidades and id are parallel by index; hashCidades is built from them. If a name appears
	 * twice, the map keeps the id of its last occurrence.
	 */
	private ArrayList<String> cidades = new ArrayList<String>();
	private HashMap<String, String> hashCidades = new HashMap<String, String>();
	private ArrayList<String> id = new ArrayList<String>();
	private ProgressDialog pDialog;
	private String cidadeNome;
	private String idEstado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_cidades);
		Util.montaToolbar(this, this.getTitle().toString());
		this.listaCidades = (ListView) findViewById(R.id.lista_cidade);
		this.searchCidade = (EditText) findViewById(R.id.search_cidade);
		ImageView limparText = (ImageView) findViewById(R.id.img_limpar_cidade);

		this.pDialog = new ProgressDialog(this);
		this.pDialog.setTitle(getString(R.string.buscar_dados));
		this.pDialog.setMessage(getString(R.string.aguarde));
		// Cancelable so the user can leave while the request is still running; the cancel listener
		// below sets the result.
		this.pDialog.setCancelable(true);
		this.pDialog.show();

		this.idEstado = this.getIntent().getStringExtra("idEstado");
		this.carregarCidade();
		limparText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchCidade.setText("");
			}
		});
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent().putExtra("id", "0");
				ListaCidadesActivity.this.setResult(Activity.RESULT_CANCELED,
						intent);
				fechaPdialog();
				ListaCidadesActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		fechaPdialog();
		super.onDestroy();
	}

	/**
	 * Dismisses only a dialog that is showing and then clears the reference, so later calls do
	 * nothing. Any exception from dismiss is logged.
	 */
	private void fechaPdialog() {
		try {
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
					pDialog = null;
				}
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	private void carregarCidade() {
		// idEstado is appended directly to the URL, so a missing extra becomes the text "null" in
		// the path.
		ServiceModel.enviaRequisicaoSemCache(Request.Method.GET, Urls.INSTANCE.getUrl_get_cidades() + idEstado,
				"", successCidadesGet(), erroCidadesGet());
	}

	// Sucesso ao carregar cidades
	private Response.Listener<JSONObject> successCidadesGet() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					String jsonObjectString = jsonObject.toString();
					JSONObject jsonObj = new JSONObject(jsonObjectString);
					// A missing "data" array, or an item without "cidade" or "id_cidade", throws
					// JSONException and leads to the same error alert as a failed request.
					JSONArray dataCidades = jsonObj.getJSONArray("data");
					for (int i = 0; i < dataCidades.length(); i++) {
						String cidadesNomes = dataCidades.getJSONObject(i).getString("cidade");
						String idCidades = dataCidades.getJSONObject(i).getString("id_cidade");
						id.add(idCidades);
						cidades.add(cidadesNomes);
					}
					// For example, the items ("Centro","10") and ("Sul","11") give the map
					// Centro→10 and Sul→11.
					for (int i = 0; i < cidades.size(); i++) {
						hashCidades.put(cidades.get(i), id.get(i));
					}
					arrayAdapter = new ArrayAdapter<String>(ListaCidadesActivity.this,
							android.R.layout.simple_spinner_dropdown_item, cidades );
					arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
					listaCidades.setAdapter(arrayAdapter);
					searchCidade.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Filtering changes which names sit at each position. That is why the
							// click handler finds the id through the name map; indexing the id
							// list by position would not work after filtering.
							arrayAdapter.getFilter().filter(s);
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
						}
					});
					listaCidades.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped name is copied into the search field and read back as the
							// returned name. The field's listener filters the adapter again just
							// before the activity finishes.
							searchCidade.setText(arrayAdapter.getItem(position));
							cidadeNome = String.valueOf(searchCidade.getText());
							Intent intent = new Intent();
							intent.putExtra("cidade", cidadeNome);
							intent.putExtra("idCidade", hashCidades.get(cidadeNome));
							ListaCidadesActivity.this.setResult(Activity.RESULT_OK, intent);
							ListaCidadesActivity.this.finish();
						}
					});
					fechaPdialog();
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
					erroBuscarCidade();
				}
			}
		};
	}

	// Erro ao carregar as cidades
	private Response.ErrorListener erroCidadesGet() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Crashlytics.getInstance().core.logException(error);
				erroBuscarCidade();
			}
		};
	}

	/**
	 * Closes the progress dialog before showing the alert. OK finishes without setting a result,
	 * so the caller gets the default RESULT_CANCELED with no data.
	 */
	private void erroBuscarCidade() {
		try {
			fechaPdialog();
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setCancelable(true);
			dialog.setTitle(getResources().getString(R.string.erro_string));
			dialog.setMessage(getResources().getString(R.string.erro_carregar_dados));
			dialog.setPositiveButton(android.R.string.ok,	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ListaCidadesActivity.this.finish();
						}
            });
			dialog.create().show();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}
}
