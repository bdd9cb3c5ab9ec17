/*
 * Plays the ringtone and vibration for incoming calls. All state is static, so any caller can stop
 * what another started. iniciaToqueNovaChamada acts only when the driver's status is "1". It picks
 * a ring duration, starts a looping sound, schedules stopToqueChamada after that duration, and
 * starts a one-second vibration loop if vibration is enabled. stopToqueChamada stops and releases
 * the player and cancels both timers. atualizaToque and toqueAlertaUnico call it first, so at most
 * one player exists at a time.
 */
package br.com.aldevo.taxista.controle;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;

import com.crashlytics.android.Crashlytics;

public class ToqueChamadaController  {
    private static MediaPlayer mediaPlayerChamadas = null;
    /**
     * new Handler() binds to the looper of the thread that first initialises this class, and both
     * timers run on that thread.
     */
    private static Handler handlerToqueChamada = new Handler();
    private static Runnable runnableToqueChamada = null;
    /**
     * The player and the vibrator use this application context. The context parameters of the
     * public methods shadow it only for the settings read and for toqueAlertaUnico's player.
     */
    private static Context context = AldeVo.getAppContext();
    private static Handler handlerVibrateChamada = new Handler();
    private static Runnable runnableVibrateChamada = null;
    /**
     * Milliseconds counted by the vibration loop. removeRunnableVibrateChamada sets it back to 0.
     */
    private static int tempoExecutado = 0;



    public static void iniciaToqueNovaChamada(Context context, boolean duasChamadas) {
        try {
            if (Taxista.getInstance().getStatus().equals("1")) {

                int tempo = 0;

                // Two calls ring for 10000 ms, but only when habilitar_toque is true (the
                // default). Otherwise tempo stays 0 and no sound plays. A single call always rings
                // for 7000 ms.
                if (duasChamadas) {

                    boolean habilitar_toque = ConfiguracoesDoSistema.readBoolean(context, "habilitar_toque", true);
                    if (habilitar_toque) {
                        tempo = 10000;
                    }
                } else {
                    tempo = 7000;
                }

                if (tempo > 0) {
                    atualizaToque(duasChamadas, true);

                    // The stop timer is set only for a looping player, which atualizaToque(…,
                    // true) has just created.
                    if (mediaPlayerChamadas != null && mediaPlayerChamadas.isLooping()) {

                        removeRunnableToqueChamada();
                        runnableToqueChamada = new Runnable() {

                            @Override
                            public void run() {
                                stopToqueChamada();
                            }
                        };

                        handlerToqueChamada.postDelayed(runnableToqueChamada, tempo);
                    }

                }

                // Vibration is set up even when tempo is 0. In that case the first tick sees 1000
                // >= 0 and stops without vibrating.
                boolean habilitar_vibracao = ConfiguracoesDoSistema.readBoolean(context, "habilitar_vibracao", true);
                if (habilitar_vibracao) {
                    setVibrateHandle(tempo);
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }


    private static void setVibrateHandle(final int tempoVibrar) {
        removeRunnableVibrateChamada();
        runnableVibrateChamada = new Runnable() {
            @Override
            public void run() {
                // Trace for 7000 ms: ticks at 1 to 6 seconds each vibrate for 500 ms. At 7 seconds
                // the counter reaches 7000 and the loop ends, after six vibrations in all.
                tempoExecutado += 1000;
                if (tempoExecutado >= tempoVibrar) {
                    removeRunnableVibrateChamada();
                } else {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                    handlerVibrateChamada.postDelayed(runnableVibrateChamada, 1000);
                }
            }
        };

        handlerVibrateChamada.postDelayed(runnableVibrateChamada, 1000);
    }

    private static void removeRunnableToqueChamada() {
        try {
            if (runnableToqueChamada != null) {
                handlerToqueChamada.removeCallbacks(runnableToqueChamada);
                runnableToqueChamada = null;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

    private static void removeRunnableVibrateChamada() {
        try {
            if (runnableVibrateChamada != null) {
                handlerVibrateChamada.removeCallbacks(runnableVibrateChamada);
                runnableVibrateChamada = null;
                // The counter resets only when a loop existed, so the next setVibrateHandle starts
                // from 0.
                tempoExecutado = 0;
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }


    private static void atualizaToque(boolean duasChamadas, boolean loop) {
        // Releases any previous player and clears both timers before the new one is created.
        stopToqueChamada();
        if (duasChamadas) {
            // Two calls use the triple alert sound, and one call uses the single alert.
            mediaPlayerChamadas = MediaPlayer.create(context, R.raw.alert_triplo);
        } else {
            mediaPlayerChamadas = MediaPlayer.create(context, R.raw.alert);
        }

        if (loop) {
            mediaPlayerChamadas.setLooping(true);
        }
        mediaPlayerChamadas.start();
    }

    public static void toqueAlertaUnico(Context context) {
        stopToqueChamada();
        mediaPlayerChamadas = MediaPlayer.create(context, R.raw.alert);
        // Plays once, with no stop timer. The released player stays referenced until the next
        // stopToqueChamada.
        mediaPlayerChamadas.setLooping(false);
        mediaPlayerChamadas.start();
    }

    public static void stopToqueChamada() {
        try {
            if (mediaPlayerChamadas != null) {
                mediaPlayerChamadas.setLooping(false);
                mediaPlayerChamadas.stop();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        } finally {
            // In finally, so the player is released and the reference, the stop timer and the
            // vibration loop are cleared even when stop() throws.
            if (mediaPlayerChamadas != null) {
                mediaPlayerChamadas.release();
            }
            mediaPlayerChamadas = null;
            removeRunnableToqueChamada();
            removeRunnableVibrateChamada();
        }
    }
}
