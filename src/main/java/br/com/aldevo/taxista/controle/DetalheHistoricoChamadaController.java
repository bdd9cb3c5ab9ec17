/*
 * Drives the ride-history detail screen of HistoryDetailActivity, keeping its state in public
 * fields of that activity (bundle, historicoCorrida, relativeInflateFragment,
 * avaliarPassageiroFragment) rather than in the controller. The constructor reads the intent
 * extras, builds the toolbar, takes the parcelable ride stored under "detalhesChamada" and fills
 * the views from it. Toolbar items and on-screen buttons lead to the same actions: opening the
 * passenger-rating fragment, composing a support email about the ride, or confirming and sending a
 * delete request. On a successful delete the screen closes and returns a result that tells the
 * caller an item was removed.
 */
package br.com.aldevo.taxista.controle;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.historydetail.HistoryDetailActivity;
import br.com.aldevo.taxista.fragment.AvaliarPassageiroFragment;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.HistoricoCorridasService;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

/**
 * Holds no state of its own beyond the activity reference; every value it reads or writes lives on
 * the activity.
 */
public class DetalheHistoricoChamadaController {
    private HistoryDetailActivity activity;

    public DetalheHistoricoChamadaController(HistoryDetailActivity activity) {
        this.activity = activity;
        // The launching intent must carry extras containing "detalhesChamada", since the bundle is
        // read right after this without a null check.
        this.activity.bundle = activity.getIntent().getExtras();

        // The toolbar can be built before historicoCorrida is set, because its listeners read the
        // ride only when a menu item is clicked.
        montaToolbar();
        activity.historicoCorrida = activity.bundle.getParcelable("detalhesChamada");
        // Must run after historicoCorrida is assigned, since every view it fills reads from that
        // object.
        incializate();
    }

