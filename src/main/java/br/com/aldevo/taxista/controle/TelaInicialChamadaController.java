/*
 * Runs the driver's side of ride requests on the home screen. atualizaListaChamadas checks each
 * waiting request against the driver's car, picks one and loads its details from the server, then
 * passes it to BackgroundService as a Message. Accepting, cancelling, telling the passenger the
 * driver has arrived and rating the passenger each send a request through ChamadaService or
 * AvaliacaoService, and their Volley listeners answer with dialogs and toasts. State is shared
 * through one lazily created instance, ChamadaPreferences (the ride being served) and Taxista (the
 * driver and the atendendo flag). The dialog fields limit each dialog to one copy at a time, and
 * the matching close methods reset them.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.TelaInicialActivity;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.communication.request.AceitarChamadaRequest;
import br.com.aldevo.taxista.communication.request.AvaliarPassageiroRequest;
import br.com.aldevo.taxista.communication.request.CancelarChamadaRequest;
import br.com.aldevo.taxista.communication.request.VerificaAvaliacaoPassageiroRequest;
import br.com.aldevo.taxista.communication.response.AceitarChamadaResponse;
import br.com.aldevo.taxista.communication.response.CancelarChamadaResponse;
import br.com.aldevo.taxista.communication.service.AvaliacaoService;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.enums.AndamentoChamada;
import br.com.aldevo.taxista.enums.Identifier;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.enums.NavegacaoExternaEnum;
import br.com.aldevo.taxista.enums.TipoChamadaEnum;
import br.com.aldevo.taxista.fragment.DialogChamadaConcorrida;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.model.CarroTaxista;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.status.ChamadaAguardando;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.model.status.FiltrosChamada;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Foreground;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this class through getInstance, so the fields below outlive any single activity
 * and are shared by every screen that calls into it.
 */
public class TelaInicialChamadaController {

    /**
     * The request last loaded and offered to the driver. The load success listener sets it. In
     * atualizaListaChamadas, a list entry with the same id is kept but never selected again.
     */
    private ChamadaAguardando chamadaAguardando;
    private ProgressDialog progressDialog;
    /**
     * Every waiting request from the latest list, keyed by id. Each atualizaListaChamadas run
     * rebuilds it while holding this object's monitor, and the load listener writes into it under
     * the same monitor.
     */
    private HashMap<Integer, ChamadaAguardando> todasChamadas = new HashMap<Integer, ChamadaAguardando>();
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static TelaInicialChamadaController instance;
    /**
     * Last position passed to setCurrentLocation. While it is null, aceitarChamada sends latitude
     * and longitude 0.
     */
    private Location currentLocation;
    /**
     * Wait dialog shown while an accept request is pending. fecharDialogConcorrida clears it in a
     * finally block, so the next accept creates a new one.
     */
    private DialogChamadaConcorrida dialogChamadaConcorrida;

    /**
     * Static, so one arrival notice is tracked across activities. Its owner activity tells
     * mostrarDialogPassageiroAvisado whether the notice belongs to the current screen.
     */
    private static AlertDialog dialogAvisarPassageiro;
    /**
     * Created only while this field is null and cleared only by fechaDialogEndereco, so one
     * address-changed notice exists at a time.
     */
    private AlertDialog dialogEnderecoAlterado;

    /**
     * Favourite and blocked toggles on the rating panel. Their tag holds "1" when highlighted and
     * "0" when dimmed, and salvarAvaliacao sends these tags as they are.
     */
    private LinearLayout btnFavorito;
    private LinearLayout btnBloqueado;
    /**
     * Rating panel looked up again from the activity's layout each time mostrarTelaDeAvaliacao
     * runs.
     */
    private RelativeLayout relativeAvaliarPassageiro;
    /**
     * Yes/no navigation dialog, held so that chamarDialogUsarNavegacao does not open a second one
     * while the first is showing.
     */
    private AlertDialog alertDialog;
    /**
     * Notice that the passenger cancelled, held so that repeated cancel events do not stack
     * copies. cancelarChamada resets it.
     */
    private AlertDialog alertaChamadaCancelada;


    /**
     * Lazy creation with no lock. The first caller creates the instance and every later caller
     * gets the same object.
     */
    public static TelaInicialChamadaController getInstance() {
        if (instance == null) {
            instance = new TelaInicialChamadaController();
        }
        return instance;
    }

