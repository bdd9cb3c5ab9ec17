/*
 * Runs while the driver is online. On creation it marks the driver online and starts a repeating
 * status poll. It also tags crash reports with the driver's name and CPF, and registers for local
 * broadcasts, location updates and DispatcherMessage messages. Each poll sends the latest location
 * in an IndexTaxistaRequest. If the driver is still logged in, the poll dispatches the parsed
 * StatusTaxista and refreshes the waiting-calls list; otherwise it logs out. While a call is being
 * served, location updates add GeoPoints to a static list at sharp turns and once a minute, and
 * limparListaPontos encodes and clears that list. pararService tears down timers, listeners,
 * notifications and the receiver, and onDestroy also stops UpdateLocationService and may broadcast
 * a restart.
 */
package br.com.aldevo.taxista.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.broadcast.DisponibilidadeBroadcast;
import br.com.aldevo.taxista.communication.request.IndexTaxistaRequest;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.Logout;
import br.com.aldevo.taxista.controle.TelaInicialChamadaController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.ListenerMessage;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.status.StatusTaxista;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.b.a.a_2;
import com.crashlytics.android.Crashlytics;
import com.b.a.c.i;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

public class BackgroundService extends Service implements LocationObserver {


    /**
     * Created on the thread that builds the service, so the runnables posted to it run on that
     * thread.
     */
    private final Handler mHandler = new Handler();
    private ServiceReceiver serviceReceiver = new ServiceReceiver();
    private LocalBroadcastManager localBroadcastManager;
    private Timer timerRequisicaoStatus;
    private Timer timer;
    private GeoPoint pontoAtual;
    private float bearingAtual;
    /**
     * True until the per-minute point task first runs. pararTimer sets it back to true so the next
     * served call starts a new timer. It is volatile because the Timer thread writes it.
     */
    private volatile boolean passaUmaVez = true;
    /**
     * Static, so recorded points outlive a service instance and are shared with limparListaPontos.
     * Every access below locks on the list itself.
     */
    private static ArrayList<GeoPoint> listPonto = new ArrayList<>();
    /**
     * Set to the application context in onCreate; getAppContext returns null before that.
     */
    private static Context context;
    /**
     * Set only by a MSG_SERVICO_PARAR message carrying restart_service true, and read in
     * onDestroy.
     */
    private boolean restartService = false;
    /**
     * Latest fix delivered to gotLocation; null until the first update arrives.
     */
    private static Location currentLocation;


