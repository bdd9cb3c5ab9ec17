/*
 * Chooses which of two start-screen alert panels to show, using the ranking position and pending
 * items held by the Taxista singleton. exibeAlertas gives pending items priority, so the ranking
 * panel appears only when a position exists and nothing is pending. Each show path fills its
 * panel's texts and click handlers, then mostrarAlerta makes that panel visible and hides the
 * other; esconderAlertas hides both. Every view is looked up in the activity passed in, so its
 * layout must contain both panels.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.PendenciasAcitivity;
import br.com.aldevo.taxista.activity.RankingActivity;
import br.com.aldevo.taxista.model.PendenciasModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;

public class AlertasTelaInicialController {

    /**
     * Alert type codes understood by mostrarAlerta.
     */
    private final static int PENDENCIAS = 1;
    private final static int RANKING = 2;
    
    /**
     * With no ranking position and no pending items, neither branch runs and panel visibility
     * stays as it was.
     */
    public static void exibeAlertas(final Activity activity) {
        if (!Util.isNullOrEmpty(Taxista.getInstance().getColocacaoRanking()) && !existemPendencias()) {
            mostrarAlertaRanking(activity);
        } else if (existemPendencias()) {
            mostrarPendencias(activity);
        }
    }
    
    private static void mostrarAlertaRanking(final Activity activity) {
        RelativeLayout relativeRanking = (RelativeLayout) activity.findViewById(R.id.relative_alerta_ranking);
        
        TextView textRanking = (TextView) relativeRanking.findViewById(R.id.alerta_info);
        // The position string is inserted into the title resource as its format argument.
        textRanking.setText(activity.getString(R.string.titulo_alerta_ranking, Taxista.getInstance().getColocacaoRanking()));
        
        TextView textDescricao = (TextView) relativeRanking.findViewById(R.id.ranking_descricao);
        String descricao;
        // The comparison is on text, so only the exact string "1" selects the top-position
        // message.
        if (Taxista.getInstance().getColocacaoRanking().equals("1")) {
            descricao = "Mantenha o seu servi\u00e7o para continuar o nº 1";
        } else {
            descricao = "Preste o melhor servi\u00e7o para ser o nº 1";
        }
        textDescricao.setText(descricao);
        
        activity.findViewById(R.id.img_ranking_info).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mostrarDialogRankingInfo(activity);
            }
        });
        
        // Tapping the whole panel opens the ranking screen.
        activity.findViewById(R.id.relative_alerta_ranking).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, RankingActivity.class));
                
            }
        });
        
        mostrarAlerta(RANKING, activity);
    }
    
    private static void mostrarDialogRankingInfo(final Activity activity) {
        // The dialog is final so the OK button's listener can dismiss it.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view =View.inflate(activity, R.layout.dialog_info_ranking_tela_inicial, null);
        alertDialog.setView(view);
        view.findViewById(R.id.ok_ranking).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private static void mostrarPendencias(final Activity activity) {
        RelativeLayout relativePendencias = (RelativeLayout) activity.findViewById(R.id.relative_pendencias);
        final TextView textQuantidade = (TextView) activity.findViewById(R.id.quantidade_alertas);
        relativePendencias.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(activity, PendenciasAcitivity.class);
                activity.startActivity(intent);
            }
        });
        ArrayList<PendenciasModel> pendencias = Taxista.getInstance().getPendencias();
        // Two or more items use the plural message and exactly one uses the singular; with zero
        // the text is left unchanged, a case exibeAlertas rules out before calling.
        if (pendencias.size() > 1) {
            textQuantidade.setText(activity.getString(R.string.msg_alerta_pendencias, String.valueOf(pendencias.size())));
        } else if (pendencias.size() == 1){
            textQuantidade.setText(activity.getString(R.string.msg_alerta_uma_pendencia, String.valueOf(pendencias.size())));            
        }
        mostrarAlerta(PENDENCIAS, activity);
    }

    public static void esconderAlertas(Activity activity) {
        activity.findViewById(R.id.relative_pendencias).setVisibility(View.GONE);
        activity.findViewById(R.id.relative_alerta_ranking).setVisibility(View.GONE);
    }
    
    private static boolean existemPendencias() {
        // size() is called directly, so getPendencias must not return null.
        return Taxista.getInstance().getPendencias().size() > 0;
    }
    
    /**
     * Keeps the two panels mutually exclusive; any other type code changes nothing.
     */
    private static void mostrarAlerta(int tipoAlerta, Activity activity) {
        if (tipoAlerta == PENDENCIAS) {
            activity.findViewById(R.id.relative_alerta_ranking).setVisibility(View.GONE);
            activity.findViewById(R.id.relative_pendencias).setVisibility(View.VISIBLE);
        } else if (tipoAlerta == RANKING) {
            activity.findViewById(R.id.relative_alerta_ranking).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.relative_pendencias).setVisibility(View.GONE);
        }
    }
}
