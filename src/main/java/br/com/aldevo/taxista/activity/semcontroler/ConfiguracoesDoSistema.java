/*
 * Runs a settings screen built from an XML preference resource over the default SharedPreferences,
 * and offers static read/write helpers that other code uses with the public keys declared here.
 * While the activity is alive it listens for preference changes, registering in onCreate and
 * unregistering in onDestroy, and writes most changed values back through those helpers. The
 * contacts-sync checkbox is kept in step with the UsuarioTaxista row for the current Taxista id.
 * Turning it on goes first through an explanation screen, then through the system READ_CONTACTS
 * request. The checkbox is reloaded from the database on create and after the explanation screen
 * returns.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ReadContactsPermissionScreen;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.sql.UsuarioTaxista;
import br.com.aldevo.taxista.sql.dao.UsuarioTaxistaDao;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.Crashlytics;

public class ConfiguracoesDoSistema extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String BLOQUEAR_TELA = "bloquear_tela";
    public static final String ABRIR_TELA_AUTOMATICAMENTE = "abrir_tela";
    public static final String NAVEGACAO_EXTERNA = "navegacao_externa";
    /**
     * These two keys are only referenced inside this class; their spelling must match the keys in
     * the preference XML exactly as written.
     */
    private static final String SINCRONIZAR_CONTATOS = "sicronizar_contatos";
    private static final String REVER_TUTORIAL = "rever_turorial";
    /**
     * Stored values of the NAVEGACAO_EXTERNA list preference; onSharedPreferenceChanged falls back
     * to "2", the ask-every-time value, when the key is absent.
     */
    public static final String NAVEGACAO_EXTERNA_SEMPRE = "1";
    public static final String NAVEGACAO_EXTERNA_PERGUNTAR_SEMPRE = "2";
    public static final String NAVEGACAO_EXTERNA_NUNCA = "3";

    public static final String HABILITAR_TOQUE_CHAMADA_FAVORITA = "habilitar_toque";
    public static final String HABILITAR_VIBRACAO = "habilitar_vibracao";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.configuracoes_do_sistema);

        PreferenceScreen screen = getPreferenceScreen();
        // CheckBoxPreference.setChecked persists its value, so checkbox changes made from code
        // below reach onSharedPreferenceChanged the same way as user taps while this listener is
        // registered.
        screen.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        Util.montaToolbar(this, getTitle().toString());

        // Runs after registration, so the checkbox state loaded from the database here also passes
        // through the listener when it changes the stored value.
        verificaSicronizacaoContatos();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the SharedPreferences instance stops calling back into an
        // activity that is being destroyed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public static String read(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    /**
     * Writes the default only when the stored string is empty; an absent key already yields
     * valueDefault. Example: key stored as "" with default "2" writes "2" and returns "2".
     */
    public static String read(Context context, String key, String valueDefault) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        if (pref.getString(key, valueDefault).equals("")) {
            write(context, key, valueDefault);
        }

        // apply updates the in-memory map at once, so this second read already sees a default
        // written just above.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, valueDefault);
    }

    public static void write(Context context, String key, String value) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        pref.putString(key, value);
        pref.apply();
    }

    public static boolean readBoolean(Context context, String key, boolean valueDefault) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, valueDefault);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        pref.putBoolean(key, value);
        pref.apply();
    }

    /**
     * Decides what a change of the contacts checkbox means. Checked with the notice counter below
     * 5: the counter jumps to 6 so the explanation screen opens only once, the box is unchecked,
     * and the screen starts. Checked after that with permission: sync is saved as true. Checked
     * without permission: the box is unchecked and permission requested. Unchecked: sync is saved
     * as false.
     */
    private void sicronizarContatos(String key) {
        UsuarioTaxistaDao dao = new UsuarioTaxistaDao(ConfiguracoesDoSistema.this);
        // The Taxista id is parsed as an int, so it must be a numeric string that has a row in the
        // database.
        UsuarioTaxista usuarioTaxista = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));

        final CheckBoxPreference conctatos = (CheckBoxPreference) findPreference(key);

        if (conctatos.isChecked()) {
            // Enquanto o aviso de contatos nao foi exibido, abre primeiro a tela de contatos
            if (usuarioTaxista.getQuantidadeTentativasAvisoContatos() < 5) {
                usuarioTaxista.setQuantidadeTentativasAvisoContatos(6);
                dao.salvar(usuarioTaxista);

                //Inicia a tela de contatos
                conctatos.setChecked(false);
                // Request code ACTIVITY_CONFIGURACOES_SISTEMA must match the case in onActivityResult,
                // which reloads the checkbox from the database.
                startActivityForResult(new Intent(ConfiguracoesDoSistema.this, ReadContactsPermissionScreen.class), Constantes.ACTIVITY_CONFIGURACOES_SISTEMA);
            }
            //Sem a permissao, pede para o sistema
            else if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(ConfiguracoesDoSistema.this)) {
                usuarioTaxista.setSicronizarContatos(true);
                dao.salvar(usuarioTaxista);
            } else {
                // The box stays unchecked until onRequestPermissionsResult confirms the grant and
                // checks it again.
                conctatos.setChecked(false);
                // Request code REQUEST_LER_CONTATOS must match the case in
                // onRequestPermissionsResult.
                LegacyPermissionsUtil.solicitaPermissoes(ConfiguracoesDoSistema.this, LegacyPermissionsUtil.REQUEST_LER_CONTATOS, Manifest.permission.READ_CONTACTS);
            }
        } else {
            usuarioTaxista.setSicronizarContatos(false);
            dao.salvar(usuarioTaxista);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On grant, setChecked(true) re-enters the listener; with the counter at 5 or more and
        // permission now held, sicronizarContatos saves sync as true. Without the permission, or
        // after a logged exception, control falls through to default, which only breaks.
        switch (requestCode) {
            case LegacyPermissionsUtil.REQUEST_LER_CONTATOS:
                try {
                    if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(ConfiguracoesDoSistema.this)) {
                        final CheckBoxPreference conctatos = (CheckBoxPreference) findPreference(SINCRONIZAR_CONTATOS);
                        conctatos.setChecked(true);
                        break;
                    }

                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }

            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case SINCRONIZAR_CONTATOS:
                sicronizarContatos(key);
                break;
            case BLOQUEAR_TELA:
                final CheckBoxPreference telaBloqueada = (CheckBoxPreference) findPreference(key);
                boolean isChecked = telaBloqueada.isChecked();

                // Below JELLY_BEAN_MR1, enabling screen lock first asks the user to confirm;
                // choosing no unchecks the box, which re-enters this case unchecked and shows no
                // dialog.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isChecked) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConfiguracoesDoSistema.this);
                        builder.setMessage(getString(R.string.alerta_wifi_3G_bloquear_tela));
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int idButton) {
                                        telaBloqueada.setChecked(true);
                                    }
                                });
                        builder.setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int idButton) {
                                        telaBloqueada.setChecked(false);
                                    }
                                });

                        // Showing a dialog on a finishing activity would have no valid window, so
                        // it is skipped.
                        if (!isFinishing()) {
                            builder.show();
                        }
                    }
                }

                // Writes back the boolean already stored; true is used only if the key is absent.
                writeBoolean(ConfiguracoesDoSistema.this, key, sharedPreferences.getBoolean(key, true));
                break;
            case NAVEGACAO_EXTERNA:
                write(ConfiguracoesDoSistema.this, key, sharedPreferences.getString(key, "2"));
                break;
            // Nothing is stored for this key.
            case REVER_TUTORIAL:
                break;
            default:
                // Every other key is treated as a boolean; a non-boolean value makes getBoolean
                // throw ClassCastException, which is logged and reported as a custom event
                // carrying the key.
                try {
                    writeBoolean(ConfiguracoesDoSistema.this, key, sharedPreferences.getBoolean(key, true));
                } catch (ClassCastException ex) {
                    Crashlytics.getInstance().core.logException(ex);
                    Answers.getInstance().logCustom(new CustomEvent("WriteBoolean").putCustomAttribute("key", key));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever the result code, the checkbox is reloaded from the database, since the
            // explanation screen may have changed the stored sync flag.
            case Constantes.ACTIVITY_CONFIGURACOES_SISTEMA:
                verificaSicronizacaoContatos();
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Dispensa o bloqueio de tela
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Without a Taxista id the checkbox is disabled. With an id but no row, a default row is
     * created and read again; if it is still missing, the checkbox keeps its current state.
     */
    private void verificaSicronizacaoContatos() {
        final CheckBoxPreference conctatos = (CheckBoxPreference) findPreference(SINCRONIZAR_CONTATOS);
        UsuarioTaxista usuarioTaxista;

        if (!Util.isNullOrEmpty(Taxista.getInstance().getId())) {
            UsuarioTaxistaDao dao = new UsuarioTaxistaDao(ConfiguracoesDoSistema.this);
            usuarioTaxista = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));
            if (usuarioTaxista == null) {
                verificaUsuarioTaxistaBanco();
                usuarioTaxista = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));
                if (usuarioTaxista == null) {
                    return;
                }
            }
            conctatos.setChecked(usuarioTaxista.isSicronizarContatos());

        } else {
            conctatos.setEnabled(false);
        }
    }

    /**
     * Creates the user's row with the notice counter at 0 and sync off, so the first time the
     * checkbox is turned on it goes to the explanation screen. Failures such as a non-numeric id
     * are logged, not thrown.
     */
    private void verificaUsuarioTaxistaBanco() {
        try {
            if (Util.isNullOrEmpty(Taxista.getInstance().getId())) {
                return;
            }
            UsuarioTaxistaDao dao = new UsuarioTaxistaDao(ConfiguracoesDoSistema.this);
            UsuarioTaxista usuarioTaxista = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));

            if (usuarioTaxista == null) {
                usuarioTaxista = new UsuarioTaxista();
                usuarioTaxista.setId(Integer.parseInt(Taxista.getInstance().getId()));
                usuarioTaxista.setQuantidadeTentativasAvisoContatos(0);
                usuarioTaxista.setSicronizarContatos(false);
                dao.salvar(usuarioTaxista);
            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
        }
    }
}
