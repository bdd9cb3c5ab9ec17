/*
 * Drives the driver's screen after a voucher payment request for a ride, turning status messages
 * and server replies into success, pending, blocked, card or retry dialogs and into conclude,
 * cancel or password requests sent through ChamadaService. Status updates arrive through
 * listenerMessage and go to validarStatusPagamento, which maps the payment status string to one of
 * those dialogs. From the dialogs the driver can resend the voucher request, cancel it and enter a
 * new taximeter value, or conclude the ride, which ends in the activity's receipt. The flags
 * finalizando and cancelamento are shared between the callers and the Volley callbacks: one keeps
 * a conclusion from being sent twice, the other keeps status updates from opening the retry dialog
 * while a cancellation is pending. Most dialog fields are built only while null, and the close
 * helpers null a field when they dismiss a showing dialog.
 */
package br.com.aldevo.taxista.controle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ValidarPagamentoActivity;
import br.com.aldevo.taxista.communication.request.CancelarSolicitacaoPgvoucherRequest;
import br.com.aldevo.taxista.communication.request.ConcluirChamadaRequest;
import br.com.aldevo.taxista.communication.request.InformarSenhaVoucherRequest;
import br.com.aldevo.taxista.communication.response.CancelarChamadaResponse;
import br.com.aldevo.taxista.communication.response.CancelarSolicitacaoPagamentoResponse;
import br.com.aldevo.taxista.communication.response.InformarSenhaVoucherResponse;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.enums.StatusChamada;
import br.com.aldevo.taxista.interfaces.ListenerMessage;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.model.status.StatusTaxista;
import br.com.aldevo.taxista.payment.InsertTaximeterValueActivity;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

public class ValidarPagamentoController {

    /**
     * The activity supplies the ride (chamadaAtendida), the value text views, possiuValorRestante
     * and valorVoucher, and it is finished or given a result when the flow ends.
     */
    private ValidarPagamentoActivity activity;

    private AlertDialog dialogConfirmarPagamento;
    /**
     * Holds the retry dialog built by mostraDialogTentarNovamente; only fechaDialogTentarNovamente
     * closes it, fechaDialogsPagamento leaves it open.
     */
    private AlertDialog dialogPagamentoCancelado;
    private AlertDialog dialogPagamentoPendente = null;
    private AlertDialog dialogSucessoPagamento;
    private AlertDialog alertVoucherBloqueado;
    private LayoutInflater inflater;

    /**
     * One progress dialog is shared by every request in this class; it is created on first use and
     * nulled again by fechaPDialog, so a reused instance keeps the message it was created with.
     */
    private ProgressDialog pDialog;

    /**
     * Public so the activity can reach it; it computes and sends the fare used by the retry option
     * and by the polyline message.
     */
    public InformaValorChamadaController informaValorChamadaController;
    /**
     * Set by iniciaContatorConcluir and cancelled in concluirChamada, so the automatic conclusion
     * cannot fire after a conclusion has already started.
     */
    private CountDownTimer countDownTimerConcluir;
    private AlertDialog alertaPagamentoCartao;

    /**
     * True while a cancel request is in flight; validarStatusPagamento then ignores status "0" so
     * the retry dialog does not open over the cancellation, and both Volley callbacks reset it.
     */
    private boolean cancelamento = false;


    /**
     * True from the moment a conclude request is sent until its response or error arrives; while
     * set, concluirChamada does nothing, so the timer and the dialog buttons cannot send two
     * requests.
     */
    private boolean finalizando = false;

    public ValidarPagamentoController(ValidarPagamentoActivity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        informaValorChamadaController = new InformaValorChamadaController(activity);
    }

