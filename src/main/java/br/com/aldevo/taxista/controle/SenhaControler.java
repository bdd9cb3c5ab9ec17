/*
 * Shows password-error dialogs and can ask the server to email password recovery.
 * verificaErroSenha reads a JSON reply and picks an inactive, blocked or wrong-password dialog.
 * The inactive dialog and the wrong-password dialog each offer a button that calls recuperarSenha.
 * recuperarSenha shows a progress dialog and posts to the email endpoint. On success, the server's
 * "mensagem" is shown; on error, a fixed error dialog appears, in both cases after the progress
 * dialog is dismissed. erroSenha and tamanhoMinimo are static, so every instance and the static
 * textWatcherSenha share them.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.service.ServiceModel;
import br.com.aldevo.taxista.network.Urls;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class SenhaControler {

	private Context context;
	/**
	 * Class-wide flag that limpaDados sets back to false.
	 */
	public static boolean erroSenha = false;
	/**
	 * Set by textWatcherSenha. It is true when the watched text has at least four characters.
	 */
	private static boolean tamanhoMinimo = false;
	private String msgErro;
	private ProgressDialog pDialog;

	public SenhaControler(Context context) {
		this.context = context;

	}


	private void recuperarSenha() {
		pDialog = ProgressDialog.show(context, context.getResources()
				.getString(R.string.aguarde_confirmacao), context
				.getResources().getString(R.string.enviando_emails));
		// POST with an empty body. pDialog is dismissed by whichever of the two listeners runs.
		ServiceModel.enviaRequisicao(Request.Method.POST, Urls.INSTANCE.getUrl_enviar_email_senha(),"", sucessoEnviarEmail(),erroEnviarEmail());
	}

	private void erroRequisicaoEmail() {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(context.getResources().getString(R.string.erro_email));
		alert.setMessage(context.getResources()
				.getString(R.string.erro_ao_enviar_o_email));
		// The OK button only closes the dialog.
		alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
		alert.show();
	}

	private Response.ErrorListener erroEnviarEmail() {
		return new Response.ErrorListener() {
            @Override
			public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                // The dialog's window may already be gone when the error arrives; dismiss then
                // throws IllegalArgumentException, which is reported, and no error dialog is shown.
                try {
                    pDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Crashlytics.getInstance().core.logException(e);
                    return;
                }
                erroRequisicaoEmail();
            }
		};
	}

    private Response.Listener<JSONObject> sucessoEnviarEmail() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Like the error listener, this skips the message dialog when dismiss throws
                    // IllegalArgumentException.
                    pDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    Crashlytics.getInstance().core.logException(e);
                    return;
                }

                try {
                    // A reply without "mensagem" is logged, and no dialog is shown.
                    dialogRecuperarSenha(response.getString("mensagem"));
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

	private void dialogRecuperarSenha(String mensagem) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(context.getResources().getString(R.string.recuperar_senha_pagamento));
        alert.setMessage(mensagem);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alert.show();
    }


    public void verificaErroSenha(JSONObject response) {
        try {
            AlertDialog alert = new AlertDialog.Builder(context).create();
            // When the "senhaAtiva" key is missing, the value stays 0, and the reply is treated as
            // an inactive password.
            int senhaAtiva = 0;
            if (response.has("senhaAtiva")) {
                senhaAtiva = response.getInt("senhaAtiva");
            }

            // Three cases. 0 means inactive. 2 together with "bloqueado" true means blocked.
            // Anything else is a wrong password read from "data". "bloqueado" is read only when
            // senhaAtiva is 2, and if that key is missing the JSONException is logged and no
            // dialog is shown.
            if (senhaAtiva == 0) {
                alert.setTitle(context.getResources().getString(R.string.senha_inativa));
                alert.setMessage(context.getResources().getString(R.string.senha_inativa_info));
                alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.recuperar_senha),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                recuperarSenha();
                            }
                        });
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancelar),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            } else if (senhaAtiva == 2 && response.getBoolean("bloqueado")) {
                alert.setTitle(context.getResources().getString(R.string.senha_bloqueada));
                alert.setMessage(context.getResources().getString(R.string.senha_bloqueada_info));
                alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            } else {
                // Without "data", the alert is still shown, but with no title, message or buttons.
                if (response.has("data")) {
                    JSONObject dados = response.getJSONObject("data");

                    int tentativas = dados.getInt("tentativa");
                    int maximoErros = dados.getInt("maximoErros");
                    alert.setTitle(context.getResources().getString(R.string.senha_incorreta));
                    // For example, maximoErros 5 and tentativa 3 leave 2, so the
                    // remaining-attempts text shows 2. With 1 left, erro_tentativas is formatted
                    // with the number of attempts made, not the number left. With 0 left, the
                    // inactive-password text is used. A negative result falls through to the
                    // remaining-attempts text.
                    int tentativasRestantes = maximoErros - tentativas;
                    if (tentativasRestantes == 0) {
                        alert.setTitle(context.getResources().getString(R.string.senha_inativa));
                        alert.setMessage(context.getResources().getString(R.string.senha_inativa_info));
                    } else {
                        if (tentativasRestantes == 1) {
                            alert.setMessage(context.getResources().getString(R.string.erro_tentativas, tentativas));
                        } else {
                            alert.setMessage(context.getResources().getString(R.string.tentativas_restantes, tentativasRestantes));
                        }
                    }
                    // Every wrong-password dialog, including one with no attempts left, offers
                    // recovery plus an OK button.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.recuperar_senha),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    recuperarSenha();
                                }
                            });
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
            }

            // Reached on every path that does not throw, including the empty case without "data".
            alert.show();

        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

	public void dialogErroSenha() {
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		// The message starts with a newline.
		alert.setMessage("\n" + msgErro);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alert.dismiss();

            }
        });
		alert.show();
		// erroSenha is reset as soon as the dialog is shown, without waiting for OK.
		limpaDados();
	}

	private void limpaDados() {
		erroSenha = false;
	}

	/**
	 * Static, so it can be attached without an instance. It writes the static tamanhoMinimo.
	 */
	public static TextWatcher textWatcherSenha = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// For example, "123" gives false and "1234" gives true.
			tamanhoMinimo = (s.length() >= 4);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};


}
