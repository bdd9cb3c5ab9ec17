package br.com.aldevo.taxista.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.adapter.PendenciasAdapter;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.model.PendenciasModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.DadosPerfilModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.util.Constantes;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendenciasActivity extends BaseActivity {

    private ListView listaPendencias;
    /**
     * Replaced in onCreate by the list from the Taxista instance.
     */
    private ArrayList<PendenciasModel> pendencias = new ArrayList<>();
    private String nomeResultTermos;
    private ProgressDialog pDialog;
    private List<DadosPerfilModel.Termo> listaTermos = new LinkedList<>();
    private int idTermos = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_pendencias);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.activity_title_pendencias));

        listaPendencias = findViewById(R.id.lista_pendencias);

        pendencias.clear();
        listaTermos.clear();

        listaTermos = Taxista.getInstance().getListaTermos();
        pendencias = Taxista.getInstance().getPendencias();

        // true appends an item for each term with aceite 2.
        criaListView(true);
    }


    /**
     * Copies pendencias into a new list, so term items are shown but never added to pendencias.
     * With adicionaTermos false, no term items are added and the term named nomeResultTermos is
     * taken out of listaTermos.
     */
    private void criaListView(boolean adicionaTermos){
        ArrayList<PendenciasModel> listaDePendencias = new ArrayList<>();
        for (PendenciasModel p : pendencias) {
            listaDePendencias.add(p);
        }

        if (adicionaTermos) {
            // Terms with aceite == 2 must be accepted again and show up as pending items
            for(DadosPerfilModel.Termo t : listaTermos){
                // idTermos ends up holding the id of the last term iterated, whatever its aceite;
                // it is set again to the chosen term before parametros sends it.
                idTermos = t.id;
                if(t.aceite == 2){
                    String nome = t.nome;
                    PendenciasModel pa = new PendenciasModel();
                    pa.setDescricao("Aceitar novamente os termos do " + nome);
                    pa.setIdPendenciaCategoria(String.valueOf(idTermos));
                    pa.setUrl("4");
                    pa.setNome(nome);
                    listaDePendencias.add(pa);
                }
            }
        }else{
            for(int i = 0; i<listaTermos.size(); i++){
                // Matches on the exact term name returned by the launched screen.
                if(listaTermos.get(i).nome.equals(nomeResultTermos)){
                    listaTermos.remove(listaTermos.get(i));
                }
            }
        }

        setAdapter(listaDePendencias);
    }

    private void setAdapter(ArrayList<PendenciasModel> listaDePendencias) {
        PendenciasAdapter pendenciaAdapter = new PendenciasAdapter(this, listaDePendencias);
        listaPendencias.setAdapter(pendenciaAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Data carries the new pending list, the term name and a "result" flag defaulting to true;
        // the flag decides whether term items are appended again.
        if (resultCode == 12) {
            pendencias = (ArrayList<PendenciasModel>) data.getSerializableExtra("listaPendencias");
            nomeResultTermos = data.getStringExtra("nomeTermos");
            boolean result = data.getBooleanExtra("result",true);
            criaListView(result);
        }else if(resultCode == Constantes.RESULT_TERMOS){
            nomeResultTermos = data.getStringExtra("nomeTermos");
            // Takes the id of the last term whose nome matches; if none matches, idTermos keeps
            // its earlier value.
            for (DadosPerfilModel.Termo t : listaTermos) {
                if (t.nome.equals(nomeResultTermos)) {
                    idTermos = t.id;
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(PendenciasActivity.this).create();
            dialog.setTitle(getResources().getString(R.string.aceite_termo));
            dialog.setMessage(getResources().getString(R.string.aconfirmar_termos));
            // Only OK sends the request; cancel just closes the dialog.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
                    (dialog12, which) -> aceitaTermos());
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel),
                    (dialog1, which) -> {
                    });
            dialog.show();
        }
    }

    private void aceitaTermos() {
        // pDialog also gates the callbacks: they show their result dialog only while it is still
        // showing.
        pDialog = ProgressDialog.show(this, getResources().getString(R.string.aguarde_confirmacao), getResources().getString(R.string.aceitando_termos));
        // Clicking this button closes the progress dialog, so a later response skips the success
        // or error dialog.
        pDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(android.R.string.cancel), (dialog, which) -> {

        });

        ServiceModel.enviaRequisicao(Request.Method.PUT, Urls.INSTANCE.getUrl_aceite_termos(), parametros(), aceitaTermosSucesso(), aceitaTermosErro());
    }

    /**
     * For example, idTermos 7 gives the body {"idTermo":7}.
     */
    private String parametros() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idTermo", idTermos);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return jsonObject.toString();
    }

    private Response.Listener<JSONObject> aceitaTermosSucesso() {
        return response -> {
            // If the progress dialog was cancelled, pendencias are not filtered, but the list is
            // still rebuilt below.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                Iterator<PendenciasModel> iterator = pendencias.iterator();
                while (iterator.hasNext()) {
                    // Substring match: a pending item whose description contains the term name
                    // anywhere is removed.
                    if (iterator.next().getDescricao().contains(nomeResultTermos)) {
                        iterator.remove();
                    }
                }
                criaListView(false);
                AlertDialog dialog = new AlertDialog.Builder(PendenciasActivity.this).create();
                dialog.setTitle(getResources().getString(R.string.sucesso));
                dialog.setMessage(getResources().getString(R.string.termos_sucesso));
                dialog.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(android.R.string.ok), (dialog1, which) -> {
                });
                dialog.show();
            }
            // Runs in both branches, so when the progress dialog was showing the list is built
            // twice.
            criaListView(false);
        };
    }

    private Response.ErrorListener aceitaTermosErro() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The error is always logged; the dialog appears only if the progress dialog is
                // still open.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    AlertDialog dialog = new AlertDialog.Builder(PendenciasActivity.this).create();
                    dialog.setTitle(getResources().getString(R.string.erro_string));
                    dialog.setMessage(getResources().getString(R.string.termos_erro));
                    dialog.setButton(ProgressDialog.BUTTON_NEUTRAL, getResources().getString(android.R.string.ok), (dialog1, which) -> {
                    });
                    dialog.show();
                }
            }
        };
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

}
