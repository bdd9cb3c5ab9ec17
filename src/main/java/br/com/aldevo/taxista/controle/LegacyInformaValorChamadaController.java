/*
 * Reports a finished ride's fare to the server and signals the outcome through BackgroundService
 * messages. salvarGeocodeDestinoEenviarValor shows a blocking progress dialog, stores the
 * passenger position and reverse-geocodes the current location into a destination address; if the
 * device is online it then posts a LISTA_POLYLINE_ADD_VALOR message. calculaValorTarifa builds an
 * InformPaymentRequest from the current ride id, fare, polyline, distance, position and that
 * address, and hands it to ChamadaService. Its listeners close the dialog, post
 * VALOR_CORRIDA_INFORMADO or VALOR_CORRIDA_ERRO and show alerts, while errorCount, shared by
 * several failure paths, triggers an activity restart once it passes three.
 */
package br.com.aldevo.taxista.controle;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import br.com.eldetia.monad.realtime.RideState;
import br.com.aldevo.framework.geocode.GeoCodeControler;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.location.CurrentLocation;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.payment.inform.LegacyInformValueActivity;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentResponse;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

@Deprecated
public class LegacyInformaValorChamadaController {
    /**
     * Failure counter fed by the geocode error path, payment responses that carry an error type,
     * and exceptions in calculaValorTarifa; runErrorFix reads and increments it, and nothing here
     * resets it.
     */
    int errorCount = 0;

    private ProgressDialog progressDialog;
    /**
     * Cached ride distance; zero means not yet computed, so the first calculaValorTarifa call
     * fills it and later calls reuse it.
     */
    private float distanciaCalculada;
    /**
     * Passenger pickup position, set by salvarGeocodeDestinoEenviarValor only when the ride and
     * its call are non-null; calculaValorTarifa measures the distance from here.
     */
    private GeoPosicao geoPosicaoPassageiro;
    /**
     * Reverse-geocoded address of the current location, or null after a geocoding failure; its
     * non-null parts are copied into the payment request.
     */
    private Endereco endDestino;

    private final Context context;

    public LegacyInformaValorChamadaController(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        // Non-cancelable, so it stays up until one of this class's dismiss paths runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.informando_pagamento));
    }

    private void verificarDistancia() {
        // With no connectivity the flow stops here, and the error message is posted instead of the
        // polyline request.
        if (Util.isPossuiInternet(context)) {
            pointsChamadaConcluida();
        } else {
            mandaAlertaPagamentoInformadoErro();
        }
    }

