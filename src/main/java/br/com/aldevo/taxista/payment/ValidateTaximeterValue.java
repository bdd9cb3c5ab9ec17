/*
 * Holds the rules of the taximeter-value screen and drives its View. It parses typed amounts with
 * MoneyConverter, rejects amounts not above 1, subtracts the ride's discount for the receipt, and
 * chooses between in-app payment validation and concluding the ride on the server. Ride state is
 * read from ChamadaPreferences on each call rather than kept here. A DispatcherMessage listener,
 * registered and removed by the View, sequences the value submission, with informandoValor marking
 * a fare request sent but not yet answered.
 */
package br.com.aldevo.taxista.payment;

import android.content.Context;
import android.os.Message;

import br.com.aldevo.taxista.communication.request.ConcluirChamadaRequest;
import br.com.aldevo.taxista.communication.response.CancelarChamadaResponse;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.ListenerMessage;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.util.MoneyConverter;
import br.com.aldevo.taxista.util.MoneyConverterKt;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ValidateTaximeterValue implements TaximeterValueContract.Presenter {

    /**
     * Amounts must be strictly greater than this: 1.0 is rejected, 1.5 accepted.
     */
    private static final int MINIMUM_TAXIMETER_VALUE_POSSIBLE = 1;
    private TaximeterValueContract.View view;
    private Context context;

    /**
     * Set when LISTA_POLYLINE_ADD_VALOR triggers requestPayment, cleared by
     * VALOR_CORRIDA_INFORMADO or VALOR_CORRIDA_ERRO. While false, VALOR_CORRIDA_INFORMADO is
     * ignored, and while true, no second request is sent.
     */
    private boolean informandoValor = false;

    public ValidateTaximeterValue(Context context, TaximeterValueContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void checkIfInAppPaymentAlreadyRequest() {
        ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        if (chamadaAtendida != null) {
            ChamadaR chamadaR = chamadaAtendida.getChamada();
            if (chamadaR.getFiltros().isWayTicket() && chamadaR.getDadosWayTicket() != null) {
                String statusPg = chamadaR.getDadosWayTicket().getStatusPg();
                // An unknown status code gives null from fromString, and such a ride is left
                // without payment validation.
                if (PaymentStatus.DRIVER_ACTIVATED == PaymentStatus.fromString(statusPg) ||
                        PaymentStatus.PASSENGER_CONFIRMED == PaymentStatus.fromString(statusPg)) {
                    validatePaymentInApp();
                }
            }
        }
    }

    @Override
    public void finishRide() {
        if (Util.isPossuiInternet(context) && ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
            ConcluirChamadaRequest request = new ConcluirChamadaRequest();
            request.setIdChamada(ChamadaPreferences.getInstance()
                    .getChamadaAtendida().getChamada().getId());
            ChamadaService.concluirChamada(request, new Response.Listener<CancelarChamadaResponse>() {
                @Override
                public void onResponse(CancelarChamadaResponse response) {
                    view.showReceipt();
                    view.dismissConcludeRideDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    view.dismissConcludeRideDialog();
                    view.showErrorWhileConcludingRide();
                }
            });

        }
    }

    @Override
    public void validatePaymentInApp() {
        if (ChamadaPreferences.getInstance().getAdicionarValorResponse() != null &&
                ChamadaPreferences.getInstance().getAdicionarValorResponse().getData() != null) {
            view.startPaymentValidation(ChamadaPreferences.getInstance().getEnderecoOrigem());
        }
    }

    @Override
    public boolean checkIfDiscountExist() {
        ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        return chamadaAtendida != null && chamadaAtendida.getChamada().getFiltros().getDesconto() > 0;
    }

    @Override
    public void registerForPollingEvents() {
        // The listener is a single field, so the same instance is added here and removed in
        // unregisterPollingEvents.
        DispatcherMessage.getInstance().addListener(messageListener);
    }

    @Override
    public void unregisterPollingEvents() {
        DispatcherMessage.getInstance().removeListener(messageListener);
    }

    @Override
    public float calculateRideFinalValue(String chamadaAppendValue) {
        float valorRestante = MoneyConverter.INSTANCE.convertToFloat(chamadaAppendValue);
        if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
            int desconto = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getFiltros().getDesconto();
            if (desconto > 0) {
                valorRestante = MoneyConverterKt.subtractPercentage(valorRestante, desconto);
            }
        }
        return valorRestante;
    }

    @Override
    public void confirmRideValue(String value) {
        float ridePrice = MoneyConverter.INSTANCE.convertToFloat(value);
        // The int 1 is widened to float, so the comparison is 1.0 against the parsed amount.
        if (ridePrice > MINIMUM_TAXIMETER_VALUE_POSSIBLE) {
            view.confirmValue();
        } else {
            view.showInvalidRideValueMessage();
        }
    }

    @Override
    public float parseTaximeterValue(String s) {
        return MoneyConverter.INSTANCE.convertToFloat(s);
    }

    /**
     * Maps the message's what code with MessageTypes.fromMsg; unknown codes give null and are
     * ignored, as are types without a case.
     */
    private ListenerMessage messageListener = new ListenerMessage() {
        @Override
        public void receivedMessage(Message mensagem) {
            MessageTypes msgt = MessageTypes.fromMsg(mensagem.what);
            if (msgt != null) {
                switch (msgt) {
                    // Handled whatever the state of informandoValor, so a cancellation also ends a
                    // pending value request.
                    case CHAMADA_CANCELADA: {
                        view.rideCanceled();
                        break;
                    }
                    // Clearing the flag after the callback lets a later LISTA_POLYLINE_ADD_VALOR
                    // send a new request.
                    case VALOR_CORRIDA_INFORMADO:
                        if (informandoValor) {
                            view.rideValueInformed();
                            informandoValor = false;
                        }
                        break;
                    case LISTA_POLYLINE_ADD_VALOR:
                        // A zero input closes the dialog. A message arriving while a request is
                        // in flight leaves that request to its answer.
                        if (view.taximeterInputValue() != 0 && !informandoValor) {
                            informandoValor = true;
                            view.requestPayment();
                        } else if (!informandoValor) {
                            view.dismissConcludeRideDialog();
                        }
                        break;

                    // Clearing the flag here lets the driver's next confirmation send the fare
                    // request again.
                    case VALOR_CORRIDA_ERRO:
                        informandoValor = false;
                        view.rideValueError();
                        break;
                }
            }
        }
    };
}
