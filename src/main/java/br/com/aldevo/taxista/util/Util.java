/*
 * Static helpers shared across the taxi-driver app: keyboard and dialog handling, toolbar
 * wrapping, connectivity and mock-location checks, contact seeding, map tile setup, polyline
 * encoding of routes, date and currency formatting, and choice of the first screen. Most methods
 * catch their own exceptions, log them to Crashlytics and return a default such as null, 0, false
 * or an empty string. Shared state lives in static fields: dialogs kept there are reused so only
 * one of each kind shows, and the constructors overwrite public static fields that any reader
 * sees. The update flow runs in order: dialogAtualizacao may open dialogAdiar, whose choices call
 * lembreteAtualizacao to store a reminder on the Taxista singleton and close both dialogs.
 */
package br.com.aldevo.taxista.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.npackage.main.MainActivity;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.TelaInicialActivity;
import br.com.aldevo.taxista.activity.semcontroler.LoginActivity;
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity;
import br.com.aldevo.taxista.enums.Identifier;
import br.com.aldevo.taxista.fragment.mapa.osm.CustomMapView;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.DadosPerfilService;

import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;

public class Util {
    private static AlertDialog alertaSemInternet;
    private static AlertDialog dialogSettings;
    /**
     * Public static, so every Util instance shares one copy; each constructor call replaces
     * whatever the previous call stored here.
     */
    public static EditText valor;
    public static String current;
    public static Boolean finalizandoPagamento;
    /**
     * Postpone dialog built by dialogAdiar; while it shows, another request to open it does
     * nothing, and lembreteAtualizacao clears it.
     */
    private static AlertDialog alertDialog;
    /**
     * Update prompt built by dialogAtualizacao; a new one is built only when this is null or not
     * showing.
     */
    private static AlertDialog dialogAlerta;
    /**
     * Set only by the five-argument constructor; the three-argument one leaves these two as an
     * earlier call left them.
     */
    public static String valorRestante;
    public static TextView editValorRestante;

    /**
     * Instances hold no state of their own; construction only writes the static fields above, so
     * the most recent construction wins for all readers.
     */
    public Util(EditText valor, String current, Boolean finalizandoPagamento) {
        Util.valor = valor;
        Util.current = current;
        Util.finalizandoPagamento = finalizandoPagamento;
    }

    public Util(EditText valor, String current, Boolean finalizandoPagamento, String valorRestante, TextView editValorRestante) {
        Util.valor = valor;
        Util.current = current;
        Util.finalizandoPagamento = finalizandoPagamento;
        Util.valorRestante = valorRestante;
        Util.editValorRestante = editValorRestante;
    }

    /**
     * Moves the caret to the end of each field's text; empty fields are skipped. A null entry
     * throws inside the loop, which the catch logs, and later fields are left untouched.
     */
    public static void setCursorEndEdittext(EditText... editTexts) {
        try {
            for (EditText editText : editTexts) {
                if (editText.getText() != null && editText.getText().length() > 0) {
                    editText.setSelection(editText.getText().length());
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

    }

    /**
     * From API 23 a null location reports false and otherwise the location's own mock flag is
     * returned. Before API 23 the location argument is ignored and the global "mock_location"
     * setting is read; any value other than "0" counts as on.
     */
    public static boolean isMockSettingsON(Location location) {
        boolean possuiMockAtivo = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (location == null) {
                possuiMockAtivo = false;
            } else {
                possuiMockAtivo = location.isFromMockProvider();
            }
        } else {
            possuiMockAtivo = !Settings.Secure.getString(AldeVo.getAppContext().getContentResolver(), "mock_location").equals("0");
        }
        return possuiMockAtivo;
    }


    /**
     * Toggles between two status codes: "2" yields "1", and any other value, including "1" or
     * unknown text, yields "2". A null status throws, since a switch on a String dereferences it.
     */
    public static String getStatusMudar(String status) {
        String statusMudar;

        switch (status) {
            case "2":
                statusMudar = "1";
                break;
            default:
                statusMudar = "2";
                break;
        }
        return statusMudar;
    }

    /**
     * Hides the keyboard by setting the window's soft-input mode 300 ms later, posted on the
     * calling thread's Looper, so the call must come from a thread that has one, such as the main
     * thread. A null activity is ignored.
     */
    public static void fechaTeclado(final Activity activity) {
        if (activity != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            }, 300);
        }
    }

