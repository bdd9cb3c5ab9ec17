/*
 * Runs the driver login screen. onCreate first sends an already logged-in session (Taxista
 * singleton flagged logged with a non-empty hash) to the main screen, then wires the fields, links
 * and dialogs. entrarApp strips the CPF mask, checks for blank input and sends the login
 * parameters through LoginService with the listeners from sucessoLoginUsuario and
 * erroLoginUsuario. The success listener branches on status, update keys, the blocked flag and
 * user type, and logarTaxista then fills the singleton through setInfoTaxista and picks the next
 * screen. The progress dialog, the alert dialog, the last response and the failed-attempt counter
 * are fields shared by these callbacks.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import androidx.appcompat.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.CadastroSimplesActivity;
import br.com.aldevo.taxista.activity.DadosCompletoActivity;
import br.com.aldevo.taxista.activity.RecuperarSenhaActivity;
import br.com.aldevo.taxista.communication.response.LoginResponse;
import br.com.aldevo.taxista.controle.InternetControl;
import br.com.aldevo.taxista.model.LoginPreferences;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.sql.UsuarioTaxista;
import br.com.aldevo.taxista.service.DadosPerfilService;
import br.com.aldevo.taxista.service.LoginService;
import br.com.aldevo.taxista.sql.dao.UsuarioTaxistaDao;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CPFTextWatcher;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Request code for CadastroSimplesActivity. onActivityResult matches it to either log in with
     * the returned credentials or open password recovery.
     */
    private final int CRIAR_CADASTRO = 300;
    /**
     * Failed-login threshold. With 2, the failures seen while contTentativaLogin is 0 and 1 show
     * the plain invalid-user alert, and the third failure onward offers password recovery instead.
     */
    private final int QTD_TENTATIVAS_LOGIN = 2;
    /**
     * Only incremented, in the failure branch of the success listener, so it counts failures for
     * the life of this activity instance.
     */
    private int contTentativaLogin = 0;
    private TextView textErro;
    private Button buttonErro;
    private RelativeLayout relativeErro;
    private RelativeLayout relativeMain;
    private View layout;
    /**
     * Used to post keyboardHide, so hiding the keyboard runs on a later pass of the main loop
     * rather than inside the click or editor callback.
     */
    private Handler hideInput = new Handler();
    private EditText campoSenha;
    private EditText campoUsuario;
    private ProgressDialog pDialog;
    private AlertDialog dialogAlerta;
    private LoginService loginService = new LoginService();
    /**
     * Last successful response, kept so the cancel button of the optional-update dialog can still
     * finish the login with it after the listener has returned.
     */
    private JSONObject response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        Util.verificaProblemaUrl();
        campoUsuario = (EditText) findViewById(R.id.usuario);
        // The watcher masks the typed CPF. entrarApp and setInfoTaxista strip "." and "-" again,
        // so the server and the singleton get digits only.
        campoUsuario.addTextChangedListener(new CPFTextWatcher(campoUsuario));
        campoSenha = (EditText) findViewById(R.id.senha);

        TextView btnCadastro = (TextView) findViewById(R.id.btnCadastro);
        btnCadastro.setPaintFlags(btnCadastro.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        TextView textEsqueciSenha = (TextView) findViewById(R.id.esqueci_minha_senha);

        TextView textSobre = (TextView) findViewById(R.id.sobre);
        textSobre.setPaintFlags(btnCadastro.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        TextView textVersao = (TextView) findViewById(R.id.btn_versao_passageiro);
        textVersao.setPaintFlags(btnCadastro.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        campoUsuario.setTextColor(Color.BLACK);
        campoSenha.setTextColor(Color.BLACK);

        // Runs before the rest of the setup. When it finishes the activity, the remaining onCreate
        // lines still execute on this instance before it goes away.
        verificacaoDeLoginInicial();

        // Prefills the CPF saved by setInfoTaxista on the last successful login, or leaves the
        // field empty when none is stored.
        campoUsuario.setText((Taxista.getInstance() != null && !Util.isNullOrEmpty(LoginPreferences.getUltimoCpfLogin())) ? LoginPreferences.getUltimoCpfLogin() : "");

        //Ao clicar no (Ir) no teclado virtual, clicar no botão entrar
        campoSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action logs in exactly like the login button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    entrarApp();
                }

                // Returning false leaves the event unconsumed, so the editor still applies its
                // default handling after entrarApp.
                return false;
            }
        });

        relativeMain = (RelativeLayout) findViewById(R.id.relative_main);
        // Must follow the relativeMain assignment, because insereTelaErro adds the inflated error
        // layout to that container.
        insereTelaErro();

        textSobre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, AjudaActivity.class);
                Bundle b = new Bundle();
                // The help screen opens with its chat flag set to false.
                b.putBoolean("mostrar_chat_aldevo", false);
                i.putExtras(b);
                startActivity(i);
            }
        });

        btnLogin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                entrarApp();
            }
        });

        btnCadastro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Registration opens only when Util reports connectivity. Otherwise the click has
                // no visible effect here.
                if (Util.isPossuiInternet(LoginActivity.this)) {
                    Intent cadastro = new Intent(
                            LoginActivity.this,
                            CadastroSimplesActivity.class);
                    // The typed CPF (still masked) is handed to registration so the user need not
                    // type it again.
                    cadastro.putExtra("cpf", campoUsuario.getText().toString() + "");
                    startActivityForResult(cadastro, CRIAR_CADASTRO);
                }
            }
        });

        textEsqueciSenha.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, RecuperarSenhaActivity.class);
                i.putExtra("cpf", campoUsuario.getText().toString() + "");
                startActivity(i);
            }
        });

        /**
         *
         * Redireciona o utilizador para o market para fazer download da versão do
         * aplicativo do passageiro
         */
        textVersao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.passageiro")));
                } catch (ActivityNotFoundException e) {
                    // Reached when no app can handle the market URI, for example on devices
                    // without the store.
                    Toast.makeText(LoginActivity.this, R.string.error_play_store_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Util.setCursorEndEdittext(campoUsuario, campoSenha);

        // Requests the runtime permissions at startup. getDeviceToken depends on the phone
        // permission being granted.
        LegacyPermissionsUtil.solicitarPermissoesNoInicio(this);
    }

    /**
     * Login entry point for the button, the keyboard done action and the registration result. It
     * reads both fields, strips the mask (for example "123.456.789-00" becomes "12345678900") and
     * either warns about blank input or shows the progress dialog and sends the request. Nothing
     * happens when InternetControl reports no network.
     */
    private void entrarApp() {
        final String usuario = campoUsuario.getText().toString().replace(".", "").replace("-", "");
        final String senha = campoSenha.getText().toString();

        // Posted before the connectivity check, so the keyboard hides even when offline or when a
        // field is blank.
        hideInput.post(keyboardHide);

        if (InternetControl.isNetworkConnected(this)) {
            // The typed values are read before this check, so the null tests only guard the
            // emptiness comparison. A blank user or password produces the OK-only alert, and no
            // request is sent.
            if (campoSenha == null || senha.equals("")
                    || campoUsuario == null || usuario.equals("")) {
                dialogAlerta = new AlertDialog.Builder(LoginActivity.this)
                        .create();
                dialogAlerta
                        .setMessage(getString(R.string.mensagem_email_senha_em_branco));
                dialogAlerta.setButton(DialogInterface.BUTTON_NEUTRAL,
                        getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                final int which) {
                                return;
                            }
                        });
                dialogAlerta.show();
            } else {
                // criaDialog builds and shows the dialog on first use and re-attaches its cancel
                // listener on each call.
                criaDialog();
                if (pDialog == null) {
                    criaDialog();
                }
                // Shown only while the activity is alive and the dialog is not already visible, to
                // avoid showing a window on a finishing activity.
                if (!isFinishing() && !pDialog.isShowing())
                    pDialog.show();
                // The request is asynchronous. Volley delivers the outcome later on the main
                // thread to exactly one of the two listeners.
                loginService.loginUsuarioPrincipal(parametrosRealizarLoginTaxista(usuario, senha), sucessoLoginUsuario(), erroLoginUsuario());
            }
        }
    }

    /**
     * Builds the form fields for the login request: credentials, app and OS info, device model,
     * push token and a device identifier. If any step throws, the exception is logged and the
     * entries added so far are returned.
     */
    private List<NameValuePair> parametrosRealizarLoginTaxista(String usuario, String senha) {
        final List<NameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("usuario", usuario));
            params.add(new BasicNameValuePair("senha", senha));
            // App version string the server compares, presumably driving the update fields checked
            // in the success listener.
            params.add(new BasicNameValuePair("versaoApp", "7.1.13"));
            params.add(new BasicNameValuePair("so", "Android"));
            params.add(new BasicNameValuePair("dispositivo", Build.MODEL));
            params.add(new BasicNameValuePair("versaoSo", Build.VERSION.SDK_INT + ""));
            params.add(new BasicNameValuePair("app", "true"));
            SharedPreferences getPrefs = getSharedPreferences("GCM", Context.MODE_PRIVATE);
            // Push registration id stored under "registration_id" in the "GCM" preferences, or an
            // empty string when it was never saved.
            params.add(new BasicNameValuePair("deviceToken", getPrefs.getString("registration_id", "")));
            // Sends the telephony device id when the phone permission is granted, otherwise the
            // Android id from Util.
            params.add(new BasicNameValuePair("imei", (LegacyPermissionsUtil.isPossuiPermissaoTelefone(this)) ? getDeviceToken() : Util.getIdAndroid(this)));
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return params;
    }

    /**
     * This returns the TelephonyManager device id, or the Android id when that is null, empty or
     * cannot be read.
     */
    private String getDeviceToken() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imeiDevice = null;
        try {
            // getDeviceId needs the phone-state permission. A SecurityException is logged and
            // leaves imeiDevice null, so the Android id is used.
            imeiDevice = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            Crashlytics.getInstance().core.logException(e);
        }

        return Util.isNullOrEmpty(imeiDevice) ? Util.getIdAndroid(this) : imeiDevice;
    }

    /**
     * Handles a server reply. An empty body or status "false" leads to mandatory update, blocked
     * device or wrong credentials, in that order. Any other reply is rejected for type "p", offers
     * an optional update, or completes the login. Any exception inside, such as getString on a
     * missing "status" key, marks the user logged out and shows the generic login error.
     */
    private Response.Listener<JSONObject> sucessoLoginUsuario() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Stored on the activity so showDialogAtualizarAgora's cancel button can later
                // call logarTaxista with it.
                LoginActivity.this.response = response;
                Log.d("LOGIN_RELEASE", "onResponse");
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }

                    if (LoginActivity.this.response != null) {
                        if (LoginActivity.this.response.toString().equals("") || LoginActivity.this.response.getString("status").equals("false")) {
                            // Mandatory update: status "false" and the update key equals the
                            // mandatory value. Pending Volley requests are cancelled and the
                            // update dialog shown.
                            if (!LoginActivity.this.response.toString().equals("") && LoginActivity.this.response.getString("status").equals("false")
                                    && LoginActivity.this.response.has(getResources().getString(R.string.key_atualizacao))
                                    && LoginActivity.this.response.optString(getResources().getString(R.string.key_atualizacao), "").equals(getString(R.string.key_atualizacao_obrigatoria))) {
                                MyVolley.cancelAllRequests();
                                showDialogAtualizadao();
                            } else if (!"".equals(LoginActivity.this.response.toString()) && LoginActivity.this.response.getString("status").equals("false")
                                    && LoginActivity.this.response.has(getString(R.string.bloqueado)) && LoginActivity.this.response.getBoolean(getString(R.string.bloqueado))) {
                                showDialogDispositivoBloaqueado();
                                MyVolley.cancelAllRequests();
                            } else {
                                // Plain credential failure. Example: the counter is 0 and then 1
                                // on the first two failures, so the invalid alert appears twice,
                                // and at 2 the forgot-password offer appears.
                                if (contTentativaLogin < QTD_TENTATIVAS_LOGIN) {
                                    showAlertUsuarioInvalido();
                                } else {
                                    alertEsqueciASenha();
                                }
                                contTentativaLogin++;
                            }
                        } else {
                            // Type "p" is refused even though the status is not "false": the user
                            // stays logged out and a toast explains the restriction.
                            if (LoginActivity.this.response.optString("tipo", "").equals("p")) {
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                                Log.d("LOGIN_WUT", "before Taxista.getInstance().setLogado(false);");
                                Taxista.getInstance().setLogado(false);
                                Toast.makeText(LoginActivity.this, R.string.exclusiva_para_taxistas, Toast.LENGTH_LONG).show();
                            } else if (LoginActivity.this.response.optString(getResources().getString(R.string.key_atualizacao), "").equals(getResources().getString(R.string.key_atualizacao_necessaria))) {
                                showDialogAtualizarAgora();
                            } else {
                                logarTaxista(LoginActivity.this.response);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("LOGIN_WUT", "onResponse: " + e.getLocalizedMessage());

                    Taxista.getInstance().setLogado(false);
                    Crashlytics.getInstance().core.logException(e);
                    Util.exibeAlertaDialog(LoginActivity.this, getResources().getString(R.string.erro_realizar_login), "");
                }
            }
        };
    }

    /**
     * Informs the user that the device is blocked. The dialog is not cancelable and OK only closes
     * it, so the user stays on the login screen.
     */
    private void showDialogDispositivoBloaqueado() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(R.string.msg_bloqueado));
        builder.setCancelable(false);

        builder.setNeutralButton(android.R.string.ok, null);
        if (!LoginActivity.this.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Optional update prompt. Update opens the market through Util, and cancel continues with
     * logarTaxista using the stored response field.
     */
    private void showDialogAtualizarAgora() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(R.string.atualizacao_necessaria));
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.atualizar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Util.openMarket(LoginActivity.this);
            }
        });
        builder.setNeutralButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int wihch) {
                logarTaxista(response);
            }
        });
        if (!LoginActivity.this.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Mandatory update prompt. Cancel does nothing, and the singleton is marked logged out before
     * the dialog shows, so the login never completes from this path.
     */
    private void showDialogAtualizadao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(R.string.atualizacao_sistema));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.atualizar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Util.openMarket(LoginActivity.this);
            }
        });

        builder.setNeutralButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        Taxista.getInstance().setLogado(false);
        if (!LoginActivity.this.isFinishing()) {
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Network or server failure: logs the VolleyError, hides the progress dialog if the activity
     * is alive and shows the generic login error.
     */
    private Response.ErrorListener erroLoginUsuario() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.e("LOGIN_RELEASE", "onResponse: " + error.toString());

                Crashlytics.getInstance().core.logException(error);
                if (pDialog != null && !LoginActivity.this.isFinishing())
                    pDialog.dismiss();
                Util.exibeAlertaDialog(LoginActivity.this, getResources().getString(R.string.erro_realizar_login), "");
            }
        };
    }

    /**
     * Shared by onCreate and the error-layout retry. A session counts as active only when the
     * singleton is flagged logged and holds a non-empty hash.
     */
    private void verificacaoDeLoginInicial() {
        if (Taxista.getInstance().isLogado() && !Util.isNullOrEmpty(Taxista.getInstance().getHash())) {
            startActivity(Util.getTelaPrincipal(this));
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    /**
     * ProgressDialog.show both creates and displays the dialog, and it is cancelable. Each call
     * replaces the cancel listener.
     */
    private void criaDialog() {
        if (pDialog == null) {
            pDialog = ProgressDialog.show(this, getString(R.string.efetuando_login), getString(R.string.aguarde), true, true);
        }

        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface arg0) {
                // Cancelling drops requests tagged "login" from the shared queue, so a late reply
                // does not act on an abandoned attempt.
                MyVolley.getRequestQueue().cancelAll("login");

                pDialog.dismiss();

                // When the inflated error layout is on screen, cancelling reveals its retry
                // button.
                if (layout.isShown()) {
                    buttonErro.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Executa ações que dependam do retorno da atividade chamada.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only CRIAR_CADASTRO is handled. Other request codes fall through the switch untouched.
        super.onActivityResult(requestCode, resultCode, data);
        //verificamos através do requestCode se a tela de criar cadastro foi chamada por este Activity
        switch (requestCode) {
            case CRIAR_CADASTRO:
                //se o resultCode for igual a -1 a tela de cadastro devolveu o usuário e a senha cadastrados,
                //que são usados para efetuar o login
                if (resultCode == RESULT_OK) {
                    // On success, registration returns the new credentials. They fill the fields,
                    // and entrarApp logs in at once.
                    this.campoUsuario.setText(data.getStringExtra("usuario"));
                    this.campoSenha.setText(data.getStringExtra("senha"));
                    criaDialog();
                    entrarApp();
                } else if (resultCode == RESULT_CANCELED && data != null && data.getStringExtra("cpf") != null && !data.getStringExtra("cpf").equals("")) {
                    Intent i = new Intent(this, RecuperarSenhaActivity.class);
                    i.putExtra("cpf", data.getStringExtra("cpf"));
                    this.campoUsuario.setText(data.getStringExtra("cpf"));
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Usuário ou senha inválidos: oferece a recuperação da senha
     */
    private void alertEsqueciASenha() {
        // Shown from the third failed attempt onward. "Yes" opens recovery with the typed CPF,
        // "no" just closes, and the session is marked logged out either way.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(R.string.usuario_ou_senha_invalido_esqueceu_sua_senha));
        if (pDialog != null) {
            pDialog.dismiss();
        }
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(LoginActivity.this, RecuperarSenhaActivity.class);
                i.putExtra("cpf", campoUsuario.getText().toString());
                startActivity(i);
            }
        });
        Taxista.getInstance().setLogado(false);
        dialogAlerta = builder.create();
        dialogAlerta.show();
    }

    /**
     * Shown for the first failures. It marks the session logged out, hides the progress dialog and
     * keeps the alert in dialogAlerta so onDestroy can dismiss it.
     */
    private void showAlertUsuarioInvalido() {
        Taxista.getInstance().setLogado(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(getString(R.string.usuario_ou_senha_invalido));
        if (pDialog != null) {
            pDialog.dismiss();
        }
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, null);
        dialogAlerta = builder.create();
        dialogAlerta.show();
    }

    /**
     * Depois de logar: busca os dados do perfil, entra na
     * tela principal, fecha o progressDialog do login
     */
    private void logarTaxista(final JSONObject response) {
        try {
            // Re-checks status because the optional-update cancel path also calls this method.
            if (response.getString("status").equals("false")) {
                pDialog.dismiss();
                showAlertUsuarioInvalido();
            } else {
                // The singleton is filled before the profile request and the routing below, since
                // both read from it.
                Taxista.getInstance().setLogado(true);
                setInfoTaxista(response);
                DadosPerfilService.getDadosPerfilReq();

                Intent trocaTela = null;
                // Type "x" with an incomplete registration goes to DadosCompletoActivity with the
                // prospectSD flag. Every other case goes to the main screen from Util.
                if (Taxista.getInstance().getTipo().equals("x") && Taxista.getInstance().getCadastroCompleto().equals("false")) {
                    trocaTela = new Intent(this, DadosCompletoActivity.class);
                    trocaTela.putExtra("prospectSD", true);
                } else {
                    trocaTela = Util.getTelaPrincipal(this);
                }

                final Intent finalTrocatela = trocaTela;

                // Type "x" always passes through the prospect dialog, which starts the chosen
                // screen and finishes this activity when dismissed.
                if (Taxista.getInstance().getTipo().equals("x")) {
                    showDialogCadastroInconpleto(finalTrocatela);
                } else if (trocaTela != null) {
                    // Other types open the discount registration first when Util reports it
                    // missing, otherwise the chosen screen. The activity finishes in both cases.
                    if (!Util.verificaCadastroDesconto(LoginActivity.this)) {
                        startActivity(new Intent(LoginActivity.this, CadastroDescontoActivity.class));
                    } else {
                        startActivity(trocaTela);
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    }

                    finish();
                }

                pDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Copies the parsed LoginResponse into the Taxista singleton, clears the password field and
     * ensures a local UsuarioTaxista row exists for the returned id.
     */
    private void setInfoTaxista(JSONObject response) {
        Taxista taxista = Taxista.getInstance();
        taxista.setPrimeiroLogin(true);

        if (campoSenha != null) {
            campoSenha.setText(null);
        }

        // The JSON is parsed again with Gson into the typed response, which is the source for
        // every field set below.
        LoginResponse loginResponse = new Gson().fromJson(response.toString(), LoginResponse.class);

        taxista.setId(loginResponse.getId());

        if (!Util.isNullOrEmpty(loginResponse.getId())) {
            UsuarioTaxistaDao usuarioTaxistaDao = new UsuarioTaxistaDao(this);
            // Integer.parseInt throws NumberFormatException on a non-numeric id. Only a caller
            // that catches Exception, like the success listener, turns that into the generic
            // error.
            UsuarioTaxista usuarioTaxista = usuarioTaxistaDao.recuperarPorID(Integer.parseInt(loginResponse.getId()));

            if (usuarioTaxista == null) {
                // First login for this id on the device: the row starts with zero contact-warning
                // attempts and contact sync off.
                usuarioTaxista = new UsuarioTaxista();
                usuarioTaxista.setId(Integer.parseInt(loginResponse.getId()));
                usuarioTaxista.setQuantidadeTentativasAvisoContatos(0);
                usuarioTaxista.setSicronizarContatos(false);
                usuarioTaxistaDao.salvar(usuarioTaxista);
            }
        }

        taxista.setHash(loginResponse.getHash());
        taxista.setFoto(loginResponse.getFoto());
        // Clears the cached profile bitmap so the new user's photo is loaded instead of a previous
        // one.
        Taxista.getInstance().setFotoPerfilBitmap(null);
        taxista.setUsuario(loginResponse.getUsuario());
        taxista.setNome(loginResponse.getNome());
        taxista.setTipo(loginResponse.getTipo());
        taxista.setCadastroCompleto(loginResponse.isCadastroCompleto() ? "true" : "false");
        // The singleton keeps the digits-only CPF, while preferences keep the masked text for the
        // next prefill in onCreate.
        taxista.setCpf(campoUsuario.getText().toString().replace(".", "").replace("-", ""));
        LoginPreferences.setUltimoCpfLogin(campoUsuario.getText().toString());
        // The city object is dereferenced four times, so the response must carry it.
        taxista.setCidade(loginResponse.getCidade().getCidade());
        taxista.setIdCidade(loginResponse.getCidade().getId_cidade());
        taxista.setEstado(loginResponse.getCidade().getNome());
        taxista.setUf(loginResponse.getCidade().getUf());
        taxista.setStatus(loginResponse.getPrivacidade());
    }

    /**
     * Prospect notice. Its text depends on whether the registration is complete. Both cancelling
     * and pressing OK start the given screen, finish this activity and apply the fade transition.
     */
    private void showDialogCadastroInconpleto(final Intent finalTrocatela) {
        dialogAlerta = new AlertDialog.Builder(LoginActivity.this).create();
        dialogAlerta.setMessage(Taxista.getInstance().getCadastroCompleto().equals("false") ? getResources().getString(R.string.mensagem_prospect_sem_documento) : getResources().getString(R.string.mensagem_prospect));
        dialogAlerta.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (finalTrocatela != null) {
                    startActivity(finalTrocatela);
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        dialogAlerta.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (finalTrocatela != null) {
                    startActivity(finalTrocatela);
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        dialogAlerta.show();
    }

    /**
     * Hides the soft keyboard using the password field's window token. Posted through hideInput by
     * entrarApp.
     */
    private Runnable keyboardHide = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(campoSenha.getApplicationWindowToken(), 0);
        }
    };

    /**
     * Sets a 32-bit RGBA window format and enables dithering once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
        window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
    }

    @Override
    protected void onDestroy() {
        // Dismissing open dialogs here keeps them from outliving the activity's window.
        if (pDialog != null) {
            pDialog.dismiss();
        }

        if (dialogAlerta != null) {
            dialogAlerta.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Inflates the error layout into relative_main, hidden at first. One retry listener on the
     * container, the text and the button shows the progress dialog, re-runs the session check and
     * shows the reconnecting message while disabling further clicks.
     */
    private void insereTelaErro() {

        // Inflate the Layout
        layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.toast_layout_root));

        relativeMain.addView(layout);

        relativeErro = (RelativeLayout) layout.findViewById(R.id.relative_erro);
        textErro = (TextView) layout.findViewById(R.id.text_erro);
        buttonErro = (Button) layout.findViewById(R.id.btn_erro);
        relativeErro.setVisibility(View.INVISIBLE);
        buttonErro.setVisibility(View.INVISIBLE);

        final OnClickListener retryListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // tentar novamente
                criaDialog();
                pDialog.show();
                verificacaoDeLoginInicial();
                buttonErro.setVisibility(View.INVISIBLE);
                relativeErro.setClickable(false);
                textErro.setClickable(false);
                textErro.setText(getString(R.string.tentando_reconectar));
            }
        };

        relativeErro.setOnClickListener(retryListener);
        textErro.setOnClickListener(retryListener);
        buttonErro.setOnClickListener(retryListener);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // After the default back handling, the whole app process is killed, so leaving the
            // login screen also ends all in-process state. Exceptions are only logged.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
}
