/*
 * Refreshes the driver's profile from the server in a loop and copies the result into the Taxista
 * singleton. getDadosPerfilReq posts device details built by parametros. Both the success and
 * error callbacks set the next refresh time one hour ahead and call postDelayed, which uses the
 * static Handler to run the request again. The success path also updates vehicle options, ratings,
 * terms, pending items and app-update state. It may post a notification comparing old and new
 * ratings, and it refreshes the navigation drawer. setBackground must be called before a response
 * arrives, because the notification and the update broadcast use that service as their Context.
 * removeDadosPerfilRequest stops the next scheduled run.
 */
package br.com.aldevo.taxista.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.TelaInicialNavigationDrawerActivity;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.model.CarroTaxista;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.DadosPerfilModel;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DadosPerfilService {

	/**
	 * Tag set on each profile request, which lets the queue identify or cancel it.
	 */
	public static final String DADOS_PERFIL = "Dados_Perfil";
	/**
	 * Handler() binds to the Looper of the thread that first initializes this class, so the
	 * scheduled refreshes run on that thread.
	 */
	public static final Handler mHandler = new Handler();

	/**
	 * Null until setBackground is called. It is used as the Context for notifications, the
	 * notification manager and the local broadcast.
	 */
	private static BackgroundService backgroundService;
	/**
	 * Holds the terms from the latest response, minus those unchanged from listaTermosAnterior,
	 * after verificaTermos runs.
	 */
	public static List<DadosPerfilModel.Termo> listaTermosRecente = new ArrayList<>();
	/**
	 * Replaced on each response by the terms that were stored in the singleton before the update.
	 */
	public static List<DadosPerfilModel.Termo> listaTermosAnterior = new ArrayList<>();
	/**
	 * Cleared at the start of every parse in montaDados.
	 */
	public static HashMap<String, Integer> pendencias = new HashMap<>();
	
	public static void getDadosPerfilReq() {
		CustomRequestHeaders req = new CustomRequestHeaders(Method.POST, Urls.INSTANCE.getUrl_dados_perfil(), parametros().toString(), successListenerDados(), errorListenerDados());
		req.setShouldCache(false);
		req.setTag(DADOS_PERFIL);
		MyVolley.getRequestQueue().add(req);
	}

	private static Listener<JSONObject> successListenerDados() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				montaDados(jsonObject);
				// The next refresh is scheduled one hour (UMA_HORA) after a successful
				// response.
				Taxista.getInstance().setIntervaloDadosPerfil(System.currentTimeMillis() + Constantes.UMA_HORA);
				// Because the interval was just set one hour ahead, this schedules the next run
				// about an hour from now.
				postDelayed();
			}
		};
	}

    /**
     * The order matters here. The car options are written before the Gson model is read. Old
     * rating values are compared before the new ones overwrite them. Terms are saved before being
     * filtered. Any exception stops the remaining steps, but the drawer is still refreshed in
     * finally.
     */
    private static void montaDados(JSONObject jsonObject) {
        try {

            // Cleared even when status turns out false or parsing fails.
            pendencias.clear();

            if (jsonObject.getBoolean("status")) {

                JSONObject data = jsonObject.getJSONObject("data");
                // A missing "data" or "carro" object throws here, so no profile field is updated
                // on that response.
                JSONObject carro = data.getJSONObject("carro");


                // Only the exact string "1" turns these on; a missing key gives "" and so false.
                Taxista.getInstance().setAtualizarOpcionais(data.optString("atualizaOpcionais").equals("1"));
                Taxista.getInstance().setAtualizarFoto(data.optString("atualizaFoto").equals("1"));

                setCarro(carro);

                // The nested objects taxista, voluntario, contaRecebimento, senhaPagamento and
                // versaoApp are dereferenced below. If any is absent, a NullPointerException stops
                // the update there.
                DadosPerfilModel model = new Gson().fromJson(data.toString(), DadosPerfilModel.class);

                Taxista.getInstance().setUsuario(model.taxista.usuario);
				Taxista.getInstance().setTaxistaTeste(model.taxista.teste);
                Taxista.getInstance().setTaxistaApoioPermitido(model.voluntario.permitido);
                Taxista.getInstance().setTaxistaApoioCadastrado(model.voluntario.cadastrado);
				Taxista.getInstance().setContaRecebimento(model.contaRecebimento.criada);
				Taxista.getInstance().setSenhaSeguranca(model.senhaPagamento.criada);
				Taxista.getInstance().setStatusSenha(model.senhaPagamento.ativo);

	            Taxista.getInstance().setAtualizacoes(model.versaoApp.atualizacao);
	            Taxista.getInstance().setDias(model.versaoApp.dias);

                // The has checks keep the previous plate and model when the key is absent.
                if (carro.has("placa"))
                    Taxista.getInstance().setPlaca(carro.getString("placa"));
                if (carro.has("modelo"))
                    Taxista.getInstance().setCarroStr(carro.getString("modelo"));
                // Wayticket is true only when the key exists and holds the integer 1. A
                // non-numeric value throws and stops the rest of the update.
                boolean isWayticket = carro.has("wayticket") && (carro.getInt("wayticket") == 1);
                Taxista.getInstance().setWayTicket(isWayticket);

                // This must run before the block below, which overwrites the stored averages and
                // counts that are read here as the "before" values. It is skipped on first login.
                // For example, an old average of "4.5" against a new "4.7" gives avaliacaoMelhorou
                // = true.
                if (!Taxista.getInstance().isPrimeiroLogin() && model.avaliacao != null) {
                    verificaNotificacaoMudancaPontosFavoritosBloqueados(Float.parseFloat(Taxista.getInstance().getMediaAvaliacao()),
                            parseInt(Taxista.getInstance().getTotalFavoritos()),
                            parseInt(Taxista.getInstance().getTotalBlacklist()),

                            Float.parseFloat(model.avaliacao.mediaAvaliacao != null ? model.avaliacao.mediaAvaliacao : "0"),
                            parseInt(model.avaliacao.totalFavoritos),
                            parseInt(model.avaliacao.totalBlacklist));
                }

                if (model.avaliacao != null) {
                    Taxista.getInstance().setQuantidadeAvaliacoes(model.avaliacao.quantidade);
                    Taxista.getInstance().setMediaAvaliacao(model.avaliacao.mediaAvaliacao);
                    Taxista.getInstance().setTotalFavoritos(model.avaliacao.totalFavoritos);
                    Taxista.getInstance().setTotalBlacklist(model.avaliacao.totalBlacklist);
                    Taxista.getInstance().setTotalBlacklistSemAvaliacao(model.avaliacao.totalBlacklistSemAvaliacao);
                    Taxista.getInstance().setTotalFavoritosAvaliacao(model.avaliacao.totalFavoritosAvaliacao);
                }

                List<DadosPerfilModel.Termo> termosSalvos = Taxista.getInstance().getListaTermos();
                // The previous list is captured before setListaTermos replaces it, so
                // verificaTermos can compare old and new.
                listaTermosAnterior = termosSalvos != null ? termosSalvos : new ArrayList<DadosPerfilModel.Termo>();
                listaTermosRecente.clear();
                listaTermosRecente.addAll(model.termos);
                // A copy is stored, so the removals that verificaTermos makes in
                // listaTermosRecente do not change the stored list.
                Taxista.getInstance().setListaTermos(new ArrayList<>(model.termos));

                verificaTermos();

                Taxista.getInstance().setPendencias(model.pendencias);
	            // The pending-items check is triggered only after the new pending items are stored
	            // in the singleton.
	            BackgroundService.sendMessage(Message.obtain(null, MessageTypes.VERIFICAR_PENDENCIAS.getValue()));

                // timeAtualizar is pushed an hour ahead by the error listener. For example, after
                // a failure at 10:00, a success at 10:30 sends no broadcast, but one at 11:30
                // does.
                if(Taxista.getInstance().getTimeAtualizar() - System.currentTimeMillis() < 0){
	                Taxista.getInstance().setExibuDialogAtualiza(false);
		            LocalBroadcastManager.getInstance(backgroundService).sendBroadcast(new Intent("atualizacao"));
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
		} finally {
			// Runs on every response, including status false and parse errors.
			TelaInicialNavigationDrawerActivity.adicionaDadosNavigationDrawer();
        }
    }

    /**
     * Each Boolean stays null when its value did not change, and true or false gives the
     * direction. The notification is built only if at least one value differs. The averages are
     * compared with exact float equality.
     */
    static void verificaNotificacaoMudancaPontosFavoritosBloqueados(float mediaAvaliacaoAntes, int favoritosAntes, int blacklistAntes,
                                                                    float mediaAvaliacaoAgora, int favoritosAgora, int blacklistAgora) {

        boolean mostrarNotifcacao = false;
        Boolean avaliacaoMelhorou = null;
        Boolean favoritosMelhorou = null;
        Boolean blacklistMelhorou = null;

        if (mediaAvaliacaoAntes != mediaAvaliacaoAgora) {
            mostrarNotifcacao = true;
            avaliacaoMelhorou = mediaAvaliacaoAgora > mediaAvaliacaoAntes;
        }
        if (favoritosAntes != favoritosAgora) {
            mostrarNotifcacao = true;
            favoritosMelhorou = favoritosAgora > favoritosAntes;
        }
        if (blacklistAntes != blacklistAgora) {
            mostrarNotifcacao = true;
            blacklistMelhorou = blacklistAgora > blacklistAntes;
        }

        if (mostrarNotifcacao) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(backgroundService, "perfil");

            Intent intentNot = new Intent("NOTIFICACAO_MUDANCA_AVALIACAO_BRODCAST_RECEIVER_TAXISTA");
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated notifications reuse one
            // PendingIntent, which sends the fixed broadcast action.
            builder.setContentIntent(PendingIntent.getBroadcast(backgroundService, 0, intentNot, PendingIntent.FLAG_UPDATE_CURRENT));

            builder.setContentTitle(backgroundService.getResources().getString(R.string.saiba_dando_certo_melhorar));
            builder.setSmallIcon(R.drawable.notification_statusbar);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);

            Notification notification = builder.build();
            // The custom layout replaces the builder's standard content and shows only the time.
            // The comparison values go in the expanded view below.
            RemoteViews contentView = new RemoteViews(backgroundService.getPackageName(), R.layout.notificacao_mudanca_pontos);

            Date date = new Date();
            DateFormat hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            contentView.setTextViewText(R.id.hora_notificacao, hourFormat.format(date));

            notification.contentView = contentView;

            // The expanded view is attached only from Jelly Bean on; older devices show just the
            // collapsed layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                RemoteViews expandedViews = new RemoteViews(backgroundService.getPackageName(), R.layout.notificacao_mudanca_pontos_expanded);
                expandedViews.setTextViewText(R.id.hora_notificacao, hourFormat.format(date));

                // A decimal comma is shown: for example, 4.5 is displayed as "4,5".
                expandedViews.setTextViewText(R.id.txt_avaliacoes_antes, String.valueOf(mediaAvaliacaoAntes).replace(".", ","));
                expandedViews.setTextViewText(R.id.txt_favoritos_antes, String.valueOf(favoritosAntes));
                expandedViews.setTextViewText(R.id.txt_bloqueios_antes, String.valueOf(blacklistAntes));

                expandedViews.setTextViewText(R.id.txt_avaliacoes_agora, String.valueOf(mediaAvaliacaoAgora).replace(".", ","));
                expandedViews.setTextViewText(R.id.txt_favoritos_agora, String.valueOf(favoritosAgora));
                expandedViews.setTextViewText(R.id.txt_bloqueios_agora, String.valueOf(blacklistAgora));

                // An unchanged value gets a transparent arrow and keeps the layout's default text
                // colour.
                if (avaliacaoMelhorou == null) {
                    expandedViews.setImageViewResource(R.id.icone_seta_avaliacoes, android.R.color.transparent);
                } else if (avaliacaoMelhorou) {
                    expandedViews.setImageViewResource(R.id.icone_seta_avaliacoes, R.drawable.seta_up_verde);
                    expandedViews.setTextColor(R.id.txt_avaliacoes_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.verde));

                } else {
                    expandedViews.setImageViewResource(R.id.icone_seta_avaliacoes, R.drawable.seta_down_vermelho);
                    expandedViews.setTextColor(R.id.txt_avaliacoes_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.btn_vermelho_pressed));
                }

                if (favoritosMelhorou == null) {
                    expandedViews.setImageViewResource(R.id.icone_seta_favoritos, android.R.color.transparent);
                } else if (favoritosMelhorou) {
                    expandedViews.setImageViewResource(R.id.icone_seta_favoritos, R.drawable.seta_up_verde);
                    expandedViews.setTextColor(R.id.txt_favoritos_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.verde));
                } else {
                    expandedViews.setImageViewResource(R.id.icone_seta_favoritos, R.drawable.seta_down_vermelho);
                    expandedViews.setTextColor(R.id.txt_favoritos_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.btn_vermelho_pressed));
                }

                if (blacklistMelhorou == null) {
                    expandedViews.setImageViewResource(R.id.icone_seta_bloqueios, android.R.color.transparent);
                } else if (blacklistMelhorou) {
                    // The colours are reversed for blocks, because more blocks is worse. For
                    // example, going from 2 to 3 shows a red up arrow, and going from 3 to 2 a
                    // green down arrow.
                    expandedViews.setImageViewResource(R.id.icone_seta_bloqueios, R.drawable.seta_up_vermelho);
                    expandedViews.setTextColor(R.id.txt_bloqueios_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.btn_vermelho_pressed));
                } else {
                    expandedViews.setImageViewResource(R.id.icone_seta_bloqueios, R.drawable.seta_down_verde);
                    expandedViews.setTextColor(R.id.txt_bloqueios_agora, ContextCompat.getColor(AldeVo.getAppContext(), R.color.verde));
                }

                notification.bigContentView = expandedViews;
            }

            NotificationManager mNotificationManager = (NotificationManager) backgroundService.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O, the "perfil" channel used by the builder must exist before notify.
            // Creating a channel that already exists is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                mNotificationManager.createNotificationChannel(new NotificationChannel("perfil", "Perfil", NotificationManager.IMPORTANCE_DEFAULT));
            // The fixed id 123 makes each new comparison notification replace the previous one.
            mNotificationManager.notify(123, notification);
        }
    }

	/**
	 * The singleton's CarroTaxista is changed in place, one field at a time. optString gives ""
	 * and optInt gives 0 for missing keys. If one setter throws, the fields after it keep their
	 * old values.
	 */
	private static void setCarro(JSONObject jsonCarro) {
		try {
			CarroTaxista carro = Taxista.getInstance().getCarroTaxista();
			carro.setCadeirante(Util.converter(jsonCarro.optString("cadeirante")));
			carro.setWayticket(Util.converter(jsonCarro.optString("wayticket")));
			carro.setFumante(Util.converter(jsonCarro.optString("fumante")));
			// An empty passenger count becomes 0. Non-numeric text throws and leaves cartao and
			// the later fields unchanged.
			carro.setPassageiros(parseInt(jsonCarro.optString("passageiros")));
			carro.setCartao(Util.converter(jsonCarro.optString("cartao")));
			carro.setAr(Util.converter(jsonCarro.optString("ar")));
			carro.setBanhista(Util.converter(jsonCarro.optString("banhista")));
			carro.setDebito(Util.converter(jsonCarro.optString("debito")));
			carro.setWaycard(Util.converter(jsonCarro.optString("waycard")));
			carro.setPlaca(jsonCarro.optString("placa"));
			carro.setPortamalas(Util.converter(jsonCarro.optString("portamalas")));
			carro.setModelo(jsonCarro.optString("modelo"));
			carro.setCheque(Util.converter(jsonCarro.optString("cheque")));
			carro.setAnimal(Util.converter(jsonCarro.optString("animal")));
			carro.setCategoria(jsonCarro.optInt("categoria"));
			carro.setTaxaRetorno(jsonCarro.optInt("taxaRetorno"));
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

    private static int parseInt(String passageiros) {
        // A null or empty string gives 0; any other value must be a valid integer, or
        // Integer.parseInt throws.
        return !Util.isNullOrEmpty(passageiros) ? Integer.parseInt(passageiros) : 0;
    }

    // drops from the recent list the terms equal to the previous ones at the same position
    private static void verificaTermos() {
        // Runs only with more than one recent term, so a single new term is always kept. The loop
        // goes backwards so that remove(x) does not shift the positions still to be checked. For
        // example, previous [A,B] and recent [A,C,D] give [C,D]. Matching relies on Termo.equals.
        if (listaTermosRecente.size() > 1) {
            for (int x = Math.min(listaTermosAnterior.size(), listaTermosRecente.size()) - 1; x >= 0; x--)
                if (listaTermosAnterior.get(x).equals(listaTermosRecente.get(x)))
                    listaTermosRecente.remove(x);
        }
    }

	private static ErrorListener errorListenerDados() {
        // On failure, both the update-check time and the next refresh are set one hour ahead, so
        // the loop continues even without a successful response.
        return new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Crashlytics.getInstance().core.logException(volleyError);
                Taxista.getInstance().setTimeAtualizar(System.currentTimeMillis() + Constantes.UMA_HORA);
                Taxista.getInstance().setIntervaloDadosPerfil(System.currentTimeMillis() + Constantes.UMA_HORA);
                postDelayed();
            }
        };
    }

	private static JSONObject parametros() {
		JSONObject object = new JSONObject();

		try {

			// The app version sent is this fixed literal and is not read from the package.
			object.put("versaoApp", "7.1.13");
			object.put("os", "Android");
            object.put("so", "Android");
			object.put("dispositivo", Build.MODEL);
			object.put("versaoSo", Build.VERSION.SDK_INT);

            SharedPreferences prefs = AldeVo.getAppContext().getSharedPreferences("GCM", Context.MODE_PRIVATE);
            // The token is an empty string when none has been stored under "registration_id".
            String registrationId = prefs.getString("registration_id", "");
            object.put("deviceToken", registrationId);

            TelephonyManager mngr = (TelephonyManager) AldeVo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony device id is used only with phone permission. Otherwise, or when it is
            // empty or cannot be read, the Android id is sent in the same field.
            String imei = null;
            try {
                if (LegacyPermissionsUtil.isPossuiPermissaoTelefone(AldeVo.getAppContext())) imei = mngr.getDeviceId();
            } catch (SecurityException e) {
                Crashlytics.getInstance().core.logException(e);
            }
            // The Android id is sent instead when no device id was read.
            object.put("imei", Util.isNullOrEmpty(imei) ? Util.getIdAndroid(AldeVo.getAppContext()) : imei);

		} catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
		}

		return object;
	}

	/**
	 * Nothing is scheduled while logged out. Removing the pending runnable first keeps at most one
	 * refresh queued. For example, with the interval set to 10:00 and the time now 9:15, the run
	 * is delayed 45 minutes; a time already past runs as soon as possible.
	 */
	public static void postDelayed(){
		if (Taxista.getInstance().isLogado()) {
			long timeRemaining = Taxista.getInstance().getIntervaloDadosPerfil() - System.currentTimeMillis();
			mHandler.removeCallbacks(atualizarDadosPerfil);
			if (timeRemaining > 0) mHandler.postDelayed(atualizarDadosPerfil, timeRemaining);
			else mHandler.post(atualizarDadosPerfil);
		}
	}

	/**
	 * Each run sends a request whose success or error callback calls postDelayed again, which
	 * keeps the hourly loop going.
	 */
	private static final Runnable atualizarDadosPerfil = new Runnable() {
		@Override
		public void run() {

				getDadosPerfilReq();
		}
	};

	public static void setBackground(BackgroundService background) {
		backgroundService = background;
	}

	/**
	 * This removes only the scheduled run. A request already in flight still calls postDelayed
	 * when it completes, which schedules again if the driver is still logged in.
	 */
	public static void removeDadosPerfilRequest() {
		try {
			mHandler.removeCallbacks(atualizarDadosPerfil);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