    /**
     * Ends the ride being served. It drops the stored ride and its saved data, clears the
     * atendendo flag, stops the timer and closes every call dialog. When the passenger cancelled,
     * it also sounds an alert and shows a notice.
     */
    void removerChamadaAtendida(Context context, boolean canceladaPeloPassageiro) {
        try {
            // The stored ride is cleared first, so code reading ChamadaPreferences afterwards sees
            // no ride even if a later step throws.
            ChamadaPreferences.getInstance().setChamadaAtendida(null);
            ChamadaPreferences.getInstance().limparDados();
            Taxista.getInstance().setAtendendoChamada(false);

            // The stop-timer broadcast goes only to receivers registered with
            // LocalBroadcastManager in this app process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constantes.MSG_STOP_TIMER));

            // Closes the wait, progress, arrival and address dialogs so none of them stays on a
            // screen whose ride is gone.
            fechaDialogsChamada();

            // When the driver or the server ends the ride, nothing is shown. Only a cancellation
            // by the passenger gets the sound, the notice and the screen wake-up.
            if (canceladaPeloPassageiro) {
                ToqueChamadaController.toqueAlertaUnico(context);
                dialogChamadaCanceladaPeloPassageiro(context);

                // Brings the app to the front and turns the screen on, so the driver sees the
                // notice even if the app was in the background or the phone was locked.
                Foreground.moveAppForeground(AldeVo.getAppContext());
                Foreground.ligaTelaCelular(AldeVo.getAppContext());

            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers never see a failure. Steps after
            // the one that threw are skipped.
            Crashlytics.getInstance().core.logException(e);
        }

    }


    /**
     * Builds a new notice only when none exists or the previous one is no longer showing. A second
     * cancel event while one is on screen is therefore ignored.
     */
    private void dialogChamadaCanceladaPeloPassageiro(Context context) {
        if (alertaChamadaCancelada == null || !alertaChamadaCancelada.isShowing()) {
            alertaChamadaCancelada = new AlertDialog.Builder(context).create();
            alertaChamadaCancelada.setMessage(context.getResources().getString(R.string.passageiro_cancelou_a_chamada));
            // The OK listener is empty because the positive button already dismisses the
            // AlertDialog.
            alertaChamadaCancelada.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertaChamadaCancelada.show();
        }
    }


    /**
     * Returns at once. The selection runs on a new thread, and the synchronized modifier covers
     * only the start of that thread. Example: a favourite request id 12 at 800 m and a normal
     * request id 7 at 300 m, both new and compatible, give id 12, because favourites win at any
     * distance.
     */
    public synchronized void atualizaListaChamadas(final ArrayList<ChamadaAguardando> listaChamadasAguardando) {

        // The body reads and rewrites todasChamadas while holding the controller's lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Taking the same monitor as the load listener stops the map from being rebuilt
                // while a loaded ride is being stored in it.
                synchronized (TelaInicialChamadaController.this) {
                // 0 means nothing was chosen. If no request is both new and compatible, it stays
                // 0, and todasChamadas.get(0) hands carregarChamada whatever is stored under id 0,
                // which is null when no request has that id.
                int idChamadaSelecionada = 0;
                float menorDistanciaAteChamadaFavorito = Float.MAX_VALUE;
                float menorDistanciaAteAChamada = Float.MAX_VALUE;
                int idMenorDistanciaAteChamadaFavorito = 0;
                int idMenorDistanciaAteAChamada = 0;

                // The old map is copied before it is cleared, so requests that were already known
                // keep their previous objects, with their novaChamada flags and loaded details.
                HashMap<Integer, ChamadaAguardando> todasChamadasBackup = new HashMap<Integer, ChamadaAguardando>();
                todasChamadasBackup.putAll(todasChamadas);

                todasChamadas.clear();

                for (ChamadaAguardando chamadaAguardando : listaChamadasAguardando) {
                    boolean novaChamadaAtualAux = true;

                    // Parsed as (current request set and same id) OR incompatible. Both cases stay
                    // in the map but never take part in the distance search.
                    if (getChamadaAguardando() != null && chamadaAguardando.getId() == getChamadaAguardando().getId() || !verificaOpcionais(chamadaAguardando)) {
                        chamadaAguardando.setNovaChamada(false);
                        todasChamadas.put(chamadaAguardando.getId(), chamadaAguardando);
                        continue;
                    }


                    // The two branches differ only in which minimum they update. Favourite
                    // requests compete only among themselves and normal requests only among
                    // themselves.
                    if (chamadaAguardando.isChamadaFavorito()) {
                        // A known id keeps its old object in the map. Only that object's
                        // novaChamada flag decides eligibility, while the distance compared comes
                        // from the fresh list entry.
                        if (todasChamadasBackup.containsKey(chamadaAguardando.getId())) {
                            novaChamadaAtualAux = todasChamadasBackup.get(chamadaAguardando.getId()).isNovaChamada();
                            todasChamadas.put(chamadaAguardando.getId(), todasChamadasBackup.get(chamadaAguardando.getId()));
                        } else {
                            todasChamadas.put(chamadaAguardando.getId(), chamadaAguardando);
                        }
                        // With <= a tie goes to the later entry in the list. A request whose kept
                        // flag is already false, because it was loaded before, cannot win.
                        if (chamadaAguardando.getDistanciaLinear() <= menorDistanciaAteChamadaFavorito && novaChamadaAtualAux) {
                            idMenorDistanciaAteChamadaFavorito = chamadaAguardando.getId();
                            menorDistanciaAteChamadaFavorito = chamadaAguardando.getDistanciaLinear();
                        }
                    } else {
                        if (todasChamadasBackup.containsKey(chamadaAguardando.getId())) {
                            novaChamadaAtualAux = todasChamadasBackup.get(chamadaAguardando.getId()).isNovaChamada();
                            todasChamadas.put(chamadaAguardando.getId(), todasChamadasBackup.get(chamadaAguardando.getId()));
                        } else {
                            todasChamadas.put(chamadaAguardando.getId(), chamadaAguardando);
                        }
                        if (chamadaAguardando.getDistanciaLinear() <= menorDistanciaAteAChamada && novaChamadaAtualAux) {
                            idMenorDistanciaAteAChamada = chamadaAguardando.getId();
                            menorDistanciaAteAChamada = chamadaAguardando.getDistanciaLinear();
                        }
                    }
                }

                // The favourite result is checked first, so any new compatible favourite wins over
                // a closer normal request.
                if (menorDistanciaAteChamadaFavorito != Float.MAX_VALUE && idMenorDistanciaAteChamadaFavorito != 0) {
                    idChamadaSelecionada = idMenorDistanciaAteChamadaFavorito;
                } else if (menorDistanciaAteAChamada != Float.MAX_VALUE && idMenorDistanciaAteAChamada != 0) {
                    idChamadaSelecionada = idMenorDistanciaAteAChamada;
                }

                carregarChamada(todasChamadas.get(idChamadaSelecionada));
                }
            }
        }).start();
    }

    /**
     * Loads a request only when it is non-null, not yet loaded and the driver's status string
     * equals "1". Otherwise the call does nothing.
     */
    private void carregarChamada(ChamadaAguardando chamada) {
        if (chamada != null && chamada.getChamadaCarregada() == null && Taxista.getInstance().getStatus().equals("1")) {
            List<NameValuePair> info = new ArrayList<>();
            info.add(new BasicNameValuePair("idChamada", String.valueOf(chamada.getId())));
            info.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));

            // No error listener is passed. After a failed load the request stays unloaded with its
            // flag still true, so a later list refresh can select and load it again.
            ChamadaService.carregarChamada(info, carregarChamadaSuccessListener(chamada), null);
        }
    }

    private Response.Listener<JSONObject> carregarChamadaSuccessListener(final ChamadaAguardando chamada) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing status counts as false, so an unsuccessful reply leaves the
                    // request unloaded and sends nothing.
                    if (response.optBoolean("status", false)) {
                        // Dialogs left from an earlier request are closed before the new offer
                        // replaces it.
                        fechaDialogsChamada();

                        JSONObject jsonChamada = response.getJSONObject("data").getJSONObject("chamada");

                        // The data.chamada object is mapped onto ChamadaR with Gson. A missing key
                        // throws JSONException, which the catch below logs.
                        ChamadaR chamadaR = new Gson().fromJson(jsonChamada.toString(), ChamadaR.class);
                        // Marking the request as loaded and not new keeps carregarChamada and the
                        // distance search from picking it again.
                        chamada.setChamadaCarregada(chamadaR);
                        chamada.setNovaChamada(false);
                        setChamadaAguardando(chamada);
                        synchronized (TelaInicialChamadaController.this) {
                            // Stored under the id of the loaded ride. The list thread may be
                            // rebuilding the map at the same moment, hence the monitor.
                            todasChamadas.put(chamadaR.getId(), chamadaAguardando);
                        }

                        // BackgroundService receives the whole request as a Serializable under
                        // "novaChamada", together with its loaded details.
                        Message msg = Message.obtain(null, MessageTypes.NOVA_CHAMADA.getValue());
                        Bundle b = new Bundle();
                        b.putSerializable("novaChamada", chamadaAguardando);
                        msg.setData(b);
                        BackgroundService.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }


    public ChamadaAguardando getChamadaAguardando() {
        return chamadaAguardando;
    }

    public void setChamadaAguardando(ChamadaAguardando chamadaAguardando) {
        this.chamadaAguardando = chamadaAguardando;
    }

    /**
     * Returns true when the driver's car meets every option the request asks for. It reads the
     * filters from the loaded details when present, otherwise from the list entry.
     */
    private boolean verificaOpcionais(ChamadaAguardando chamada) {
        FiltrosChamada filtros;

        if (chamada.isChamadaCarregada()) {
            filtros = chamada.getChamadaCarregada().getFiltros();
        } else {
            filtros = chamada.getFiltrosChamada();
        }

        CarroTaxista carro = Taxista.getInstance().getCarroTaxista();

        // Any category difference counts as a mismatch, except for ESTOU_NO_TAXI requests just
        // below, which skip the category check.
        boolean verificaCategoria = filtros.getCategoria() != carro.getCategoria();

        if (chamada.getTipo() == TipoChamadaEnum.ESTOU_NO_TAXI.getOpcao()) {
            verificaCategoria = false;
        }

        try {
            // Any clause that holds makes the result false. For example, a request with both
            // credit and debit and a car with credit only passes: the both-cards clause needs the
            // car to lack both, and the debit clause is met by car credit when the request takes
            // credit. A debit-only request with a car that has credit only fails. A request
            // discount above the driver's discount also fails.
            return filtros.isAr() && !carro.isAr() ||
                    filtros.isBanhista() && !carro.isBanhista() ||
                    filtros.isTaxaRetorno() && !carro.isTaxaRetorno() ||
                    filtros.isFumante() && !carro.isFumante() ||
                    verificaCategoria ||
                    filtros.isAnimal() && !carro.isAnimal() ||
                    filtros.isCadeirante() && !carro.isCadeirante() ||
                    filtros.isCartao() && filtros.isDebito() && !carro.isCartao() && !carro.isDebito() ||
                    filtros.isCheque() && !carro.isCheque() ||
                    filtros.isPortaMalas() && !carro.isPortamalas() ||
                    filtros.isWayTicket() && !carro.isWayticket() ||
                    filtros.isDebito() && !(carro.isDebito()
                            || carro.isCartao()
                            && filtros.isCartao()) ||
                    filtros.isCartao() && !(carro.isCartao()
                            || carro.isDebito()
                            && filtros.isDebito()) ||
                    filtros.getDesconto() > Taxista.getInstance().getDesconto() ||
                    !verificaPassageiros(filtros, carro) ?
                    false : true;

        } catch (NullPointerException | NumberFormatException e) {
            Crashlytics.getInstance().core.logException(e);
        }

        // a failed check is treated as compatible
        return true;
    }

    /**
     * Only requests for 5, 6 or 7 passengers are checked. For example, 6 requested passes a car
     * with 6 or 7 seats, while 7 requested needs exactly 7. Any other count passes.
     */
    private boolean verificaPassageiros(FiltrosChamada filtros, CarroTaxista carro) {
        switch (filtros.getPassageiros()) {
            case 5:
                return carro.getPassageiros()>=5;
            case 6:
                return carro.getPassageiros()>=6;
            case 7:
                return carro.getPassageiros()==7;
            default:
                return true;
        }
    }


    /**
     * Sends the accept request with the driver's position, hash, the request's distance, time and
     * id, and shows the wait dialog. The listeners close that dialog with the outcome.
     */
    protected void aceitarChamada(final TelaInicialActivity act, final ChamadaAguardando chamada) {

        // With no known position the server receives 0,0 rather than the request failing.
        double latitude = (currentLocation != null) ? currentLocation.getLatitude() : 0;
        double longitude = (currentLocation != null) ? currentLocation.getLongitude() : 0;

        AceitarChamadaRequest request = new AceitarChamadaRequest();
        request.setHash(Taxista.getInstance().getHash());
        request.setLat(latitude);
        request.setLon(longitude);
        request.setVersaoApp("7.1.13");
        request.setDistancia(chamada.getDistancia());
        request.setTempo(String.valueOf(chamada.getTempo()));
        request.setIdChamada(chamada.getId());

        ChamadaService.aceitarChamada(request, aceitarChamadaSuccessListener(act), aceitarChamadaErrorListener(act));
        // The dialog is opened after the request is queued. Volley delivers listener calls on the
        // main thread, so when this runs on the main thread even a fast reply arrives after the
        // dialog exists.
        mostrarDialogAguarde(act);
    }


    /**
     * The activity is cast to TelaInicialActivity for fecharDialogConcorrida. The caller passes
     * that type from aceitarChamada.
     */
    private Response.ErrorListener aceitarChamadaErrorListener(final Activity activity) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.isPossuiInternet(activity);
                // The suffix codes tell the failure paths apart: 101 is a network error, 102 an
                // unexplained false status, 103 an exception while handling the reply or no reply.
                fecharDialogConcorrida((TelaInicialActivity) activity, true, activity.getString(R.string.erro_ao_aceitar_a_chamada) + " Erro: 101");
                Crashlytics.getInstance().core.logException(error);
                // Records an analytics event with the driver id and the Volley message, alongside
                // the crash log above.
                Answers.getInstance().logCustom(new CustomEvent("AceitarChamadaResponse").
                        putCustomAttribute("status", "false").putCustomAttribute("erro", "volleyError").putCustomAttribute("taxista", Taxista.getInstance().getId()).putCustomAttribute("message_erro", error.getMessage()));
            }
        };
    }


    /**
     * Handles the server's accept reply. Success starts serving the ride, a blocked driver or a
     * reported error closes the wait dialog with text, and anything else falls back to the coded
     * generic error.
     */
    private Response.Listener<AceitarChamadaResponse> aceitarChamadaSuccessListener
            (final TelaInicialActivity activity) {
        return new Response.Listener<AceitarChamadaResponse>() {
            @Override
            public void onResponse(AceitarChamadaResponse response) {
                if (response != null) {
                    try {
                        if (response.isStatus()) {
                            // The flag and the stored ride are set before the dialog closes and
                            // before verificaSePassageiroAvaliado, which reads the passenger id
                            // back from ChamadaPreferences.
                            Taxista.getInstance().setAtendendoChamada(true);
                            // The stored ChamadaAtendida pairs the ride with its passenger. Both
                            // come from the reply's data and are later read by cancel, arrival,
                            // navigation and rating.
                            ChamadaPreferences.getInstance().setChamadaAtendida(
                                    new ChamadaAtendida(response.getData().getChamada(), response.getData().getChamada().getUsuarioChamada()));
                            ToqueChamadaController.toqueAlertaUnico(activity);
                            fecharDialogConcorrida(activity, false, "");

                            // Starts the check that decides whether mostrarTelaDeAvaliacao will
                            // show the rating panel for this passenger later.
                            verificaSePassageiroAvaliado(ChamadaPreferences.getInstance().getChamadaAtendida().getUsuarioChamada().getId());

                        } else {
                            Taxista.getInstance().setAtendendoChamada(false);
                            // For a blocked driver the wait dialog shows a fixed message, and
                            // CHAMADA_CANCELADA tells the background service to drop the offer.
                            if (response.isBloqueado()) {
                                fecharDialogConcorrida(activity, true, "Por algum motivo você está bloqueado para atender chamadas, por favor entre em contato para mais informações.");
                                BackgroundService.sendMessage(Message.obtain(null, MessageTypes.CHAMADA_CANCELADA.getValue()));
                            } else if (response.isErro()) {
                                // A server-reported error goes to tratarErro with its type and
                                // message.
                                tratarErro(activity, response.getErroTipo(), response.getMensagem());
                            } else {
                                Answers.getInstance().logCustom(new CustomEvent("AceitarChamadaResponse")
                                        .putCustomAttribute("taxista", Taxista.getInstance().getId()).putCustomAttribute("message_erro", "102").putCustomAttribute("erro", "response nula"));
                                fecharDialogConcorrida(activity, true, activity.getString(R.string.erro_ao_aceitar_a_chamada) + " Erro: 102");
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        Answers.getInstance().logCustom(new CustomEvent("AceitarChamadaResponse").
                                putCustomAttribute("erro", e.getMessage()).putCustomAttribute("taxista", Taxista.getInstance().getId()).putCustomAttribute("message_erro", "103"));
                        fecharDialogConcorrida(activity, true, activity.getString(R.string.erro_ao_aceitar_a_chamada) + " Erro: 103");
                        Crashlytics.getInstance().core.logException(e);
                    }
                } else {
                    // ChamadaService delivers null for an empty reply or one it failed to read.
                    fecharDialogConcorrida(activity, true, activity.getString(R.string.erro_ao_aceitar_a_chamada) + " Erro: 103");
                }
            }
        };
    }

    /**
     * A type of "inexistente" closes the wait dialog in its lost-call form with no text. Any other
     * type shows the server's message. In both cases the background service is told the offer is
     * gone.
     */
    private void tratarErro(TelaInicialActivity activity, String erroTipo, String mensagem) {
        if (erroTipo.equals("inexistente")) {
            fecharDialogConcorrida(activity, true, "");
        } else {
            fecharDialogConcorrida(activity, true, mensagem);
        }
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.CHAMADA_CANCELADA.getValue()));
    }

    /**
     * Creates the wait dialog only when none is tracked and the activity is alive. It is not
     * cancelable, so the driver waits for a reply.
     */
    private void mostrarDialogAguarde(TelaInicialActivity act) {
        try {
            if (act != null && !act.isFinishing()) {
                if (dialogChamadaConcorrida == null) {
                    dialogChamadaConcorrida = new DialogChamadaConcorrida();
                    dialogChamadaConcorrida.setCancelable(false);
                    dialogChamadaConcorrida.show(act.getSupportFragmentManager(), "Dialog fragment chamada concorrida");
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * The third argument is display text, not a type. For example, ("", true) shows the lost-call
     * close, ("", false) the accepted close, and any non-empty text the error close with that
     * text.
     */
    private void fecharDialogConcorrida(TelaInicialActivity act, boolean chamadaPerdida, String erroTipo) {
        try {
            // When the activity is finishing, the dialog is left as it is, yet the finally block
            // still clears the field.
            if (dialogChamadaConcorrida != null && !act.isFinishing()) {
                if (erroTipo.equals("")) {
                    if (chamadaPerdida) {
                        dialogChamadaConcorrida.fechaDialogChamadaConcorridaChamadaPerdida(act);
                    } else {
                        dialogChamadaConcorrida.fechaDialogChamadaConcorridaChamadaAceita(act);
                    }
                } else {
                    dialogChamadaConcorrida.fechaDialogChamadaConcorridaErroTipo(erroTipo, act);
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);

            Answers.getInstance().logCustom(new CustomEvent("DialogCorrida").
                    putCustomAttribute("erro", Arrays.toString(e.getStackTrace())).
                    putCustomAttribute("erro_message", e.getMessage()));
        } finally {
            // Clearing the field in finally means the next aceitarChamada always creates a new
            // wait dialog, whatever happened above.
            dialogChamadaConcorrida = null;
        }
    }


    /**
     * Needs internet and a stored ride with its details. It sends the pickup address and
     * coordinates with the ride id and hash, and shows a progress dialog until a listener closes
     * it.
     */
    public void cancelarChamada(Activity act) {
        if (Util.isPossuiInternet(act)) {
            mostrarPDialog(act, "Cancelando chamada, aguarde!");
            // Resetting this lets a later cancellation by the passenger show a new notice instead
            // of being blocked by an old reference.
            alertaChamadaCancelada = null;

            if (ChamadaPreferences.getInstance().getChamadaAtendida() != null &&
                    ChamadaPreferences.getInstance().getChamadaAtendida().getChamada() != null) {

                CancelarChamadaRequest request = new CancelarChamadaRequest();
                request.setIdChamada(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId());
                request.setLat(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLat());
                request.setLon(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLon());
                request.setBairro(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getBairro());
                // City and state go through String.valueOf, so whatever getCidade and getEstado
                // return is sent as text.
                request.setCidade(String.valueOf(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getCidade()));
                request.setEstado(String.valueOf(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getEstado()));
                request.setHash(Taxista.getInstance().getHash());
                request.setRua(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getRua());

                ChamadaService.cancelarChamada(request, cancelarChamadaSuccessListener(act), cancelarChamadaErrorListener(act));
            } else {
                // Without a stored ride the progress dialog just opened is closed again and a
                // toast reports the failure. No request is sent.
                fechaProgressDialog();
                Toast.makeText(act, act.getString(R.string.erro_ao_cancelar_chamada), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only one progress dialog exists at a time. If one is already showing, this call is ignored
     * and the old message stays, for example "Cancelando chamada" stays while "Avisando
     * passageiro" is requested.
     */
    private void mostrarPDialog(Activity act, String mensagem) {
        if ((progressDialog == null || !progressDialog.isShowing()) && !act.isFinishing()) {
            progressDialog = new ProgressDialog(act);
            progressDialog.setMessage(mensagem);
            progressDialog.show();
        }
    }

    /**
     * A network failure on cancel logs the error, closes the progress dialog and explains in a
     * dialog that the ride was not cancelled.
     */
    private Response.ErrorListener cancelarChamadaErrorListener(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                fechaProgressDialog();
                mostrarDialogErroAoCancelar(context);
            }
        };
    }

    /**
     * The OK button dismisses the dialog explicitly. show() sits in a try block because showing a
     * dialog for a finished activity throws.
     */
    private void mostrarDialogErroAoCancelar(final Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(context.getString(R.string.erro_ao_cancelar_chamada));
        alertDialog.setMessage(context.getString(R.string.erro_ao_cancelar_chamada_info));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        try {
            alertDialog.show();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Handles the cancel reply. Only a reply with a true status clears the stored ride and shows
     * the server's title and message. A null reply or a false status shows the generic cancel
     * error.
     */
    private Response.Listener<CancelarChamadaResponse> cancelarChamadaSuccessListener(final Context context) {
        return new Response.Listener<CancelarChamadaResponse>() {
            @Override
            public void onResponse(CancelarChamadaResponse response) {

                fechaProgressDialog();

                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                if (response != null && response.isStatus()) {
                    // The background service is told the call was cancelled only when the server
                    // confirms it.
                    Message msg = Message.obtain(null, MessageTypes.CHAMADA_CANCELADA.getValue());
                    BackgroundService.sendMessage(msg);
                    // Only the stored ride is cleared here. The Taxista flag and the dialogs are
                    // left as they are.
                    ChamadaPreferences.getInstance().setChamadaAtendida(null);
                    alertDialog.setMessage(response.getMensagem());
                    alertDialog.setTitle(response.getTitulo());

                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    ToqueChamadaController.toqueAlertaUnico(context);
                } else {
                    alertDialog.setMessage(context.getResources().getString(R.string.erro_ao_cancelar_chamada));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
                try {
                    // Showing a dialog whose activity has already finished throws, which is why
                    // show() is wrapped.
                    alertDialog.show();
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        };
    }

    /**
     * The field is cleared only when the dialog was showing. A dialog that was created but not
     * showing is left in place.
     */
    private void fechaProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the driver's position. aceitarChamada reads it when it builds the accept request.
     */
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Shows one icon per option the loaded ride asks for, in a fixed order: favourite, air
     * conditioning, pet, wheelchair, luggage, return fee. ESTOU_NO_TAXI rides leave the container
     * unchanged.
     */
    public void adicionarOpcionais(Activity act, LinearLayout linearOpcionais, ChamadaR chamada) {
        if (chamada.getTipo() != TipoChamadaEnum.ESTOU_NO_TAXI.getOpcao()) {
            // Old icons are removed first, so redrawing for a new ride does not add to the icons
            // of the previous one.
            linearOpcionais.removeAllViews();
            FiltrosChamada filtros = chamada.getFiltros();

            if (filtros.isFavoritos()) {
                Drawable fav = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_favorito, null);
                addImageOpcionais(act, linearOpcionais, fav);
            }
            if (filtros.isAr()) {
                Drawable ar = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_ar, null);
                addImageOpcionais(act, linearOpcionais, ar);
            }
            if (filtros.isAnimal()) {
                Drawable animal = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_pet, null);
                addImageOpcionais(act, linearOpcionais, animal);
            }
            if (filtros.isCadeirante()) {
                Drawable cadera = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_cadeirante, null);
                addImageOpcionais(act, linearOpcionais, cadera);
            }
            if (filtros.isPortaMalas()) {
                Drawable mala = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_malas, null);
                addImageOpcionais(act, linearOpcionais, mala);
            }
            if (filtros.isTaxaRetorno()) {
                Drawable mundo = ResourcesCompat.getDrawable(act.getResources(), R.drawable.icons_aviao, null);
                addImageOpcionais(act, linearOpcionais, mundo);
            }
        }
    }

    /**
     * Adds one square icon with a rounded background. The side is 23 dp converted to pixels, while
     * the left margin of 7 is in raw pixels.
     */
    private void addImageOpcionais(final Activity act, LinearLayout linearOpcionais, Drawable drawable) {
        try {
            final ImageView imageView = new ImageView(act);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Util.convertDpToPixel(23.0f).intValue(),
                    Util.convertDpToPixel(23.0f).intValue());
            layoutParams.leftMargin = 7;

            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(drawable);
            imageView.setBackgroundDrawable(ContextCompat.getDrawable(AldeVo.getAppContext(), R.drawable.bg_campo_borda_redonda));
            linearOpcionais.addView(imageView);
        } catch (Exception e) {
            // Any failure is logged as a RuntimeException wrapping the original message, and the
            // icon is skipped.
            Crashlytics.getInstance().core.logException(new RuntimeException("Erro ao pegar imagem do aopcional da chamada-> " + e.toString()));
        }
    }

    private void mostrarDialogPassageiroAvisado(final Activity activity) {
        // A notice already showing for this activity is kept; otherwise a new one is built. The
        // field is reset by fechaDialogAvisarPassageiro, when the OK button or
        // fechaDialogsChamada dismisses a showing dialog.
        if (dialogAvisarPassageiro == null || !dialogAvisarPassageiro.isShowing()
                || dialogAvisarPassageiro.getOwnerActivity() != activity) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_aviso_chamada, null);

            dialogAvisarPassageiro = new AlertDialog.Builder(activity).create();
            dialogAvisarPassageiro.setOwnerActivity(activity);
            dialogAvisarPassageiro.setView(view);
            view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fechaDialogAvisarPassageiro();
                }
            });
            dialogAvisarPassageiro.setCancelable(false);

            try {
                if (!activity.isFinishing() && !dialogAvisarPassageiro.isShowing()) {
                    dialogAvisarPassageiro.show();
                }

            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
            }
        }
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void fechaDialogAvisarPassageiro() {
        if (dialogAvisarPassageiro != null && dialogAvisarPassageiro.isShowing()) {
            dialogAvisarPassageiro.dismiss();
            dialogAvisarPassageiro = null;
        }
    }

    /**
     * Tells the server the driver has arrived, using the position from UpdateLocationService. On
     * success it marks the stored ride TAXISTA_CHEGOU, notifies the background service, switches
     * the screen to the boarding button and shows the arrival notice.
     */
    void avisarPassageiro(final TelaInicialActivity activity) {
        mostrarPDialog(activity, "Avisando passageiro");

        // With no position yet, nothing is sent. A toast reports the error and the progress dialog
        // closes.
        if (UpdateLocationService.getCurrentLocation() == null) {
            Toast.makeText(AldeVo.getAppContext(), "Erro ao avisar passageiro.", Toast.LENGTH_LONG).show();
            fechaProgressDialog();
        } else {
            ChamadaService.avisarPassageiro(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The progress dialog closes before the reply is read, so a malformed
                        // reply still leaves the screen usable.
                        fechaProgressDialog();
                        // getBoolean throws JSONException when "status" is missing. The catch only
                        // logs it, so nothing else happens.
                        if (response.getBoolean("status")) {
                            if (ChamadaPreferences.getInstance().getChamadaAtendida() != null && ChamadaPreferences.getInstance().getChamadaAtendida().getChamada() != null) {
                                // Updates the stored ride locally so later steps, such as choosing
                                // the navigation target, see that the driver has arrived.
                                ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().setAndamento(AndamentoChamada.TAXISTA_CHEGOU.getValue());
                            }

                            BackgroundService.sendMessage(Message.obtain(null, MessageTypes.PASSAGEIRO_AVISADO.getValue()));
                            activity.alteraBotaoPassageiroEmbarcou(true);
                            mostrarDialogPassageiroAvisado(activity);
                        } else {
                            // On a false status the server's "mensagem" text is shown as it is.
                            Toast.makeText(activity, response.getString("mensagem"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.getInstance().core.logException(error);
                    fechaProgressDialog();
                    Toast.makeText(activity, "Erro ao avisar passageiro, verifique sua internet e tente novamente.", Toast.LENGTH_LONG).show();
                }
            }, UpdateLocationService.getCurrentLocation());
        }
    }

    /**
     * Shows the address-changed notice, using the same layout as the arrival notice with different
     * title and message text. It acts only while the field is null.
     */
    void mostraDialogEnderecoAlterado(Activity activity) {
        if (dialogEnderecoAlterado == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_aviso_chamada, null);
            ((TextView) view.findViewById(R.id.titulo)).setText(R.string.endereco_alterado_titulo);
            ((TextView) view.findViewById(R.id.mensagem)).setText(R.string.endereco_alterado);

            dialogEnderecoAlterado = new AlertDialog.Builder(activity).create();
            dialogEnderecoAlterado.setView(view);
            view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fechaDialogEndereco();
                }
            });
            dialogEnderecoAlterado.setCancelable(false);

            if (!activity.isFinishing() && !dialogEnderecoAlterado.isShowing()){
                dialogEnderecoAlterado.show();
            }
        }
    }

    /**
     * The field is cleared only when the dialog was showing.
     */
    private void fechaDialogEndereco() {
        if (dialogEnderecoAlterado != null && dialogEnderecoAlterado.isShowing()) {
            dialogEnderecoAlterado.dismiss();
            dialogEnderecoAlterado = null;
        }
    }

    /**
     * Picks a navigation target from the ride's stage: the pickup point while going to the
     * passenger, the stored destination during the trip. Other or unknown stages leave 0,0, and
     * the external app then opens with no coordinates.
     */
    void verificaEnderecoParaNavegacaoExterna(Activity activity) {
        try {
            if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
                double latitude = 0, longitude = 0;
                // fromMsg returning null, meaning an unknown stage, skips the switch and keeps
                // 0,0.
                AndamentoChamada andamentoChamada = AndamentoChamada.fromMsg(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getAndamento());

                if (andamentoChamada != null) {
                    switch (andamentoChamada) {
                        case BUSCANDO_PASSAGEIRO:
                            latitude = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLat();
                            longitude = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLon();
                            break;
                        case EM_VIAGEM:
                            if (ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino() != null) {
                                latitude = ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino().getLatitude();
                                longitude = ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino().getLongitude();
                            }
                            break;
                    }
                }

                abrirNavegacaoExterna(latitude, longitude, activity);
            }
        } catch (NullPointerException e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Opens a geo URI that searches for the coordinates. For example, 10.5 and 20.25 give
     * "geo:0,0?q=10.5,20.25". When both are 0, a bare ACTION_VIEW intent is started instead.
     */
    private void abrirNavegacaoExterna(double latitude, double longitude, Activity activity) {
        Intent intent;
        try {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + latitude + "," + longitude);
            intent = (latitude != 0 || longitude != 0) ? new Intent(Intent.ACTION_VIEW, gmmIntentUri) : new Intent(Intent.ACTION_VIEW);

            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.erro_navegador_nao_instalado), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for the driver's existing rating of this passenger. A score of 0 means no
     * rating yet. A null model, or a failure (there is no error listener), leaves the stored flag
     * unchanged.
     */
    private void verificaSePassageiroAvaliado(int idUsuario) {
        VerificaAvaliacaoPassageiroRequest verificaAvaliacaoPassageiroRequest = new VerificaAvaliacaoPassageiroRequest();
        verificaAvaliacaoPassageiroRequest.setHash(Taxista.getInstance().getHash());
        verificaAvaliacaoPassageiroRequest.setIdUsuario(String.valueOf(idUsuario));
        AvaliacaoService.verificaAvaliacaoPassageiro(verificaAvaliacaoPassageiroRequest, new Response.Listener<AvaliacaoModel>() {
            @Override
            public void onResponse(AvaliacaoModel avaliacaoModel) {
                if (avaliacaoModel != null) {
                    if (avaliacaoModel.getNotaUsuario() == 0) {
                        ChamadaPreferences.getInstance().setPassageiroAvaliado(false);
                    } else {
                        ChamadaPreferences.getInstance().setPassageiroAvaliado(true);
                    }
                }
            }
        }, null);

    }

    /**
     * Shows the rating panel only while a ride is stored and the passenger is not yet rated. It
     * resets both toggles, fills in the name and photo, and wires the three buttons.
     */
    public void mostrarTelaDeAvaliacao(final Activity activity) {
        if (ChamadaPreferences.getInstance().getChamadaAtendida() != null && !ChamadaPreferences.getInstance().isPassageiroAvaliado()) {
            final ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
            relativeAvaliarPassageiro = (RelativeLayout) activity.findViewById(R.id.avaliar_passageiro);
            relativeAvaliarPassageiro.setFocusable(true);

            final RatingBar ratingBar = (RatingBar) relativeAvaliarPassageiro.findViewById(R.id.ratingavaliar);
            Button btnAvaliarPassageiro = (Button) relativeAvaliarPassageiro.findViewById(R.id.btn_avaliar_passageiro);
            btnBloqueado = (LinearLayout) relativeAvaliarPassageiro.findViewById(R.id.linear_bloqueado);
            btnFavorito = (LinearLayout) relativeAvaliarPassageiro.findViewById(R.id.linear_favorito);

            // Both toggles start dimmed with tag "0". See setLimparBtnAvaliar.
            setLimparBtnAvaliar(activity);

            ((TextView) relativeAvaliarPassageiro.findViewById(R.id.nome_passageiro)).setText(chamadaAtendida.getUsuarioChamada().getNome());
            // The photo is fetched by the shared Volley image loader, with the default user icon
            // shown while loading and on error.
            MyVolley.getImageLoader().get(chamadaAtendida.getUsuarioChamada().getFoto(), ImageLoader.getImageListener(((ImageView) relativeAvaliarPassageiro.findViewById(R.id.foto_passageiro_avaliacao)), R.drawable.ico_usuario, R.drawable.ico_usuario));
            final EditText comentario = (EditText) relativeAvaliarPassageiro.findViewById(R.id.comentario);
            comentario.setText("");

            btnFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A highlighted toggle (tag "1") is simply dimmed on tap. A dimmed one goes
                    // through the favourite rules in alertaFavorito.
                    if (btnFavorito.getTag().equals("1")) {
                        trocarLayout("_favorito", activity);
                    } else {
                        alertaFavorito(activity, ratingBar);
                    }

                }
            });

            btnBloqueado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same for blocking: tapping while highlighted dims it, and tapping while
                    // dimmed opens the block confirmation.
                    if (btnBloqueado.getTag().equals("1")) {
                        trocarLayout("_bloqueado", activity);
                    } else {
                        dialogBlock(activity, ratingBar);
                    }
                }
            });

            btnAvaliarPassageiro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String passageiroBloqueado = (String) btnBloqueado.getTag();
                        String passageiroFavorito = (String) btnFavorito.getTag();
                        float notaUsuario = ratingBar.getRating();

                        // A rating of 0 is rejected with a message and nothing is sent.
                        if (notaUsuario == 0) {
                            Util.mostraMensagem(activity, activity.getResources().getString(R.string.nota_branco), null);
                        } else {
                            // A comment is required when the rating is below 3 or the passenger is
                            // blocked. For example, 2 stars with an empty comment shows the
                            // message. 4 stars with blocked off and an empty comment is saved.
                            if ((notaUsuario < 3 || passageiroBloqueado.equalsIgnoreCase("1")) && Util.isNullOrEmpty(comentario.getText().toString())) {
                                Util.mostraMensagem(activity, activity.getResources().getString(R.string.coment_nesse), null);
                            } else {
                                mostrarPDialog(activity, "Salvando avaliação.");
                                //efetua a chamada no servidor p/ salvar a avaliação.
                                salvarAvaliacao(notaUsuario, comentario.getText().toString(), passageiroBloqueado, passageiroFavorito, chamadaAtendida.getUsuarioChamada().getId(), activity);
                                // The panel is hidden as soon as the request is queued. The reply
                                // only closes the progress dialog and shows a toast.
                                relativeAvaliarPassageiro.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        relativeAvaliarPassageiro.setVisibility(View.GONE);
                    }
                }
            });

            relativeAvaliarPassageiro.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rating is cast to int, so a half-star value loses its fraction: 3.5 is sent as 3. The
     * favourite and blocked flags are the toggles' "1"/"0" tags.
     */
    private void salvarAvaliacao(float notaUsuario, String comentario, String passageiroBloqueado, String passageiroFavorito, int idUsuario, final Activity act) {
        AvaliarPassageiroRequest salvarAvaliacaoRequest = new AvaliarPassageiroRequest();
        salvarAvaliacaoRequest.setIdUsuario(String.valueOf(idUsuario));
        salvarAvaliacaoRequest.setNotaUsuario((int) notaUsuario);
        salvarAvaliacaoRequest.setPassageiroBloqueado(passageiroBloqueado);
        salvarAvaliacaoRequest.setPassageiroFavorito(passageiroFavorito);
        salvarAvaliacaoRequest.setComentario(comentario);

        AvaliacaoService.salvarAvaliacao(salvarAvaliacaoRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                fechaProgressDialog();
                try {
                    // The toast shows the server's "mensagem". If that key is missing, the
                    // JSONException is logged and no toast appears.
                    Toast.makeText(act, response.getString("mensagem"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Crashlytics.getInstance().core.logException(error);
                fechaProgressDialog();
                Toast.makeText(act, act.getString(R.string.erro_req), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets both tags to "1" and then toggles both, which leaves both dimmed with tag "0". Callers
     * then highlight at most one, so favourite and blocked are never on together.
     */
    private void setLimparBtnAvaliar(Context context) {
        btnBloqueado.setTag("1");
        btnFavorito.setTag("1");

        trocarLayout("_favorito", context);
        trocarLayout("_bloqueado", context);
    }

    /**
     * Asks the driver to confirm blocking. Above 3 stars an extra rule text is appended. On yes, a
     * 0 rating becomes 1, both toggles are cleared and only blocked is highlighted.
     */
    private void dialogBlock(Context context, final RatingBar ratingBar) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setTitle(context.getResources().getString(R.string.titulo_bloquear));

        String regra = "";
        if (ratingBar.getRating() > 3) {
            regra = (context.getResources().getString(R.string.avaliacao_maxima_bloqueado));
        }
        alert.setMessage(context.getResources().getString(R.string.mens_bloquear) + regra);

        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButto) {
                if (ratingBar.getRating() == 0) {
                    ratingBar.setRating(1);
                }
                setLimparBtnAvaliar(context);
                trocarLayout("_bloqueado", context);
            }
        });

        alert.setNegativeButton(android.R.string.no, null);

        alert.create();
        alert.show();
    }

    /**
     * Flips one toggle. Tag "0" becomes bright (alpha 255, white text) with tag "1", and any other
     * tag becomes dim (alpha 45, translucent text) with tag "0". The icon and text views are found
     * from the suffix through Util.getIdentifier.
     */
    private void trocarLayout(String id, Context context) {
        LinearLayout linearLayout = id.equals("_favorito") ? btnFavorito : btnBloqueado;

        ImageView icone = ((ImageView) linearLayout.findViewById(Util.getIdentifier(context, Identifier.ICONE, id)));
        TextView textView = (TextView) linearLayout.findViewById(Util.getIdentifier(context, Identifier.TEXT, id));

        if (linearLayout.getTag().equals("0")) {
            icone.setAlpha(255);
            textView.setTextColor(ContextCompat.getColor(context, R.color.branco));
            linearLayout.setTag("1");
        } else {
            icone.setAlpha(45);
            textView.setTextColor(ContextCompat.getColor(context, R.color.transparente_branco_avaliacao));
            linearLayout.setTag("0");
        }
    }

    /**
     * A 0 rating is first raised to 5 on the bar itself. The return value is the minimum-rating
     * warning when the rating is below 4 and empty otherwise, so 3 stars gives the warning and 4
     * gives "".
     */
    private String verificaRegraFavorito(Context context, RatingBar ratingBar) {
        float rating = ratingBar.getRating();

        if (rating == 0) {
            ratingBar.setRating(5);
            rating = 5;
        }

        return rating < 4 ? context.getResources().getString(R.string.avaliacao_minima_favorito) : "";
    }

    /**
     * Favourites the passenger directly when the rating rule allows it. Otherwise it asks for
     * confirmation with the warning text, and yes still favourites. Either way blocked is cleared.
     */
    private void alertaFavorito(final Context context, final RatingBar ratingBar) {
        final String menssagemRegra = verificaRegraFavorito(context, ratingBar);

        // The rule is evaluated a second time here. After the first call a 0 rating is already 5,
        // so both calls return the same text.
        if (Util.isNullOrEmpty(verificaRegraFavorito(context, ratingBar))) {
            setLimparBtnAvaliar(context);
            trocarLayout("_favorito", context);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getResources().getString(R.string.titulo_favoritar));
            alert.setMessage(menssagemRegra);

            alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    setLimparBtnAvaliar(context);
                    trocarLayout("_favorito", context);
                }
            });

            alert.setNegativeButton(android.R.string.no, null);

            alert.create();
            alert.show();
        }
    }

    /**
     * Closes every dialog tied to a call. dismissAllowingStateLoss lets the wait dialog close even
     * after the activity has saved its state, when a plain dismiss would throw.
     */
    private void fechaDialogsChamada() {
        if (dialogChamadaConcorrida != null) {
            dialogChamadaConcorrida.dismissAllowingStateLoss();
            dialogChamadaConcorrida = null;
        }
        fechaProgressDialog();

        fechaDialogAvisarPassageiro();
        fechaDialogEndereco();
    }

    /**
     * When the stored preference is "2", asks how external navigation should behave and saves the
     * choice. Otherwise it goes straight to chamarDialogUsarNavegacao, which acts on the saved
     * preference.
     */
    public void verificaNavegacaoExterna(final Activity activity) {
        try {
            if (ConfiguracoesDoSistema.read(activity, "navegacao_externa").equals("2")) {
                AlertDialog.Builder navegacaoExternaDialog = new AlertDialog.Builder(activity);
                navegacaoExternaDialog.setCancelable(false);
                navegacaoExternaDialog.setTitle(R.string.usar_navegacao_externa);
                // The second entry (position 1) is preselected. Tapping any entry saves the choice
                // and closes the dialog.
                navegacaoExternaDialog.setSingleChoiceItems(activity.getResources().getStringArray(R.array.usar_navegacao_entries), 1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // List positions are zero-based and the codes start at 1, so position 0
                        // gives "1", which is passed to NavegacaoExternaEnum.from.
                        NavegacaoExternaEnum navegacaoExternaEnum = NavegacaoExternaEnum.from(String.valueOf(++which));
                        if (navegacaoExternaEnum != null) {
                            switch (navegacaoExternaEnum) {
                                case SEMPRE_MOSTRAR:
                                    ConfiguracoesDoSistema.write(activity, "navegacao_externa", "1");
                                    abrirNavegacao(activity);
                                    break;
                                case PERGUNTAR_SEMPRE:
                                    ConfiguracoesDoSistema.write(activity, "navegacao_externa", "2");
                                    chamarDialogUsarNavegacao(activity);
                                    break;
                                case NUNCA_PERGUNTAR:
                                    ConfiguracoesDoSistema.write(activity, "navegacao_externa", "3");
                                    // This choice only stores "3". No navigation or further dialog
                                    // follows.
                                    break;
                                default:
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                });

                if (!activity.isFinishing()) {
                    navegacaoExternaDialog.show();
                }
            } else {
                chamarDialogUsarNavegacao(activity);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Does something only while the driver is serving a ride. SEMPRE_MOSTRAR opens navigation at
     * once, PERGUNTAR_SEMPRE asks yes/no first, and any other or unknown value does nothing.
     */
    private void chamarDialogUsarNavegacao(final Activity activity) {
        try {
            if (Taxista.getInstance().isAtendendoChamada()) {
                NavegacaoExternaEnum navegacaoExternaEnum = NavegacaoExternaEnum.from(ConfiguracoesDoSistema.read(activity, "navegacao_externa"));

                if (navegacaoExternaEnum != null) {
                    switch (navegacaoExternaEnum) {
                        case SEMPRE_MOSTRAR:
                            abrirNavegacao(activity);
                            break;
                        case PERGUNTAR_SEMPRE:
                            AlertDialog.Builder dialogUsarNavegacao = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View dialogView = inflater.inflate(R.layout.dialog_utilizar_navegacao_externa, null);
                            dialogUsarNavegacao.setView(dialogView);
                            dialogUsarNavegacao.setTitle(R.string.usar_navegacao_externa);
                            dialogUsarNavegacao.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    abrirNavegacao(activity);
                                }
                            });
                            dialogUsarNavegacao.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            // A new yes/no dialog is created only if none exists yet, or the last
                            // one has closed and the activity is alive. While one is showing,
                            // further requests are dropped.
                            if (alertDialog == null || (!alertDialog.isShowing() && !activity.isFinishing())) {
                                alertDialog = dialogUsarNavegacao.create();
                                alertDialog.show();
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Starts turn-by-turn directions to the stored ride's pickup coordinates through a maps web
     * URL with a destination parameter. With no app able to open it, the driver is told to install
     * the maps app.
     */
    private void abrirNavegacao(Activity activity) {
        try {
            if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
                Double latitude = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLat();
                Double longitude = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLon();
                String endereco = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(endereco));

                try {
                    activity.startActivity(navigation);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.para_utilizar_a_navegacao_favor_instalar_o_google_maps), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_encontrar_as_coordenadas_do_passageiro), Toast.LENGTH_LONG).show();
            }
        } catch (NullPointerException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.nao_foi_possivel_encontrar_as_coordenadas_do_passageiro), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static, so it can be called without the instance. It sends BackgroundService an
     * ALTERAR_TIME_TAXI_STATUS message carrying the long, boxed as a Serializable under "time".
     */
    public static void changeTaxiStatusRequestTime(long time) {
        Message msg = Message.obtain(null, MessageTypes.ALTERAR_TIME_TAXI_STATUS.getValue());
        Bundle b = new Bundle();
        b.putSerializable("time", time);
        msg.setData(b);
        BackgroundService.sendMessage(msg);
    }
}
