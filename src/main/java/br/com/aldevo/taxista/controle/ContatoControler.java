/*
 * Fetches the contact phone list from the server while a non-cancelable progress dialog blocks the
 * ContatoActivity. It turns the reply into section headers and entries for a sectioned list and
 * sets that list as the activity's adapter. The activity's mostraWhatsapp flag picks the layout:
 * either one section per city with every non-WhatsApp number, or only the WhatsApp numbers, each
 * under its own header. A request error, or a reply without a readable status, shows a message and
 * closes the activity. Calling popula starts the request; everything after it runs from the Volley
 * callbacks.
 */
package br.com.aldevo.taxista.controle;

import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ContatoActivity;
import br.com.aldevo.taxista.adapter.ListaComSecaoAdapter;
import br.com.aldevo.taxista.model.ContatoModel;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.lista.EntryItem;
import br.com.aldevo.taxista.model.lista.Item;
import br.com.aldevo.taxista.model.lista.SectionItem;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ContatoControler {

	private ContatoActivity contatoActivity; 
	private ProgressDialog pDialog;
	/**
	 * Starts empty; the success listener appends rows to it before handing it to the adapter.
	 */
	private ArrayList<Item> items = new ArrayList<Item>();
	
	public ContatoControler(ContatoActivity contatoActivity) {
		this.contatoActivity = contatoActivity;
	}
	
	public void popula() {
		pDialog = new ProgressDialog(contatoActivity);
		pDialog.setMessage(AldeVo.getAppContext().getString(R.string.aguarde));
		pDialog.setTitle(AldeVo.getAppContext().getString(R.string.buscar_dados));
		// Not cancelable, so the user waits until one of the callbacks closes it.
		pDialog.setCancelable(false);
		pDialog.show();
		// POST with an empty body; the reply arrives on the listeners built below.
		ServiceModel.enviaRequisicao(Request.Method.POST, Urls.INSTANCE.getTelefones_lista(), "",
				responseReqSuccesListener(), 
				errorListener());
	}
	
	private void setItems(ArrayList<Item> items) {
		this.items = items;
		
		try {
			// A NullPointerException while building or setting the adapter, such as a missing list
			// view, is shown as a message and closes the activity.
			ListaComSecaoAdapter adapter = new ListaComSecaoAdapter(contatoActivity, items, contatoActivity.mostraWhatsapp);
			contatoActivity.listaContato.setAdapter(adapter);
		} catch (NullPointerException e) {
			Toast.makeText(contatoActivity, contatoActivity.getString(R.string.erro_abrir_contatos), Toast.LENGTH_LONG).show();
			contatoActivity.finish();
		}
	}
	
	/**
     * Realiza o dismiss do progress dialog
     */
    private void fechaPDialog() {
    	try {
    		// Skips the dismiss once the activity is finishing; any other failure is only logged.
    		if ((pDialog != null) && (pDialog.isShowing()) && (!contatoActivity.isFinishing())) {
                pDialog.dismiss();
            }
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
    }
    
    /**
     * Metodo reponsavel por tratar o retorno do webservice
     * @return Listener
     */
    private Response.Listener<JSONObject> responseReqSuccesListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            	
            	try {
            		// A false status leaves the list empty but still closes the dialog and keeps
            		// the activity open; a missing "status" key throws and goes to the error path.
            		if ((response != null) && response.getBoolean("status")) {
            			ContatoModel contatoModel = new Gson().fromJson(response.toString(), ContatoModel.class);
            			
            			// Normal mode: one header per city, then that city's numbers with the
            			// carrier as second text, leaving out the WhatsApp ones.
            			if (!contatoActivity.mostraWhatsapp) {
            				for (ContatoModel.Telefone telefones : contatoModel.getTelefones()) {
            					items.add(new SectionItem(telefones.cidade));    
            					
            					for (ContatoModel.Telefone telefone_ : telefones.telefone) {
            						if (!telefone_.operadora.equals("WHATSAPP")) {
            							items.add(new EntryItem(telefone_.numero, telefone_.operadora));
            						}
            					}
            				}
            			} else {
            				// WhatsApp mode ignores cities: each WhatsApp number gets its own
            				// header, so two such numbers give header, entry, header, entry.
            				for (ContatoModel.Telefone telefones : contatoModel.getTelefones()) {
            					for (ContatoModel.Telefone telefone_ : telefones.telefone) {
            						if (telefone_.operadora.equals("WHATSAPP")) {
            							items.add(new SectionItem(telefone_.operadora));
            							items.add(new EntryItem(telefone_.numero, ""));
            						}
            					}
            				}
            			}
            			
            			setItems(items);
            		}
            	} catch (JSONException e) {
            		Crashlytics.getInstance().core.logException(e);
            		// Reuses the error handling, which closes the dialog and the activity; the
            		// fechaPDialog call after it then finds no dialog showing.
            		errorListener().onErrorResponse(new VolleyError(e));
            	}
            	
            	fechaPDialog();
            }
        };
    }
    
    /**
     * Metodo responsavel por tratar retorno de erro de acesso ao webservice
     * @return error Listener
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	Crashlytics.getInstance().core.logException(error);
                Toast.makeText(contatoActivity, contatoActivity.getString(R.string.erro_carregar_dados), Toast.LENGTH_LONG).show();
                
            	fechaPDialog();
            	// Each error closes the activity after showing the message, so the contact screen
            	// is not left open without data after a failure.
            	contatoActivity.finish();
            }
        };
    }
	
}