    private void montaToolbar() {
        Toolbar toolbarItem = (Toolbar) activity.findViewById(R.id.toolbar_item_historico);

        toolbarItem.inflateMenu(R.menu.menu_detalhe_historico);
        // The navigation icon is tinted white with SRC_ATOP, which keeps the icon's shape and
        // replaces its colour; the null check covers a drawable that could not be loaded.
        toolbarItem.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        if (toolbarItem.getNavigationIcon() != null){
            toolbarItem.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        toolbarItem.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failures while going back are logged to Crashlytics instead of crashing the
                // screen.
                try {
                    activity.onBackPressed();
                } catch (Exception ex) {
                    Crashlytics.getInstance().core.logException(ex);
                }
            }
        });

        // Set an OnMenuItemClickListener to handle menu item clicks
        toolbarItem.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Handle the menu item
                        switch (menuItem.getItemId()) {
                            // Each menu id calls the same method as the matching button, so the
                            // toolbar and the buttons behave the same.
                            case R.id.excluir_historico:
                                dialogExcluirElemento();
                                break;

                            case R.id.avaliar_historico:
                                makeAvaliacao();
                                break;

                            case R.id.questionar_historico:
                                questionarValor();
                                break;

                            case R.id.achados_perdidos_historico:
                                achadosPerdidos();
                                break;

                        }

                        // True is returned for every id, including ones not matched above, so any
                        // click counts as handled.
                        return true;
                    }
                });
    }

    private void incializate() {
        TextView tVData = (TextView) activity.findViewById(R.id.data_historico);
        TextView tVOriginHistory = (TextView) activity.findViewById(R.id.endereco_origem_historico_detalhe);
        TextView tVDestineHistory = (TextView) activity.findViewById(R.id.endereco_destino_historico_detalhe);
        TextView tVNomePasseiroHistory = (TextView) activity.findViewById(R.id.nome_passageiro_historico);
        TextView tVRuaHistory = (TextView) activity.findViewById(R.id.rua_chamada_historico);
        TextView tVHorarioHistory = (TextView) activity.findViewById(R.id.horario_chamada_historico);
        TextView tVValorCorrida = (TextView) activity.findViewById(R.id.valor_taximetro_historico_detalhe);
        TextView tVValorLiquido = (TextView) activity.findViewById(R.id.valor_liguido_historico);
        TextView tVCodigoCorrida = (TextView) activity.findViewById(R.id.codigo_historico);
        TextView tVTipoPagamento = (TextView) activity.findViewById(R.id.tipo_pagamento_historico);
        Button btnAvaliar = (Button) activity.findViewById(R.id.button_avaliar);
        Button btnQuestionar = (Button) activity.findViewById(R.id.button_questionar_valor);
        Button btnAchandosEPerdidos = (Button) activity.findViewById(R.id.button_achados_perdidos);

        // The date view and the time view both show getData, so they display the same string.
        tVData.setText(activity.historicoCorrida.getData());
        tVRuaHistory.setText(activity.historicoCorrida.getEndereco());
        tVHorarioHistory.setText(activity.historicoCorrida.getData());
        // Origin and street both show getEndereco.
        tVOriginHistory.setText(activity.historicoCorrida.getEndereco());
        tVDestineHistory.setText(activity.historicoCorrida.getDestino());
        tVNomePasseiroHistory.setText(activity.historicoCorrida.getNome());


        // The fare may use a comma as decimal separator, so it is changed to a dot before parsing;
        // for example "12,50" becomes "12.50", then 12.5f, then Util.formatFloat. The net value is
        // parsed as it is, so it must already use a dot, or parseFloat throws
        // NumberFormatException.
        tVValorCorrida.setText(Util.formatFloat(Float.parseFloat(activity.historicoCorrida.getValor().replace(",", "."))));
        tVValorLiquido.setText(Util.formatFloat(Float.parseFloat(activity.historicoCorrida.getValorLiquido())));
        tVCodigoCorrida.setText(Long.toString(activity.historicoCorrida.getId()).replace(",", "."));
        tVTipoPagamento.setText(activity.historicoCorrida.getPagamentoApp());

        btnAvaliar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeAvaliacao();
            }
        });

        btnQuestionar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                questionarValor();
            }
        });

        btnAchandosEPerdidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                achadosPerdidos();
            }
        });
    }

    /**
     * Opens the rating fragment only when the back stack is empty, so repeated taps do not stack
     * several copies; going back pops the entry and lets it open again.
     */
    private void makeAvaliacao() {

        if(activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // The container is kept on the activity so visivelRelativeInflateFragment can show or
            // hide it later.
            activity.relativeInflateFragment = (RelativeLayout) activity.findViewById(R.id.fragment_avaliar);

            AvaliacaoModel avaliacaoModel = new AvaliacaoModel();
            // The rating model gets the passenger's id, not the ride's id.
            avaliacaoModel.setId(activity.historicoCorrida.getIdPassageiro());
            avaliacaoModel.setFoto(activity.historicoCorrida.getFoto());
            avaliacaoModel.setNome(activity.historicoCorrida.getNome());
            Bundle bundle = new Bundle();
            // The fragment receives the id of its own container under Constantes.ID_VIEW_AVALIAR
            // along with the passenger data.
            bundle.putInt(Constantes.ID_VIEW_AVALIAR, R.id.fragment_avaliar);
            bundle.putParcelable("detalhesAvaliacao", avaliacaoModel);
            activity.avaliarPassageiroFragment = new AvaliarPassageiroFragment();
            activity.avaliarPassageiroFragment.setArguments(bundle);
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_avaliar,
                    activity.avaliarPassageiroFragment).addToBackStack(null).commit();
            visivelRelativeInflateFragment(true);
        }
    }

    /**
     * Differs from achadosPerdidos only in the subject string; both send the ride id, the
     * passenger name and an empty attachment path.
     */
    private void questionarValor(){
        enviarEmail(
                activity,
                activity.getResources().getString(R.string.questionar_valor_low),
                activity.getResources().getString(R.string.inform_sobre_corrida),
                activity.historicoCorrida.getId().toString(),
                activity.historicoCorrida.getNome(),
                "");
    }

    private void achadosPerdidos(){
        enviarEmail(
                activity,
                activity.getResources().getString(R.string.achados_e_perdidos),
                activity.getResources().getString(R.string.inform_sobre_corrida),
                activity.historicoCorrida.getId().toString(),
                activity.historicoCorrida.getNome(),
                "");
    }

    /**
     * Static helper that builds and launches a send intent addressed to the contact email from
     * resources; caminhoAnexo is not read.
     */
    private static void enviarEmail(Context context, String assunto, String mensagem, String idCorrida,
                                    String nomePassageiro, String caminhoAnexo){
        Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // When logged in, a first subject holds the ride id and passenger name, and a body is
        // added; each Html.fromHtml("<br/>") is concatenated in its text form as a line break.
        // When not logged in, no body is set and the subject is just assunto.
        if(Taxista.getInstance().isLogado()){
            it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.id_da_corrida) + ": "
                        + idCorrida + Html.fromHtml("<br/>") + context.getString(R.string.nome_user) +
                        ": " + nomePassageiro);
            it.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br/>") + mensagem + Html.fromHtml("<br/><br/><br/>") +
                                                        context.getString(R.string.aviso_mantenha_dados_corrida)+ Html.fromHtml("<br/>"));
        }

        it.setType("text/html");
        it.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_contato)});	/* add recipient */
        // The topic is put in front of any subject set above; for example, with assunto "Lost and
        // found", ride 42 and passenger Ana it becomes "Lost and found - <id label>: 42", a line
        // break, then "<name label>: Ana".
        it.putExtra(Intent.EXTRA_SUBJECT, it.hasExtra(Intent.EXTRA_SUBJECT)
                ? assunto + " - " + it.getStringExtra(Intent.EXTRA_SUBJECT) : assunto);        /* email subject*/
        // The chooser lets the user pick the mail app; if no app can handle the intent,
        // ActivityNotFoundException is caught and a short toast is shown.
        try{
            /* send it off... */
            context.startActivity(Intent.createChooser(it, context.getString(R.string.envio_de_email)));
        } catch(ActivityNotFoundException ex){
            /* handle error */
            Toast.makeText(context, context.getString(R.string.nao_possui_app_de_email), Toast.LENGTH_SHORT).show();
        }
    }

    //EXCLUI ELEMENTO
    private void dialogExcluirElemento(){
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        String mensagem = activity.getResources().getString(R.string.deseja_excluir_historico);
        alertDialog.setMessage(mensagem);

        // add a button
        alertDialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    // Kept as a field of this listener so the Volley callbacks built by its
                    // methods can dismiss it; it can still be null when a callback runs, hence the
                    // null checks there.
                    public ProgressDialog progressDialog;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HistoricoCorridasService historicoCorridasService = new HistoricoCorridasService();
                        // The delete request is sent before the progress dialog is shown, and its
                        // listeners are bound to this listener instance.
                        historicoCorridasService.apagarItemHistoricoCorridas(
                                activity.historicoCorrida.getId().toString(),
                                sucessoListenerApagarElemento(), errorListenerApagarDados());

                        // If showing the progress dialog throws IndexOutOfBoundsException, it is
                        // logged and an error alert is shown, while the request already sent goes
                        // on.
                        try {
                            progressDialog = ProgressDialog.show(
                                    activity, activity.getResources().getString(R.string.excluindo),
                                    activity.getResources().getString(R.string.excluindo_historico), true
                            );
                        } catch (IndexOutOfBoundsException ex) {
                            Crashlytics.getInstance().core.logException(ex);
                            Util.exibeAlertaDialog(activity,
                                    activity.getResources().getString(R.string.erro_geral),
                                    activity.getResources().getString(R.string.nao_foi_possivel_excluir));
                        }
                    }

                    private Response.ErrorListener errorListenerApagarDados(){
                        return new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any network or server error is logged, the progress dialog is
                                // closed and a generic failure alert is shown; the screen stays
                                // open.
                                Crashlytics.getInstance().core.logException(error);
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Util.exibeAlertaDialog(activity,
                                        activity.getResources().getString(R.string.erro_geral),
                                        activity.getResources().getString(R.string.nao_foi_possivel_excluir));
                            }
                        };
                    }

                    private Response.Listener<JSONObject> sucessoListenerApagarElemento(){
                        return new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(activity,
                                                activity.getResources().getString(R.string.excluido_sucesso),
                                                Toast.LENGTH_LONG)
                                    .show();
                                // The caller gets result code 2 with REMOVEU_ITEM_HISTORICO set to
                                // 1; setResult has to come before onBackPressed so the result is
                                // in place when the activity finishes.
                                Intent data = new Intent();
                                data.putExtra(Constantes.REMOVEU_ITEM_HISTORICO, 1);
                                activity.setResult(2, data);
                                activity.onBackPressed();
                            }
                        };
                    }
                }
        );

        // add another button
        alertDialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                activity.getResources().getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {

                    // Empty handler: AlertDialog buttons dismiss the dialog on their own, so
                    // cancelling just closes it.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );

        // show the alert dialog
        alertDialog.show();
    }

    /**
     * Depends on relativeInflateFragment, which is assigned only in makeAvaliacao, so the rating
     * must have been opened before this is called.
     */
    public void visivelRelativeInflateFragment(boolean isVisible){
        activity.relativeInflateFragment.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }


}
