/*
 * Keeps a fragment's ranking message up to date by polling the server. startControler starts a
 * Timer that requests the driver's position after one second and then every hour. Each reply
 * stores the rank as a string on the Taxista singleton, and the fragment's HTML message is then
 * redrawn from it. stopControler cancels the timer and drops it, so a later start builds a new
 * one. listenersBotoes opens RankingActivity from the position panel.
 */
package br.com.aldevo.taxista.controle;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import br.com.aldevo.taxista.activity.RankingActivity;
import br.com.aldevo.taxista.enums.RankingEnum;
import br.com.aldevo.taxista.fragment.PosicaoRankingFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.RankingService;
import br.com.aldevo.taxista.util.Constantes;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PosicaoRankingControler {

    private PosicaoRankingFragment posicaoRankingFragment;
    private RankingEnum rankingEnum;
    /**
     * A null value means polling is stopped; startControler checks it so that a second call does
     * not start another timer.
     */
    private Timer timerRanking;

    public PosicaoRankingControler(PosicaoRankingFragment posicaoRankingFragment,
                                   RankingEnum rankingEnum){
        this.posicaoRankingFragment = posicaoRankingFragment;
        this.rankingEnum = rankingEnum;
    }

    public void startControler(){

        if (timerRanking == null) {

            timerRanking = new Timer();
            // Runs on the Timer's background thread. An exception escaping run would end that
            // thread and every later poll, so each exception is caught and logged.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    try {

                        new RankingService().reqPosicaoRaking(rankingEnum,
                                succesPosicaoListener(), errorPosicaoListener());

                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }

                }
            };


            // consulta a posição após 1 segundo e depois a cada hora
            timerRanking.schedule(timerTask, 1000, 1000 * 60 * 60);

        }

    }

    public void stopControler(){
        try{

            if(timerRanking != null){
                // A cancelled Timer cannot be scheduled again, so the field is set to null to let
                // startControler create a fresh one.
                timerRanking.cancel();
                timerRanking = null;
            }

        } catch (Exception ex){
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    public void listenersBotoes() {

        posicaoRankingFragment.getRelativeRankingPosicao().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(AldeVo.getAppContext(), RankingActivity.class);
                // The fragment's onActivityResult receives this request code, RANKING.
                posicaoRankingFragment.startActivityForResult(i, Constantes.RANKING);
            }
        });
    }

    private Response.Listener<JSONObject> succesPosicaoListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // JSONObject.get throws when "data" is missing, so that case ends up in the
                    // catch block. The finally block still redraws the message using the
                    // previously stored rank.
                    if(response.getBoolean("status") && response.get("data") != null){

                        JSONObject data = response.getJSONObject("data");
                        // The integer rank is stored as a string, for example 7 becomes "7". An
                        // empty string marks that no rank is known.
                        Taxista.getInstance().setColocacaoRanking(String.valueOf(data.getInt("rank")));

                    }

                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                } finally {
                    atualizaPosicao();
                }

            }
        };
    }

    /**
     * An empty rank shows an invitation to check the city ranking. Otherwise "7" becomes "Você é o
     * " followed by a bold blue "7º" and the rest of the sentence. The panel is made visible in
     * both cases.
     */
    private void atualizaPosicao() {

        try{

            String txtMsg = "";
            String txtPosicao = "";
            String txtRestoMsg = "";

            if(Taxista.getInstance().getColocacaoRanking().equals("")){

                txtMsg = "Confira o ranking de sua cidade.<br>Destaque-se entre os melhores.";

            } else{

                txtMsg += "Você é o ";

                txtPosicao = Taxista.getInstance().getColocacaoRanking() + "º";
                txtPosicao = "<b><font color=\"#2672ec\">" + txtPosicao + "</font></b>";
                txtRestoMsg = " no ranking de sua cidade.<br>Destaque-se entre os melhores.";
            }

            posicaoRankingFragment.getTxtColocao().setText(
                    Html.fromHtml(txtMsg + txtPosicao + txtRestoMsg));

            posicaoRankingFragment.getRelativeRankingPosicao().setVisibility(View.VISIBLE);

        }catch (Exception ex){

            Crashlytics.getInstance().core.logException(ex);
        }

    }

    private Response.ErrorListener errorPosicaoListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the displayed text and the panel's visibility stay as
                // they were.
                Crashlytics.getInstance().core.logException(error);
            }
        };
    }

}
