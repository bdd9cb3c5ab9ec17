/*
 * Runs the screen where the driver reports a ride's fare, acting as a go-between for polling
 * messages and the view. It reacts to messages from DispatcherMessage only while its listener is
 * registered, which the view does in onResume and undoes in onStop or when it hands off to payment
 * validation. A value request starts from a LISTA_POLYLINE_ADD_VALOR message and ends with
 * VALOR_CORRIDA_INFORMADO or VALOR_CORRIDA_ERRO, and the informandoValor flag links the two. The
 * current ride is read fresh from the ChamadaPreferences singleton on each call. After a reply,
 * the view either starts in-app payment validation or calls finishRide.
 */
package br.com.aldevo.taxista.payment.inform;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.aldevo.taxista.communication.request.ConcluirChamadaRequest;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.ListenerMessage;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.payment.PaymentStatus;
import br.com.aldevo.taxista.payment.PaymentType;
import br.com.aldevo.taxista.payment.confirmation.PaymentConfirmation;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentResponse;
import br.com.aldevo.taxista.ride.FareType;
import br.com.aldevo.taxista.ride.RideManager;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.stream.polling.PollingResponse;
import br.com.aldevo.taxista.util.MoneyConverter;
import br.com.aldevo.taxista.util.MoneyConverterKt;
import br.com.aldevo.taxista.util.Util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

@Deprecated
public class InformValuePresenter implements InformValueContract.Presenter {

    private final Context context;
    /**
     * confirmRideValue rejects any value not strictly greater than this, so a parsed 4.0 is
     * refused and 4.01 is accepted.
     */
    private static final int MINIMUM_TAXIMETER_VALUE_POSSIBLE = 4;

    /**
     * True only between requestPayment() and the server's reply. It lets VALOR_CORRIDA_INFORMADO
     * act only on a request this presenter started, and it keeps a repeated
     * LISTA_POLYLINE_ADD_VALOR from requesting twice.
     */
    private boolean informandoValor = false;
    private final InformValueContract.View view;

    //Using presenter like a mediator to receive polling messages and dispatch the result to the view
    private final ListenerMessage messageListener = new ListenerMessage() {
        @Override
        public void receivedMessage(Message msg) {
            // Message codes with no MessageTypes entry map to null and are dropped, and known
            // types missing from the switch fall through with no effect.
            MessageTypes messageType = MessageTypes.fromMsg(msg.what);
            if (messageType != null) {
                switch (messageType) {

                    case CHAMADA_CANCELADA:
                        view.rideCanceled();
                        break;
                    case VALOR_CORRIDA_INFORMADO:
                        // The view's follow-up, validation or finishRide, runs before the flag is
                        // cleared.
                        if (informandoValor) {
                            view.rideValueInformed();
                            informandoValor = false;
                        }
                        break;
                    case LISTA_POLYLINE_ADD_VALOR:
                        // A zero input only closes the dialog, and a request already in flight is
                        // left to its answer. Anything else starts exactly one payment request.
                        if ((view.taximeterInputValue() == 0) && !informandoValor) {
                            view.dismissConcludeRideDialog();
                        } else if (!informandoValor) {
                            informandoValor = true;
                            view.requestPayment();
                        }
                        break;
                    case VALOR_CORRIDA_ERRO:
                        // Clearing the flag on error lets the next LISTA_POLYLINE_ADD_VALOR start
                        // a fresh request.
                        informandoValor = false;
                        view.rideValueError();
                        break;
                    case ATUALIZACAO_STATUS_TAXISTA:
                        // The polling payload sits under the "stream_extra" bundle key. Each link
                        // of the chain is null-checked, and only fixed-fare rides push the
                        // server's value into the input, so a value typed for a common fare is
                        // never overwritten.
                        PollingResponse p = (PollingResponse) msg.getData().getSerializable("stream_extra");
                        if ((p != null)
                                && (p.getAtendida() != null)
                                && (p.getAtendida().getChamada() != null)
                                && (p.getAtendida().getChamada().getFiltros() != null)
                                && (FareType.FIXED == p.getAtendida().getChamada().getFiltros().getFareType())) {

                            view.updatePaymentValue(p.getAtendida().getChamada().getValor());

                        }
                        break;
                }
            }
        }
    };

    public InformValuePresenter(Context context, InformValueContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void checkIfInAppPaymentAlreadyRequest() {
        // Resumes validation when the screen reopens mid-payment. Without a stored ride, nothing
        // happens.
        ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        if (chamadaAtendida != null) {
            ChamadaR c = chamadaAtendida.getChamada();
            if (c.getFiltros().isWayTicket()) {
                if (c.getDadosWayTicket() != null) {
                    String statusPayment = c.getDadosWayTicket().getStatusPg();

                   // A request already made by the driver and a payment already confirmed by the
                   // passenger both resume the same in-app validation. Other statuses,
                   // non-WayTicket rides, rides without WayTicket data and unknown status codes do nothing.
                   if (PaymentStatus.DRIVER_ACTIVATED == PaymentStatus.fromString(statusPayment)) {
                        validatePaymentInApp();
                    } else if (PaymentStatus.PASSENGER_CONFIRMED == PaymentStatus.fromString(statusPayment)) {
                        validatePaymentInApp();
                    }
                }
            }
        }
    }

    @Override
    public void finishRide() {
        // Offline, this returns without calling the view.
        if (Util.isPossuiInternet(context)) {
            ChamadaAtendida ca = ChamadaPreferences.getInstance().getChamadaAtendida();
            if (ca != null) {
                ConcluirChamadaRequest concluirChamadaRequest = new ConcluirChamadaRequest();
                concluirChamadaRequest.setIdChamada(ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getId());
                // Success dismisses the dialog, opens the receipt, marks the ride finalized in
                // RideManager and broadcasts RIDE_FINISHED locally for listeners in this process.
                // An error only dismisses and shows a toast, leaving the ride state as it was.
                ChamadaService.concluirChamada(concluirChamadaRequest,
                        obj -> {
                            view.dismissConcludeRideDialog();
                            view.showReceipt();
                            RideManager.INSTANCE.rideFinalized();
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("br.com.aldevo.taxista.action.RIDE_FINISHED"));
                        },
                        error -> {
                            view.dismissConcludeRideDialog();
                            view.showErrorWhileConcludingRide();
                        });
            }
        }
    }

