/*
 * Screen where the driver enters the taximeter value, or sees a fixed fare read-only, and then
 * moves on to payment validation or to the receipt. In onCreate it may first resume a pending
 * in-app payment, either from a saved server reply or from the stored WayTicket status. The main
 * path runs as follows: confirmarValor, presenter.confirmRideValue, confirmValue, the controller
 * sends the value, polling messages reach the presenter, then requestPayment, then
 * rideValueInformed, and finally either startPaymentValidation or presenter.finishRide followed by
 * showReceipt. The polling listener is registered in onResume and removed in onStop and before
 * leaving for validation.
 */
package br.com.aldevo.taxista.payment.inform;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.framework.geocode.GeoCodeControler;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.LegacyInformaValorChamadaController;
import br.com.aldevo.taxista.controle.ToqueChamadaController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.location.CurrentLocation;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.payment.PaymentType;
import br.com.aldevo.taxista.payment.confirmation.LegacyPaymentConfirmationActivity;
import br.com.aldevo.taxista.payment.confirmation.PaymentConfirmation;
import br.com.aldevo.taxista.preference.Preferences;
import br.com.aldevo.taxista.receipt.Receipt;
import br.com.aldevo.taxista.receipt.ReceiptActivity;
import br.com.aldevo.taxista.ride.FareType;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.EnderecoHelper;
import br.com.aldevo.taxista.util.MoneyConverter;
import br.com.aldevo.taxista.util.PreferencesUtil;
import br.com.aldevo.taxista.util.Util;

import br.com.eldetia.monad.payment.CurrencyTextWatcher;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Informa o valor calculado pelo taximetro
 */
