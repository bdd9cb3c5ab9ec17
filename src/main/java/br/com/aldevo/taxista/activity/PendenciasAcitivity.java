/*
 * Lists the driver's pending items, plus one entry for each term that has to be accepted again.
 * The pending items and terms start out from the Taxista singleton, and criaListView builds what
 * the list shows. Result code 12 replaces the pending items with the returned list and rebuilds
 * it. RESULT_TERMOS picks the term id by name, asks for confirmation and sends a PUT with that id.
 * On success, the matching pending items and term are removed and a success alert is shown; on
 * failure an error alert is shown. idTermos, nomeResultTermos, pendencias, listaTermos and pDialog
 * are shared by these steps, and the request callbacks expect aceitaTermos to have set pDialog.
 */
package br.com.aldevo.taxista.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.adapter.PendenciasAdapter;
import br.com.aldevo.taxista.model.PendenciasModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.DadosPerfilModel;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Constantes;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendenciasAcitivity extends AppCompatActivity {

    /**
     * Set in aceitaTermos and read by both request callbacks.
     */
    private ProgressDialog pDialog;
    /**
     * Term name from the latest result, used to match terms and pending descriptions.
     */
    private String nomeResultTermos;
    /**
     * Id sent as "idTermo". It is 0 until criaListView or a RESULT_TERMOS result sets it.
     */
    private int idTermos = 0;

    private ArrayList<PendenciasModel> pendencias = new ArrayList<>();
    private List<DadosPerfilModel.Termo> listaTermos = new LinkedList<>();


    private ListView listaPendencias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_pendencias);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.alertas));

        listaPendencias = (ListView) findViewById(R.id.lista_pendencias);

        pendencias.clear();
        listaTermos.clear();

        // From here on, both fields refer to the lists held by the Taxista singleton.
        listaTermos = Taxista.getInstance().getListaTermos();
        pendencias = Taxista.getInstance().getPendencias();

        // true, so terms that need accepting again are added as entries.
        criaListView(true);
    }

    /**
     * Always shows a copy of pendencias. With adicionaTermos true, it appends an entry for each
     * term with aceite == 2. With false, it appends none and instead removes terms named
     * nomeResultTermos from listaTermos.
     */
    private void criaListView(boolean adicionaTermos) {

        // A copy, so the term entries added below never enter pendencias itself.
        ArrayList<PendenciasModel> listaNormal = new ArrayList<>();
        for (PendenciasModel p : pendencias) {
            listaNormal.add(p);
        }


        if (adicionaTermos) {
            for (DadosPerfilModel.Termo t : listaTermos) {
                // Set for every term whatever its aceite. After the loop it holds the id of the
                // last term; result RESULT_TERMOS sets it to the id of the chosen term.
                idTermos = t.id;
                if (t.aceite == 2) {
                    String aceiteTermo = t.nome;
                    PendenciasModel pendencia = new PendenciasModel();
                    // For example, a term with id 7 and name "X" becomes an entry with category
                    // "7", url "4", name "X" and the description ending in "X".
                    pendencia.setDescricao("Aceitar novamente os termos do " + aceiteTermo);
                    pendencia.setIdPendenciaCategoria(String.valueOf(idTermos));
                    pendencia.setUrl("4");
                    pendencia.setNome(aceiteTermo);
                    listaNormal.add(pendencia);
                }
            }
        } else {
            for (int i = 0; i < listaTermos.size(); i++) {
                // equals returns false when nomeResultTermos is null, so nothing is removed then.
                if (listaTermos.get(i).nome.equals(nomeResultTermos))
                    listaTermos.remove(listaTermos.get(i));
            }
        }


        setAdapter(listaNormal);
    }

    private void setAdapter(ArrayList<PendenciasModel> listaNormal) {
        PendenciasAdapter adapter = new PendenciasAdapter(this, listaNormal);
        listaPendencias.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 12 brings the updated pendencias, the terms name and a "result" flag that
        // defaults to true. Result RESULT_TERMOS asks for confirmation before accepting terms. Both
        // expect data to be non-null.
        if (resultCode == 12) {
            // The extra is cast without a check and must hold an ArrayList of PendenciasModel.
            pendencias = (ArrayList<PendenciasModel>) data.getSerializableExtra("listaPendencias");
            nomeResultTermos = data.getStringExtra("nomeTermos");
            // false skips the term entries and removes terms named nomeTermos from listaTermos.
            boolean adicionaTermos = data.getBooleanExtra("result", true);
            criaListView(adicionaTermos);

        } else if (resultCode == Constantes.RESULT_TERMOS) {
            nomeResultTermos = data.getStringExtra("nomeTermos");
            // The last term whose name matches wins. If none matches, idTermos keeps its earlier
            // value.
            for (DadosPerfilModel.Termo t : listaTermos) {
                if (t.nome.equals(nomeResultTermos))
                    idTermos = t.id;
            }
            AlertDialog termosDialog = new AlertDialog.Builder(this).create();
            termosDialog.setTitle(getResources().getString(R.string.aceite_termo));
            termosDialog.setMessage(getResources().getString(R.string.aconfirmar_termos));

            termosDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only OK starts the request; Cancel closes the dialog and leaves all
                            // state as it was.
                            aceitaTermos();
                        }
                    });
            termosDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing

                        }
                    });

            termosDialog.show();
        }
    }

    private void aceitaTermos() {
        pDialog = ProgressDialog.show(this, getResources().getString(R.string.aguarde_confirmacao), getResources().getString(R.string.aceitando_termos));
        // The button only dismisses the dialog, which AlertDialog buttons do by default, and the
        // request keeps running. The callbacks then find the dialog hidden and skip their list
        // edits and alerts.
        pDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
        // The body comes from parametros, so it carries whatever idTermos holds at this moment.
        ServiceModel.enviaRequisicao(Request.Method.PUT, Urls.INSTANCE.getUrl_aceite_termos(), parametros(), aceitaTermosSucesso(), aceitaTermosErro());
    }

    private String parametros() {

        JSONObject param = new JSONObject();

        try {
            // For example, idTermos 7 gives the body {"idTermo":7}.
            param.put("idTermo", idTermos);
        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
        }

        return param.toString();
    }

    private Response.Listener<JSONObject> aceitaTermosSucesso() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The pending items are edited and the alert shown only while the progress dialog
                // is up; the rebuild below runs either way.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    Iterator<PendenciasModel> iterator = pendencias.iterator();
                    while (iterator.hasNext()) {
                        // Matches by substring, so a term named "X" also removes items whose
                        // description merely contains "X".
                        if (iterator.next().getDescricao().contains(nomeResultTermos))
                            iterator.remove();
                    }
                    // false keeps term entries out of the list and drops the accepted term from
                    // listaTermos.
                    criaListView(false);

                    AlertDialog alerta = new AlertDialog.Builder(PendenciasAcitivity.this).create();
                    alerta.setTitle(getResources().getString(R.string.sucesso));
                    alerta.setMessage(getResources().getString(R.string.termos_sucesso));

                    alerta.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alerta.show();
                }
                // Rebuilds the list even when the user had closed the progress dialog first.
                criaListView(false);
            }
        };
    }


    private Response.ErrorListener aceitaTermosErro() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                // The error alert appears only if the progress dialog was still showing; the error
                // is logged in every case.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();

                    AlertDialog termosError = new AlertDialog.Builder(PendenciasAcitivity.this).create();
                    termosError.setTitle(getResources().getString(R.string.erro_string));
                    termosError.setMessage(getResources().getString(R.string.termos_erro));

                    termosError.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //do nothing

                                }
                            });
                    termosError.show();
                }
            }
        };


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handles the navbar button taps
        switch (item.getItemId()) {
            case android.R.id.home:
                //codice in risposta alla tapped dei bottoni sulla navbar
                onBackPressed();
                break;
            default:
                break;
        }
        // Reports every item as handled.
        return true;
    }

}