    // O banckground service recebe o location vindo do update Location Service

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the service through stopSelf, because pararService is called with false.
        pararService(false);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        // The first status poll runs one second after this, then every 15 seconds until an
        // ALTERAR_TIME_TAXI_STATUS message changes the interval.
        changeDalayTaxiStatus(15000L);
        Taxista.getInstance().setIsOnline(true);
        setNameAndIdentifierCrashLytics();
        //Filtro dos broadcasts que são recebidos pelo serviço
        IntentFilter intent = new IntentFilter();
        intent.addAction("atualizacao");
        intent.addAction(Constantes.MSG_STOP_TIMER);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Only broadcasts sent through LocalBroadcastManager reach this receiver. It is
        // unregistered in pararService.
        localBroadcastManager.registerReceiver(serviceReceiver, intent);
        // The location observer is removed again in onDestroy, and the DispatcherMessage listener
        // is cleared in pararService.
        UpdateLocationService.addLocationObserver(this);
        DadosPerfilService.setBackground(this);
        DadosPerfilService.postDelayed();
        DadosPerfilService.getDadosPerfilReq();
        DispatcherMessage.getInstance().addListener(listenerMessage);
    }

    public static void sendMessage(Message msg) {
        DispatcherMessage.getInstance().dispatchMessage(msg);
    }

    /**
     * The timer posts this to mHandler, so the hash update and the index request start on the
     * handler's thread.
     */
    private final Runnable runnableTaxiStatus = new Runnable() {

        public void run() {
            // Setando o novo hash para primeira verificação
            StatusTaxistaService.atualizaHash();
            solicitaRequisicaoIndex();
        }

    };

    private void startTimerRequisicaoStatus(long delay) {
        if (timerRequisicaoStatus == null) {
            timerRequisicaoStatus = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removing any pending post first keeps at most one status run queued,
                            // even if timer ticks arrive faster than the handler drains them.
                            mHandler.removeCallbacks(runnableTaxiStatus);
                            mHandler.post(runnableTaxiStatus);
                        } catch (Exception e) {
                            Crashlytics.getInstance().core.logException(e);
                        }
                    }
                }).run();
            }
        };
        // First run after one second, then every delay milliseconds. Timer.schedule uses
        // fixed-delay, so a late run pushes the following runs back.
        timerRequisicaoStatus.schedule(timerTask, 1000, delay);
    }

    /**
     * Called from onCreate with 15000 and from ALTERAR_TIME_TAXI_STATUS messages. A cancelled
     * Timer rejects new tasks, which is why the field is reset to null so
     * startTimerRequisicaoStatus builds a fresh one.
     */
    public void changeDalayTaxiStatus(final long delay) {
        // Quando o delay muda, cancelamos o timer antigo e criamos um novo
        if (timerRequisicaoStatus != null) {
            timerRequisicaoStatus.cancel();
            timerRequisicaoStatus = null;
        }
        startTimerRequisicaoStatus(delay);
    }

    private ListenerMessage listenerMessage = new ListenerMessage() {

        @Override
        public void receivedMessage(Message msg) {
            // Codes that MessageTypes does not recognise give null and are ignored.
            MessageTypes messageType = MessageTypes.fromMsg(msg.what);
            if (messageType == null)
                return;
            Bundle bundle = null;
            switch (messageType) {
                case ALTERAR_TIME_TAXI_STATUS:
                    long delay = 0;
                    if (msg.getData() != null) {
                        delay = msg.getData().getLong("time", 0);
                    }
                    // A missing bundle or a time of 0 keeps the current interval. For example, a
                    // bundle with time 30000 restarts polling at every 30 seconds.
                    if (delay != 0L) {
                        changeDalayTaxiStatus(delay);
                    }
                    break;
                case MSG_ATUALIZA_NOTIFICATION:
                    atualizaNotificacaoPermanente();
                    break;
                case MSG_SERVICO_PARAR:
                    bundle = msg.getData();
                    // restart_service must be present and true. A missing bundle or key leaves
                    // restartService false, so onDestroy sends no restart broadcast.
                    restartService = ((bundle != null) && (bundle.containsKey("restart_service"))) && (bundle.getBoolean("restart_service"));
                    pararService(false);
                    break;
                case MSG_LOCATION_UPDATE:
                    Location location = msg.getData().getParcelable("Location");
                    if (location != null) {
                        // Only the bearing is passed on. The position recorded later comes from
                        // currentLocation, which is set by gotLocation.
                        pontoLocalizacao(location.getBearing());
                    }
                    break;
            }
        }
    };

    /**
     * Retries itself every 10 seconds through waitForNameAndIdentifierTaxi until both name and CPF
     * are non-null and non-empty. After it sets them, any pending retry is removed.
     */
    private void setNameAndIdentifierCrashLytics() {
        if ((Taxista.getInstance() != null) && (Taxista.getInstance().getNome() != null) && (Taxista.getInstance().getCpf() != null)) {
            if ((!Taxista.getInstance().getNome().equals("")) && (!Taxista.getInstance().getCpf().equals(""))) {
                // Identifica o taxista (CPF e nome) nos relatórios de erro
                i coreCpf = a_2.d().c;
                String cpf = Taxista.getInstance().getCpf();
                if (!coreCpf.h && i.a("prior to setting user data.")) {
                    coreCpf.e_3 = i.b(cpf);
                    coreCpf.d.a(coreCpf.e_3, coreCpf.g_3, coreCpf.f);
                }
                i coreNome = a_2.d().c;
                String nome = Taxista.getInstance().getNome();
                if (!coreNome.h && i.a("prior to setting user data.")) {
                    coreNome.g_3 = i.b(nome);
                    coreNome.d.a(coreNome.e_3, coreNome.g_3, coreNome.f);
                }
                mHandler.removeCallbacks(waitForNameAndIdentifierTaxi);
            } else {
                mHandler.removeCallbacks(waitForNameAndIdentifierTaxi);
                mHandler.postDelayed(waitForNameAndIdentifierTaxi, 10000L);
            }
        } else {
            mHandler.removeCallbacks(waitForNameAndIdentifierTaxi);
            mHandler.postDelayed(waitForNameAndIdentifierTaxi, 10000L);
        }
    }

    //Runnable que espera até o taxista esteja logado
    private Runnable waitForNameAndIdentifierTaxi = new Runnable() {
        public void run() {
            setNameAndIdentifierCrashLytics();
        }
    };

    public static Context getAppContext() {
        return BackgroundService.context;
    }

    @Override
    public void onDestroy() {
        // pararService(true) skips stopSelf, since the service is already being destroyed. The
        // RESTART_SERVICE broadcast goes out only when a stop message asked for it.
        UpdateLocationService.removeLocationObserver(this);
        Intent intent = new Intent(this, UpdateLocationService.class);
        stopService(intent);
        pararService(true);

        if(restartService){
            Intent broadcastIntent = new Intent("RESTART_SERVICE");
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        foreground();
        // START_STICKY asks the system to recreate the service after it is killed, which may call
        // this again with a null intent; the intent is not read here.
        return START_STICKY;
    }

    private void foreground() {
        // The ongoing status notification is posted only for a logged-in driver.
        if (Taxista.getInstance().isLogado()) {
            atualizaNotificacaoPermanente();
        }
    }

    /**
     * Static, so it can be called without a service instance. It builds from AldeVo's app context
     * and posts under id 1, the same id that cancelarNotification removes.
     */
    public static void atualizaNotificacaoPermanente() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AldeVo.getAppContext());

        // The content intent and the status button both use request code 0 but have different
        // actions, so they remain separate PendingIntents.
        PendingIntent pIntent = PendingIntent.getBroadcast(AldeVo.getAppContext(), 0, new Intent("NOTIFICACAO_BRODCAST_RECEIVER_TAXISTA"), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);

        mBuilder.setContentTitle(AldeVo.getAppContext().getResources().getString(R.string.app_name));
        mBuilder.setSmallIcon(R.drawable.notification_statusbar);
        mBuilder.setAutoCancel(false);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        Notification notification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        RemoteViews remoteView = new RemoteViews(AldeVo.getAppContext().getPackageName(), R.layout.notificacao_permanente);
        // Status "1" means available; any other value is shown as busy.
        String statusTaxista = Taxista.getInstance().getStatus().equals("1") ? "Estou Disponível" : "Estou Ocupado";
        remoteView.setTextViewText(R.id.txt_disponivel_notificacao, statusTaxista);

        Date date = new Date();
        // Short time in the device locale, for example 14:05 or 2:05 PM. The same Date is used in
        // both views, so they always show the same time.
        DateFormat hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        remoteView.setTextViewText(R.id.hora_notificacao, hourFormat.format(date));
        notification.contentView = remoteView;

        // A partir do Jelly Bean a notificação também tem a versão expandida
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews expandedRemoteView = new RemoteViews(AldeVo.getAppContext().getPackageName(), R.layout.notificacao_permanente_expanded);
            expandedRemoteView.setTextViewText(R.id.txt_disponivel_notificacao, statusTaxista);

            expandedRemoteView.setTextViewText(R.id.hora_notificacao, hourFormat.format(date));
            String botaoTaxista;
            // While informandoStatus is true, the button keeps the same broadcast but shows a
            // progress label. Otherwise the label offers the opposite status: "1" gives "FICAR
            // OCUPADO", and anything else gives "FICAR DISPONÍVEL".
            if (!DisponibilidadeBroadcast.informandoStatus) {
                expandedRemoteView.setOnClickPendingIntent(R.id.btn_status, PendingIntent.getBroadcast(context, 0, new Intent("DISPONABILIDADE_BRODCAST_RECEIVER_TAXISTA"), PendingIntent.FLAG_UPDATE_CURRENT));
                if (Taxista.getInstance().getStatus().equals("1"))
                    botaoTaxista = "FICAR OCUPADO";
                else {
                    botaoTaxista = "FICAR DISPONÍVEL";
                }
            } else {
                expandedRemoteView.setOnClickPendingIntent(R.id.btn_status, PendingIntent.getBroadcast(context, 0, new Intent("DISPONABILIDADE_BRODCAST_RECEIVER_TAXISTA"), PendingIntent.FLAG_UPDATE_CURRENT));
                botaoTaxista = "INFORMANDO STATUS...";
            }
            expandedRemoteView.setTextViewText(R.id.status_txt, botaoTaxista);
            notification.bigContentView = expandedRemoteView;
        }
        NotificationManager notificationManager = (NotificationManager) AldeVo.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder.setOngoing(true);
        // Id 1 makes each refresh replace the previous status notification in place.
        notificationManager.notify(1, notification);
    }

    private void solicitaRequisicaoIndex() {
        // VERIFICA_INTERNET is dispatched before every poll. With no fix yet, the request goes out
        // without any location fields.
        sendMessage(Message.obtain(null, MessageTypes.VERIFICA_INTERNET.getValue()));

        IndexTaxistaRequest indexTaxistaRequest = new IndexTaxistaRequest();
        try {
            if (currentLocation != null) {
                indexTaxistaRequest.setLat(currentLocation.getLatitude());
                indexTaxistaRequest.setLon(currentLocation.getLongitude());
                indexTaxistaRequest.setAltitude(currentLocation.getAltitude());
                indexTaxistaRequest.setDirecao(currentLocation.getBearing());
                indexTaxistaRequest.setVelocidade(currentLocation.getSpeed());
                indexTaxistaRequest.setPrecisao(currentLocation.getAccuracy());
                indexTaxistaRequest.setTipoLocalizacao(currentLocation.getProvider());
            }
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
        }
        // Volley calls this listener only on success. Any error while parsing or dispatching is
        // reported to Crashlytics, and that poll's result is dropped.
        StatusTaxistaService.indexTaxista(indexTaxistaRequest,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonO) {
                        try {
                            // The login check runs first, so for a logged-out driver the logout
                            // side effects run and the response is not parsed.
                            boolean isLogado = verificaSeEstaLogado();
                            if (isLogado) {
                                Gson gson = new Gson();
                                StatusTaxista statusTaxista = gson.fromJson(jsonO.toString(), StatusTaxista.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("statusTaxista", statusTaxista);
                                Message msg = Message.obtain(null, MessageTypes.ATUALIZACAO_STATUS_TAXISTA.getValue());
                                msg.setData(bundle);
                                sendMessage(msg);

                                // The waiting-calls list is refreshed only when ChamadaPreferences
                                // holds no answered call.
                                if (statusTaxista != null && ChamadaPreferences.getInstance().getChamadaAtendida() == null) {
                                    TelaInicialChamadaController.getInstance().atualizaListaChamadas(statusTaxista.getListaChamadasAguardando());
                                }
                            }
                        } catch (Throwable e) {
                            Crashlytics.getInstance().core.logException(e);
                        }
                    }
                });
    }

    private void atualizacaoObrigatoria() {
        sendMessage(Message.obtain(null, MessageTypes.MSG_ATUALIZACAO_OBRIGATORIA.getValue()));
    }

    /**
     * When the driver is logged out, this logs out, removes the status notification, stops
     * UpdateLocationService, dispatches MSG_DESLOGAR and returns false.
     */
    private boolean verificaSeEstaLogado() {

        boolean isLogado = true;
        if (!Taxista.getInstance().isLogado()) {
            isLogado = false;
            Logout.logout();
            cancelarNotification();
            Intent intent = new Intent(this, UpdateLocationService.class);
            stopService(intent);
            sendMessage(Message.obtain(null, MessageTypes.MSG_DESLOGAR.getValue()));
        }
        return isLogado;
    }

    private void cancelarNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    private void pontoLocalizacao(float bearingGPS) {
        if (Taxista.getInstance().isAtendendoChamada()) {
            // This compares the angle between the two bearings, wrapping across north, so a turn
            // of more than 45 degrees in either direction records a point.
            float diferenca = Math.abs(bearingGPS - bearingAtual);
            if (diferenca > 180) {
                diferenca = 360 - diferenca;
            }
            // For example, bearingAtual 350 and bearingGPS 20 differ by 330, which wraps to 30, so
            // no point is added. 350 and 60 differ by 290, which wraps to 70, so the current
            // position is added.
            if (diferenca > 45) {
                bearingAtual = bearingGPS;

                synchronized (listPonto) {
                    pontoAtual = new GeoPoint(currentLocation.getLatitude(),
                            currentLocation.getLongitude());
                    listPonto.add(pontoAtual);
                }
            } else {
                // The bearing is updated in both branches, so a gradual turn made of steps under
                // 45 degrees never records a point.
                bearingAtual = bearingGPS;
            }

            // Starts a task that adds the current position immediately and then every 60 seconds.
            // That task clears passaUmaVez, and pararTimer cancels the timer and sets the flag
            // again.
            if (passaUmaVez) {

                timer = new Timer();
                TimerTask timerTask = new TimerTask() {

                    @Override
                    public void run() {
                        passaUmaVez = false;

                        synchronized (listPonto) {
                            pontoAtual = new GeoPoint(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            listPonto.add(pontoAtual);
                        }
                    }
                };

                timer.schedule(timerTask, 0, 60000);
            }
        }
    }

    /**
     * With alterarTabela true (from onDestroy), stopSelf is skipped. With false (from onUnbind or
     * MSG_SERVICO_PARAR), the service stops itself. cancelAll removes every notification this app
     * has posted, including push notifications.
     */
    private void pararService(boolean alterarTabela) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        DispatcherMessage.getInstance().clearAllListerners();
        try {
            mHandler.removeCallbacks(runnableTaxiStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.stopTimer(timerRequisicaoStatus);
        if (timer != null) {
            timer.cancel();
        }
        Taxista.getInstance().setIsOnline(false);
        stopForeground(true);
        if (!alterarTabela) {
            stopSelf();
        }
        DadosPerfilService.removeDadosPerfilRequest();
        localBroadcastManager.unregisterReceiver(serviceReceiver);
    }

    /**
     * Appends the current position as the final point, encodes the whole list with
     * Util.createEncodings, then empties the list for the next trip. It reads currentLocation, so
     * a location update must have arrived first.
     */
    public static String limparListaPontos() {
        String trip = "";

        synchronized (listPonto) {
        if (listPonto != null) {
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
            GeoPoint pontoFinal = new GeoPoint(latitude, longitude);
            listPonto.add(pontoFinal);
        }

        if (listPonto != null && listPonto.size() > 0) {
            trip = Util.createEncodings(listPonto);
        }

        if (listPonto != null) {
            listPonto.clear();
        }
        }

        return trip;
    }


    /**
     * Handles only the two actions registered in onCreate. "atualizacao" dispatches
     * MSG_ATUALIZACAO_OBRIGATORIA, and MSG_STOP_TIMER discards the recorded points.
     */
    private class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null) {
                if (intent.getAction().equals("atualizacao")) {
                    atualizacaoObrigatoria();
                } else if (intent.getAction().equals(Constantes.MSG_STOP_TIMER)) {
                    pararTimer();
                }
            }
        }
    }


    @Override
    public void gotLocation(Location location) {
        // Called through the observer registered with UpdateLocationService. The fix is stored
        // statically so the poll and limparListaPontos can read it.
        currentLocation = location;
    }


    /**
     * Drops the recorded points and stops the per-minute timer. Resetting passaUmaVez lets the
     * next served call start a fresh timer.
     */
    private void pararTimer() {
        if (listPonto != null) {
            synchronized (listPonto) {
                listPonto.clear();
            }
        }
        if (timer != null) {
            timer.cancel();
        }

        passaUmaVez = true;
    }
}