@Deprecated
public class LegacyInformValueActivity extends BaseActivity implements InformValueContract.View {
    private EditText editValorTaximetro;
    /**
     * Sends the value and tariff requests. It also holds the destination address that the receipt
     * and the payment confirmation prefer over other sources.
     */
    private LegacyInformaValorChamadaController informaValorChamadaController;
    private InformValuePresenter presenter;
    /**
     * Snapshot taken in onCreate. The receipt and rideValueInformed use it, while the presenter
     * rereads preferences on each call.
     */
    private ChamadaAtendida chamadaAtendida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_valor_taximetro);

        changeStatusBarColor(R.color.secondary_color);

        chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();

        // Must exist before checkIfDiscountExist and the resume logic below use it.
        presenter = new InformValuePresenter(this, this);

        if (presenter.checkIfDiscountExist()) {
            findViewById(R.id.txt_info_desconto).setVisibility(View.VISIBLE);
        }

        // With "novoValor" set, the resume checks are skipped, so the driver types a new value
        // instead of jumping straight to validation.
        boolean novoValor = getIntent().getBooleanExtra("novoValor", false);
        if (!novoValor) {
            // A non-empty saved reply means an earlier value request got an answer. It is copied
            // into ChamadaPreferences before validation is attempted.
            if (!TextUtils.isEmpty(PreferencesUtil.getPref(this, Preferences.INSTANCE.getRESPONSE_VALUE_TAXI(), ""))) {
                String valueResponse = PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.INSTANCE.getRESPONSE_VALUE_TAXI(), "");
                ChamadaPreferences.getInstance().setAdicionarValorResponse(valueResponse);
                presenter.validatePaymentInApp();
            } else {
                   // With no saved reply, only a WayTicket status of DRIVER_ACTIVATED or
                   // PASSENGER_CONFIRMED leads to validation.
                   presenter.checkIfInAppPaymentAlreadyRequest();        }
        }

        informaValorChamadaController = new LegacyInformaValorChamadaController(this);
        editValorTaximetro = findViewById(R.id.taximeter_value_editText);
        findViewById(R.id.valor_taximetro).setVisibility(View.GONE);

        LinearLayout layoutValor = findViewById(R.id.linear_valor);
        // Tapping the value area or the field resets the text to "0", so the driver re-enters the
        // amount from scratch.
        layoutValor.setOnClickListener(updateValueToZero());

        editValorTaximetro.setOnClickListener(updateValueToZero());

        String valor = "";

        Bundle extras = getIntent().getExtras();
        // The "fare_type" extra is compared by identity with FareType.FIXED, so it must hold the
        // enum itself. A fixed fare shows the "ride_value" extra in a disabled, unfocusable field,
        // clears the labels and relabels the button "Ok".
        if ((extras != null) && (FareType.FIXED == getIntent().getExtras().get("fare_type"))) {
            editValorTaximetro.addTextChangedListener(new CurrencyTextWatcher(editValorTaximetro, true));
            valor = getIntent().getStringExtra("ride_value");

            editValorTaximetro.setText(valor);

            editValorTaximetro.setEnabled(false);
            editValorTaximetro.setFocusable(false);
            editValorTaximetro.clearFocus();
            editValorTaximetro.setBackgroundColor(Color.TRANSPARENT);
            ((TextView) findViewById(R.id.value_info_textView)).setText("");
            ((TextView) findViewById(R.id.titulo)).setText("");
            findViewById(R.id.linear_valor).setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.txt_info_desconto).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_info_desconto)).setText("O valor final da corrida é");

            ((Button) findViewById(R.id.confirm_value_button)).setText("Ok");

        } else {
            editValorTaximetro.setFocusable(true);
            editValorTaximetro.requestFocus();
            // For common fares the field stays editable and focused, with the cursor placed at the
            // end of the text.
            editValorTaximetro.addTextChangedListener(new CurrencyTextWatcher(editValorTaximetro, false));
            editValorTaximetro.setSelection(editValorTaximetro.getText().length());

            editValorTaximetro.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is handled, so one Enter press confirms once rather than on
                    // both down and up. Returning true consumes the key.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        confirmarValor(null);
                        return true;
                    }
                    return false;
                }
            });
        }
        editValorTaximetro.setCursorVisible(false);
    }

    private View.OnClickListener updateValueToZero() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editValorTaximetro.setText("0");
            }
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume, this stops a background screen from reacting to polling messages.
        presenter.unregisterPollingEvents();
    }

    /**
     * Relaunches with the same intent, so every extra, including "novoValor" and "fare_type", is
     * applied again.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void confirmarValor(View v) {
        Util.fechaTecladoEditText(this, editValorTaximetro);

        // Offline, a tap only closes the keyboard.
        if (Util.isPossuiInternet(this)) {
            String valor = editValorTaximetro.getText().toString();
            presenter.confirmRideValue(valor);
        }
    }

    public void showReceipt() {
        // The controller's address is used when it is known. Otherwise the current location is
        // reverse-geocoded, and if that fails the error is recorded and the destination stored in
        // preferences is used. Every path ends in abrirTelaRecibo.
        if ((informaValorChamadaController != null) && (informaValorChamadaController.getEnderecoDestino() != null)) {
            abrirTelaRecibo(EnderecoHelper.gerarEndereco(informaValorChamadaController.getEnderecoDestino()));
        } else {
            GeoCodeControler.buscaPorGeoPoint(true, CurrentLocation.INSTANCE.getLat(), CurrentLocation.INSTANCE.getLng(), new Response.Listener<Endereco>() {
                @Override
                public void onResponse(Endereco response) {
                    abrirTelaRecibo(EnderecoHelper.gerarEndereco(response));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    FirebaseCrashlytics.getInstance().recordException(error);
                    abrirTelaRecibo(ChamadaPreferences.getInstance().getEnderecoDestino());
                }
            });
        }
    }

    private boolean isPaymentTypeExternal() {
        // The "PAYMENT_TYPE" extra is an Integer code. Only DEBIT and MONEY count as external, and
        // a missing extra counts as not external.
        Integer type = (Integer) getIntent().getSerializableExtra("PAYMENT_TYPE");
        if (type != null) {
            PaymentType t = PaymentType.Companion.forValue(type);
            return t == PaymentType.DEBIT || t == PaymentType.MONEY;
        }
        return false;
    }

    private void abrirTelaRecibo(String destinationAddress) {
        Intent i = new Intent(this, ReceiptActivity.class);

        // A null fare type falls back to COMMON. The value comes from rideValueCalculated, so it
        // already has any discount subtracted.
        Receipt receiptData = new Receipt(chamadaAtendida.getChamada().getFiltros().getFareType() != null ? chamadaAtendida.getChamada().getFiltros().getFareType() : FareType.COMMON,
                rideValueCalculated(),
                chamadaAtendida.getChamada().getFiltros().paymentMethod().paymentType(),
                chamadaAtendida.getUsuarioChamada().getNome(),
                "-",
                "-",
                chamadaAtendida.getChamada().getDataHoraChamada(),
                String.valueOf(chamadaAtendida.getChamada().getId()),
                chamadaAtendida.getChamada().streetAndNumber(),
                destinationAddress,
                isPaymentTypeExternal());

        i.putExtra("receipt_data", receiptData);
        this.startActivity(i);

        // Only after the receipt is launched does the background service learn the ride is
        // concluded and the alert play. Then this screen finishes.
        Message msg1 = Message.obtain(null, MessageTypes.CHAMADA_CONCLUIDA.getValue());
        BackgroundService.sendMessage(msg1);

        ToqueChamadaController.toqueAlertaUnico(this);
        finish();
    }

    private String rideValueCalculated() {
        // Parses the field, applies the ride's discount and formats the result as currency, so an
        // input of 50.00 with a 10 discount shows the output of subtractPercentage.
        return MoneyConverter.convertToCurrency(presenter.calculateRideFinalValue(editValorTaximetro.getText().toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.registerForPollingEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Deprecated
    public void showConcludeRideDialog() {
        showProgressDialog(getString(R.string.concluindo_corrida));
    }

    @Override
    public void dismissConcludeRideDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showErrorWhileConcludingRide() {
        Toast.makeText(LegacyInformValueActivity.this, getString(R.string.erro_ao_concluir_chamada), Toast.LENGTH_LONG).show();
    }

    @Override
    public void rideCanceled() {
        // Closes any progress dialog before finishing, so no dialog outlives the activity.
        dismissProgressDialog();
        // Result code CHAMADA_CANCELADA tells the caller that the ride was cancelled.
        setResult(Constantes.CHAMADA_CANCELADA);
        finish();
    }

    @Override
    public void rideValueInformed() {
        dismissProgressDialog();

        // WayTicket rides go to in-app validation. Other rides show the concluding dialog, which
        // finishRide's success or error callback dismisses.
        if (chamadaAtendida != null && chamadaAtendida.getChamada().getFiltros().isWayTicket()) {
            presenter.validatePaymentInApp();
        } else {
            showProgressDialog(getString(R.string.concluindo_corrida));
            presenter.finishRide();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the saved reply means onCreate won't resume a stale payment next time. The
        // finish-ride click flag is cleared as well.
        PreferencesUtil.savePref(this, Preferences.INSTANCE.getRESPONSE_VALUE_TAXI(), "");
        PreferencesUtil.savePref(this, Preferences.INSTANCE.getFINISH_RIDE_CLICK(), "");
        super.onBackPressed();
    }

    @Override
    public void rideValueError() {
        dismissProgressDialog();
        // Both the activity's dialog and the controller's dialog are closed. The no-connection
        // message appears only when the device is offline.
        informaValorChamadaController.fechaProgressDialog();

        if (!Util.possuiConexaoComInternet(this)) {
            Util.mostraMensagem(LegacyInformValueActivity.this, "Sem conexão com a internet", "");
        }
    }

    @Override
    public float taximeterInputValue() {
        // Read by the presenter to decide whether a LISTA_POLYLINE_ADD_VALOR message only closes
        // the dialog (zero) or starts a request.
        String value = editValorTaximetro.getText().toString();
        return presenter.parseTaximeterValue(value);
    }

    @Override
    public void requestPayment() {
        String valor = editValorTaximetro.getText().toString();
        // Passes the point list returned by BackgroundService.limparListaPontos and the parsed
        // value to the controller's tariff calculation. Its outcome comes back as
        // VALOR_CORRIDA_INFORMADO or VALOR_CORRIDA_ERRO.
        informaValorChamadaController.calculaValorTarifa(BackgroundService.limparListaPontos(), presenter.parseTaximeterValue(valor));
    }

    @Override
    public void showInvalidRideValueMessage() {
        Util.mostraMensagem(this, getString(R.string.valor_invalido), "");
    }

    @Override
    public void confirmValue() {
        // The click flag is stored as "FINISH" before the controller saves the destination geocode
        // and sends the value.
        PreferencesUtil.savePref(LegacyInformValueActivity.this, Preferences.INSTANCE.getFINISH_RIDE_AND_PRICE_CLICK(), "FINISH");
        informaValorChamadaController.salvarGeocodeDestinoEenviarValor(ChamadaPreferences.getInstance().getChamadaAtendida());
    }

    @Override
    public void startPaymentValidation(PaymentConfirmation paymentConfirmation) {
        // Unregistering first keeps late polling messages away from this finishing screen. The
        // destination is replaced only when the controller knows it; otherwise it keeps the
        // presenter's "".
        presenter.unregisterPollingEvents();
        if ((informaValorChamadaController != null) && (informaValorChamadaController.getEnderecoDestino() != null)) {
            paymentConfirmation.setDestination(Util.concatStreetAndNumber(informaValorChamadaController.getEnderecoDestino().getRua(),
                    informaValorChamadaController.getEnderecoDestino().getNumero()));
        }
        Intent intent = new Intent(LegacyInformValueActivity.this, LegacyPaymentConfirmationActivity.class);
        intent.putExtra("payment_confirmation", paymentConfirmation);
        startActivity(intent);
        finish();
    }

    @Override
    public void updatePaymentValue(String value) {
        // Called by the presenter for fixed-fare polling updates. The server value gets the
        // currency prefix before display.
        editValorTaximetro.setText(MoneyConverter.addCurrencyToString(value));
    }
}