    public ListenerMessage listenerMessage = new ListenerMessage() {
        @Override
        public void receivedMessage(Message msg) {
            // Codes that MessageTypes.fromMsg maps to null fall through and are ignored.
            MessageTypes identifier = MessageTypes.fromMsg(msg.what);
            if (identifier != null) {
                switch (identifier) {
                    case VERIFICA_INTERNET:
                        if (!Util.possuiConexaoComInternet(activity)) {
                            Util.mostraMensagem(activity, "Sem conexão com a internet", "");
                        }
                        break;
                    case ATUALIZACAO_STATUS_TAXISTA:
                        // The status snapshot travels as a Serializable under "statusTaxista";
                        // passing false lets a status "0" open the retry dialog.
                        StatusTaxista statusTaxista = (StatusTaxista) msg.getData().getSerializable("statusTaxista");
                        if (statusTaxista != null) {
                            validarStatusPagamento(statusTaxista.getChamadaAtendida(), false);
                        }
                        break;
                    case VALOR_CORRIDA_INFORMADO:
                        // A value was accepted, so the progress dialog and all payment and retry
                        // dialogs are closed before the card notice may be shown.
                        fechaPDialog();
                        fechaDialogsPagamento();
                        fechaDialogTentarNovamente();
                        // tipoPagamento 1 in the stored add-value response selects the
                        // card-payment notice, whose cancel button leads back to the retry dialog.
                        if (ChamadaPreferences.getInstance().getAdicionarValorResponse().getData() != null &&
                                ChamadaPreferences.getInstance().getAdicionarValorResponse().getData().getTicket().getTipoPagamento() == 1) {
                            mostrarDialogPagamentoCartao();
                        }
                        Toast.makeText(activity,"Pagamento solicitado", Toast.LENGTH_LONG).show();
                        break;
                    case VALOR_CORRIDA_ERRO:
                        fechaPDialog();
                        if (!Util.possuiConexaoComInternet(activity)) {
                            Util.mostraMensagem(activity, "Sem conexão com a internet", "");
                        }
                        break;
                    case LISTA_POLYLINE_ADD_VALOR:
                        // Recomputes the fare from the point list returned by
                        // BackgroundService.limparListaPontos() and the activity's voucher value.
                        informaValorChamadaController.calculaValorTarifa(BackgroundService.limparListaPontos(), activity.valorVoucher);
                        break;
                    case CHAMADA_CANCELADA:
                        finalizaTelaChamadaCancelada();
                        break;
                }
            }
        }
    };

    private void finalizaTelaChamadaCancelada() {
        // Result code 2 is what the caller receives when a CHAMADA_CANCELADA message closes this
        // screen.
        activity.setResult(2);
        activity.finish();
    }

    /**
     * For a ride with voucher data that the passenger has not cancelled: "3" shows success or
     * pending, "9" the blocked voucher alert, "0" the retry dialog; any other value changes
     * nothing. Status "0" is also ignored when semTentativa is true or a cancellation is pending,
     * e.g. "0" with cancelamento true leaves the screen as it is.
     */
    public void validarStatusPagamento(ChamadaAtendida chamadaAtendida, boolean semTentativa) {
        if (chamadaAtendida != null) {
            if (chamadaAtendida.getChamada().getDadosWayTicket() != null) {
                String statusPg = chamadaAtendida.getChamada().getDadosWayTicket().getStatusPg();
                StatusChamada status = StatusChamada.fromMsg(chamadaAtendida.getChamada().getStatusChamada());
                if (status != StatusChamada.CANCELADA_PASSAGEIRO) {
                    switch (statusPg) {
                        case "3":
                            mensagemSucessoPagamento();
                            break;
                        case "9":
                            dialogPagamentoBloqueado();
                            break;
                        case "0":
                            if (!cancelamento && !semTentativa) {
                                mostraDialogTentarNovamente();
                            }
                            break;
                    }

                }
            }
        }
    }

    /**
     * Dismisses the success, confirm, pending and card dialogs; the retry and blocked dialogs have
     * their own close paths. A field is nulled only when its dialog was showing at the time.
     */
    public void fechaDialogsPagamento() {
        if (dialogSucessoPagamento != null && dialogSucessoPagamento.isShowing()) {
            dialogSucessoPagamento.dismiss();
            dialogSucessoPagamento = null;
        }

        if (dialogConfirmarPagamento != null && dialogConfirmarPagamento.isShowing()) {
            dialogConfirmarPagamento.dismiss();
            dialogConfirmarPagamento = null;
        }

        if (dialogPagamentoPendente != null && dialogPagamentoPendente.isShowing()) {
            dialogPagamentoPendente.dismiss();
            dialogPagamentoPendente = null;
        }


        if (alertaPagamentoCartao != null && alertaPagamentoCartao.isShowing()) {
            alertaPagamentoCartao.dismiss();
            alertaPagamentoCartao = null;
        }
    }

