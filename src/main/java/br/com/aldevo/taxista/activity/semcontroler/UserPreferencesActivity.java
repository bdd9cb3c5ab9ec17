/*
 * A settings screen built from the configuracoes_do_sistema XML. It listens to its screen's
 * SharedPreferences and writes each change through its static helpers to the default
 * SharedPreferences. It shows the floating-button checkbox only when the FLUTUANTE flag is set. It
 * links the alarm switch to AlarmDataSourceImpl and sends the user to the permissions flow when
 * exact alarms are not allowed. On each refresh it updates the alarm summary and removes the alarm
 * section if remote config turns it off. It also makes sure a local UsuarioTaxista row exists for
 * the current driver. The change listener is registered in onCreate and removed in onDestroy.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;

import br.com.aldevo.npackage.permissionsflow.flow.view.PermissionsFlowActivity;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.alarm.AlarmDataSourceImpl;
import br.com.aldevo.taxista.alarm.setup.AlarmSetupActivity;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.sql.UsuarioTaxista;
import br.com.aldevo.taxista.ride.filter.driver.DriverFilter;
import br.com.aldevo.taxista.ride.filter.driver.DriverFilterRealmRepository;
import br.com.aldevo.taxista.sql.dao.UsuarioTaxistaDao;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.PreferencesUtil;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.view.VDTSwitchPreference;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.realm.Realm;

import java.util.List;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

public class UserPreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final static String ABRIR_TELA_AUTOMATICAMENTE = "abrir_tela";
    public final static String HABILITAR_TOQUE_CHAMADA_FAVORITA = "habilitar_toque";
    public final static String NOTIFICACAO_DE_AUDIO = "notificacao_de_audio";
    public final static String DEFAULT_BOTAO_FLUTUANTE = "default_botao_flutuante";
    public final static String BLOQUEAR_TELA = "bloquear_tela";
    public final static String WAZE_DEFAULT = "waze_default";
    public final static String HABILITAR_VIBRACAO = "habilitar_vibracao";
    public final static String DESCONTO_PROXIMO = "desconto_proximo";
    public final static String DELETION_ACCOUNT = "deletion_account";
    public final static String WAZE_DEFAULT_EMBARCADO = "default_navegador_embarcado";
    public final static String TIMER_DELAY = "timer_delay";
    public final static String ALARM_ENABLED = "alarm_enabled";
    public final static String ALARM = "ALARM";
    public final static String ALARM_SETUP = "alarm_setup";
    private CheckBoxPreference checkFlut;
    /**
     * Keys 0 to 6 map to day abbreviations starting on Sunday. alarmFormattedDaysSummary reads it
     * with valueAt, which goes by index. Because the keys are inserted in order from 0 to 6, each
     * index equals its key.
     */
    private static final SparseArray<String> daysMap = new SparseArray<>();

    private static final String REVER_TUTORIAL = "rever_turorial";
    public static final String NAVEGACAO_EXTERNA = "navegacao_externa";
    public static final String PERMISSIONS_CENTER = "permissions_center";
    /**
     * Stored values for the NAVEGACAO_EXTERNA preference. NAVEGACAO_EXTERNA_PERGUNTAR_SEMPRE is
     * the fallback when that key is read in onSharedPreferenceChanged.
     */
    public static final String NAVEGACAO_EXTERNA_SEMPRE = "1";
    public static final String NAVEGACAO_EXTERNA_PERGUNTAR_SEMPRE = "2";
    public static final String NAVEGACAO_EXTERNA_NUNCA = "3";

    static {
        // Set days in a valid order
        daysMap.put(0, "Dom");
        daysMap.put(1, "Seg");
        daysMap.put(2, "Ter");
        daysMap.put(3, "Qua");
        daysMap.put(4, "Qui");
        daysMap.put(5, "Sex");
        daysMap.put(6, "Sab");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.configuracoes_do_sistema);
        // The registration must be undone in onDestroy, because the preference store keeps this
        // activity as a listener until then.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        /**
         * Preference de habilitar/desabilitar a bolha; só fica visível se o flutuante estiver ativo.
         */
        checkFlut = (CheckBoxPreference) findPreference(DEFAULT_BOTAO_FLUTUANTE);
        PreferenceCategory categoria = (PreferenceCategory) findPreference("config");

        // The flag is read with PreferencesUtil from the application context, not from this
        // screen's preferences. It defaults to false, which removes the checkbox.
        boolean flut = PreferencesUtil.INSTANCE.readBoolean(AldeVo.getAppContext(), "FLUTUANTE", false);

        if (!flut) {
            categoria.removePreference(checkFlut);
        } else {
            categoria.addPreference(checkFlut);
        }

        //montar a toolbar
        Util.montaToolbar(UserPreferencesActivity.this, getTitle().toString());
        // Runs again in onResume and after the ACTIVITY_CONFIGURACOES_SISTEMA result, so the local
        // driver row is checked on each return.
        verificaSicronizacaoContatos();

        setupAlarmSwitch();

        Preference preference = findPreference(PERMISSIONS_CENTER);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getApplicationContext(), PermissionsFlowActivity.class));
                // Returning false leaves the click unconsumed, so the preference's default click
                // handling still runs after the permissions screen is started.
                return false;
            }
        });

    }

    /**
     * Runs only when the ALARM_SETUP preference is a VDTSwitchPreference. On Android 12 and later,
     * without exact-alarm permission, flipping the switch opens the permissions flow and returns
     * without saving the new state. onResume later resets the switch from the stored value.
     * Tapping the row body instead of the switch opens the alarm setup flow.
     */
    private void setupAlarmSwitch() {
        Preference alarmSetup = findPreference(ALARM_SETUP);
        if (alarmSetup instanceof VDTSwitchPreference) {
            VDTSwitchPreference preference = (VDTSwitchPreference) alarmSetup;
            preference.setSwitchClickListener(new VDTSwitchPreference.SwitchPlusClickListener() {
                @Override
                public void onCheckedChanged(Switch buttonView, boolean isChecked) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        if (!alarmManager.canScheduleExactAlarms()) {
                            startActivity(new Intent(UserPreferencesActivity.this, PermissionsFlowActivity.class));
                            return;
                        }
                    }
                    updateAlarmDataSource(isChecked);
                    updateAlarm();
                }

                @Override
                public void onClick(View v) {
                    initAlarmScreensFlow();
                }
            });
        }
    }

    private void updateAlarmDataSource(boolean alarmEnabled) {
        new AlarmDataSourceImpl(this).updateAlarmEnabled(alarmEnabled);
    }

    /**
     * Uses the same exact-alarm gate as the switch, then opens AlarmSetupActivity. If the alarm
     * service is unavailable, nothing happens. Failures while starting either screen are only
     * logged.
     */
    void initAlarmScreensFlow() {
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    startActivity(new Intent(this, PermissionsFlowActivity.class));
                    return;
                }
                startActivity(new Intent(this, AlarmSetupActivity.class));
            } catch (Exception e) {
                Log.e("Failure", e.toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the summary and resets the switch from the stored state without firing its
        // listener. This way the screen shows the real alarm state after the permission or setup
        // screens, even if the switch was flipped without being saved.
        updateAlarm();
        Preference switchPreference = findPreference(ALARM_SETUP);
        if (switchPreference instanceof VDTSwitchPreference) {
            VDTSwitchPreference preference = (VDTSwitchPreference) switchPreference;
            preference.setCheckedWithoutListener(new AlarmDataSourceImpl(this).alarmEnabled());
        }
        verificaSicronizacaoContatos();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no change can reach this activity after it
        // starts being destroyed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private void updateAlarm() {
        AlarmDataSourceImpl alarmDataSource = new AlarmDataSourceImpl(this);
        Preference preferenceAlarm = findPreference(ALARM_SETUP);
        if (preferenceAlarm instanceof SwitchPreference) {
            boolean enabled = alarmDataSource.alarmEnabled();
            SwitchPreference switchPreference = (SwitchPreference) preferenceAlarm;
            // The summary shows the time and days while the alarm is on, and a fixed text while it
            // is off.
            if (enabled) {
                switchPreference.setSummaryOn(alarmFormattedDaysSummary(alarmDataSource.alarmTime(), alarmDataSource.alarmDays()));
            } else {
                switchPreference.setSummaryOff("Alarme desligado");
            }
        }

        // When the remote flag is false, the ALARM preference is removed from the root screen. The
        // null check keeps later calls, such as from onResume, from failing once it is already
        // gone.
        if (!FirebaseRemoteConfig.getInstance().getBoolean(ALARM_ENABLED)) {
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            Preference alarmPreference = findPreference(ALARM);
            if (alarmPreference != null) {
                preferenceScreen.removePreference(alarmPreference);
            }
        }
    }

    /**
     * alarmTime is read as nanoseconds since midnight, and a value outside one day makes
     * ofNanoOfDay throw. Example: 30600000000000 with days [1, 3] gives "08:30 - Seg, Qua". An
     * empty day list gives "08:30 - Nenhum dia selecionado". The days are listed in the order the
     * list holds them, separated by ", " with no trailing comma.
     */
    private CharSequence alarmFormattedDaysSummary(long alarmTime, List<Integer> daysOfWeek) {
        LocalTime localTime = LocalTime.ofNanoOfDay(alarmTime);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
        String formattedTime = formatter.format(localTime);

        StringBuilder builder = new StringBuilder(formattedTime);
        builder.append(" - ");
        if (daysOfWeek.size() <= 0) {
            builder.append("Nenhum dia selecionado");
        } else {
            for (int i = 0; i < daysOfWeek.size(); i++) {
                builder.append(daysMap.valueAt(daysOfWeek.get(i)));
                if (i < daysOfWeek.size() - 1) {
                    builder.append(", ");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Lê um parâmetro de preferencia de system como string.
     *
     * @param context Contexto de contexto.
     * @param key     Chave que identifica uma preferência.
     * @return retorno se o valor da preferência existir. "" caso contrário.
     */
    public static String read(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "");
    }

    /**
     * Lê um parâmetro de preferencia de system como string.
     *
     * @param context    Contexto de contexto.
     * @param key        Chave que identifica uma preferência.
     * @param defaultVal Valor padrão.
     * @return retorno caso o valor da preferência exista. Caso contrário, defaultVal.
     */
    public static String read(Context context, String key, String defaultVal) {

        // If the stored value is an empty string, defaultVal is written and then read back.
        // apply() updates the in-memory store at once, so the second getString already sees it.
        // Example: with a stored "" and default "2", the result is "2". An absent key simply
        // returns defaultVal with no write. If the key may be absent, defaultVal must not be null,
        // since equals is called on the result.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String resultado = preferences.getString(key, defaultVal);

        if (resultado.equals("")) {
            write(context, key, defaultVal);
        }

        return preferences.getString(key, defaultVal);

    }

    /**
     * Grava um parâmetro no banco, na sessão do system.
     *
     * @param context Contexto de contexto.
     * @param key     Chave que identifica uma preferência.
     * @param value   Valor da preferência.
     */
    public static void write(Context context, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() changes the in-memory value right away and writes to disk in the background, so
        // a failed write is not reported to the caller.
        editor.apply();
    }

    /**
     * Le um parâmetro de preferambncia de system como boolean
     *
     * @param context    contexto de contexto
     * @param key        Chave que identifica uma preferência
     * @param defaultVal valor padrão
     * @return retorno caso o valor da preferência exista, caso contrario @defaultVal
     */
    public static boolean readBoolean(Context context, String key, boolean defaultVal) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, defaultVal);
    }

    /**
     * Grava um parâmetro no banco, na sessão do system
     *
     * @param context contexto do contexto
     * @param key     Chave que identifica uma preferência
     * @param value   Valor da preferência
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Uses the same default SharedPreferences as the other helpers. It has no matching int reader
     * in this class.
     */
    public static void writeInt(Context context, String key, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // For request code 2 the "sicronizar_contatos" checkbox is ticked when the permission
            // is granted. A missing or
            // differently typed preference is recorded in Crashlytics.
            case 2: {
                try {
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("sicronizar_contatos");
                    // Only the first grant result is checked. A denial or empty result leaves the
                    // checkbox as it was.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkBoxPreference.setChecked(true);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // BLOQUEAR_TELA, DESCONTO_PROXIMO and the default case all read the value as a boolean
        // that defaults to true. NAVEGACAO_EXTERNA is read as a string. REVER_TUTORIAL causes no
        // write.
        switch (key) {
            case BLOQUEAR_TELA:
                CheckBoxPreference ctrl = (CheckBoxPreference) findPreference(key);
                ctrl.isChecked();
                writeBoolean(this, key, sharedPreferences.getBoolean(key, true));
                break;
            case REVER_TUTORIAL:
                break;
            case DESCONTO_PROXIMO:
                writeBoolean(this, key, sharedPreferences.getBoolean(key, true));
                // The driver filter's suggested-ride flag follows the same boolean. The Realm
                // instance is closed in finally, so it is released even if the lookup or update
                // throws.
                Realm realm = Realm.getDefaultInstance();
                try {
                    DriverFilterRealmRepository repository = new DriverFilterRealmRepository(realm);
                    DriverFilter driverFilter = repository.getFirst();
                    driverFilter.setAcceptSuggestionRide(sharedPreferences.getBoolean(key, true));
                    repository.update(driverFilter);
                } finally {
                    realm.close();
                }
                break;
            case NAVEGACAO_EXTERNA:
                write(this, key, sharedPreferences.getString(key, NAVEGACAO_EXTERNA_PERGUNTAR_SEMPRE));
                break;
            default:
                try {
                    // Any other key is assumed to hold a boolean. A key holding another type makes
                    // getBoolean throw ClassCastException, which is sent to Crashlytics, and
                    // nothing is written.
                    writeBoolean(this, key, sharedPreferences.getBoolean(key, true));
                } catch (ClassCastException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }

    }

    /**
     * Re-checks the local driver entry when returning from request ACTIVITY_CONFIGURACOES_SISTEMA.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constantes.ACTIVITY_CONFIGURACOES_SISTEMA) {
            verificaSicronizacaoContatos();
        }
    }

    /**
     * Makes sure a local UsuarioTaxista entry exists for the current driver.
     */
    private void verificaSicronizacaoContatos() {
        // Does nothing when the driver id is null or empty. The id is parsed as an int here
        // outside any try, so a non-numeric id throws from this method.
        if (!Util.isNullOrEmpty(Taxista.getInstance().getId())) {
            UsuarioTaxistaDao dao = new UsuarioTaxistaDao(this);
            UsuarioTaxista usuarioTaxistaEntidade = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));

            if (usuarioTaxistaEntidade == null) {
                verificaUsuarioTaxistaBanco();
                usuarioTaxistaEntidade = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));
            }
        }
    }

    /**
     * Creates a local UsuarioTaxista entry for the current driver if none exists yet.
     */
    private void verificaUsuarioTaxistaBanco() {
        // A new row gets the driver's id, zero contact-warning attempts and contact sync off. Any
        // failure, including a non-numeric id, is sent to Crashlytics and not rethrown.
        try {
            if (!Util.isNullOrEmpty(Taxista.getInstance().getId())) {
                UsuarioTaxistaDao dao = new UsuarioTaxistaDao(this);
                UsuarioTaxista usuarioTaxistaEntidade = dao.recuperarPorID(Integer.parseInt(Taxista.getInstance().getId()));

                if (usuarioTaxistaEntidade == null) {
                    UsuarioTaxista usuarioTaxista = new UsuarioTaxista();
                    usuarioTaxista.setId(Integer.parseInt(Taxista.getInstance().getId()));
                    usuarioTaxista.setQuantidadeTentativasAvisoContatos(0);
                    usuarioTaxista.setSicronizarContatos(false);
                    dao.salvar(usuarioTaxista);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks the system to dismiss a non-secure keyguard while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
