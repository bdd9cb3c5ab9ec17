/*
 * Shows a list of bank names and returns the one the user taps to the calling screen. The names
 * and ids come from the "listaBanco" and "listaIdBanco" intent extras. If the names are missing or
 * empty, they are fetched instead through CadastroService, with a progress dialog shown while the
 * request runs. setaDadosLista pairs names with ids, fills the list and wires the search field to
 * filter it. A tap sends back the name and its id with RESULT_OK. A load error offers a retry,
 * which runs carregaListaBanco again, or an exit.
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
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;

public class ListarBancoActivity extends Activity {

    /**
     * Replaced by the server's map on each successful load and not read anywhere else in this
     * class.
     */
    private HashMap<Integer, String> hashMapBanco = new HashMap<>();
    /**
     * Assigned only in setaDadosLista, so it may still be null when onBackPressed or onDestroy
     * hand it to Util.fechaTecladoEditText.
     */
    private EditText searchBanco;
    /**
     * Null when no progress dialog is being tracked; hideDialogCarregando sets it back to null
     * after a dismiss.
     */
    private ProgressDialog dialogCarregando;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(br.com.aldevo.taxista.R.layout.lista_bancos_activity);

        Util.montaToolbar(this, getTitle().toString());

        verificaLista();
    }

    private void verificaLista() {

        // The two extras are parallel lists, with the id at index i belonging to the name at index
        // i. Only the names list is checked before choosing between a network load and the given
        // data.
        ArrayList<String> listaNomesBanco = getIntent().getStringArrayListExtra("listaBanco");
        ArrayList<Integer> listaIdBanco = getIntent().getIntegerArrayListExtra("listaIdBanco");

        if (listaNomesBanco == null || listaNomesBanco.isEmpty())
            carregaListaBanco();
        else
            setaDadosLista(listaNomesBanco, listaIdBanco);
    }

    private void carregaListaBanco() {
        // The dialog goes up before the request starts, so it covers the whole wait.
        showDialogCarregando();
        new CadastroService().getListaBancos(
                new Response.Listener<HashMap<Integer, String>>() {
                    @Override
                    public void onResponse(HashMap<Integer, String> response) {
                        hashMapBanco.clear();
                        hashMapBanco = response;
                        // values() and keySet() come from the same unchanged HashMap, so they
                        // iterate in matching order and each name stays paired with its id. For
                        // example, {1:"A", 2:"B"} gives names [A, B] and ids [1, 2].
                        setaDadosLista(new ArrayList<>(response.values()), new ArrayList<>(response.keySet()));
                        hideDialogCarregando();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is closed before the error alert is built, so the
                        // two never show at once.
                        Crashlytics.getInstance().core.logException(error);
                        hideDialogCarregando();

                        // Any failure while building or showing the alert is logged instead of
                        // ending the screen.
                        try {

                            AlertDialog.Builder builder = new AlertDialog.Builder(ListarBancoActivity.this);
                            builder.setMessage(getResources().getText(br.com.aldevo.taxista.R.string.mensagem_problema_de_conexao));
                            builder.setNegativeButton(getResources().getText(br.com.aldevo.taxista.R.string.sair), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                            builder.setPositiveButton(getResources().getText(br.com.aldevo.taxista.R.string.tentar_novamente), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry goes back through the full load path, including a new
                                    // progress dialog.
                                    carregaListaBanco();
                                }
                            });
                            // No alert is attached to an activity that is already closing.
                            if (!isFinishing())
                                builder.create().show();
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                        }
                    }
                });
    }

    private void showDialogCarregando() {
        try {
            // A new dialog is made only when none is tracked, or when the tracked one is hidden
            // and the activity is not finishing. A visible dialog is kept, so repeated calls do
            // not stack dialogs.
            if (dialogCarregando == null ||
                    ((!dialogCarregando.isShowing()) && (!ListarBancoActivity.this.isFinishing()))) {

                dialogCarregando = ProgressDialog.show(ListarBancoActivity.this,
                        getResources().getString(br.com.aldevo.taxista.R.string.aguarde_confirmacao),
                        getResources().getString(br.com.aldevo.taxista.R.string.buscando_dados));

            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void hideDialogCarregando() {
        try {

            // The dismiss happens only while the dialog is visible and the activity is alive;
            // otherwise the reference is kept.
            if (dialogCarregando != null
                    && dialogCarregando.isShowing()
                    && !ListarBancoActivity.this.isFinishing()) {
                dialogCarregando.dismiss();
                dialogCarregando = null;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Expects listaIdBanco to be non-null and at least as long as listaNomesBanco. If two names
     * are equal, the later id overwrites the earlier one, so both rows resolve to that id.
     */
    private void setaDadosLista(ArrayList<String> listaNomesBanco, final ArrayList<Integer> listaIdBanco) {
        // Clicks look ids up by name rather than by position, because filtering changes positions.
        // adapter.getItem reads from the filtered rows, and the name still maps to the right id.
        final HashMap<String, Integer> hashBanco = new HashMap<>();
        for (int i = 0; i < listaNomesBanco.size(); i++) {
            hashBanco.put(listaNomesBanco.get(i), listaIdBanco.get(i));
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ListarBancoActivity.this, android.R.layout.simple_list_item_1, listaNomesBanco);
        ListView listaBancos = (ListView) findViewById(br.com.aldevo.taxista.R.id.lista_banco);
        searchBanco = (EditText) findViewById(br.com.aldevo.taxista.R.id.search_banco);
        listaBancos.setAdapter(adapter);

        listaBancos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Util.fechaTecladoEditText(ListarBancoActivity.this, searchBanco);
                // Setting the text also fires the TextWatcher below, which filters by the full
                // name just before the screen closes.
                searchBanco.setText(adapter.getItem(position));
                String item = String.valueOf(searchBanco.getText());
                Intent result = new Intent();
                result.putExtra("banco", item);
                // Both "bancoId" and "bancoPosicao" carry the id looked up by name; a name missing
                // from the map puts null in both.
                result.putExtra("bancoId", hashBanco.get(item));
                result.putExtra("bancoPosicao", hashBanco.get(item));
                setResult(RESULT_OK, result);
                finish();
            }
        });

        searchBanco.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters the adapter with the current text, and the visible rows
                // and their positions change to match.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        Util.fechaTecladoEditText(this, searchBanco);
        // The caller gets RESULT_CANCELED with no data when the user leaves without choosing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard as the screen is torn down.
        Util.fechaTecladoEditText(this, searchBanco);
    }

}