    @Override
    public void validatePaymentInApp() {

            // Combines the stored server reply to the value request with the stored ride. Both
            // must exist, along with the reply's data, ride values and ticket, before a
            // PaymentConfirmation is built.
            InformPaymentResponse response = ChamadaPreferences.getInstance().getInformPaymentResponse();
            ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();

            try {
                if (response != null) {
                    if ((response.getData() != null) && (response.getData().getRideValues() != null) && (chamadaAtendida != null)) {
                        if ((response.getData().getTicket() != null)) {
                            // Ticket payment type 0 maps to CORP and any other code to PAY_APP. A
                            // null fare type falls back to COMMON. Destination starts as "", and
                            // the view may overwrite it.
                            PaymentConfirmation paymentConfirmation = new PaymentConfirmation(
                                    String.valueOf(chamadaAtendida.getChamada().getId()),
                                    response.getData().getRideValues().getTaximeterValue(),
                                    response.getData().getRideValues().getRideValue(),
                                    Float.valueOf(response.getData().getTicket().getValor()),
                                    response.getData().getTicket().getTipoPagamento() == 0 ? PaymentType.CORP : PaymentType.PAY_APP,
                                    response.getData().getPasswordCpf(),
                                    chamadaAtendida.getChamada().getFiltros().getDesconto(),
                                    chamadaAtendida.getChamada().getLat(),
                                    chamadaAtendida.getChamada().getLon(),
                                    Util.concatStreetAndNumber(chamadaAtendida.getChamada().getRua(), chamadaAtendida.getChamada().getNumero()),
                                    "",
                                    chamadaAtendida.getChamada().getDataHoraChamada(),
                                    chamadaAtendida.getUsuarioChamada().getNome(),
                                    chamadaAtendida.getChamada().getFiltros().getFareType() == null ? FareType.COMMON : chamadaAtendida.getChamada().getFiltros().getFareType()
                            );

                            view.startPaymentValidation(paymentConfirmation);

                            // The early return skips the Crashlytics logging below, which runs
                            // only when some required part is missing.
                            return;
                        }
                    }
                }

                // The logged line includes the stored reply's string form, so a missing part can
                // be traced from the report.
                FirebaseCrashlytics.getInstance().log("PAYMENT NOT VALID - json stored locally: " + response);
                FirebaseCrashlytics.getInstance().recordException(new Exception("InvalidPayment s"));
            } catch (Exception e) {
                // Any exception while building, for example Float.valueOf on a ticket value that
                // is not numeric, is recorded, and the view gets no callback.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
    }

    @Override
    public boolean checkIfDiscountExist() {
        ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        // A discount exists only when the stored ride's percentage is above zero. With no stored
        // ride, this returns false.
        return chamadaAtendida != null && chamadaAtendida.getChamada().getFiltros().getDesconto() > 0;
    }

    @Override
    public void registerForPollingEvents() {
        DispatcherMessage.getInstance().addListener(messageListener);
    }

    @Override
    public void unregisterPollingEvents() {
        DispatcherMessage.getInstance().removeListener(messageListener);
    }

    @Override
    public float calculateRideFinalValue(String value) {
        // The text is parsed first. A discount is applied only when a stored ride has a positive
        // percentage: input 50.00 with desconto 10 calls subtractPercentage(50.0, 10), while
        // desconto 0 returns 50.0 unchanged.
        float valorFinal = MoneyConverter.convertToFloat(value);

        if (ChamadaPreferences.getInstance().getChamadaAtendida() != null) {
            int porcentagemDesconto = ChamadaPreferences.getInstance().getChamadaAtendida().getChamada().getFiltros().getDesconto();

            if (porcentagemDesconto > 0) {
                valorFinal = MoneyConverterKt.subtractPercentage(valorFinal, porcentagemDesconto);
            }
        }
        return valorFinal;
    }

    @Override
    public void confirmRideValue(String value) {
        // Both checks must pass, the money format and the minimum, before the view continues to
        // confirmValue.
        if (MoneyConverter.isInMoneyFormat(value) && MoneyConverter.convertToFloat(value) > MINIMUM_TAXIMETER_VALUE_POSSIBLE) {
            view.confirmValue();
        } else {
            view.showInvalidRideValueMessage();
        }
    }

    @Override
    public float parseTaximeterValue(String value) {
        // The view uses this parse both for the zero check in LISTA_POLYLINE_ADD_VALOR and for the
        // value sent in requestPayment.
        return MoneyConverter.convertToFloat(value);
    }

}