    private void fechaDialogTentarNovamente() {
        if (dialogPagamentoCancelado != null && dialogPagamentoCancelado.isShowing()) {
            dialogPagamentoCancelado.dismiss();
            dialogPagamentoCancelado = null;
        }
    }

    /**
     * Open payment dialogs and any earlier blocked alert are closed first so only one blocked
     * alert is on screen; its single button finishes the activity, and setCancelable(false) keeps
     * the back key from dismissing it.
     */
    private void dialogPagamentoBloqueado() {
        fechaDialogsPagamento();
        if (alertVoucherBloqueado != null && alertVoucherBloqueado.isShowing()) {
            alertVoucherBloqueado.dismiss();
            alertVoucherBloqueado = null;
        }
        alertVoucherBloqueado = new AlertDialog.Builder(activity).create();
        alertVoucherBloqueado.setTitle(activity.getResources().getString(R.string.voucher_bloqueado));
        alertVoucherBloqueado.setMessage(activity.getResources().getString(R.string.voucher_bloqueado_info));
        alertVoucherBloqueado.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        alertVoucherBloqueado.setCancelable(false);
        // Skipped while the activity is finishing, since a dialog window cannot be added for an
        // activity that is going away.
        if (!activity.isFinishing()) {
            alertVoucherBloqueado.show();
        }
    }

    /**
     * When possiuValorRestante is set, the pending dialog shows the fare, the voucher amount and
     * the remainder and waits for the driver's tap; otherwise the success dialog concludes the
     * ride on its own after three seconds.
     */
    public void mensagemSucessoPagamento() {
        if (activity.possiuValorRestante) {
            dialogPagamentoPendente();
        } else {
            mostraDialogSucessoPagamento();
        }
    }

    private void mostraDialogSucessoPagamento() {
        // Runs only when no success dialog is showing, so repeated "3" updates neither restart the
        // timer nor stack dialogs.
        if ((dialogSucessoPagamento == null) || (!dialogSucessoPagamento.isShowing())) {
            // The timer starts before the dialog, so the ride is concluded about three seconds
            // later even when the dialog is not shown on a finishing activity.
            iniciaContatorConcluir();
            fechaDialogsPagamento();
            dialogSucessoPagamento = new AlertDialog.Builder(activity).create();
            final View view = inflater.inflate(R.layout.dialog_pagamento_confirmado, null);
            dialogSucessoPagamento.setView(view);
            if (!activity.isFinishing()) {
                dialogSucessoPagamento.show();
            }
        }
    }

