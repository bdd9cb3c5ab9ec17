/*
 * Runs a password-recovery screen. The constructor fills the CPF field from the launching intent
 * and wires the recover button. A valid CPF is sent through RecuperarSenhaService while a progress
 * dialog that cannot be cancelled is showing. Both response listeners close that dialog first and
 * then may show a message dialog that only OK can close.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.RecuperarSenhaActivity;
import br.com.aldevo.taxista.service.RecuperarSenhaService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;

public class RecuperarSenhaControler {
    private ProgressDialog progressDialog = null;
    private RecuperarSenhaActivity activity = null;
    private AlertDialog dialogAlerta = null;


    public RecuperarSenhaControler(RecuperarSenhaActivity activity) {
        this.activity = activity;
        // The extra may be absent. A null or empty value leaves whatever is already in the field.
        String cpf = activity.getIntent().getStringExtra("cpf");
        if (!Util.isNullOrEmpty(cpf))
            activity.getCpf().setText(cpf);
        setOnClickListerners();
    }

    private void setOnClickListerners() {
        activity.getRecover().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network connection the click does nothing and shows no message.
                if (InternetControl.isNetworkConnected(activity)) {
                    // Removes the mask punctuation before validation, so "123.456.789-09" becomes
                    // "12345678909".
                    String cpf = activity.getCpf().getText().toString().replace(".", "").replace("-", "").trim();
                    if (!cpf.equals("") && ValidacaoCPFeCNPJ.isCPFValido(cpf)) {
                        enviaRequisicaoEnviarSenha(cpf);
                    } else {
                        dialogAlerta = new AlertDialog.Builder(activity).create();
                        dialogAlerta.setMessage(activity.getString(R.string.cpf_invalido));
                        dialogAlerta.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // The alert is skipped when the activity is closing, because there is no
                        // live window to attach it to.
                        if (!activity.isFinishing())
                            dialogAlerta.show();
                    }
                }
            }
        });
    }

    private void enviaRequisicaoEnviarSenha(String cpf) {
        // Hides the keyboard before the progress dialog appears over the field.
        Util.fechaTecladoEditText(activity, activity.getCpf());
        criaProgressDialog();
        RecuperarSenhaService service = new RecuperarSenhaService();
        service.recuperarSenha(cpf, listenerEnviarSenha(), listenerEnviarSenhaErro());
    }

    private void criaProgressDialog() {
        // The dialog is indeterminate and cannot be cancelled. Only fechaProgressDialog or
        // onDestroy closes it.
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.aguarde), activity.getString(R.string.esqueci_senha_loading), true, false);
    }

    private void fechaProgressDialog() {
        try {
            // Dismisses only a dialog that is showing on a live activity. Any exception from
            // dismiss is logged and not thrown, so the listener goes on to show its message.
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private Response.Listener<String> listenerEnviarSenha() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String resposta) {
                fechaProgressDialog();
                // An empty reply is shown as the connection-problem text. Any other reply is shown
                // to the user word for word as the server sent it.
                switch (resposta) {
                    case "":
                        criaDialogMensagem(activity.getResources().getString(R.string.mensagem_problema_de_conexao));
                        break;
                    default:
                        criaDialogMensagem(resposta);
                        break;
                }


            }
        };
    }

    private Response.Listener<String> listenerEnviarSenhaErro() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String resposta) {
                fechaProgressDialog();
                // Only an empty reply or "erro_conexao" produces a dialog. Any other error text
                // just closes the progress dialog and shows nothing.
                switch (resposta) {
                    case "":
                    case "erro_conexao":
                        criaDialogMensagem(activity.getResources().getString(R.string.mensagem_problema_de_conexao));
                        break;
                    default:
                        break;
                }


            }
        };
    }

    private void criaDialogMensagem(String mensagem) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            // The dialog cannot be dismissed by back or an outside tap. Its OK button also hides
            // the keyboard on the CPF field.
            alertDialog.setCancelable(false);
            alertDialog.setMessage(mensagem);

            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Util.fechaTecladoEditText(activity, activity.getCpf());
                }
            });
            if (!activity.isFinishing())
                alertDialog.create().show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public void onDestroy() {
        Util.fechaTecladoEditText(activity, activity.getCpf());
        // Unlike fechaProgressDialog, this does not check whether the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
