/*
 * Runs the terms-acceptance screen of WebViewConfirmarActivity. It wires the accept and cancel
 * buttons, and on accept it sends a PUT with the terms id through ServiceModel while a progress
 * dialog is shown. The success and error listeners share pDialog with aceitaTermos and act only
 * while it is still showing, then replace it with an alert. The cancel button and a confirmed
 * acceptance both set result code 12 with the activity's listaPendencias: cancel marks "result"
 * true, and a confirmed acceptance marks it false and adds nomeTermos. A failed request shows an
 * error and leaves the screen open.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.WebViewConfirmarActivity;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfirmarControler {

    private WebViewConfirmarActivity activity;
    /**
     * Created anew on each accepted tap before the request goes out; the response listeners are
     * built after it is assigned, so they never see it null.
     */
    private ProgressDialog pDialog;
    private AlertDialog alert;

    public WebViewConfirmarControler(WebViewConfirmarActivity activity) {
        this.activity = activity;
    }

    /**
     * Only attaches listeners to the activity's accept and cancel views; no request is made until
     * accept is tapped.
     */
    public void startControler() {
        activity.getAceitar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored unless a terms name and a nonzero terms id are both set; with
                // idTermos 0 nothing is sent and no dialog appears.
                if(!activity.getNomeTermos().equals("") && activity.idTermos != 0) {
                    aceitaTermos();
                }
            }
        });

        activity.getCancelar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never contacts the server: it returns code 12 with "result" true and the
                // pending list as the activity holds it, then closes the screen.
                Intent intent = new Intent();
                intent.putExtra("listaPendencias", activity.listaPendencias);
                intent.putExtra("result", true);
                activity.setResult(12, intent);
                activity.finish();
            }
        });
    }

    private void aceitaTermos() {
        // The dialog must already be showing when the request starts, because the listeners drop
        // any response that arrives once it is gone.
        pDialog = ProgressDialog.show(activity,
                activity.getResources().getString(R.string.aguarde_confirmacao),
                activity.getResources().getString(R.string.aceitando_termos));
        // This button closes the screen but leaves the request running; the click also dismisses
        // the dialog, so the isShowing check in the listeners then ignores the late response.
        pDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });

        // New listener objects are built for each request, and the body is the JSON text from
        // parametros.
        ServiceModel.enviaRequisicao(Request.Method.PUT, Urls.INSTANCE.getUrl_aceite_termos(),
                            parametros(), aceitaTermosSucesso(), aceitaTermosErro());
    }

    /**
     * Builds the request body, e.g. {"idTermo":5} for terms id 5. If put throws, the exception is
     * passed to Crashlytics and "{}" is sent.
     */
    private String parametros() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idTermo", activity.idTermos);
        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
        }

        return jsonObject.toString();
    }

    private Response.Listener<JSONObject> aceitaTermosSucesso() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response that arrives after the dialog was dismissed, for example through its
                // cancel button, is dropped and no result is set.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();

                    Intent intent = new Intent();
                    intent.putExtra("listaPendencias", activity.listaPendencias);
                    intent.putExtra("result", false);
                    intent.putExtra("nomeTermos", activity.getNomeTermos());
                    // The result is set once the server has confirmed; the caller gets it with
                    // "result" false when the activity finishes.
                    activity.setResult(12, intent);
                    alert = new AlertDialog.Builder(activity).create();
                    alert.setTitle(activity.getResources().getString(R.string.sucesso));
                    alert.setMessage(activity.getResources().getString(R.string.termos_sucesso));
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources()
                            .getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing here delivers the result set just above.
                            activity.finish();
                        }
                    });
                    alert.show();
                }
            }
        };
    }

    private Response.ErrorListener aceitaTermosErro() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure is logged, even when the dialog is already gone and nothing is
                // shown.
                Crashlytics.getInstance().core.logException(error);

                // On failure no result is set and the screen stays open, so the user can tap
                // accept again; OK only dismisses the alert.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                    alert = new AlertDialog.Builder(activity).create();
                    alert.setTitle(activity.getResources().getString(R.string.erro_string));
                    alert.setMessage(activity.getResources().getString(R.string.termos_erro));
                    alert.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getResources()
                            .getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.show();
                }
            }
        };
    }

}
