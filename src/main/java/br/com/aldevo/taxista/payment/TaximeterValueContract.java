/*
 * Splits the taximeter-value screen into a View, implemented by InsertTaximeterValueActivity, and
 * a Presenter, implemented by ValidateTaximeterValue. The View offers screen actions and reads of
 * the typed amount; the Presenter parses and checks amounts, applies the discount and reacts to
 * ride messages by calling back into the View.
 */
package br.com.aldevo.taxista.payment;

public interface TaximeterValueContract {

    interface View{

        void showReceipt();

        void showConcludeRideDialog();

        void dismissConcludeRideDialog();

        void showErrorWhileConcludingRide();

        void rideCanceled();

        void rideValueInformed();

        void rideValueError();

        float taximeterInputValue();

        void requestPayment();

        void showInvalidRideValueMessage();

        void confirmValue();

        void startPaymentValidation(String endOrigem);
    }

    interface Presenter{

        void checkIfInAppPaymentAlreadyRequest();

        void finishRide();

        void validatePaymentInApp();

        boolean checkIfDiscountExist();

        void registerForPollingEvents();

        void unregisterPollingEvents();

        float calculateRideFinalValue(String chamadaAppendValue);

        void confirmRideValue(String value);

        float parseTaximeterValue(String s);
    }
}