    private void pointsChamadaConcluida() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Posts LISTA_POLYLINE_ADD_VALOR to BackgroundService; the dialog is dismissed first
            // so it does not stay up past this step.
            Message msg = Message.obtain(null, MessageTypes.LISTA_POLYLINE_ADD_VALOR.getValue());
            BackgroundService.sendMessage(msg);
        } catch (Exception e) {
            // An exception without a message is logged as "null".
            Log.e("LegacyInfomValue",  String.valueOf(e.getMessage()));
            // A failure both posts the error message and shows an alert.
            mandaAlertaPagamentoInformadoErro();
            Util.exibeAlertaDialog(
                    context,
                    context.getResources().getString(
                            R.string.erro_informar_pagamento
                    ),
                    context.getResources().getString(
                            R.string.erro_string
                    ));
        }
    }

    /**
     * Sends the reported fare together with the route polyline rota, relying on
     * geoPosicaoPassageiro and endDestino having been set by salvarGeocodeDestinoEenviarValor. Any
     * exception, including one from getChamadaId when there is no current ride, is caught: the
     * failure is counted, the dialog closed, the error message posted, an alert shown and the
     * exception recorded.
     */
    public void calculaValorTarifa(
            String rota,
            float valor
    ) {
        try {
            if (Util.isPossuiInternet(context)) {
                // Only the ride id and fare come from the caller here; the setters below supply
                // distance, position and route, and the address when one is known.
                InformPaymentRequest request = new InformPaymentRequest(
                        getChamadaId(),
                        valor,
                        2.2,
                        2.2,
                        2.2,
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );

                // Distance is kept in kilometres
                if (distanciaCalculada == 0) {
                    // For example, if the helper returns 3500 for the two points, the stored
                    // distance is 3.5; the result is cached in distanciaCalculada for later calls.
                    distanciaCalculada = (float) Util.getDistanciaDoisGeoPoints(
                            geoPosicaoPassageiro, new GeoPosicao(CurrentLocation.INSTANCE.getLat(), CurrentLocation.INSTANCE.getLng())
                    ) / 1000;
                    request.setTotalRideDistance(distanciaCalculada);
                } else {
                    request.setTotalRideDistance(distanciaCalculada);
                }

                request.setCurrentLat(CurrentLocation.INSTANCE.getLat());
                request.setCurrentLon(CurrentLocation.INSTANCE.getLng());
                request.setPolyline(rota);

                // A null address part is sent as an empty string; with no address at all, the
                // empty strings passed to the constructor remain.
                if (endDestino != null) {
                    request.setStreet(endDestino.getRua() != null ? endDestino.getRua() : "");
                    request.setNeighborhood(endDestino.getBairro() != null ? endDestino.getBairro() : "");
                    request.setNumber(endDestino.getNumero() != null ? endDestino.getNumero() : "");
                    request.setCity(endDestino.getCidade() != null ? endDestino.getCidade() : "");
                    request.setState(endDestino.getEstado() != null ? endDestino.getEstado() : "");
                }

                // The outcome arrives in the listeners built by sucessoAdicionarValor and
                // erroAdicionarValor, which close the dialog and report the result.
                ChamadaService.informarValorChamada(
                        request,
                        sucessoAdicionarValor(),
                        erroAdicionarValor()
                );
            } else {
                fechaProgressDialog();
                mandaAlertaPagamentoInformadoErro();
            }
        } catch (Exception e) {
            runErrorFix();
            fechaProgressDialog();
            mandaAlertaPagamentoInformadoErro();
            Util.exibeAlertaDialog(context, context.getResources().getString(R.string.erro_informar_pagamento), context.getResources().getString(R.string.erro_string));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private int getChamadaId(){
        // A null link anywhere in this chain throws, and the only caller handles that in its catch
        // block.
        return RideState.INSTANCE.current().getAtendida().getChamada().getId();
    }

    public void fechaProgressDialog() {
        try {
            // Dismisses whether or not the dialog is showing; an exception from dismiss is only
            // logged.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("LegacyInformValue", "Error dismissing dialog that should not even be here");
        }
    }

    @Deprecated
    private void runErrorFix() {
        // After repeated errors, restart the hosting activity
        if (errorCount > 3) {
            try {
                ((LegacyInformValueActivity) context).restartActivity();
            } catch (Exception e) {
                //Expected
            }
        }
        errorCount ++;
    }

    private Response.Listener<InformPaymentResponse> sucessoAdicionarValor() {
        return new Response.Listener<InformPaymentResponse>() {
            @Override
            public void onResponse(InformPaymentResponse obj) {
                fechaProgressDialog();

                // A null response, or a false status with no error type, posts the error message.
                if (obj != null && obj.getStatus()) {
                    // On success the response is stored in ChamadaPreferences before
                    // VALOR_CORRIDA_INFORMADO is posted.
                    ChamadaPreferences.getInstance().setAdicionarValorResponse(obj);
                    mandaAlertaPagamentoInformado();
                } else if (obj != null && obj.getErrorType() != null) {
                    runErrorFix();
                    mandaAlertaPagamentoInformadoErro();
                    FirebaseCrashlytics.getInstance().log(obj.getErrorType());
                    FirebaseCrashlytics.getInstance().log("PAYMENT_ERROR erro tipo: " + obj.getErrorType());

                    switch (obj.getErrorType()) {
                        case "":
                            Util.exibeAlertaDialog(
                                    context,
                                    context.getResources().getString(R.string.erro_informar_pagamento),
                                    context.getResources().getString(R.string.erro_string)
                            );
                            break;
                        // Only the type "valor" gets the minimum-value dialog; every other type
                        // gets the generic error dialog.
                        case "valor":
                            Util.exibeAlertaDialog(
                                    context,
                                    context.getResources().getString(R.string.valor_minimo_pagamento),
                                    context.getResources().getString(R.string.valor_invalido)
                            );
                            break;
                        default:
                            Util.exibeAlertaDialog(
                                    context,
                                    context.getResources().getString(R.string.erro_informar_pagamento),
                                    context.getResources().getString(R.string.erro_string)
                            );
                    }
                } else {
                    mandaAlertaPagamentoInformadoErro();
                }
            }
        };
    }

    private void mandaAlertaPagamentoInformado() {
        Message msg = Message.obtain(null, MessageTypes.VALOR_CORRIDA_INFORMADO.getValue());
        BackgroundService.sendMessage(msg);
    }

    private void mandaAlertaPagamentoInformadoErro() {
            // Closes the dialog only if it is showing, then posts VALOR_CORRIDA_ERRO to
            // BackgroundService.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Message msg = Message.obtain(null, MessageTypes.VALOR_CORRIDA_ERRO.getValue());
            BackgroundService.sendMessage(msg);
    }

    private Response.ErrorListener erroAdicionarValor() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError erro) {
                // Transport errors close the dialog, post the error message, record the Volley
                // error and show the generic alert, without touching errorCount.
                fechaProgressDialog();
                mandaAlertaPagamentoInformadoErro();

                FirebaseCrashlytics.getInstance().recordException(erro);
                Util.exibeAlertaDialog(
                        context,
                        context.getResources().getString(
                                R.string.erro_informar_pagamento
                        ),
                        context
                                .getResources()
                                .getString(R.string.erro_string));
            }
        };
    }

    /**
     * Entry point of the flow: shows the progress dialog, stores the passenger position from
     * chamada, then reverse-geocodes the current location.
     */
    public void salvarGeocodeDestinoEenviarValor(ChamadaAtendida chamada){
        mostraProgressDialog();

        // With a null ride or call, the previous passenger position stays in place and may still
        // be null.
        if(chamada != null && chamada.getChamada() != null) {
            geoPosicaoPassageiro = new GeoPosicao(
                    chamada.getChamada().getLat().doubleValue(), chamada.getChamada().getLon().doubleValue()
            );
        }

        GeoCodeControler.buscaPorGeoPoint(
                true,
                CurrentLocation.INSTANCE.getLat(),
                CurrentLocation.INSTANCE.getLng(),
                new Response.Listener<Endereco>() {
            @Override
            public void onResponse(Endereco response) {
                try{
                    endDestino = response;
                    // If verificarDistancia throws, the exception is recorded and the polyline
                    // message is still posted.
                    verificarDistancia();
                } catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);

                    //MESMO COM ERRO MANDAMOS O VALOR
                    pointsChamadaConcluida();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FirebaseCrashlytics.getInstance().recordException(error);

                //MESMO COM ERRO MANDAMOS O VALOR
                endDestino = null;
                verificarDistancia();

                runErrorFix();
            }
        });
    }

    private void mostraProgressDialog() {
        // Reuses the dialog built in the constructor; a new one is created only when the field is
        // null.
        if(progressDialog != null){
            progressDialog.show();
        } else{
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.informando_pagamento));
            progressDialog.show();
        }
    }

    /**
     * Null until geocoding succeeds, and reset to null when geocoding fails.
     */
    public Endereco getEnderecoDestino() {
        return endDestino;
    }
}
