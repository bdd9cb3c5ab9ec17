/*
 * Answers, through static methods, whether Android permissions and related special grants are
 * held, and starts permission requests. Each check compares ActivityCompat or ContextCompat
 * results against PERMISSION_GRANTED, and the version-gated checks (exact alarms, overlays,
 * notifications, background location) return true below their gate. Every request path funnels
 * into solicitaPermissoes, which hands an array and a REQUEST_* code to
 * ActivityCompat.requestPermissions; the answer arrives later in the activity's result callback
 * with that code. The class holds no state, so calls need no order.
 */
package br.com.aldevo.taxista.util;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.FOREGROUND_SERVICE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Classe responsável pela checagem de permissões.
 */
@Deprecated
public class LegacyPermissionsUtil {

    /**
     * Request codes 0 to 4, distinct so a result can be matched to its request.
     * solicitarPermissoesNoInicio sends phone state under REQUEST_LOCALIZACAO as well, so a result
     * with code 3 may cover fine location, phone state or both.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_ARQUIVOS = 1;
    public static final int REQUEST_LER_CONTATOS = 2;
    public static final int REQUEST_LOCALIZACAO = 3;
    public static final int REQUEST_GALERIA = 4;

    /**
     * Verifica se o aplicativo possui a permissão
     * necessária para usar o recurso da câmera.
     *
     * @return boolean
     */
    public static boolean isPossuiPermissaoCamera(Activity activity) {
        // Checagem de cameras
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Verifica se o aplicativo possui a permissão de escrita no armazenamento externo.
     */
    public static boolean isPossuiPermissaoArquivos(Activity activity) {
        // Checagem de escrita no telefone
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Aplicativo possui a permissão para acessar os dados de estado do celular
     */
    public static boolean isPossuiPermissaoTelefone(Context context) {
        // Checagem de leitura estado do telefone
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Verifica se o aplicativo possui a permissão de acesso a localização FINA do GPS.
     */
    public static boolean isPossuiPermissaoAccessFineLocation(Context context) {
        // Checagem de localizacao
        int permissionCheck = ActivityCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Verifica se o aplicativo possui a permissão de acesso a localização do GPS.
     */
    public static boolean isPossuiPermissaoLocalizacao(Context context) {
        // Only fine location counts: a device that granted just coarse location gets false here.
        return isPossuiPermissaoAccessFineLocation(context);
    }


    public static void solicitaPermissoes(Activity activity, int requestCode, String... permissions) {
        try {
            // Any exception is recorded to Crashlytics and swallowed, so the caller gets no signal
            // that no request went out.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }


    public static boolean isPossuiPermissaoLerContatos(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void solicitaPermissoesLocalizacao(Activity activity) {
        // Asks for fine location alone, under code 3.
        solicitaPermissoes(activity, REQUEST_LOCALIZACAO, ACCESS_FINE_LOCATION);
    }

    /**
     * Asks at start-up for the location and phone-state permissions not yet held.
     */
    public static void solicitarPermissoesNoInicio(Activity activity) {
        // Collects only what is missing: with location held and phone state not, the request
        // carries one entry, READ_PHONE_STATE; with both held, nothing is requested.
        java.util.List<String> faltando = new java.util.ArrayList<>();
        if (!isPossuiPermissaoLocalizacao(activity)) faltando.add(ACCESS_FINE_LOCATION);
        if (!isPossuiPermissaoTelefone(activity)) faltando.add(Manifest.permission.READ_PHONE_STATE);
        // toArray with a zero-length array returns a new String[] sized to the list.
        if (!faltando.isEmpty()) solicitaPermissoes(activity, REQUEST_LOCALIZACAO, faltando.toArray(new String[0]));
    }

    //SEGUNDO PLANO ATIVO
    public static boolean hasPermissionBackgroundLocation(Context context) {
        // Coarse and fine are checked at every API level, before any version gate.
        boolean acessoLocalizacao = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean acessoPreciso = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // && short-circuits, so foregroundAndroidActual runs only when coarse and fine are both
        // granted.
        return (acessoLocalizacao && acessoPreciso && foregroundAndroidActual(context));
    }

    public static boolean hasAlarmPermission(Activity activity) {

        boolean hasPermission = true;

        // canScheduleExactAlarms exists only from API 31 (S), so earlier levels keep the default
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            hasPermission = effectiveAlarmVerification(activity);
        }

        return hasPermission;
    }

    /**
     * Callers must be on API 31 or above; hasAlarmPermission enforces that before calling.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    public static boolean effectiveAlarmVerification(Activity activity) {

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        return alarmManager.canScheduleExactAlarms();
    }

    public static boolean foregroundAndroidActual(Context context) {

        boolean permitido = false;

        // Three tiers by API level: 34 and up needs FOREGROUND_SERVICE_LOCATION, background and
        // fine location together; 29 to 33 needs background location only; below 29 returns true.
        // A device on API 31 takes the middle branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14 +

            boolean acessoLocalizacao = (ActivityCompat.checkSelfPermission(context, FOREGROUND_SERVICE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean acessoBackground = (ActivityCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean acessoLocalizacaoFine = (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            permitido = (acessoLocalizacao && acessoBackground && acessoLocalizacaoFine);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 +

            boolean acessoBackground = (ActivityCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);

            permitido = (acessoBackground);

        } else {

            // ACCESS_BACKGROUND_LOCATION only exists from API 29, so older levels have nothing
            // separate to check.
            permitido = true;

        }

        return permitido;
    }

    // ALERTA SUPERPOSICAO
    public static boolean hasOverlapPermission(Activity activity) {
        boolean hasPermission = true;

        // Settings.canDrawOverlays exists from API 23 (M); below it the default true stands.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            hasPermission = Settings.canDrawOverlays(activity);
        }

        return hasPermission;
    }

    //PUSH NOTIFICATION
    public static boolean hasNotificationPushPermission(Activity activity) {
        boolean hasPermission = true;

        // TIRAMISU is Android 13, the level that introduced POST_NOTIFICATIONS as a runtime permission.
        // Earlier versions are treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            hasPermission = ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }


}
