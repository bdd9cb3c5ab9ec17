/*
 * Drives the driver's home screen through a ride: a waiting call is shown with an accept countdown
 * and a route, then accepted or rejected; the driver reports boarding, the trip runs, and it ends
 * at the taximeter screen or is cleared. Events reach it through one TelaInicialListener, which is
 * registered with the location service and the message dispatcher. The controller turns those
 * events into view changes and into requests through ChamadaService and TelaInicialService. Call
 * state is held elsewhere: the answered call in ChamadaPreferences, the waiting call in
 * TelaInicialChamadaController, and driver status in the Taxista singleton. The mostrandoChamada
 * flag is the local guard that keeps a single call on screen.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.RouteControler;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DetalhesOpcionaisChamadaActivity;
import br.com.aldevo.taxista.activity.TelaInicialActivity;
import br.com.aldevo.taxista.activity.TelaInicialNavigationDrawerActivity;
import br.com.aldevo.taxista.activity.ValidarPagamentoActivity;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.activity.semcontroler.LoginActivity;
import br.com.aldevo.taxista.communication.request.PassageiroEmbarcouRequest;
import br.com.aldevo.taxista.communication.request.RejeitarChamadaRequest;
import br.com.aldevo.taxista.communication.request.StatusTaxistaRequest;
import br.com.aldevo.taxista.communication.response.AtualizarEnderecoDestinoResponse;
import br.com.aldevo.taxista.communication.response.PassageiroEmbarcouResponse;
import br.com.aldevo.taxista.communication.response.StatusTaxistaResponse;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.communication.service.TelaInicialService;
import br.com.aldevo.taxista.enums.AndamentoChamada;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.enums.RankingEnum;
import br.com.aldevo.taxista.enums.StatusTaxistaEnum;
import br.com.aldevo.taxista.enums.TipoChamadaEnum;
import br.com.aldevo.taxista.fragment.DialogChamadaMensagens;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.listerners.TelaInicialListener;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.model.status.ChamadaAguardando;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.model.status.FiltrosChamada;
import br.com.aldevo.taxista.payment.InsertTaximeterValueActivity;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.service.CadastroService;
import br.com.aldevo.taxista.service.RankingService;
import br.com.aldevo.taxista.util.EnderecoHelper;
import br.com.aldevo.taxista.util.Foreground;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TelaInicialController
{
    /**
     * Ride progress codes compared against a call's andamento string. The literal "0", "1" and "2"
     * checks in alterarPosicao, alteraBotesChamada and adicionaDadosChamadaAtendida use these same
     * values.
     */
    public static final String BUSCANDO_PASSAGEIRO = "0";
    public static final String EM_VIAGEM = "2";
    private static final String TAXISTA_CHEGOU = "1";

    /**
     * Kept so removerContadorDeixarChamada can remove exactly the pending tick; null until the
     * first waiting call is shown.
     */
    private Runnable runnableDeixarChamada;
    /**
     * True while a waiting or answered call occupies the screen. mostrarNovaChamada and
     * adicionaDadosChamadaAtendida do nothing while it is set, and route replies are dropped once
     * it clears.
     */
    public boolean mostrandoChamada = false;

    /**
     * Countdown steps left before a waiting call is dropped. iniciaContadorDeixarChamada sets it
     * to 30 or 60 before any tick reads it, so the 10 used here and in the reset is never counted
     * down.
     */
    private int contador = 10;
    /**
     * Ticks elapsed on the current countdown; it drives the progress bar and is sent as the
     * decision time when a call is rejected.
     */
    private int progress = 0;

    /**
     * Built with the Looper of the thread that constructs the controller, so every countdown tick
     * runs on that thread.
     */
    private Handler handlerDeixarChamada = new Handler();

    /**
     * Set only when the home screen is a TelaInicialActivity; the view-updating methods go through
     * it, while home serves the calls that need just an Activity.
     */
    private TelaInicialActivity activity;
    private final TelaInicialNavigationDrawerActivity home;
    private AlertDialog alertCancelarChamada;
    private DialogChamadaMensagens dialogChamadaMensagens;
    private MaterialDialog mockLocationAlert;

    private TelaInicialChamadaController chamadaController;

    private Intent iBackgroundService;
    private CountDownTimer countDownTimerOcupado;
    /**
     * Set while a boarding request is in flight, so repeated taps or events send only one request.
     */
    private boolean informandoEmbarque = false;
    private TelaInicialListener listernerMessage;
    private AlertDialog alertaDeslogado;
    /**
     * Last known fix. novaChamada needs it for the mock-location check, and getRota uses it as the
     * route's start point.
     */
    private Location currentLocation;

    /**
     * Passed to bindService in iniciarService; both callbacks leave the controller's state
     * unchanged.
     */
    private final ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1)
        {
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {

        }
    };

    public TelaInicialController(TelaInicialNavigationDrawerActivity home)
    {
        // MainActivity, the newer home screen, shares the calls that need only an Activity.
        this.home = home;
        // Only the older screen gets the concrete type; for any other home screen, activity stays
        // null, and iniciarService does not add the listener to the dispatcher.
        this.activity = home instanceof TelaInicialActivity ? (TelaInicialActivity) home : null;
        this.chamadaController = TelaInicialChamadaController.getInstance();
        // The listener calls back into this controller. Because the same object is registered with
        // the location service and the dispatcher, the matching remove calls can find it.
        listernerMessage = new TelaInicialListener(this);
    }

    public void registerLocationObserver()
    {
        // removeLocationObserver must be given this same listener, which is why it is created once
        // in the constructor.
        UpdateLocationService.addLocationObserver(listernerMessage);
    }

    public void removeLocationObserver()
    {
        UpdateLocationService.removeLocationObserver(listernerMessage);
    }


    public void iniciarService()
    {

        try
        {
            // The saved intent records that this controller has already started the service, so a
            // later call goes straight to the listener setup.
            if(iBackgroundService == null)
            {
                iBackgroundService = new Intent(home, BackgroundService.class);

                home.startService(iBackgroundService);

                // Binding with BIND_AUTO_CREATE is the fallback when the service does not yet show
                // as running right after startService.
                if(!Util.isServiceRunning(home, BackgroundService.class))
                {
                    home.bindService(iBackgroundService, mConnection, Context.BIND_AUTO_CREATE);
                }
            }

            // Removing before adding keeps the listener registered once, however often this method
            // is called. Its messages update the older home screen's views, so only that screen
            // listens; MainActivity follows the ride through its own presenters.
            DispatcherMessage.getInstance().removeListener(listernerMessage);
            if(activity != null) DispatcherMessage.getInstance().addListener(listernerMessage);

        }
        catch(Exception e)
        {
            // Only the exception's cause is logged, as text wrapped in a new exception; a null
            // cause is logged as the text "null".
            Crashlytics.getInstance().core.logException(new RuntimeException("-bind service tela inicial erro->" + String.valueOf(e.getCause())));
        }
    }

    public void alertaMenu()
    {
        activity.atualizaIconeNovasMensagens();
    }

    public void passageiroAvisado()
    {
        activity.alteraBotaoPassageiroEmbarcou(true);
    }

    public void statusAlterado(boolean disponivel)
    {
        activity.alterarLinearWeightBotoesStatus(disponivel);
    }

    public void chamadaConcluida()
    {
        // The rating screen is shown before the call data is wiped; false tells removeDadosChamada
        // the call did not end by cancellation.
        chamadaController.mostrarTelaDeAvaliacao(activity);
        removeDadosChamada(false);
    }

    public void novaChamada()
    {

        // A new call is shown only with a known, non-mock location. Test accounts are the
        // exception and pass even with no fix or a mock one.
        if( (currentLocation != null && !Util.isMockSettingsON(currentLocation)) || Taxista.getInstance().isTaxistaTeste() )
        {
            ChamadaAguardando c = chamadaController.getChamadaAguardando();

            // The event may arrive after the waiting call is gone; nothing is shown then.
            if(c == null)
                return;

            // The "abrir_tela" setting defaults to true, so the app is brought forward unless that
            // setting has been stored as false.
            if(ConfiguracoesDoSistema.readBoolean(AldeVo.getAppContext(), "abrir_tela", true))
            {
                Foreground.moveAppForeground(AldeVo.getAppContext());
            }

            // The screen is switched on and the ringtone started whatever that setting says; the
            // call's favourites flag is passed on to the ringtone.
            Foreground.ligaTelaCelular(AldeVo.getAppContext());

            ToqueChamadaController.iniciaToqueNovaChamada(AldeVo.getAppContext(), c.getFiltrosChamada().isFavoritos());

            // If a call is already on screen, mostrarNovaChamada returns without changing
            // anything.
            mostrarNovaChamada(c);
        }
    }

    public void verificaConexaoComInternet()
    {
        // Acts only during an answered call that is on screen. The no-internet dialog appears only
        // when the banner goes from hidden to shown, so a run of offline checks raises it once,
        // until the connection returns and hides the banner again.
        if(ChamadaPreferences.getInstance().getChamadaAtendida() != null)
        {
            if(mostrandoChamada)
            {
                if(Util.possuiConexaoComInternet(activity))
                {
                    activity.linearSemInternetChamada.setVisibility(View.GONE);
                }
                else
                {
                    if(activity.linearSemInternetChamada.getVisibility() == View.GONE)
                    {
                        Util.mostrarDialogSemInternt(activity);
                    }
                    activity.linearSemInternetChamada.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void verificaLocaisFicticios(Location location)
    {
        // Test accounts are exempt, and a dialog already showing blocks a second one. The dialog
        // ignores back presses and outside touches, and autoDismiss(false) keeps it open after OK.
        if ( !Taxista.getInstance().isTaxistaTeste() && Util.isMockSettingsON(location) &&(mockLocationAlert == null || !mockLocationAlert.isShowing()) )
        {
            mockLocationAlert = new MaterialDialog.Builder(activity).content(R.string.aviso_mock_ativado).canceledOnTouchOutside(false).cancelable(false).autoDismiss(false).positiveText(android.R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which)
                {
                    try
                    {
                        // Opens the developer settings for a result; the activity receives it in
                        // onActivityResult under request code 876.
                        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), 876);
                    }
                    catch (Exception e)
                    {
                        {
                            // If the developer settings cannot be opened, the app is flagged to
                            // close, MSG_SERVICO_PARAR is dispatched, and the screen finishes.
                            Taxista.getInstance().setFecharAPP(true);
                            DispatcherMessage.getInstance().dispatchMessage(Message.obtain(null, MessageTypes.MSG_SERVICO_PARAR.getValue()));
                            activity.finish();
                        }
                    }
                }
            }).show();
        }
    }

    public void passageiroEmbarcou(boolean silencioso)
    {
        // Sends boarding for the answered call, together with the route points from
        // BackgroundService. silencioso only hides the progress dialog; fechaPDialog is still
        // called on both outcomes.
        if (ChamadaPreferences.getInstance().getChamadaAtendida() != null && !informandoEmbarque)
        {
            // Cleared in both callbacks, so a failed request allows another attempt.
            informandoEmbarque = true;
            if(!silencioso)
                activity.mostraPDialog("Informando embarque");

            PassageiroEmbarcouRequest passageiroEmbarcouRequest = new PassageiroEmbarcouRequest();
            passageiroEmbarcouRequest.setIdChamada(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId());
            passageiroEmbarcouRequest.setRota(BackgroundService.limparListaPontos());

            ChamadaService.passageiroEmbarcou(passageiroEmbarcouRequest, new Response.Listener<PassageiroEmbarcouResponse>()
            {
                @Override
                public void onResponse(PassageiroEmbarcouResponse response)
                {
                    activity.fechaPDialog();

                    // A null body or a false status counts as a failure and leaves the call at its
                    // previous stage.
                    if(response == null || !response.isStatus())
                    {
                        Toast.makeText(activity, activity.getString(R.string.erro_embarque), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // A destination is accepted only when both coordinates are non-zero;
                        // otherwise the stored destination and the map marker stay as they were.
                        if(response.getData().getDestino() != null && response.getData().getDestino().getLat() != 0 && response.getData().getDestino().getLon() != 0)
                        {
                            ChamadaPreferences.getInstance().setEnderecoDestino(EnderecoHelper.gerarEndereco(response.getData().getDestino()));
                            ChamadaPreferences.getInstance().setGeoposicaoEnderecoDestino(new GeoPosicao(response.getData().getDestino().getLat(), response.getData().getDestino().getLon()));
                            adicionarNoMapa(ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino(), true);
                        }

                        ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().setAndamento(AndamentoChamada.EM_VIAGEM.getValue());
                        // When the reply has no destination, the call's own id is stored as the
                        // destination id. atualizaEnderecoDestino later compares incoming ids
                        // against this value.
                        ChamadaPreferences.getInstance().setIdEnderecoDestino(response.getData().getDestino() != null ? response.getData().getDestino().getId() : ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId());
                        // elapsedRealtime marks the trip start, so the measured duration is
                        // unaffected by wall-clock changes and includes time spent in deep sleep.
                        ChamadaPreferences.getInstance().setTempoChamadaInicio(SystemClock.elapsedRealtime());

                        // The layout switches only on success; the progress code was set to
                        // EM_VIAGEM just above, so the title logic sees the trip.
                        alteraLayoutParaEmCorrida();
                    }

                    informandoEmbarque = false;
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Crashlytics.getInstance().core.logException(error);
                    activity.fechaPDialog();

                    Toast.makeText(activity, activity.getString(R.string.erro_embarque), Toast.LENGTH_LONG).show();

                    informandoEmbarque = false;
                }
            });
        }
    }

    public void alterarPosicao(Location localizacao)
    {
        // During an answered call, each fix re-centres the camera: on the pickup for codes "0" and
        // "1", and on the stored destination for "2". Any other code leaves local null, which is
        // still passed on. After that, the fix is saved here and in the chamada controller.
        if(ChamadaPreferences.getInstance().getChamadaAtendida() != null)
        {
            String andamento = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getAndamento();
            GeoPosicao local = null;

            if(andamento.equals("0") || andamento.equals("1"))
                local = new GeoPosicao(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLat(), ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getLon());

            else if(andamento.equals("2"))
                local = ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino();

            activity.getMapaFragment().zoomNoPassageiroTaxista(local);
        }

        currentLocation = localizacao;
        chamadaController.setCurrentLocation(localizacao);
    }

    /**
     * Returns the screen to idle: layout cleared, availability controls and centre button shown,
     * passenger markers and route removed, chat dialog closed. It calls nothing on
     * ChamadaPreferences, so the answered call's stored data stays; removeDadosChamada clears that
     * before calling here.
     */
    public void removerChamadas()
    {
        activity.limpaLayout();
        activity.rangeDescontoChamada.setVisibility(View.VISIBLE);
        activity.linearBotoesDisponibilidade.setVisibility(View.VISIBLE);
        activity.btnCentralizar.setVisibility(View.VISIBLE);
        activity.getMapaFragment().removeMarkersPassageiros();
        activity.getMapaFragment().removerRota();

        if(dialogChamadaMensagens != null)
            dialogChamadaMensagens.dismiss();

        // Clearing the flag lets the next waiting or answered call be shown.
        mostrandoChamada = false;
        activity.showToolbar(true);
        // Stops the waiting-call countdown and resets its counters. This has no effect when no
        // countdown has ever been created.
        removerContadorDeixarChamada();
        // The cancel button's tag goes back to "cancelar", the same value aceitarChamada sets.
        activity.findViewById(R.id.btn_cancelar_chamada).setTag("cancelar");

        AlertasTelaInicialController.exibeAlertas(activity);

        activity.getMapaFragment().atualizaPosicaoCamera();
    }

    public void mostrarNovaChamada(ChamadaAguardando chamada)
    {
        try
        {
            // Shows one waiting call: pickup marker, call layout, optional extras, the accept
            // countdown, and a route request from the driver to the pickup. Any exception is
            // logged, not thrown.
            if(!mostrandoChamada)
            {
                if(chamada != null)
                {
                    // Set before the layout work so that a second call arriving meanwhile is
                    // ignored, and so that getRota's guard passes.
                    mostrandoChamada = true;

                    boolean favoritos = chamada.getFiltrosChamada().isFavoritos();

                    adicionarNoMapa(new GeoPosicao(chamada.getChamadaCarregada().getLat(), chamada.getChamadaCarregada().getLon()), false);
                    activity.atualizarLayoutParaNovaChamada(chamada);
                    chamadaController.adicionarOpcionais(activity, activity.linearOptChamada, chamada.getChamadaCarregada());

                    // The countdown starts before the route request, so a slow or failed route
                    // does not delay the timeout.
                    iniciaContadorDeixarChamada(favoritos);
                    // true marks the first attempt, which allows one retry if the request fails.
                    getRota(true, new GeoPosicao(chamada.getChamadaCarregada().getLat(), chamada.getChamadaCarregada().getLon()));
                }
            }
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public void removeDadosChamada(boolean chamadaCancelada)
    {
        // The flag is cleared before the chamada controller removes the answered call, and then
        // the screen is reset. chamadaCancelada tells the chamada controller whether the call
        // ended by cancellation.
        mostrandoChamada = false;
        chamadaController.removerChamadaAtendida(activity, chamadaCancelada);
        removerChamadas();
    }

    private void atualizaEnderecoDestino(final int idChamadaEnderecoDestino)
    {
        // Skips id 0 and any id equal to the stored one, so repeated updates for the same
        // destination send no request. The stored id changes only after a successful reply with
        // data. No error listener is given, so a failure is not reported here, and the next
        // differing id tries again.
        if(idChamadaEnderecoDestino != 0 && idChamadaEnderecoDestino != ChamadaPreferences.getInstance().getIdEnderecoDestino())
        {
            ChamadaService.atualizarEndereco(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId(), new Response.Listener<AtualizarEnderecoDestinoResponse>()
            {
                @Override
                public void onResponse(AtualizarEnderecoDestinoResponse response)
                {
                    if(response.isStatus())
                    {
                        if(response.getData() != null)
                        {
                            activity.txtEnderecoEmViagemDestino.setText(EnderecoHelper.gerarEndereco(response.getData()));
                            ChamadaPreferences.getInstance().setEnderecoDestino(EnderecoHelper.gerarEndereco(response.getData()));
                            ChamadaPreferences.getInstance().setIdEnderecoDestino(idChamadaEnderecoDestino);
                            ChamadaPreferences.getInstance().setGeoposicaoEnderecoDestino(new GeoPosicao(response.getData().getLat(), response.getData().getLon()));
                            // The new point is shown with the in-trip marker, and then the driver
                            // is told that the destination changed.
                            adicionarNoMapa(new GeoPosicao(response.getData().getLat(), response.getData().getLon()), true);

                            chamadaController.mostraDialogEnderecoAlterado(activity);
                        }
                    }
                }
            }, null);
        }
    }


    public void adicionaDadosChamadaAtendida(ChamadaAtendida chamadaAtendida)
    {
        try
        {
            // Puts an answered call on screen; it is ignored while another call is showing.
            if(!mostrandoChamada)
            {
                activity.alteraLayoutParaChamadaAtendida(chamadaAtendida);

                Taxista.getInstance().setAtendendoChamada(true);

                // Favourite calls also get the address view that waiting calls use.
                if(chamadaAtendida.getChamada().getFiltros().isFavoritos())
                    activity.adicionaEnderecoChamadaAguardando(chamadaAtendida.getChamada());

                // During a trip (code "2"), the stored destination is marked when there is one.
                // Otherwise, and before boarding, the pickup point is marked with the new-call
                // marker.
                if(chamadaAtendida.getChamada().getAndamento().equals("2"))
                {
                    if(ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino() != null)
                        adicionarNoMapa(ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino(), true);
                    else
                        adicionarNoMapa(new GeoPosicao(chamadaAtendida.getChamada().getLat(), chamadaAtendida.getChamada().getLon()), false);
                }
                else
                {
                    adicionarNoMapa(new GeoPosicao(chamadaAtendida.getChamada().getLat(), chamadaAtendida.getChamada().getLon()), false);
                }

                activity.showToolbar(false);

                chamadaController.adicionarOpcionais(activity, activity.linearOptChamada, chamadaAtendida.getChamada());

                // This must run before mostrandoChamada is set below, because it only acts while
                // the flag is still false.
                verificaSeJaSolicitouPagamentoVoucher(chamadaAtendida);

                mostrandoChamada = true;
            }
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void verificaSeJaSolicitouPagamentoVoucher(ChamadaAtendida chamadaAtendida)
    {
        // A way-ticket call with payment status "2" or "3" reopens payment validation. Any other
        // status, or missing way-ticket data, does nothing.
        if(!mostrandoChamada && chamadaAtendida.getChamada().getFiltros().isWayTicket() && chamadaAtendida.getChamada().getDadosWayTicket() != null)
        {
            String status = chamadaAtendida.getChamada().getDadosWayTicket().getStatusPg();

            if(status.equals("2") || status.equals("3"))
            {
                iniciaValidarPagamento();
            }
        }
    }

    private void iniciaValidarPagamento()
    {
        // Validation opens only when a stored add-value response with data exists; the origin
        // address is passed as the "endOrigem" extra.
        if(ChamadaPreferences.getInstance().getAdicionarValorResponse() != null && ChamadaPreferences.getInstance().getAdicionarValorResponse().getData() != null)
        {
            Intent intent = new Intent(activity, ValidarPagamentoActivity.class);
            intent.putExtra("endOrigem", ChamadaPreferences.getInstance().getEnderecoOrigem());
            activity.startActivity(intent);
        }
    }

    public boolean isTaxistaLogado()
    {
        // Returns false and shows the logged-out dialog when Taxista reports no login.
        if (!Taxista.getInstance().isLogado())
        {
            mostraDialogDeslogado();

            return false;
        }
        return true;
    }

    private void mostraDialogDeslogado()
    {
        try
        {
            // The dialog is created and shown once per controller. Later calls find the field
            // non-null and show nothing more.
            if (alertaDeslogado == null)
            {
                alertaDeslogado = new AlertDialog.Builder(activity).create();
                alertaDeslogado.setCancelable(false);
                alertaDeslogado.setMessage(activity.getString(R.string.voce_foi_deslogado));
                alertaDeslogado.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Logout runs before LoginActivity starts, and finish removes this screen
                        // from the back stack.
                        Logout.logout();

                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
                alertaDeslogado.show();
            }
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public void verificaStatusTaxista()
    {
        // When Taxista still holds a busy status with more than 1 ms of busy time recorded, the
        // buttons switch to the busy layout. The countdown then resumes from that remaining time,
        // which onTick keeps saving.
        if(Taxista.getInstance().getStatus().equals(StatusTaxistaEnum.OCUPADO.getOpcao()) && Taxista.getInstance().getTempoStatusOcupado() > 1)
        {
            statusAlterado(false);
            iniciaTimerTempoOcupado(Taxista.getInstance().getTempoStatusOcupado());
        }
    }

    public void alterarStatus(final boolean disponivel, final long tempoInicio)
    {
        // Going available cancels the busy countdown before the request is sent, so the countdown
        // stops even if the request fails. On success, Taxista's status is updated, and going busy
        // starts a countdown of tempoInicio ms. fechaPDialog runs on every outcome, matching the
        // mostraPDialog that onFinish shows before it calls back here.
        if(disponivel)
            removeContadorOcupado();

        StatusTaxistaRequest request = new StatusTaxistaRequest();
        // The request carries the privacy option for the new status and the driver's hash.
        request.setIdPrivacidade(disponivel ? StatusTaxistaEnum.DISPONIVEL.getOpcao() : StatusTaxistaEnum.OCUPADO.getOpcao());
        request.setHash(Taxista.getInstance().getHash());

        TelaInicialService.alterarStatus(request, new Response.Listener<StatusTaxistaResponse>()
        {
            @Override
            public void onResponse(StatusTaxistaResponse response)
            {
                activity.fechaPDialog();

                if(response == null || !response.isStatus())
                {
                    Toast.makeText(activity, activity.getString(R.string.erro_ao_informar_o_status), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    statusAlterado(disponivel);

                    if (!disponivel)
                    {
                        iniciaTimerTempoOcupado(tempoInicio);
                        Taxista.getInstance().setStatus(StatusTaxistaEnum.OCUPADO.getOpcao());
                    }
                    else
                    {
                        Taxista.getInstance().setStatus(StatusTaxistaEnum.DISPONIVEL.getOpcao());
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Crashlytics.getInstance().core.logException(error);
                activity.fechaPDialog();
                Toast.makeText(activity, activity.getString(R.string.erro_ao_informar_o_status), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void iniciaTimerTempoOcupado(long tempoRestante)
    {
        // A value of 0 starts no timer and leaves the busy time label as it was. Ticks come every
        // 1000 ms.
        if (tempoRestante != 0)
        {
            activity.txtOcupadoTempo.setVisibility(View.VISIBLE);

            countDownTimerOcupado = new CountDownTimer(tempoRestante, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // The remaining time is saved on each tick so that verificaStatusTaxista can
                    // resume it later.
                    Taxista.getInstance().setTempoStatusOcupado(millisUntilFinished);

                    // For 125000 ms left, 125000 / 60000 = 2 gives "02" and 125000 % 60000 / 1000
                    // = 5 gives "05", so the label reads 02:05.
                    String min = String.format("%02d", millisUntilFinished / 60000);
                    int sec = (int) (millisUntilFinished % 60000 / 1000);
                    String seconds = String.format("%02d", sec);

                    activity.txtOcupadoTempo.setText(min + ":" + seconds);
                }

                @Override
                public void onFinish()
                {
                    // When the busy time runs out, the driver is switched back to available.
                    // alterarStatus closes the progress dialog shown here.
                    activity.mostraPDialog("Alterando status");
                    alterarStatus(true, 0);
                }
            };

            countDownTimerOcupado.start();
        }
    }

    private void removeContadorOcupado()
    {
        // Does nothing when no timer is held; clearing the field lets a later busy period start a
        // fresh timer.
        if (countDownTimerOcupado != null)
        {
            countDownTimerOcupado.cancel();
            countDownTimerOcupado = null;
        }
    }

    public void aceitarChamada()
    {
        // Needs internet and a waiting call; otherwise the tap has no effect. The countdown stops
        // first so the timeout cannot clear the screen mid-accept. Then the main button is
        // retagged "avisar_passageiro" for the next step, and the ringtone stops.
        if(Util.isPossuiInternet(activity) && chamadaController.getChamadaAguardando() != null)
        {
            removerContadorDeixarChamada();

            chamadaController.aceitarChamada(activity, chamadaController.getChamadaAguardando());

            activity.alterarTextoBtnChamada("avisar_passageiro", activity.getString(R.string.button_notify_arrival_to_passenger));
            activity.findViewById(R.id.btn_cancelar_chamada).setTag("cancelar");

            ToqueChamadaController.stopToqueChamada();
        }
    }

    private void iniciaContadorDeixarChamada(boolean favoritos)
    {
        activity.progressTempoChamadaAguardando.setVisibility(View.VISIBLE);
        int tempo = 30;

        // A favourites call sets the bar maximum and contador to 60; a regular call sets both to
        // 30.
        if(favoritos)
            tempo = 60;

        activity.progressTempoChamadaAguardando.setMax(tempo);
        contador = tempo;
        startRunnableTempoDeixarChamada();
    }

    private void startRunnableTempoDeixarChamada()
    {
        // The first run is posted at once and later runs come every 1000 ms. With contador at 30,
        // run n shows progress n-1 and leaves contador at 30-n, so the 30th run, about 29 s after
        // the first, reaches 0 and clears the screen.
        runnableDeixarChamada = new Runnable()
        {
            public void run()
            {
                activity.progressTempoChamadaAguardando.setProgress(progress);

                progress += 1;
                contador = contador - 1;

                // The equality test relies on contador starting positive, as
                // iniciaContadorDeixarChamada sets it.
                if(contador != 0)
                {
                    handlerDeixarChamada.postDelayed(this, 1000);
                }
                else
                {
                    // A timeout only drops the waiting call from the screen; no rejection is sent.
                    removerChamadas();
                }
            }
        };

        handlerDeixarChamada.post(runnableDeixarChamada);
    }

    private void removerContadorDeixarChamada()
    {
        // Counters are reset and the bar hidden only once a countdown has been created; the
        // runnable field itself is kept.
        if(runnableDeixarChamada != null)
        {
            handlerDeixarChamada.removeCallbacks(runnableDeixarChamada);
            contador = 10;
            progress = 0;

            activity.progressTempoChamadaAguardando.setVisibility(View.GONE);
        }
    }

    public void mostrarDialogCancelarChamada()
    {
        // Works as a toggle: a showing dialog is dismissed and forgotten; otherwise a new one is
        // built from dialog_cancelar_corrida. The cancel option closes it and hands off to the
        // chamada controller, while the back option only closes it.
        if(alertCancelarChamada != null && alertCancelarChamada.isShowing())
        {
            alertCancelarChamada.dismiss();
            alertCancelarChamada = null;
        }
        else
        {
            alertCancelarChamada = new AlertDialog.Builder(activity).create();
            View alertaCancela = activity.getLayoutInflater().inflate(R.layout.dialog_cancelar_corrida, null);
            alertCancelarChamada.setView(alertaCancela);

            alertaCancela.findViewById(R.id.txt_cancelar).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertCancelarChamada.dismiss();
                    chamadaController.cancelarChamada(activity);
                }
            });

            alertaCancela.findViewById(R.id.txt_voltar).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertCancelarChamada.dismiss();
                }
            });

            // Not shown while the activity is finishing, so no window is added to a screen that is
            // going away.
            if(!activity.isFinishing())
                alertCancelarChamada.show();
        }
    }

    public void alteraLayoutParaEmCorrida()
    {
        // Sets the in-trip layout: finish-ride button tag and label, stored destination text, trip
        // screen, and header.
        activity.alterarTextoBtnChamada("finalizar_corrida", activity.getString(R.string.finalizar_chamada_maiusculo));
        activity.txtEnderecoEmViagemDestino.setText(ChamadaPreferences.getInstance().getEnderecoDestino());
        activity.alteraTelaDeChamada(true);
        topoChamadaEmViagem();
    }

    public void alteraBotesChamada(String andamentoChamada)
    {
        // Codes "0" and "1" show the pickup controls, with the boarded-button flag true only at
        // "1". Code "2" switches to the in-trip layout, and any other code changes nothing.
        if (andamentoChamada.equals("0") || andamentoChamada.equals("1"))
        {
            activity.linearBuscandoPassageiro.setVisibility(View.VISIBLE);
            activity.alteraBotaoPassageiroEmbarcou(andamentoChamada.equals("1"));
        }
        else if (andamentoChamada.equals("2"))
        {
            passageiroAvisado();
            activity.alterarTextoBtnChamada("finalizar_corrida", activity.getString(R.string.finalizar_chamada_maiusculo));
            alteraLayoutParaEmCorrida();
        }
    }

    public void resetaBtnFinalizarChamada()
    {
        // Restores the main button's "avisar_passageiro" tag and label, the same state
        // aceitarChamada sets.
        activity.btnEmbarcouFinalizarChamada.setTag("avisar_passageiro");
        activity.btnEmbarcouFinalizarChamada.setText(activity.getString(R.string.button_notify_arrival_to_passenger));
    }

    public void abreDialogMensagensFixas()
    {
        try
        {
            // Chat opens only for an answered call; the passageiroJid argument is built from the
            // call id plus a fixed suffix.
            if(ChamadaPreferences.getInstance().getChamadaAtendida() != null)
            {
                dialogChamadaMensagens = new DialogChamadaMensagens();
                Bundle args = new Bundle();
                args.putString("passageiroJid", ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId() + "@messaging.example");
                dialogChamadaMensagens.setArguments(args);

                dialogChamadaMensagens.show(activity.getSupportFragmentManager(), "Dialog fragment messagens");
            }
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    public void finalizarCorrida()
    {
        // Ending the ride goes through the taximeter value screen; its result returns to the
        // activity under request code 444.
        Intent intent = new Intent(activity, InsertTaximeterValueActivity.class);
        activity.startActivityForResult(intent, 444);
    }

    public void mudarTituloChamada()
    {
        // With no answered call, the title describes the waiting call: exclusive text when the
        // loaded call's type matches ESTOU_NO_TAXI's option, and the optional-extras strip shown.
        // With an answered call, the title follows the progress: searching text for
        // BUSCANDO_PASSAGEIRO and the in-trip header for EM_VIAGEM. Other values leave the title
        // unchanged.
        if(ChamadaPreferences.getInstance().getChamadaAtendida() == null)
        {
            if(chamadaController.getChamadaAguardando() != null)
            {
                if(chamadaController.getChamadaAguardando().getChamadaCarregada() != null && chamadaController.getChamadaAguardando().getChamadaCarregada().getTipo() == TipoChamadaEnum.ESTOU_NO_TAXI.getOpcao())
                    activity.txtTopChamada.setText("Nova corrida exclusiva");
                else
                    activity.txtTopChamada.setText(activity.getString(R.string.nova_corrida_titulo));

                (activity.relativeTopoChamada.findViewById(R.id.horizontal_opcionais)).setVisibility(View.VISIBLE);
                activity.txtTopChamada.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.transparente_branco));
            }
        }
        else
        {
            if(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getAndamento().equals(AndamentoChamada.BUSCANDO_PASSAGEIRO.getValue()))
            {
                activity.txtTopChamada.setText(R.string.buscando_passageiro);
                activity.txtTopChamada.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.transparente_branco));
            }
            else if(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getAndamento().equals(AndamentoChamada.EM_VIAGEM.getValue()))
            {
                topoChamadaEmViagem();
            }
        }
    }

    private void topoChamadaEmViagem()
    {
        // The in-trip header has a white title and hides the optional-extras strip, the reverse of
        // the waiting-call header.
        activity.txtTopChamada.setText("Em corrida");
        activity.txtTopChamada.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.branco));
        (activity.relativeTopoChamada.findViewById(R.id.horizontal_opcionais)).setVisibility(View.GONE);
    }

    public void atualizaLinearFormaDePagamento(FiltrosChamada filtros, ImageView icone, TextView texto)
    {
        // Icon and label follow a precedence: way ticket first, then debit, then card, then cash
        // as the default; debit and card render alike. Icons default to 30 by 30 dp, and the
        // way-ticket logo is widened to 90 by 25 dp. The params object is changed in place and set
        // again at the end so the view is laid out anew.
        ViewGroup.LayoutParams params = icone.getLayoutParams ();
        params.width = Util.convertDpToPixel(30).intValue();
        params.height = Util.convertDpToPixel(30).intValue();

        if (filtros.isWayTicket())
        {
            params.width = Util.convertDpToPixel(90).intValue();
            params.height = Util.convertDpToPixel(25).intValue();

            icone.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.payapp));
            texto.setText("PELO APP");
        }
        else if (filtros.isDebito())
        {
            icone.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.debit));
            texto.setText("MAQUININHA");
        }
        else if (filtros.isCartao())
        {
            icone.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.debit));
            texto.setText("MAQUININHA");
        }
        else
        {
            icone.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(activity, R.drawable.money));
            texto.setText("DINHEIRO");
        }

        icone.setLayoutParams(params);
    }

    private void adicionarNoMapa(GeoPosicao posicao, boolean emCorrida)
    {
        // Passenger markers are cleared first so only one is shown. emCorrida picks the
        // answered-call marker over the new-call one, and the camera then zooms to the point.
        activity.getMapaFragment().removeMarkersPassageiros();

        if(emCorrida)
            activity.getMapaFragment().colocaMarkerPassageiroAtendido(posicao.getGeoPointOSM());
        else
            activity.getMapaFragment().colocaMarkerPassageiroNovaChamada(posicao.getGeoPointOSM());

        activity.getMapaFragment().zoomNoPassageiroTaxista(posicao);
    }

    public void mostrarDetalhesOpcionais()
    {
        Intent intent = new Intent(activity, DetalhesOpcionaisChamadaActivity.class);
        // Filters come from the answered call when there is one, and from the waiting call
        // otherwise.
        intent.putExtra("filtrosChamada", ChamadaPreferences.getInstance().getChamadaAtendida() != null ? ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getFiltros() : chamadaController.getChamadaAguardando().getChamadaCarregada().getFiltros());
        activity.startActivity(intent);
    }

    public void abrirNavegacaoExterna()
    {
        chamadaController.verificaEnderecoParaNavegacaoExterna(activity);
    }

    private void getRota(final boolean isPrimeiraVezRota, final GeoPosicao posPassageiro)
    {
        // Requests a route from the current fix to the pickup. The request is skipped when a
        // coordinate is zero, no call is on screen, or the pickup is null. A null currentLocation
        // throws inside the try and is only logged.
        try
        {
            double latitudeTaxista = currentLocation.getLatitude();
            double longitudeTaxista = currentLocation.getLongitude();

            if(mostrandoChamada && latitudeTaxista != 0 && longitudeTaxista != 0 && posPassageiro != null)
            {
                // The waiting call is captured now so that a late reply can be matched to it.
                final ChamadaAguardando chamadaRota = chamadaController.getChamadaAguardando();
                RouteControler.getPrimeiraRota(new GeoPosicao(latitudeTaxista, longitudeTaxista), posPassageiro, new Response.Listener<Rota>()
                {
                    @Override
                    public void onResponse(Rota rota)
                    {
                        // Drops a reply that arrives after the call left the screen or was
                        // replaced by another waiting call; the check compares object identity.
                        if(!mostrandoChamada || chamadaRota == null || chamadaController.getChamadaAguardando() != chamadaRota)
                            return;

                        activity.getMapaFragment().desenharRotaTaxista(rota.getPosicoesDaRota());
                        atualizaTempoDistanciaChamadaAguardando(rota.getTempo(), rota.getDistancia());
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Crashlytics.getInstance().core.logException(error);

                        // retries the route request once
                        if(isPrimeiraVezRota)
                            getRota(false, posPassageiro);
                    }
                });
            }

        }
        catch ( Exception e )
        {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private void atualizaTempoDistanciaChamadaAguardando(double tempo, double distancia)
    {
        // With tempo 450 and distancia 3240, 450 / 60 = 7.5 rounds to 8 minutes, and 3240 / 1000 =
        // 3.24 shows as 3.2, with the decimal separator of the default locale. The same minutes
        // and km are stored on the waiting call.
        long min = Math.round(tempo / 60);
        double km = distancia / 1000;

        activity.txtNumeroTempoChamada.setText(String.valueOf(min));
        activity.txtDistanciaChamada.setText(String.format("%.1f", km));

        chamadaController.getChamadaAguardando().setDistancia(km);
        chamadaController.getChamadaAguardando().setTempo(min);
    }

    public void rejeitarChamada()
    {
        // Without internet nothing happens, not even clearing the screen. The screen is cleared
        // right after the request is sent, without waiting for the reply.
        if(Util.isPossuiInternet(activity))
        {
            if(chamadaController.getChamadaAguardando() != null)
            {
                activity.mostraPDialog("Rejeitando chamada");

                RejeitarChamadaRequest request = new RejeitarChamadaRequest();
                request.setDistancia(activity.txtDistanciaChamada.getText().toString());
                request.setTempo(activity.txtNumeroTempoChamada.getText().toString());
                // progress is the number of countdown ticks so far. It is copied into the request
                // before removerChamadas resets it to 0.
                request.setTempoDecisao(progress);
                request.setIdChamada(chamadaController.getChamadaAguardando().getId());

                ChamadaService.rejeitarChamada(request, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        activity.fechaPDialog();
                        Toast.makeText(AldeVo.getAppContext(), "Chamada rejeitada", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Crashlytics.getInstance().core.logException(error);
                        activity.fechaPDialog();
                    }
                });
            }

            removerChamadas();
        }
    }

    public void verificaAtualizacoes()
    {
        // For example, dias 5 appends " 5 dia(s)." to the update text.
        String textoDiasRestantes = " " + Taxista.getInstance().getDias() + " dia(s).";

        // Nothing is shown once Taxista records that the dialog was displayed.
        if(!Taxista.getInstance().isExibiuDialogAtualiza())
        {
            // With atualizacoes 1, dias above 1 uses the days text, 0 or 1 uses
            // info_atualizacoes_amanha, and -1 uses the recommended text; any other negative value
            // shows nothing.
            if (Taxista.getInstance().getAtualizacoes() == 1 && Taxista.getInstance().getDias() > 1)
            {
                Util.dialogAtualizacao(home, AldeVo.getAppContext().getString(R.string.atualizacoes_disponiveis), AldeVo.getAppContext().getString(R.string.info_atualizacoes) + textoDiasRestantes, true);
            }
            else if (Taxista.getInstance().getAtualizacoes() == 1 && (Taxista.getInstance().getDias() == 0 || Taxista.getInstance().getDias() == 1))
            {
                Util.dialogAtualizacao(home, AldeVo.getAppContext().getString(R.string.atualizacoes_disponiveis), AldeVo.getAppContext().getString(R.string.info_atualizacoes_amanha), true);
            }
            else if (Taxista.getInstance().getAtualizacoes() == 1 && Taxista.getInstance().getDias() == -1)
            {
                Util.dialogAtualizacao(home, AldeVo.getAppContext().getString(R.string.atualizacoes_disponiveis), AldeVo.getAppContext().getString(R.string.info_atualizacoes_recomendada), true);
            }
            else if (Taxista.getInstance().getAtualizacoes() == 2)
            {
                // Level 2 first cancels all pending Volley requests. It then passes false as the
                // dialog's last argument, where the other branches pass true.
                MyVolley.cancelAllRequests();
                Util.dialogAtualizacao(home, AldeVo.getAppContext().getString(R.string.atualizacoes_disponiveis), AldeVo.getAppContext().getString(R.string.info_atualizacoes_obigatorio), false);
            }
        }
    }

    public void avisarPassageiro()
    {
        // Skipped without internet.
        if(Util.isPossuiInternet(activity))
            chamadaController.avisarPassageiro(activity);
    }

    public void atualizaAlertaRanking()
    {
        // Alerts are held back while a call occupies the screen; this goes through home, so it
        // works on either home screen.
        if(!mostrandoChamada)
            AlertasTelaInicialController.exibeAlertas(home);
    }
    
    public void verificaNovasChamadas(ArrayList<ChamadaAguardando> list)
    {
        chamadaController.atualizaListaChamadas(list);
    }

    public void verificaEnderecoDestino(ChamadaAtendida chamadaAtendida)
    {
        // Only during a trip (EM_VIAGEM) is the incoming destination id followed up;
        // atualizaEnderecoDestino filters out unchanged ids.
        if(ChamadaPreferences.getInstance().getChamadaAtendida() != null && ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getAndamento().equals(AndamentoChamada.EM_VIAGEM.getValue()))
            atualizaEnderecoDestino(chamadaAtendida.getChamada().getIdChamadaEnderecoDestino());
    }

    public void buscaRanking()
    {
        RankingService service = new RankingService();
        // Asks for the general ranking position; no error listener is passed, so failures are not
        // handled here.
        service.reqPosicaoRaking(RankingEnum.RANKING_GERAL, succesPosicaoListener(), null);
    }

    private Response.Listener<JSONObject> succesPosicaoListener()
    {
        return new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // getBoolean, get and getJSONObject throw JSONException when a key is missing
                    // or has the wrong type; that exception is caught and printed.
                    if(response.getBoolean("status"))
                    {
                        if (response.get("data") != null)
                        {
                            JSONObject data = response.getJSONObject("data");
                            // The rank is stored as text, and then MSG_POSICAO_RANKING_ATUALIZADA
                            // is sent through BackgroundService.
                            Taxista.getInstance().setColocacaoRanking(data.getInt("rank") + "");
                            BackgroundService.sendMessage(Message.obtain(null, MessageTypes.MSG_POSICAO_RANKING_ATUALIZADA.getValue()));
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    public void buscarDadosTaxista()
    {
        new CadastroService().getDadosCadastrado(new Response.Listener<Dados>()
        {
            @Override
            public void onResponse(Dados response)
            {
                // Stores the fetched registration data on Taxista; the car discount is pushed to
                // the older screen only when that screen is present.
                Taxista.getInstance().setDadosAtualizados(response);
                if (activity != null) activity.setDesconto(response.getCarro().getDesconto());
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Crashlytics.getInstance().core.logException(error);
            }
        });
    }

    public int getDescontoChamada()
    {
        // Returns the waiting call's discount, or 0 when there is no waiting call.
        if(chamadaController != null && chamadaController.getChamadaAguardando() != null)
            return chamadaController.getChamadaAguardando().getFiltrosChamada().getDesconto();
        else
            return  0;
    }

    public void setCurrentLocation(Location currentLocation)
    {
        // Unlike alterarPosicao, this stores the fix without moving the map.
        this.currentLocation = currentLocation;
        chamadaController.setCurrentLocation(currentLocation);
    }

    public void dismissMockLocationDialog()
    {
        // Closes the mock-location dialog, which its own OK button leaves open.
        if(mockLocationAlert != null && mockLocationAlert.isShowing())
            mockLocationAlert.dismiss();
    }
}
