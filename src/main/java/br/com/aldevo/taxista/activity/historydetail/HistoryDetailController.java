/*
 * Fills the ride detail screen from the HistoricoCorrida parcelable in the activity's intent
 * extras and wires the toolbar menu and buttons to four actions. Those actions are rating the
 * passenger in a fragment, emailing support about the fare, emailing about a lost item, and
 * deleting the record. The controller writes its state into the activity's public fields: bundle,
 * historicoCorrida, position and the evaluation fragment. The constructor must fill
 * historicoCorrida before incializate reads it. A successful delete returns result code 2 with the
 * removed id and list position, then navigates back.
 */
package br.com.aldevo.taxista.activity.historydetail;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.minhasCorridas.FormularioActivity;
import br.com.aldevo.taxista.fragment.AvaliarPassageiroFragment;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.HistoricoCorridasService;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.PreferencesUtil;
import br.com.aldevo.taxista.util.Util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

import org.json.JSONObject;

public class HistoryDetailController {

    private final HistoryDetailActivity historyDetailActivity;
    /**
     * Holds the analysis flag from the extras and decides whether the form button is shown. It can
     * be null when the extra is absent.
     */
    private String countAnalise = "0";

    public HistoryDetailController(HistoryDetailActivity historyDetailActivity) {
        this.historyDetailActivity = historyDetailActivity;
        historyDetailActivity.bundle = historyDetailActivity.getIntent().getExtras();

        montaToolbar();

        // This must be set before incializate, which reads the ride on nearly every line.
        historyDetailActivity.historicoCorrida = (HistoricoCorrida) historyDetailActivity.bundle.getParcelable("detalhesChamada");

        // Kept only to be sent back in the delete result, so the caller can find the list entry.
        historyDetailActivity.position = historyDetailActivity.bundle.getInt(Constantes.DETALHES_CHAMADA_POSITION);

        // Bundle.getString returns null for a missing key, and incializate handles that by hiding
        // the form views.
        countAnalise = historyDetailActivity.bundle.getString(Constantes.TA_EM_ANALISE);

        incializate();
    }