    /**
     * Unlike fechaTeclado, this asks the input method manager directly and acts at once, once per
     * field's window token; any exception stops the loop and is logged.
     */
    public static void fechaTecladoEditText(Context context, EditText... editTexts) {
        try {
            for (EditText editText : editTexts) {
                ((InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }


    /**
     * Trims, then treats null, blank and the literal text "null" in any case as empty: " NULL "
     * and "   " both give true, "0" gives false. A NoSuchMethodError is logged and also reported
     * as empty.
     */
    public static boolean isNullOrEmpty(String valor) {
        try {
            if (valor == null || valor.trim().equalsIgnoreCase("") || valor.trim().equalsIgnoreCase("null")) {
                return true;
            }
            return false;
        } catch (NoSuchMethodError e) {
            Crashlytics.getInstance().core.logException(e);
            return true;
        }

    }

    /**
     * Opens a chooser of e-mail apps addressed to R.string.email_contato with the given subject.
     * Each Html.fromHtml("<br/>") is joined into the text as a line break. A signed-in driver's
     * message is followed by a notice with name and CPF from the Taxista singleton; otherwise the
     * msg argument is not used and the body carries empty name and CPF fields for the user to
     * fill. With no app able to handle the chooser, a short toast is shown.
     */
    public static void enviarEmail(Context context, String assunto, String msg) {
        Intent i = new Intent(Intent.ACTION_SEND);
        if (Taxista.getInstance().isLogado()) {
            String nome = Taxista.getInstance().getNome();
            String cpf = Taxista.getInstance().getCpf();
            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br/>") + msg + Html.fromHtml("<br/><br/><br/>")
                    + context.getString(R.string.aviso_mantenha_dados) + Html.fromHtml("<br/>") + context.getString(R.string.nome) + ": " + nome + Html.fromHtml("<br/>")
                    + context.getString(R.string.cpf) + ": " + cpf);
        } else {
            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br/><br/><br/><br/>")
                    + context.getString(R.string.aviso_adicione_dados) + Html.fromHtml("<br/>") + context.getString(R.string.nome) + ": " + Html.fromHtml("<br/>")
                    + context.getString(R.string.cpf) + ": ");
        }
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_contato)});
        i.putExtra(Intent.EXTRA_SUBJECT, assunto);
        try {
            context.startActivity(Intent.createChooser(i, context.getString(R.string.envio_de_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.nao_possui_app_de_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The URL is two string resources joined; unlike enviarEmail, ActivityNotFoundException is not
     * caught here and reaches the caller.
     */
    public static void abrirSite(Context context) {
        String url = context.getString(R.string.http) + context.getString(R.string.endereco_site);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    @SuppressWarnings("unused")
    private static void closeDialogSettings() {
        try {
            if (dialogSettings != null && dialogSettings.isShowing()) {
                dialogSettings.dismiss();
                dialogSettings = null;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Uses the system display metrics rather than an app context and does not round: at density
     * 2.0, 5 dp gives 10.0 px; at 1.5 it gives 7.5.
     */
    public static Float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Replaces the listed accented vowels and ç with plain letters, then uppercases the whole
     * string: "ação" becomes "ACAO". Letters outside these sets, such as ó, ú, í or Ç, keep their
     * accent and are only uppercased, so "só" gives "SÓ". A null input throws.
     */
    public static String removeAcento(String str) {
        str = str.replaceAll("[ç]", "c");
        str = str.replaceAll("[èéêë]", "e");
        str = str.replaceAll("[ûù]", "u");
        str = str.replaceAll("[ïî]", "i");
        str = str.replaceAll("[àâãá]", "a");
        str = str.replaceAll("ô", "o");
        str = str.replaceAll("[ÈÉÊË]", "E");
        str = str.replaceAll("[ÛÙ]", "U");
        str = str.replaceAll("[ÏÎ]", "I");
        str = str.replaceAll("[ÀÂÃÁ]", "A");
        str = str.replaceAll("Ô", "O");
        str = str.toUpperCase();
        return str;
    }

    /**
     * Wraps possuiConexaoComInternet and, when offline, shows the shared no-internet dialog before
     * returning false; when online it returns true and shows nothing.
     */
    public static boolean isPossuiInternet(final Context context) {
        boolean isConnected = true;
        if (!possuiConexaoComInternet(context)) {
            mostrarDialogSemInternt(context);
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Only one instance exists at a time. The dialog cannot be cancelled, so only its OK button
     * clears the static field; a dialog whose window was removed along with its activity is
     * replaced by a new one on the next call.
     */
    public static void mostrarDialogSemInternt(final Context context) {
        if (alertaSemInternet == null || alertaSemInternet.getWindow().getDecorView().getParent() == null) {
            // The builder needs an Activity context, because showing a dialog requires a window
            // token that an application context does not have.
            alertaSemInternet = new AlertDialog.Builder(context).create();
            alertaSemInternet.setMessage(context.getString(R.string.sem_conexao_internet));
            alertaSemInternet.setCancelable(false);
            alertaSemInternet.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertaSemInternet.dismiss();
                            alertaSemInternet = null;
                        }
                    });
            if (!alertaSemInternet.isShowing()) {
                alertaSemInternet.show();
            }
        }
    }

    /**
     * Reads the active network three times; true only when one exists and reports both available
     * and connected, false with no active network.
     */
    public static boolean possuiConexaoComInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    /**
     * Non-cancelable, so only the OK button closes it; the empty listener is enough because
     * AlertDialog buttons dismiss the dialog after their listener runs.
     */
    public static void mostraAlertDialogProspect(Activity activity) {
        AlertDialog.Builder alertProspect = new AlertDialog.Builder(activity);
        alertProspect.setCancelable(false);
        alertProspect.setIcon(android.R.drawable.ic_dialog_info);
        alertProspect.setMessage(activity.getResources().getString(R.string.aviso_cadastro_prospect));
        alertProspect.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertProspect.create().show();
    }

    /**
     * Converts the microdegree integers to degrees by dividing by 1E6, so 12345678 becomes
     * 12.345678, and returns Location.distanceTo in meters. Any exception, such as a null
     * position, yields 0, the same value as two identical points.
     */
    public static double getDistanciaDoisGeoPoints(GeoPosicao geo1, GeoPosicao geo2) {
        double distanceMeters = 0;
        try {
            Location locationA = new Location("A");
            Location locationB = new Location("B");

            locationA.setLatitude(geo1.getLatitudeE6() / 1E6);
            locationA.setLongitude(geo1.getLongitudeE6() / 1E6);
            locationB.setLatitude(geo2.getLatitudeE6() / 1E6);
            locationB.setLongitude(geo2.getLongitudeE6() / 1E6);

            distanceMeters = locationA.distanceTo(locationB);
        } catch (Exception e) {
        }
        return distanceMeters;
    }

    /**
     * Shows a single-button alert; the title is set only when isNullOrEmpty rejects it, so "" or
     * "null" gives a titleless dialog. Errors, for example a context that cannot host a dialog,
     * are logged and no dialog appears.
     */
    public static void exibeAlertaDialog(Context context, String mensagem, String titulo) {
        try {
            final AlertDialog dialogAlert = new AlertDialog.Builder(context).create();
            if (!isNullOrEmpty(titulo)) {
                dialogAlert.setTitle(titulo);
            }
            dialogAlert.setMessage(mensagem);
            dialogAlert.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogAlert.dismiss();
                        }
                    });
            dialogAlert.show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Points the map at a fixed tile source with zoom levels 8 to 18, tile size
     * Constantes.DENSIDADE_MAPA and .png tiles from three base URLs. Network downloading of tiles
     * is then enabled only if the file-storage permission is held, and that permission result is
     * returned; ativarTiles can switch downloading on later.
     */
    public static boolean configuraTileMap(CustomMapView mapView, Activity activity) {
        mapView.setTileSource(new
                XYTileSource(
                "MapquestOSM", ResourceProxy.string.mapquest_osm, 8, 18,
                Constantes.DENSIDADE_MAPA, ".png",
                new String[]{"http://a.tiles.exemplo.example/", "http://b.tiles.exemplo.example/",
                        "http://c.tiles.exemplo.example/"}));
        boolean isPossuiPermissao = LegacyPermissionsUtil.isPossuiPermissaoArquivos(activity);
        ativarTiles(mapView, isPossuiPermissao);
        return isPossuiPermissao;
    }

    /**
     * With false the map view stops fetching tiles over the network and shows only what its tile
     * cache already holds; the argument is returned unchanged.
     */
    public static boolean ativarTiles(CustomMapView mapView, boolean ativar) {
        mapView.setUseDataConnection(ativar);
        return ativar;
    }

    /**
     * Null-safe; Timer.cancel may be called more than once on the same timer, and any exception is
     * logged.
     */
    public static void stopTimer(Timer timer) {
        if (timer != null) {
            try {
                timer.cancel();

            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
            }
        }
    }

    /**
     * Each call starts a new rotation from 0 degrees about the image centre, so the arrow sweeps
     * from upright to angle rather than from its previous heading. Without animated the duration
     * stays 0 and the image jumps; setFillAfter keeps the final angle once the animation ends.
     */
    public static void rotateSeta(float angle, boolean animated, ImageView imgSeta) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (animated) {
            rotateAnimation.setDuration(300);
        }
        rotateAnimation.setFillAfter(true);
        imgSeta.startAnimation(rotateAnimation);
    }

    /**
     * Scales degrees to integer units of 1e-5 with floor, which rounds toward negative infinity:
     * 12.345678 gives 1234567 and -1.234567 gives -123457.
     */
    private static int floorE5(double coordinate) {
        double r = 100000.0;
        return (int) Math.floor(r * coordinate);
    }

    // Encodes a signed value in the polyline algorithm format
    private static String encodeSignedNumber(int num) {
        // Zig-zag step: shifting left frees bit 0 for the sign and inverting negatives maps them
        // to odd numbers, so 1 becomes 2, -1 becomes 1 and -2 becomes 3; small magnitudes of
        // either sign stay small.
        int sgn_num = num << 1;
        if (num < 0)
            sgn_num = ~sgn_num;
        return (encodeNumber(sgn_num));
    }

    /**
     * Emits 5-bit groups, least significant first, each offset by 63 into printable ASCII; every
     * group but the last carries the 0x20 continuation bit. Example: 34 yields 'a' (32|2 plus 63
     * is 97) then '@' (1 plus 63 is 64), and 0 yields the single char '?'. Expects a non-negative
     * input.
     */
    private static String encodeNumber(int num) {
        StringBuilder encodeString = new StringBuilder();
        while (num >= 0x20) {
            int nextValue = (0x20 | (num & 0x1f)) + 63;
            encodeString.append((char) (nextValue));
            num >>= 5;
        }
        num += 63;
        encodeString.append((char) (num));

        return encodeString.toString();
    }

    /**
     * Builds a polyline string from the route: each point is floored to 1e-5 degrees and written
     * as latitude and longitude differences from the previous point, the first one measured from
     * 0,0. Example: a first point that floors to 17 and 0 is written "a@?", since 17 doubles to
     * 34, encoded "a@", and 0 encodes as "?". An empty list gives "".
     */
    public static String createEncodings(ArrayList<GeoPoint> points) {
        double maxLatitude = 0;
        double minLatitude = 0;
        double maxLongitude = 0;
        double minLongitude = 0;
        final StringBuilder encodedPoints = new StringBuilder();
        int prev_lat = 0;
        int prev_lng = 0;

        for (int i = 0; i < points.size(); ++i) {

            if (i == 0) {
                maxLatitude = points.get(i).getLatitude();
                minLatitude = points.get(i).getLatitude();
                maxLongitude = points.get(i).getLongitude();
                minLongitude = points.get(i).getLongitude();
            } else if (points.get(i).getLatitude() > maxLatitude) {
                maxLatitude = points.get(i).getLatitude();
            } else if (points.get(i).getLatitude() < minLatitude) {
                minLatitude = points.get(i).getLatitude();
            } else if (points.get(i).getLongitude() > maxLongitude) {
                maxLongitude = points.get(i).getLongitude();
            } else if (points.get(i).getLongitude() < minLongitude) {
                minLongitude = points.get(i).getLongitude();
            }

            GeoPoint gp = points.get(i);

            final int lat = floorE5(gp.getLatitude());
            final int lng = floorE5(gp.getLongitude());

            final int dLat = lat - prev_lat;
            final int dLng = lng - prev_lng;

            // A zero delta encodes as "?", so the pair is skipped only when both deltas are zero,
            // that is, a point flooring to the same cell as the one before; prev values stay
            // equal, so the next point is still measured correctly.
            if (!Util.encodeSignedNumber(dLat).equals("?")
                    || !Util.encodeSignedNumber(dLng).equals("?")) {
                encodedPoints.append(Util.encodeSignedNumber(dLat));
                encodedPoints.append(Util.encodeSignedNumber(dLng));
            }

            prev_lat = lat;
            prev_lng = lng;
        }

        return encodedPoints.toString();
    }

    /**
     * Form-encodes in UTF-8, turning spaces into '+' and reserved characters into %XX: "a b&c"
     * gives "a+b%26c". Every Java platform supports UTF-8, so the catch is not reached and the
     * encoded text is returned.
     */
    public static String urlEncodeUTF8(String s) {
        try {
            s = URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException le) {
        }
        return s;
    }

    /**
     * Wraps the activity's current layout in R.layout.activity_prefs, which holds the toolbar, and
     * returns that toolbar configured with title, colours, back arrow and elevation. Must run
     * after setContentView and once per activity: only the first child of the content frame is
     * kept, and a second call would wrap the wrapper again. Any failure is logged and null is
     * returned, so callers must check for null.
     */
    public static Toolbar montaToolbar(final Activity activity, String tituloToolbar) {
        Toolbar mActionBarToolbar = null;
        try {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            View activityView = viewGroup.getChildAt(0);

            LinearLayout parentLayout = (LinearLayout) View.inflate(activity, R.layout.activity_prefs, null);

            // The content view must be detached before it goes into parentLayout; adding a View
            // that still has a parent throws IllegalStateException.
            viewGroup.removeAllViews();

            parentLayout.addView(activityView);

            viewGroup.addView(parentLayout);

            mActionBarToolbar = (Toolbar) parentLayout.findViewById(R.id.toolbar);
            mActionBarToolbar.setTitle(tituloToolbar);
            mActionBarToolbar.setBackgroundResource(R.color.primary_color);
            // The arrow is tinted white with SRC_ATOP, so only the icon's opaque pixels take the
            // colour.
            mActionBarToolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material));
            if (mActionBarToolbar.getNavigationIcon() != null) {
                mActionBarToolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
            // setElevation exists only from Lollipop; 5 dp is converted with the system density.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActionBarToolbar.setElevation(convertDpToPixel(5));
            }
            mActionBarToolbar.setTitleTextColor(activity.getResources().getColor(R.color.branco));

            // Back navigation forwards to onBackPressed; an exception there is logged instead of
            // crashing the click.
            mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        activity.onBackPressed();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            mActionBarToolbar = null;
        }
        return mActionBarToolbar;
    }

    /**
     * For a toolbar the layout already contains: always sets the background, and only when
     * exibirSetaBack adds the white back arrow and its onBackPressed handler. exibirElevation
     * takes effect only together with exibirSetaBack and only on Lollipop or later. A null toolbar
     * throws inside the try and is logged.
     */
    public static void ajustaToolbar(Toolbar mActionBarToolbar, final Activity activity, boolean exibirSetaBack, boolean exibirElevation) {
        try {
            mActionBarToolbar.setBackgroundResource(R.color.primary_color);
            if (exibirSetaBack) {
                mActionBarToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                if (mActionBarToolbar.getNavigationIcon() != null) {
                    mActionBarToolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && exibirElevation) {
                    mActionBarToolbar.setElevation(convertDpToPixel(5));
                }
                mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Resolves the API host name on a new thread, since Android refuses network I/O on the main
     * thread; the address is discarded and only a failed lookup leaves a trace, as an exception
     * logged to Crashlytics.
     */
    public static void verificaProblemaUrl() {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress.getByName("api.exemplo.example");
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * With the read-contacts permission, if any one of the three fixed numbers is not found among
     * the contacts, opens the system contact-insert screen prefilled with a name, three phones
     * with custom labels and one e-mail. This method writes nothing itself; the user saves or
     * discards on that screen. Without the permission it does nothing.
     */
    public static void adicionarContato(Activity activity) {
        try {
            if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(activity)) {
                if (!contactExists(activity, "031 90000-0001") ||
                        !contactExists(activity, "031 90000-0002") ||
                        !contactExists(activity, "031 90000-0003")) {
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, "Exemplo Atendimento");
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    ContentValues values1 = new ContentValues();
                    values1.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    ContentValues values2 = new ContentValues();
                    values2.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    ContentValues values3 = new ContentValues();
                    values3.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                    // Each ContentValues becomes one data row on the insert screen; its MIMETYPE
                    // tells that screen whether the row is a phone or an e-mail.
                    ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

                    values1.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0001");
                    // With Phone.TYPE_CUSTOM, the LABEL text is what the contacts app
                    // shows.
                    values1.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    values1.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Tim");

                    values2.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0002");
                    values2.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    values2.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Claro");

                    values3.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0003");
                    values3.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM);
                    values3.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Vivo");

                    values.put(ContactsContract.CommonDataKinds.Email.DATA1, "contato@exemplo.example");

                    contactData.add(values1);
                    contactData.add(values2);

                    contactData.add(values3);

                    contactData.add(values);

                    intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);

                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Keeps the contacts query and write off the calling thread. Looks for any contact backed by a
     * raw contact of the app's own account type; if none exists, or the query returns no cursor,
     * the contact is inserted through adicionaContatoAldeVo. Without the permission the thread
     * ends doing nothing; unlike adicionarContato, no screen is shown.
     */
    public static void addContact(final Activity context) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(context)) {

                        ContentResolver cr = context.getContentResolver();
                        String selection = String.format(
                                "_id IN (SELECT contact_id FROM view_raw_contacts WHERE account_type = '%s')",
                                "ALDEVO");
                        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                null, selection, null, null);
                        // A null cursor and an empty one are treated alike, both leading to an
                        // insert; the cursor is closed after either branch.
                        if (cursor == null || !cursor.moveToFirst()) {
                            adicionaContatoAldeVo(context);
                        } else {
                            // With an existing contact, the first row's id is only parsed; a
                            // non-numeric id is logged and nothing else happens.
                            try {
                                Integer.parseInt(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Applies one batch: operation 0 creates the raw contact under the app's account type, and
     * every later insert uses withValueBackReference(..., 0) to take that new raw contact's id
     * from operation 0's result. Operation 0 must stay first, or the back references would point
     * at another row. Adds a given and family name, three phones with custom labels and a work
     * e-mail. Returns true only when applyBatch finished without throwing; failures are logged and
     * give false.
     */
    private static boolean adicionaContatoAldeVo(Context context) {
        boolean retorno = false;
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, "ALDEVO")
                    .withValue(RawContacts.ACCOUNT_NAME, "CONTATO").build());

            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Exemplo")
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "Atendimento").build());

            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0001")
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "Tim").build());

            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0002")
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "Claro").build());

            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "031 90000-0003")
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, "Vivo").build());

            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, "contato@exemplo.example")
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());

            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            retorno = true;

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return retorno;
    }

    /**
     * Looks the number up through PhoneLookup, which compares phone numbers rather than exact
     * text, so formatting differences can still match. True when at least one row comes back;
     * false without permission or with a null cursor. The finally block closes the cursor even on
     * the early return.
     */
    public static boolean contactExists(Activity activity, String number) {
        if (LegacyPermissionsUtil.isPossuiPermissaoLerContatos(activity)) {
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(number)
            );
            String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME};
            Cursor cur = activity.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
            try {
                if (cur != null) {
                    return cur.moveToFirst();
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return false;
    }

    /**
     * Acts only when the response has "deslogar" set to true. If it also carries "params" equal to
     * false and the error counter is at most 4, the counter goes up by one and the driver stays
     * logged in; otherwise, including when "params" is absent or true, the driver is logged out.
     * From a counter of 0, five such responses raise it to 5 and the sixth logs out. A non-boolean
     * "params" throws JSONException to the caller.
     */
    public static void checkSeEstaLogado(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null && jsonObject.optBoolean("deslogar", false)) {
            if ((jsonObject.has("params") && jsonObject.getBoolean("params") == false)
                    && Taxista.getInstance().getContadorErro() <= 4) {
                Taxista.getInstance().setContadorErro(Taxista.getInstance().getContadorErro() + 1);
            } else {
                Taxista.getInstance().setLogado(false);
            }
        }
    }

    /**
     * Makes sure DCIM/Camera exists on external storage, then inserts the bitmap into the
     * MediaStore images collection under a fixed title and returns its content URI, or null when
     * the insert yields no path.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        verificaExistenciaPastaCamera();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "foto-taxista-exemplo", null);
        return path == null ? null : Uri.parse(path);
    }

    private static void verificaExistenciaPastaCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Shows nothing for an empty message. The context is cast to Activity so a finishing one is
     * skipped, keeping a dialog off a window being torn down; a non-Activity context throws
     * ClassCastException, which is logged, so no dialog appears.
     */
    public static void mostraMensagem(Context context, String mensagem, String titulo) {
        try {
            if (!isNullOrEmpty(mensagem)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(mensagem);
                if (!Util.isNullOrEmpty(titulo)) {
                    builder.setTitle(titulo);
                }
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                if (!((Activity) context).isFinishing()) {
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Three outcomes, in order: a driver whose type is "x" gets an alert instead of material; a
     * driver with a username has a per-user page opened in the browser; anyone else gets the
     * generic material page inside WebViewActivity through the "url" and "titulo" extras. A null
     * type throws and is only logged.
     */
    public static void abreMaterialPersonalizado(Context context) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (Taxista.getInstance().getTipo().equals("x")) {
                exibeAlertaDialog(context, context.getResources().getString(R.string.aviso_prospect_material_personalizado), "");
            } else if (!Util.isNullOrEmpty(Taxista.getInstance().getUsuario())) {
                String url = "https://www.exemplo.example/material/" + Taxista.getInstance().getUsuario();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            } else {
                intent.putExtra("url", context.getResources().getString(R.string.url_material_apoio));
                intent.putExtra("titulo", context.getResources().getString(R.string.material_apoio));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Locale.US keeps digits ASCII and month or day names English whatever the device language;
     * formatacao is any SimpleDateFormat pattern, such as "dd/MM/yyyy".
     */
    public static String formatDateToString(Date data, String formatacao) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatacao, Locale.US);
        return sdf.format(data);
    }

    /**
     * Falls back to the moment of the call, not null, both when data is empty per isNullOrEmpty
     * and when parsing fails; the failure is only logged.
     */
    public static Date getDateFromString(String data, String formatacao) {
        Date date = new Date();
        try {
            if (!isNullOrEmpty(data)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(formatacao, Locale.US);
                date = dateFormat.parse(data);
            }
        } catch (ParseException e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return date;
    }

    /**
     * Converts yyyy-MM-dd text to dd/MM/yyyy. Empty input, the literal "0000-00-00" and text that
     * fails to parse all return "".
     */
    public static String formatarData(String dataString) {
        String data = "";
        if (!isNullOrEmpty(dataString) && !dataString.equalsIgnoreCase("0000-00-00")) {
            SimpleDateFormat dataSF = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date dt = dataSF.parse(dataString);
                dataSF = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                data = dataSF.format(dt);
            } catch (ParseException e) {
                Crashlytics.getInstance().core.logException(e);
            }
        }
        return data;
    }


    /**
     * Prefixes the platform ANDROID_ID with "AI"; a missing or blank id gives "" rather than the
     * prefix alone.
     */
    public static String getIdAndroid(Context context) {
        String android_id = "";
        try {
            String idSistema = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!isNullOrEmpty(idSistema)) {
                android_id = "AI" + idSistema;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
        return android_id;
    }

    /**
     * Uses pt-BR currency formatting with the symbol replaced by "R$ " and negatives given a plain
     * "-" prefix and no suffix. If any step throws, for instance when the instance is not a
     * DecimalFormat, the stock pt-BR currency format is used instead.
     */
    public static String formatFloat(float valor) {
        String valorFormatado = "";
        try {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            DecimalFormat d = (DecimalFormat) numberFormat;
            DecimalFormatSymbols symbols = d.getDecimalFormatSymbols();
            symbols.setCurrencySymbol("R$ ");
            ((DecimalFormat) numberFormat).setNegativePrefix("-");
            ((DecimalFormat) numberFormat).setNegativeSuffix("");
            ((DecimalFormat) numberFormat).setDecimalFormatSymbols(symbols);
            valorFormatado = numberFormat.format(valor);
        } catch (Exception e) {
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            valorFormatado = numberFormat.format(valor);
        }
        return valorFormatado;
    }

    /**
     * color is a colour resource id resolved through ContextCompat; before Lollipop nothing
     * changes. The flag lets the window draw the status bar background, which setStatusBarColor
     * needs.
     */
    public static void atualizaStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    /**
     * Builds a resource name from a prefix picked by the Identifier plus the id text and looks it
     * up among the app's view ids: TEXT with "3" looks up "txt3", CHECK with "3" looks up
     * "icone_check3". Returns 0 for a null context or when no such id exists; a null tipo throws
     * from the switch.
     */
    public static int getIdentifier(Context context, Identifier tipo, String id) {
        int identifier = 0;
        if (context != null) {
            String identify = "";
            switch (tipo) {
                case LINEAR:
                    identify = "linear";
                    break;
                case RELATIVE:
                    identify = "relative";
                    break;
                case ICONE:
                    identify = "icone";
                    break;
                case TEXT:
                    identify = "txt";
                    break;
                case PROGRESS:
                    identify = "progress";
                    break;
                case CHECK:
                    identify = "icone_check";
                    break;
            }
            identify += id;
            identifier = context.getResources().getIdentifier(identify, "id", context.getPackageName());
        }
        return identifier;
    }

    /**
     * Any non-zero integer is true: "1" and "-5" give true, "0" gives false, and null, "" or "abc"
     * give false through NumberFormatException.
     */
    public static boolean converter(String aFlag) {
        boolean bRetorno = false;
        try {
            int flag = Integer.parseInt(aFlag);
            if (flag != 0) {
                bRetorno = true;
            }
        } catch (NumberFormatException e) {
            bRetorno = false;
        }
        return bRetorno;
    }

    /**
     * Shows the non-cancelable update prompt unless one is already visible. Its positive button
     * opens the store page built from R.string.market plus the package name. With adiar true a
     * neutral later button is added and wired to dialogAdiar.
     */
    public static void dialogAtualizacao(final Activity context, String titulo, String texto, boolean adiar) {
        if (dialogAlerta == null || !dialogAlerta.isShowing()) {
            if (adiar) {
                dialogAlerta = new AlertDialog.Builder(context)
                        .setTitle(titulo)
                        .setMessage(texto)
                        .setNeutralButton(context.getString(R.string.mais_tarde), null)
                        .create();
            } else {
                dialogAlerta = new AlertDialog.Builder(context)
                        .setTitle(titulo)
                        .setMessage(texto)
                        .create();
            }
            dialogAlerta.setCancelable(false);
            dialogAlerta.setButton(DialogInterface.BUTTON_POSITIVE, AldeVo.getAppContext().getString(R.string.atualizar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AldeVo.getAppContext().getString(R.string.market) + context.getPackageName())));
                }
            });
            if (adiar) {
                // The neutral button can only be fetched once the dialog is shown, so its listener
                // is set in onShow. A View listener on the button replaces the dialog's own click
                // handling, so the update prompt stays open while the postpone dialog appears over
                // it.
                dialogAlerta.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button button = dialogAlerta.getButton(AlertDialog.BUTTON_NEUTRAL);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogAdiar(context);
                            }
                        });
                    }
                });
            }
            dialogAlerta.show();
        }
    }

    /**
     * Offers three postpone choices, each timed from the moment this dialog was built, not the
     * moment of the tap: built at time T, the second choice stores T plus 8 hours, that is T +
     * 28,800,000 ms. Does nothing if the postpone dialog is already showing.
     */
    private static void dialogAdiar(final Activity context) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = context.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_atualizacao, null);
            alertDialog.setView(dialogLayout);
            alertDialog.setTitle(R.string.mais_tarde);
            final long atual = System.currentTimeMillis();
            final TextView txtHora = (TextView) dialogLayout.findViewById(R.id.txt_hora);
            final TextView txtNoite = (TextView) dialogLayout.findViewById(R.id.txt_noite);
            final TextView txtAmanha = (TextView) dialogLayout.findViewById(R.id.txt_amanha);
            txtHora.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lembreteAtualizacao(context, atual + AlarmManager.INTERVAL_HOUR);
                }
            });
            txtNoite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lembreteAtualizacao(context, atual + AlarmManager.INTERVAL_HOUR * 8);
                }
            });
            txtAmanha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lembreteAtualizacao(context, atual + AlarmManager.INTERVAL_DAY);
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Calls setExibuDialogAtualiza(true) and setTimeAtualizar with the chosen time on the Taxista
     * singleton, calls DadosPerfilService.postDelayed, closes both dialogs unless the activity is
     * finishing, and shows a confirmation toast. alertDialog is cleared while dialogAlerta stays
     * referenced but hidden, so the next dialogAtualizacao builds a fresh prompt.
     */
    private static void lembreteAtualizacao(Activity context, long time) {
        Taxista.getInstance().setExibuDialogAtualiza(true);
        Taxista.getInstance().setTimeAtualizar(time);
        DadosPerfilService.postDelayed();
        if (dialogAlerta != null && !context.isFinishing()) {
            dialogAlerta.dismiss();
        }
        if (alertDialog != null && !context.isFinishing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
        Toast.makeText(context, context.getString(R.string.prazo_atualizacoes), Toast.LENGTH_LONG).show();
    }

    /**
     * Compares fully qualified class names against every running service the ActivityManager
     * reports; Integer.MAX_VALUE asks for the whole list.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the "cadastroDescontoPref" file holds Constantes.CADASTRO_DESCONTO as true;
     * absent or false gives false.
     */
    public static boolean verificaCadastroDesconto(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("cadastroDescontoPref", Activity.MODE_PRIVATE);
        if (preferences.contains(Constantes.CADASTRO_DESCONTO) && preferences.getBoolean(Constantes.CADASTRO_DESCONTO, false)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike convertDpToPixel, uses the given context's density and rounds up: at density 1.5, 3
     * dp gives 4.5 and then 5.0.
     */
    public static float getPxFromDP(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new Double(Math.ceil(dp * density)).floatValue();
    }

    /**
     * String.matches requires the whole input to match: a two-digit start of 20 to 89 or 91 to 99,
     * two or three more digits, a hyphen and four digits. "3456-7890" and "91234-5678" pass;
     * "90123-4567", "1234-5678" and text without the hyphen fail. A null input throws.
     */
    public static boolean isTelefoneValidoSemDDD(String numeroTelefone) {
        return numeroTelefone.matches("(?:[2-8][0-9]|9[1-9])[0-9]{2,3}\\-[0-9]{4}$");
    }

    /**
     * Besides building the MainActivity intent, sets "verifica_mensagens" to true in the "pref"
     * file; apply updates the in-memory value at once and writes to disk later.
     */
    public static Intent getTelaPrincipal(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        SharedPreferences.Editor editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("verifica_mensagens", true);
        editor.apply();
        return intent;
    }

    /**
     * Signed-in drivers go through getTelaPrincipal, so the "verifica_mensagens" flag is set as
     * well; others get the LoginActivity from the semcontroler package, not the one
     * choiceStartActivity uses.
     */
    public static Intent escolherAcitivyInicial(Context context) {
        Intent intent;
        if (Taxista.getInstance().isLogado()) {
            intent = getTelaPrincipal(context);
        } else {
            intent = new Intent(context, LoginActivity.class);
        }
        return intent;
    }

    /**
     * The first screen after the splash: the home screen for a signed-in driver, else the login.
     * The permission flag is left where the home screen reads it.
     */
    public static Intent choiceStartActivity(Context context, boolean getPermission) {
        // apply updates the in-memory preferences before returning, so the started screen reads
        // the new flag even while the disk write is pending.
        context.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.SHARED_GET_PERMISSION, getPermission).apply();
        if (Taxista.getInstance().isLogado()) {
            return new Intent(context, MainActivity.class);
        }
        return new Intent(context, br.com.aldevo.taxista.login.LoginActivity.class);
    }

    /** "Rua A" and "12" give "Rua A, 12"; with no number, the street alone. */
    public static String concatStreetAndNumber(String rua, String numero) {
        return isNullOrEmpty(numero) ? rua : rua + ", " + numero;
    }

    /**
     * The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24.
     */
    public static Spanned stringFromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Same store URL as the update prompt: R.string.market followed by the package name.
     */
    public static void openMarket(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(AldeVo.getAppContext().getString(R.string.market) + activity.getPackageName())));
    }
}
