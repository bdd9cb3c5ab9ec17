/*
 * Runs a registration screen for a taxista apoio in create or edit mode and sends its data to the
 * server. On start it shows a progress dialog, then either switches the activity to create mode
 * and closes the dialog, or switches to edit mode and loads the saved record with a GET. The save
 * button sends a POST when the Taxista singleton says no record exists and a PUT when one does;
 * both send the same JSON body built from the screen's checkboxes and comment field. Volley
 * listeners close the shared progress dialog, update flags on the Taxista singleton, and show
 * alerts or toasts.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.PerfilTaxistaApoioActitivity;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfilTaxistaApoioControler {

    private PerfilTaxistaApoioActitivity actitivity;

    /**
     * A single progress dialog shared by every request; each new request replaces it, and
     * fechaDialog sets it back to null.
     */
    private ProgressDialog pDialog;

    /**
     * Sets the activity's static isAlterouAlgumDado flag after any edit of the comment field.
     * sucessoBusca attaches it only after writing the server's text into that field, so loading
     * the saved comment does not count as a change.
     */
    private TextWatcher textWatcherComentario = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            PerfilTaxistaApoioActitivity.isAlterouAlgumDado = true;
        }
    };

    public PerfilTaxistaApoioControler(PerfilTaxistaApoioActitivity activity){
        this.actitivity = activity;
    }

    /**
     * Shows the progress dialog before verificaCadastro runs, so the GET callbacks in edit mode
     * have a dialog to close. The not-permitted dialog opens only when all three flags are false.
     * For example, after removerDados sets viuAlerta to true, the condition fails and the dialog
     * is not shown again.
     */
    public void iniciaControler(){
        pDialog = ProgressDialog.show(actitivity, actitivity.getResources().getString(R.string.aguarde),
                actitivity.getResources().getString(R.string.buscando_dados) );
        verificaCadastro();

        if(!Taxista.getInstance().isTaxistaApoioCadastrado() &&
                !Taxista.getInstance().isTaxistaApoioPermitido() &&
                !Taxista.getInstance().isViuAlertaTaxistaApoio() ){

            actitivity.iniciaDialogNaoPermitido();

        }
    }
    /**
     * Create mode sends no request, so the dialog closes at once; edit mode leaves it open until
     * the GET answers. The buttons are wired in both modes.
     */
    private void verificaCadastro(){

        if( !Taxista.getInstance().isTaxistaApoioCadastrado() ){
            actitivity.telaCriar();
            fechaDialog();
        } else{
            actitivity.telaEditar();
            buscaDados();
        }
        adicionaFuncaoBotoes();
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this again is harmless. The
     * registered flag is read at click time: once sucessoCriar sets it to true, the next click
     * edits instead of creating.
     */
    private void adicionaFuncaoBotoes() {

        actitivity.getBtnSalvar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( Taxista.getInstance().isTaxistaApoioCadastrado() ){
                    editarTaxistaApoio();
                } else{
                    salvarTaxistaApoio();
                }
            }
        });

    }

    private void buscaDados() {
        // Without a connection no request is sent and the dialog closes, leaving the fields empty
        // and showing no message.
        if(Util.isPossuiInternet(this.actitivity))
            ServiceModel.enviaRequisicao(Request.Method.GET,
                    Urls.INSTANCE.getUrl_buscar_dados_taxista_Apoio(), "", sucessoBusca(), erroBuscaDados());
        else
            fechaDialog();
    }


    private Response.ErrorListener erroCancelar() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Crashlytics.getInstance().core.logException(error);
                fechaDialog();
                Toast.makeText(actitivity, "Ocorreu um erro ao remover cadastro", Toast.LENGTH_LONG).show();

            }
        };
    }

    /**
     * Handles a removal reply. When status is true, it clears the local data and shows the
     * server's message. Its OK button rewires the buttons, switches to create mode and finishes
     * the activity.
     */
    private Response.Listener<JSONObject> sucessoCancelar() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if(response.getBoolean("status")){
                        removerDados();
                        fechaDialog();

                        final AlertDialog dialogAlert = new AlertDialog.Builder(actitivity).create();
                        dialogAlert.setTitle("");
                        dialogAlert.setMessage(response.getString("mensagem"));
                        dialogAlert.setButton(DialogInterface.BUTTON_POSITIVE, actitivity.getResources().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialogAlert.dismiss();
                                        adicionaFuncaoBotoes();
                                        actitivity.telaCriar();
                                        actitivity.finish();
                                    }
                                });
                        // Showing a dialog for an activity that is already finishing would fail
                        // with a bad window token, so it is skipped in that case.
                        if (!actitivity.isFinishing())
                            dialogAlert.show();

                    } else{

                        // The server message is toasted only when the reply carries "erroTipo".
                        if(response.opt("erroTipo") != null){
                            Toast.makeText(actitivity, response.getString("mensagem"), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    /**
     * Resets the singleton so the next start opens in create mode and, because viuAlerta becomes
     * true, the not-permitted dialog stays closed. It also clears the three inputs.
     */
    private void removerDados() {

        Taxista.getInstance().setTaxistaApoioCadastrado(false);
        Taxista.getInstance().setViuAlertaTaxistaApoio(true);
        Taxista.getInstance().setTaxistaApoioPrimeiraVez(false);

        actitivity.getEditObservação().setText("");
        actitivity.getCheckAceito().setChecked(false);
        actitivity.getDisponivelAgora().setChecked(false);
    }

    private Response.ErrorListener erroBuscaDados() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Crashlytics.getInstance().core.logException(error);
                fechaDialog();
                Toast.makeText(actitivity, actitivity.getString(R.string.erro_carregar_dados), Toast.LENGTH_LONG).show();

            }
        };
    }

    /**
     * A "disponivel" value of 1 checks the box and any other integer unchecks it. A missing key
     * throws JSONException, which is logged, and the remaining fields are left as they were.
     */
    private Response.Listener<JSONObject> sucessoBusca() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if(response.getBoolean("status")){

                        JSONObject data = response.getJSONObject("data");

                        actitivity.getDisponivelAgora().setChecked(data.getInt("disponivel") == 1);
                        actitivity.getEditObservação().setText(data.getString("observacao"));
                        actitivity.getEditObservação().addTextChangedListener(textWatcherComentario);
                        fechaDialog();
                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
                // Runs after both success and failure, so the dialog closes even when status is
                // false or parsing failed. The earlier call at the end of the success branch makes
                // this one a no-op, because fechaDialog has already set pDialog to null.
                fechaDialog();
            }
        };
    }

    /**
     * The accept checkbox must be checked; otherwise an alert is shown and no request is sent.
     */
    private void salvarTaxistaApoio(){

        if(actitivity.getCheckAceito().isChecked()){

            pDialog = ProgressDialog.show(actitivity, actitivity.getResources().getString(R.string.aguarde),
                    actitivity.getResources().getString(R.string.salvando_dados) );
            ServiceModel.enviaRequisicao(Request.Method.POST,
                    Urls.INSTANCE.getUrl_cadastrar_editar_taxista_Apoio(), parametrosSalvarEditar(), sucessoCriar(), erroCriar());

        } else {
            Util.exibeAlertaDialog(actitivity, actitivity.getString(R.string.aceite_taxista_Apoio), "");
        }

    }

    /**
     * Sends a PUT to the same URL that creation uses, with the same body, and does not require the
     * accept checkbox.
     */
    public void editarTaxistaApoio(){

        pDialog = ProgressDialog.show(actitivity, actitivity.getResources().getString(R.string.aguarde),
                actitivity.getResources().getString(R.string.salvando_dados) );
        ServiceModel.enviaRequisicao(Request.Method.PUT,
                Urls.INSTANCE.getUrl_cadastrar_editar_taxista_Apoio(), parametrosSalvarEditar(), sucessoEditar(), erroEditar());

    }

    /**
     * Every value is sent as a string; ativo is always "1" and telefone always "0". Example:
     * {"aceita":"1","ativo":"1","disponivel":"0","telefone":"0","observacao":"texto"}.
     */
    private String parametrosSalvarEditar(){

        JSONObject obj = new JSONObject();

        try {

            obj.put("aceita",actitivity.getCheckAceito().isChecked()?"1":"0");
            obj.put("ativo","1");
            obj.put("disponivel", actitivity.getDisponivelAgora().isChecked()?"1":"0");
            obj.put("telefone", "0");
            obj.put("observacao", actitivity.getEditObservação().getText().toString());

        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
        }


        return obj.toString();
    }

    private Response.ErrorListener erroCriar() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                fechaDialog();
                Util.exibeAlertaDialog(actitivity, actitivity.getString(R.string.erro_cadastro_taxista_Apoio), actitivity.getString(R.string.taxista_Apoio_erro));
            }
        };
    }

    /**
     * On success it switches to edit mode, marks the record as registered and rewires the buttons;
     * the alert's OK button finishes the activity. On failure, an empty "erroTipo" shows the
     * server's message, and any other value goes to verificaErroTipoCriar. If "erroTipo" is
     * absent, getString throws; the exception is only logged and no alert appears.
     */
    private Response.Listener<JSONObject> sucessoCriar() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if(response.getBoolean("status")){

                        actitivity.telaEditar();
                        Taxista.getInstance().setTaxistaApoioCadastrado(true);
                        adicionaFuncaoBotoes();
                        fechaDialog();

                        AlertDialog dialog = new AlertDialog.Builder(actitivity).create();
                        dialog.setMessage(actitivity.getString(R.string.taxista_cadastrado_msg));
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, actitivity.getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        actitivity.finish();
                                    }
                                });

                        if(!actitivity.isFinishing())
                            dialog.show();

                    } else{
                        fechaDialog();

                        if(response.getString("erroTipo").equals("")){

                            Util.exibeAlertaDialog(actitivity, response.getString("mensagem"), actitivity.getString(R.string.taxista_Apoio_erro));

                        } else {

                            verificaErroTipoCriar(response);

                        }

                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    /**
     * "permissao" opens the not-permitted dialog and clears the permitted flag. "duplicado" shows
     * the duplicate-record alert. Any other value shows the generic registration error.
     */
    private void verificaErroTipoCriar(JSONObject response) throws JSONException {

        switch (response.getString("erroTipo")){
            case "permissao":

                actitivity.iniciaDialogNaoPermitido();
                Taxista.getInstance().setTaxistaApoioPermitido(false);

                break;
            case "duplicado":

                Util.exibeAlertaDialog(actitivity, actitivity.getString(R.string.taxista_Apoio_duplicado), actitivity.getString(R.string.erro_cadastro));

                break;
            default:
                Util.exibeAlertaDialog(actitivity, actitivity.getString(R.string.erro_cadastro_taxista_Apoio),  actitivity.getString(R.string.erro_cadastro));
                break;
        }
    }

    private Response.ErrorListener erroEditar() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                fechaDialog();
                Toast.makeText(actitivity, "Erro ao editar cadastro", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * On success the alert's OK button finishes the activity. When status is false, the server's
     * "mensagem" is shown under the error title.
     */
    private Response.Listener<JSONObject> sucessoEditar() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if(response.getBoolean("status")){

                        fechaDialog();

                        AlertDialog dialog = new AlertDialog.Builder(actitivity).create();
                        dialog.setTitle(actitivity.getString(R.string.cadastro_atualizado));
                        dialog.setMessage(actitivity.getString(R.string.taxista_atualizado_msg));
                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, actitivity.getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        actitivity.finish();
                                    }
                                });
                        dialog.show();


                    } else{
                        fechaDialog();
                        Util.exibeAlertaDialog(actitivity, response.getString("mensagem"), actitivity.getString(R.string.taxista_Apoio_erro));
                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing. pDialog is set
     * to null whenever the dialog was showing, so repeated calls do nothing.
     */
    public void fechaDialog() {
        if(pDialog!=null && pDialog.isShowing()){
            if(!actitivity.isFinishing())
                pDialog.dismiss();
            pDialog = null;
        }
    }
}