    private void montaToolbar() {
        Toolbar toolbar = historyDetailActivity.findViewById(R.id.toolbar_item_historico);
        toolbar.inflateMenu(R.menu.menu_detalhe_historico);

        toolbar.setNavigationIcon(R.drawable.return_arrow_key);

        // The icon is tinted white with SRC_ATOP only when setting it produced a drawable.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        // The tap goes through the activity's onBackPressed so the evaluation container is hidden
        // too. Any exception is recorded to Crashlytics instead of crashing the screen.
        toolbar.setNavigationOnClickListener(v -> {
            try {
                historyDetailActivity.onBackPressed();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });


        // Each menu id calls the same handler as its on-screen button. The listener returns true
        // for every item, including unknown ones.
        toolbar.setOnMenuItemClickListener(
                item -> {
                    int id = item.getItemId();

                    if (id == R.id.excluir_historico) {
                        dialogExcluirElemento();
                    }

                    if (id == R.id.avaliar_historico) {
                        makeAvaliacao();
                    }

                    if (id == R.id.questionar_historico) {
                        questionarValor();
                    }

                    if (id == R.id.achados_perdidos_historico) {
                        achadosPerdidos();
                    }

                    return true;
                }
        );
    }

    private void incializate() {
        Button buttonFormulario = historyDetailActivity.findViewById(R.id.button_formulario);
        TextView tvFormulario = historyDetailActivity.findViewById(R.id.tv_formulario);
        buttonFormulario.setOnClickListener(v -> {
            Intent intent = new Intent(historyDetailActivity, FormularioActivity.class);
            // The preference is written before the form is launched with request code 2, and the
            // ride's link is passed as the form URL.
            PreferencesUtil.savePref(historyDetailActivity, "IS_FORME", "1");
            intent.putExtra("url_corrida_analise", historyDetailActivity.historicoCorrida.getLink());
            historyDetailActivity.startActivityForResult(intent, 2);
        });

        // Only the exact string "1" shows the button and its label. A null value or any other
        // value hides both.
        if (countAnalise != null && countAnalise.equals("1")) {
            buttonFormulario.setVisibility(View.VISIBLE);
            tvFormulario.setVisibility(View.VISIBLE);
        } else {
            buttonFormulario.setVisibility(View.GONE);
            tvFormulario.setVisibility(View.GONE);
        }

        TextView textViewDataHistorico = historyDetailActivity.findViewById(R.id.data_historico);
        TextView textViewRuaChamada = historyDetailActivity.findViewById(R.id.endereco_origem_historico_detalhe);
        TextView textViewRuaDestiino = historyDetailActivity.findViewById(R.id.endereco_destino_historico_detalhe);
        TextView textViewNomeUser = historyDetailActivity.findViewById(R.id.nome_passageiro_historico);
        TextView textViewRuaChamadaHistorioDetalhe = historyDetailActivity.findViewById(R.id.rua_chamada_historico);
        TextView textViewHorariochamada = historyDetailActivity.findViewById(R.id.horario_chamada_historico);
        TextView textViewValorTaximetro = historyDetailActivity.findViewById(R.id.valor_taximetro_historico_detalhe);
        TextView textViewValorLiuquido = historyDetailActivity.findViewById(R.id.valor_liguido_historico);
        TextView textViewCodigo = historyDetailActivity.findViewById(R.id.codigo_historico);
        TextView textViewTipoPagamento = historyDetailActivity.findViewById(R.id.tipo_pagamento_historico);
        Button buttonAvaliar = historyDetailActivity.findViewById(R.id.button_avaliar);
        Button buttonQuestionarValor = historyDetailActivity.findViewById(R.id.button_questionar_valor);
        Button buttonAchadosPerdidos = historyDetailActivity.findViewById(R.id.button_achados_perdidos);
        TextView titlePaymentApp = historyDetailActivity.findViewById(R.id.title_payment_app);

        textViewDataHistorico.setText(historyDetailActivity.historicoCorrida.getData());
        textViewRuaChamadaHistorioDetalhe.setText(historyDetailActivity.historicoCorrida.getEndereco());
        textViewHorariochamada.setText(historyDetailActivity.historicoCorrida.getData());
        textViewRuaChamada.setText(historyDetailActivity.historicoCorrida.getEndereco());
        textViewRuaDestiino.setText(historyDetailActivity.historicoCorrida.getDestino());
        textViewNomeUser.setText(historyDetailActivity.historicoCorrida.getNome());
        // The comma is swapped for a dot because parseFloat accepts only a dot as the decimal
        // separator. For example, "12,50" becomes "12.50", which parses to 12.5 before
        // Util.formatFloat.
        textViewValorTaximetro.setText(Util.formatFloat(Float.parseFloat(historyDetailActivity.historicoCorrida.getValor().replace(",", "."))));
        textViewValorLiuquido.setText(historyDetailActivity.historicoCorrida.getValorLiquido());
        textViewCodigo.setText(Long.toString(historyDetailActivity.historicoCorrida.getId()).replace(",", "."));
        textViewTipoPagamento.setText(historyDetailActivity.historicoCorrida.getPagamentoApp());

        // The admin fee title is filled with the driver's rate when one is present and hidden
        // otherwise. A failure here is only logged, so the rest of the setup still runs.
        try {
            if (historyDetailActivity.historicoCorrida.getTaxaTaxista() != null) {
                titlePaymentApp.setText(
                        historyDetailActivity.getString(
                                R.string.taxa_adm_sistema_vdt,
                                historyDetailActivity.historicoCorrida.getTaxaTaxista()
                        )
                );
            } else {
                titlePaymentApp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("ERROR TAXA TAX", e.getMessage());
        }

        buttonAvaliar.setOnClickListener(v -> makeAvaliacao());

        buttonQuestionarValor.setOnClickListener(v -> questionarValor());

        buttonAchadosPerdidos.setOnClickListener(v -> achadosPerdidos());

        LinearLayout paymentApp = historyDetailActivity.findViewById(R.id.payment_app);
        LinearLayout fixedTaxes = historyDetailActivity.findViewById(R.id.fixed_taxes);
        TextView valuePaymentApp = historyDetailActivity.findViewById(R.id.value_payment_app);
        TextView valueDiscountedTaxes = historyDetailActivity.findViewById(R.id.value_discounted_taxes);

        // Both rows are hidden first, so a null or empty monetizacao leaves them hidden. Here the
        // early return simply ends the method.
        try {
            fixedTaxes.setVisibility(View.GONE);
            paymentApp.setVisibility(View.GONE);

            if (historyDetailActivity.historicoCorrida.getMonetizacao() == null) {
                return;
            }

            if (!historyDetailActivity.historicoCorrida.getMonetizacao().isEmpty()) {
                fixedTaxes.setVisibility(View.VISIBLE);
                paymentApp.setVisibility(View.VISIBLE);

                // Both rows open the same explanatory dialog.
                fixedTaxes.setOnClickListener(view -> showDialogTaxes(historyDetailActivity.getApplicationContext()));
                paymentApp.setOnClickListener(view -> showDialogTaxes(historyDetailActivity.getApplicationContext()));

                valueDiscountedTaxes.setText(setupMaskPayment(historyDetailActivity.historicoCorrida.getMonetizacao()));
                valuePaymentApp.setText(setupMaskPayment(historyDetailActivity.historicoCorrida.getTaxa()));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Formats a numeric string as a negative amount with two decimals in the device locale. For
     * example, "3.5" gives "- R$ 3.50", or "- R$ 3,50" in a Portuguese locale. Input with a comma
     * decimal, such as "3,5", fails parseDouble and yields an empty string.
     */
    private String setupMaskPayment(String value) {
        try {
            return "- R$ " + String.format(Locale.getDefault(), "%.2f", Double.parseDouble(value));
        } catch (Exception e) {
            Log.e("Error", e.toString());
            return "";
        }
    }

    private void showDialogTaxes(Context context) {
        // The builder takes the activity, which a dialog needs for its window, while the strings
        // come from the passed context.
        MaterialDialog.Builder materialDialog = new MaterialDialog.Builder(historyDetailActivity);

        materialDialog.customView(R.layout.dialog_simple, false)
                .cancelable(true)
                .positiveText(context.getString(R.string.ok_understand))
                .onPositive((dialog, which) -> dialog.dismiss());

        MaterialDialog dialogTaxes = materialDialog.build();
        // The custom views exist only after build(), so the title and content are looked up on the
        // built dialog.
        TextView titleDialog = dialogTaxes.getView().findViewById(R.id.dialog_title_textView);
        TextView contentDialog = dialogTaxes.getView().findViewById(R.id.dialog_content_textView);

        titleDialog.setText(context.getString(R.string.history_dialog_payapp_tax_title));
        // The description text is formatted with the driver's rate, the same value shown in the
        // fee title.
        contentDialog.setText(context.getString(R.string.history_dialog_payapp_tax_description, historyDetailActivity.historicoCorrida.getTaxaTaxista()));

        dialogTaxes.show();
    }

    /**
     * Runs only when the back stack is empty, so repeated taps never stack a second rating
     * fragment. The fragment gets the passenger's id, photo and name, plus the container id it is
     * placed in. Back navigation pops it and hides the container.
     */
    private void makeAvaliacao() {
        if (historyDetailActivity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            historyDetailActivity.relativeInflateFragment = historyDetailActivity.findViewById(R.id.fragment_avaliar);
            AvaliacaoModel avaliacaoModel = new AvaliacaoModel();
            avaliacaoModel.setId(historyDetailActivity.historicoCorrida.getIdPassageiro());
            avaliacaoModel.setFoto(historyDetailActivity.historicoCorrida.getFoto());
            avaliacaoModel.setNome(historyDetailActivity.historicoCorrida.getNome());
            Bundle bundle = new Bundle();
            bundle.putInt(Constantes.ID_VIEW_AVALIAR, R.id.fragment_avaliar);
            bundle.putParcelable("detalhesAvaliacao", avaliacaoModel);
            historyDetailActivity.avaliarPassageiroFragment = new AvaliarPassageiroFragment();
            historyDetailActivity.avaliarPassageiroFragment.setArguments(bundle);
            historyDetailActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_avaliar, historyDetailActivity.avaliarPassageiroFragment)
                    .addToBackStack(null)
                    .commit();
            // The container is shown immediately, even though commit applies the replace
            // asynchronously.
            visivelRelativeInflateFragment(true);
        }
    }

    /**
     * Differs from achadosPerdidos only in the subject line. Both send the ride id and passenger
     * name.
     */
    private void questionarValor() {
        enviarEmail(
                historyDetailActivity,
                historyDetailActivity.getResources().getString(R.string.questionar_valor_low),
                historyDetailActivity.getResources().getString(R.string.inform_sobre_corrida),
                historyDetailActivity.historicoCorrida.getId().toString(),
                historyDetailActivity.historicoCorrida.getNome(),
                ""
        );
    }

    private void achadosPerdidos() {
        enviarEmail(
                historyDetailActivity,
                historyDetailActivity.getResources().getString(R.string.achados_e_perdidos),
                historyDetailActivity.getResources().getString(R.string.inform_sobre_corrida),
                historyDetailActivity.historicoCorrida.getId().toString(),
                historyDetailActivity.historicoCorrida.getNome(),
                ""
        );
    }

    /**
     * Builds an ACTION_SEND email addressed to the app's contact address. The body with the
     * notice, ride id and passenger name is added only while Taxista reports a logged-in session,
     * otherwise only the subject is sent. A chooser is always shown, and when no app can handle it
     * a toast is shown instead.
     */
    private static void enviarEmail(Context context, String assunto, String texto, String idCorrida, String nomeUser, String idUser) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_contato)});
        i.putExtra(Intent.EXTRA_SUBJECT, assunto);
        if (Taxista.getInstance().isLogado()) {
            i.putExtra(Intent.EXTRA_TEXT, texto + "\n\n"
                    + context.getString(R.string.aviso_mantenha_dados_corrida) + "\n"
                    + context.getString(R.string.id_da_corrida) + ": " + idCorrida + "\n"
                    + context.getString(R.string.nome_user) + ": " + nomeUser);
        }
        try {
            context.startActivity(Intent.createChooser(i, context.getString(R.string.envio_de_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.nao_possui_app_de_email), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before deleting. OK sends the delete request for this ride, and the
     * neutral button only closes the dialog.
     */
    private void dialogExcluirElemento() {
        // The id is captured once here so the success listener can return it as ID_HISTORICO.
        final String idCorrida = historyDetailActivity.historicoCorrida.getId().toString();
        AlertDialog alertDialog = new AlertDialog.Builder(historyDetailActivity).create();
        alertDialog.setMessage(historyDetailActivity.getResources().getString(R.string.deseja_excluir_historico));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, historyDetailActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            // The field lives on the listener object so onClick and both response lambdas share
            // it.
            public ProgressDialog progressDialog;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent before the progress dialog is created, so both callbacks
                // check progressDialog for null before dismissing it.
                new HistoricoCorridasService().apagarItemHistoricoCorridas(
                        historyDetailActivity.historicoCorrida.getId().toString(),
                        sucessoListenerApagarElemento(),
                        errorListenerApagarDados()
                );

                try {
                    progressDialog = ProgressDialog.show(
                            historyDetailActivity,
                            historyDetailActivity.getResources().getString(R.string.excluindo),
                            historyDetailActivity.getResources().getString(R.string.excluindo_historico), true
                    );

                } catch (IndexOutOfBoundsException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Util.exibeAlertaDialog(
                            historyDetailActivity,
                            historyDetailActivity.getResources().getString(R.string.erro_geral),
                            historyDetailActivity.getResources().getString(R.string.nao_foi_possivel_excluir)
                    );
                }
            }

            // On success, the progress dialog is closed and a toast confirms the deletion. Result
            // code 2 is set with the removed flag, the ride id and its list position, and
            // onBackPressed finishes the screen so the caller can drop that entry.
            private Response.Listener<JSONObject> sucessoListenerApagarElemento() {
                return response -> {

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(
                            historyDetailActivity,
                            historyDetailActivity.getResources().getString(R.string.excluido_sucesso),
                            Toast.LENGTH_LONG
                    ).show();

                    Intent intent = new Intent();
                    intent.putExtra(Constantes.REMOVEU_ITEM_HISTORICO, 1);
                    intent.putExtra("ID_HISTORICO", idCorrida);
                    intent.putExtra(Constantes.DETALHES_CHAMADA_POSITION, historyDetailActivity.position);
                    historyDetailActivity.setResult(2, intent);

                    historyDetailActivity.onBackPressed();
                };
            }

            // On failure, the error is recorded and the progress dialog is closed. An alert is
            // shown and the screen stays open with the ride intact.
            private Response.ErrorListener errorListenerApagarDados() {
                return error -> {
                    FirebaseCrashlytics.getInstance().recordException(error);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Util.exibeAlertaDialog(
                            historyDetailActivity,
                            historyDetailActivity.getResources().getString(R.string.erro_geral),
                            historyDetailActivity.getResources().getString(R.string.nao_foi_possivel_excluir)
                    );
                };
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, historyDetailActivity.getResources().getString(R.string.cancelar), (dialog, which) -> {

        });

        alertDialog.show();
    }

    /**
     * Shared with the activity's onBackPressed, which calls it with false when the rating fragment
     * is being popped.
     */
    public void visivelRelativeInflateFragment(boolean isVisible) {
        historyDetailActivity.relativeInflateFragment.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void getRideDetails() {}
}
