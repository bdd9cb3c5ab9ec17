/*
 * Lets the user pick a state from a list loaded from the server and returns it to the caller.
 * onCreate shows a cancellable progress dialog and starts a GET without cache. The success
 * listener fills parallel name and id lists, maps each name to its id, binds the names to the list
 * view and turns on text filtering and item clicks. A click returns RESULT_OK with the state's
 * name and id, and cancelling the progress dialog returns RESULT_CANCELED with id "0". A failed
 * request or unparsable reply shows an error alert whose OK button closes the screen.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class BuscaEstadoCidade extends Activity {

    private ArrayAdapter<String> arrayAdapter;
    private EditText searchEstado;
    private ListView listaEstados;
    private Context context;
    private ProgressDialog pDialog;
    private String estadoNome;

    /**
     * Name-to-id lookup used when an item is clicked; it is filled only after the reply is parsed.
     */
    private HashMap<String, String> hashEstados = new HashMap<>();
    private ArrayList<String> estados = new ArrayList<>();
    private ArrayList<String> id = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_estados);
        Util.montaToolbar(this, getTitle().toString());
        context = this;

        ImageView limpar = (ImageView) findViewById(R.id.img_limpar_estado);
        searchEstado = (EditText) findViewById(R.id.search_estado);
        listaEstados = (ListView) findViewById(R.id.lista_estado);

        pDialog = new ProgressDialog(this);
        pDialog.setTitle(getString(R.string.buscar_dados));
        pDialog.setMessage(getString(R.string.aguarde));
        // Being cancelable lets the back key cancel the dialog, which triggers the cancel listener
        // set below and closes the screen.
        pDialog.setCancelable(true);
        pDialog.show();

        carregarEstadoCidade();

        limpar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEstado.setText("");
            }
        });

        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("id", "0");
                setResult(Activity.RESULT_CANCELED, returnIntent);
                pDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from outliving the activity's window when the
        // activity is destroyed while loading.
        fechaPdialog();
        super.onDestroy();
    }

    private void carregarEstadoCidade() {
        int method = Request.Method.GET;
        String params = "";
        // String concatenation appends the character 1 to the base URL returned by Urls.
        String url = Urls.INSTANCE.getUrl_get_estados() + 1;
        ServiceModel.enviaRequisicaoSemCache(method, url, params, successEstadoCidadeGet(), erroGetEstadoCidade());
    }

    private Response.Listener<JSONObject> successEstadoCidadeGet() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // Lendo os estados da resposta
                    JSONArray dataEstados = response.getJSONArray("data");

                    // id and estados grow together, so index i in both always refers to the same
                    // entry of data.
                    for (int i = 0; i < dataEstados.length(); i++) {
                        String name = dataEstados.getJSONObject(i).getString("nome");
                        String idEstado = dataEstados.getJSONObject(i).getString("id_estado");

                        id.add(idEstado);
                        estados.add(name);
                    }

                    // If two states share a name, the later id overwrites the earlier one in the
                    // map.
                    for (int i = 0; i < estados.size(); i++) {
                        hashEstados.put(estados.get(i), id.get(i));
                    }

                    // Adicionando a lista de estados no listview
                    arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, estados);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    listaEstados.setAdapter(arrayAdapter);

                    searchEstado.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                            // Each change to the search text refilters the adapter's items by the
                            // typed text.
                            arrayAdapter.getFilter().filter(cs);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        }

                        @Override
                        public void afterTextChanged(Editable arg0) {
                        }
                    });

                    // Setando o item ao ser clicado
                    listaEstados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // getItem reads from the filtered items, so the position matches what
                            // was tapped even while a filter is active; the name is then read back
                            // from the text field.
                            searchEstado.setText(arrayAdapter.getItem(position));
                            estadoNome = String.valueOf(searchEstado.getText());
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("estado", estadoNome);
                            // The name always comes from the adapter's items, which were all put
                            // in hashEstados, so the lookup finds an id.
                            returnIntent.putExtra("idEstado", hashEstados.get(estadoNome));
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    });

                    // The dialog is closed only after the list and its listeners are in place.
                    fechaPdialog();
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                    erroBuscarEstados();
                }
            }
        };
    }

    private void fechaPdialog() {
        try {
            // Setting pDialog to null after dismissing makes later calls, such as the one from
            // onDestroy, do nothing; any exception is logged, not thrown.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private Response.ErrorListener erroGetEstadoCidade() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                erroBuscarEstados();
            }

        };

    }

    /**
     * Used for both a network error and a JSON error, so either way the user sees the same alert.
     */
    private void erroBuscarEstados() {
        try {
            fechaPdialog();
            AlertDialog.Builder alerta = new AlertDialog.Builder(context);
            alerta.setCancelable(true);
            alerta.setTitle(context.getResources().getString(R.string.erro_string));
            alerta.setMessage(context.getResources().getString(R.string.erro_carregar_dados));

            alerta.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    BuscaEstadoCidade.this.finish();
                }
            });

            AlertDialog alert = alerta.create();
            // Showing the alert is skipped once the activity is finishing, since a dialog needs a
            // live activity window.
            if (!BuscaEstadoCidade.this.isFinishing()) {
                alert.show();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