    private void dialogPagamentoPendente() {
        // Built only while the field is null; fechaDialogsPagamento nulls it after dismissing it,
        // which allows a later rebuild.
        if (dialogPagamentoPendente == null) {
            fechaDialogsPagamento();
            dialogPagamentoPendente = new AlertDialog.Builder(activity).create();
            final View view = inflater.inflate(R.layout.dialog_pagamento_pendente, null);
            ((TextView) view.findViewById(R.id.valor_taximetro)).setText(activity.getTxtValorCorridaComDesconto().getText().toString());
            ((TextView) view.findViewById(R.id.valor_pago)).setText(activity.getTxtValorLimiteVoucher().getText().toString());
            ((TextView) view.findViewById(R.id.ainda_falta)).setText(activity.getTxtValorRestante().getText().toString());
            // The "recebi" tap concludes with outrasFormas false, the same path the success timer
            // takes.
            view.findViewById(R.id.txt_recebi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    concluirChamada(false);
                }
            });
            dialogPagamentoPendente.setView(view);
            dialogPagamentoPendente.setCancelable(false);
            if (!activity.isFinishing()) {
                if (!dialogPagamentoPendente.isShowing()) {
                    dialogPagamentoPendente.show();
                }
            }
        }
    }

    private void iniciaContatorConcluir() {
        // 3000 ms in total with 1000 ms ticks; onTick is empty, so the only effect is one
        // concluirChamada(false) call when it finishes.
        countDownTimerConcluir = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                concluirChamada(false);
            }
        };
        countDownTimerConcluir.start();
    }

    /**
     * outrasFormas is passed on to activity.mostrarRecibo and is true only from the retry dialog's
     * "received another way" option. With internet but finalizando already true the call does
     * nothing; without internet only a message is shown.
     */
    private void concluirChamada(final boolean outrasFormas) {
        if (Util.isPossuiInternet(activity) && !finalizando) {
            finalizando = true;
            fechaDialogTentarNovamente();
            mostrarProgressDialog("Finalizando pagamento");

            // Cancelling here keeps the success timer from sending a second conclusion when the
            // driver concluded by hand.
            if (countDownTimerConcluir != null)
                countDownTimerConcluir.cancel();

            ConcluirChamadaRequest request = new ConcluirChamadaRequest();
            request.setIdChamada(activity.chamadaAtendida.getChamada().getId());

            ChamadaService.concluirChamada(request, new Response.Listener<CancelarChamadaResponse>() {
                @Override
                public void onResponse(CancelarChamadaResponse response) {
                    // The flag is cleared on both outcomes, so a finished or failed request never
                    // leaves concluirChamada blocked.
                    finalizando = false;
                    activity.mostrarRecibo(outrasFormas);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.getInstance().core.logException(error);
                    finalizando = false;
                    fechaPDialog();
                    // On failure the driver gets the retry dialog again, with its options to
                    // resend, enter a new value or conclude another way.
                    mostraDialogTentarNovamente();
                    Toast.makeText(activity, activity.getString(R.string.erro_ao_concluir_chamada), Toast.LENGTH_LONG).show();
                }
            });
        } else if (!Util.isPossuiInternet(activity)) {
            Util.mostraMensagem(activity, "Sem conexão com a internet", "");
        }
    }


    /*exibe dialog de alerta para o taxista*/
    public void mostraDialogTentarNovamente() {
        // Payment dialogs are closed first; the retry dialog is built only while its field is
        // null, so a second call while it exists shows nothing new.
        fechaDialogsPagamento();
        if (dialogPagamentoCancelado == null) {

            // Cria o gerador do AlertDialog
            dialogPagamentoCancelado = new AlertDialog.Builder(activity).create();
            final View view = inflater.inflate(R.layout.dialog_pagamento_cancelado, null);

            TextView tentarNovamenteView = (TextView) view.findViewById(R.id.tentar_novamente_voucher);
            TextView inserirNovoValorView = (TextView) view.findViewById(R.id.inserir_novo_valor);
            TextView recebiOutraFormaView = (TextView) view.findViewById(R.id.recebi_de_outra_forma);

            dialogPagamentoCancelado.setView(view);

            dialogPagamentoCancelado.setCancelable(false);

            tentarNovamenteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isPossuiInternet(activity)) {
                        // The progress dialog opened here stays until a VALOR_CORRIDA_INFORMADO or
                        // VALOR_CORRIDA_ERRO message closes it.
                        solicitarPagamentoVoucher();
                        fechaDialogTentarNovamente();
                    } else {
                        Util.mostraMensagem(activity, "Sem conexão com a internet", "");
                    }
                }
            });

            inserirNovoValorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing true sends the driver to the taximeter screen for a new value once
                    // the cancellation succeeds.
                    cancelarSolicitacaoDePagamento(true);
                }
            });

            recebiOutraFormaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concludes with outrasFormas true, so the receipt reflects a payment received
                    // outside the voucher.
                    concluirChamada(true);
                }
            });

            dialogPagamentoCancelado.setCancelable(false);

            // Mostra a exibição
            if (!activity.isFinishing()) {
                dialogPagamentoCancelado.show();
            }
        }
    }


    /**
     * A positive reply, or a negative one whose data already reports statusPg "0", counts as
     * cancelled: the local ticket is set to "0" and the flow goes to the taximeter screen when
     * mostrarTelaValorTaximetro is true, else back to the retry dialog. Any other reply, or a
     * network error, reopens the retry dialog and shows an error alert.
     */
    private void cancelarSolicitacaoDePagamento(final boolean mostrarTelaValorTaximetro) {
        if (Util.isPossuiInternet(activity)) {
            fechaDialogTentarNovamente();
            fechaDialogsPagamento();
            mostrarProgressDialog("Cancelando solicitação");

            CancelarSolicitacaoPgvoucherRequest request = new CancelarSolicitacaoPgvoucherRequest();
            request.setIdChamada(activity.chamadaAtendida.getChamada().getId());
            // Set before the request, so status updates reporting "0" while it is in flight do not
            // open the retry dialog on their own.
            cancelamento = true;
            ChamadaService.cancelaSolicitacaoPgVoucher(request, new Response.Listener<CancelarSolicitacaoPagamentoResponse>() {
                @Override
                public void onResponse(CancelarSolicitacaoPagamentoResponse response) {
                    if (response != null && response.isStatus()) {
                        fechaPDialog();
                        fechaDialogsPagamento();
                        // The local ride copy is set to "0" so it matches the cancelled request
                        // before it is handed to the next screen.
                        activity.chamadaAtendida.getChamada().getDadosWayTicket().setStatusPg("0");

                        if (mostrarTelaValorTaximetro) {
                            iniciaTelaValorTaximetro();
                        } else {
                            mostraDialogTentarNovamente();
                        }
                    } else {
                        if (response != null && response.getData().getStatusPg().equals("0")) {
                            fechaPDialog();
                            fechaDialogsPagamento();
                            activity.chamadaAtendida.getChamada().getDadosWayTicket().setStatusPg("0");

                            if (mostrarTelaValorTaximetro) {
                                iniciaTelaValorTaximetro();
                            } else {
                                mostraDialogTentarNovamente();
                            }
                        } else {
                            fechaPDialog();
                            mostraDialogTentarNovamente();
                            Util.exibeAlertaDialog(activity, activity.getString(R.string.erro_codigo_voucher), activity.getResources().getString(R.string.erro_cancelar));
                        }
                    }
                    // Cleared after every branch of the response, as the error callback does too.
                    cancelamento = false;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.getInstance().core.logException(error);
                    fechaPDialog();
                    fechaDialogsPagamento();
                    mostraDialogTentarNovamente();
                    Util.exibeAlertaDialog(activity, activity.getString(R.string.erro_cancelar_solicitacao_voucher), activity.getResources().getString(R.string.erro_cancelar));
                    cancelamento = false;
                }
            });
        } else {
            Util.mostraMensagem(activity, "Sem conexão com a internet", "");
        }
    }

    /**
     * Passes the ride and novoValor=true to InsertTaximeterValueActivity and finishes this screen,
     * so the back key does not return here.
     */
    private void iniciaTelaValorTaximetro() {
        Intent intent = new Intent(activity, InsertTaximeterValueActivity.class);
        intent.putExtra("chamadaAtendida", activity.chamadaAtendida);
        intent.putExtra("novoValor", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Uses the ride stored in ChamadaPreferences rather than activity.chamadaAtendida when sending
     * the value again.
     */
    private void solicitarPagamentoVoucher() {
        mostrarProgressDialog("Informando pagamento");
        informaValorChamadaController.salvarGeocodeDestinoEenviarValor(ChamadaPreferences.getInstance().getChamadaAtendida());
    }

    private void mostrarProgressDialog(String mensagem) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(activity);
            pDialog.setTitle("");
            pDialog.setMessage(mensagem);
        }
        if (!activity.isFinishing() ) {
            pDialog.show();
        }
    }

    /**
     * The field is nulled only after dismissing a showing dialog, so the next
     * mostrarProgressDialog builds a fresh one with its own message.
     */
    private void fechaPDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Sends the password with the ticket value from the stored add-value response and the ride id;
     * without internet the call does nothing. A positive reply shows success or pending, a failure
     * count leads to the tries alerts or the blocked dialog, and an error type goes to
     * trataMensagemErroPagamento.
     */
    public void informaSenhaVoucher(String senha) {
        if (Util.isPossuiInternet(activity)) {

            mostrarProgressDialog("Informando pagamento");

            InformarSenhaVoucherRequest request = new InformarSenhaVoucherRequest();
            request.setValor(ChamadaPreferences.getInstance().getAdicionarValorResponse().getData().getTicket().getValor());
            request.setIdChamada(activity.chamadaAtendida.getChamada().getId());
            request.setChave(senha);
            ChamadaService.informarSenhaVoucher(request, new Response.Listener<InformarSenhaVoucherResponse>() {
                @Override
                public void onResponse(InformarSenhaVoucherResponse response) {
                    fechaPDialog();
                    if (response.isStatus()) {
                        mensagemSucessoPagamento();

                    } else {
                        if (response.getFalha() != 0) {
                            // Three failures are allowed: falha 1 leaves 2 and shows the generic
                            // count alert, falha 2 leaves 1 and shows the last-try alert, falha 3
                            // or more clamps to 0 and blocks the voucher.
                            int tentativasRestantes = 3 - response.getFalha();
                            if (tentativasRestantes < 0) {
                                tentativasRestantes = 0;
                            }

                            if (tentativasRestantes == 1) {
                                Util.exibeAlertaDialog(activity, activity.getResources().getString(R.string.erro_tentativas_codigo), activity.getResources().getString(R.string.codigo_invalido));
                            } else if (tentativasRestantes == 0) {
                                dialogPagamentoBloqueado();
                            } else {
                                Util.exibeAlertaDialog(activity, activity.getResources().getString(R.string.tentativas_restantes, tentativasRestantes), activity.getResources().getString(R.string.codigo_invalido));
                            }
                        } else if (response.getErroTipo() != null && !response.getErroTipo().equals("")) {
                            trataMensagemErroPagamento(response);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Crashlytics.getInstance().core.logException(error);
                    fechaPDialog();
                    Util.exibeAlertaDialog(activity, activity.getResources().getString(R.string.erro_pagamento_voucher), activity.getResources().getString(R.string.erro_string));
                }
            });
        }
    }

    /**
     * The types reload, saldo and limite close the payment dialogs and show the voucher error,
     * adding the server code and a cancellation notice when the reply carries statusPg "0"; any
     * other type shows the server's own message.
     */
    private void trataMensagemErroPagamento(InformarSenhaVoucherResponse response) {
        String erroTipo = response.getErroTipo();
        if (erroTipo.equals("reload") || erroTipo.equals("saldo") || erroTipo.equals("limite")) {
            fechaDialogsPagamento();
            String statusPg = response.getData().getStatusPg();
            String codigo = response.getData().getCodigo();
            if (statusPg != null && statusPg.equals("0")) {
                Util.exibeAlertaDialog(activity, activity.getString(R.string.erro_codigo_voucher) + "Erro: " + codigo + "\n" + activity.getString(R.string.solicitacao_pagamento_cancelada), activity.getString(R.string.erro_pagamento));
            } else {
                Util.exibeAlertaDialog(activity, activity.getString(R.string.erro_codigo_voucher), activity.getResources().getString(R.string.erro_pagamento));
            }
        } else {
            Util.exibeAlertaDialog(activity, response.getMensagem(), activity.getResources().getString(R.string.erro_pagamento));
        }
    }

    public void mostrarDialogPagamentoCartao() {
        // Built only while the field is null and not cancelable; fechaDialogsPagamento dismisses
        // it, also when the cancel request starts. Cancelling here passes false, so a successful
        // cancellation returns to the retry dialog, not the taximeter screen.
        if (alertaPagamentoCartao == null) {
            alertaPagamentoCartao = new AlertDialog.Builder(activity).create();
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_aviso_pagamento_cartao, null);
            alertaPagamentoCartao.setView(view);
            // O botão permite que o taxista cancele a solicitação normalmente
            view.findViewById(R.id.txt_cancelar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelarSolicitacaoDePagamento(false);
                }
            });
            alertaPagamentoCartao.setCancelable(false);
            if (!activity.isFinishing()) {
                if (!alertaPagamentoCartao.isShowing()) {
                    alertaPagamentoCartao.show();
                }
            }
        }
    }

    public void setCurrentLocation(Location currentLocation) {
        // Only forwards the location to the fare controller; nothing in this class reads it.
        informaValorChamadaController.setCurrentLocation(currentLocation);
    }
}
