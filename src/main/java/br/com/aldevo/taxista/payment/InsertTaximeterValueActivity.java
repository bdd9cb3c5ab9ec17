/*
 * Screen where the driver types the taximeter amount at the end of a ride; it sends the amount,
 * concludes the ride and then opens either the receipt or the in-app payment validation. It is the
 * View of TaximeterValueContract, and ValidateTaximeterValue holds the rules: the activity passes
 * the typed text to the presenter, which answers through the View callbacks, several of them
 * driven by messages from DispatcherMessage. InformaValorChamadaController receives the ride in
 * confirmValue, the route points and amount in requestPayment, and the locations this screen
 * observes between onStart and onStop. The ride being finished is read from ChamadaPreferences in
 * onCreate and passed on to the receipt screen.
 */
package br.com.aldevo.taxista.payment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.aldevo.framework.geocode.GeoCodeControler;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.ReciboCorridaActivity;
import br.com.aldevo.taxista.activity.ValidarPagamentoActivity;
import br.com.aldevo.taxista.common.BaseActivity;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.InformaValorChamadaController;
import br.com.aldevo.taxista.controle.ToqueChamadaController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.EnderecoHelper;
import br.com.aldevo.taxista.util.MoneyConverter;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CurrencyTextWatcher;

import com.crashlytics.android.Crashlytics;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class InsertTaximeterValueActivity extends BaseActivity implements LocationObserver, TaximeterValueContract.View {

    private InformaValorChamadaController informaValorChamadaController;
    private EditText editValorTaximetro;
    /**
     * Read once in onCreate; rideValueInformed dereferences it without a null check, so a ride
     * must be stored in ChamadaPreferences when this screen opens.
     */
    private ChamadaAtendida chamadaAtendida;
    /**
     * Created in onCreate with this activity as both Context and View, so the lifecycle and
     * callback methods below assume onCreate has run.
     */
    private ValidateTaximeterValue presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_valor_taximetro);
        changeStatusBarColor(R.color.secondary_color);
        this.chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        presenter = new ValidateTaximeterValue(this, this);

        // Shown when the stored ride's filters carry a discount above zero, the same discount
        // later subtracted from the receipt amount.
        if (presenter.checkIfDiscountExist()) {
            findViewById(R.id.txt_info_desconto).setVisibility(View.VISIBLE);
        }

        // With the boolean extra novoValor set to true the check is skipped, so a WayTicket ride
        // whose payment is already activated or confirmed stays here instead of jumping straight
        // to payment validation.
        if (!getIntent().getBooleanExtra("novoValor", false)) {
            presenter.checkIfInAppPaymentAlreadyRequest();
        }
        this.informaValorChamadaController = new InformaValorChamadaController(this);
        editValorTaximetro = findViewById(R.id.valor_taximetro);
        findViewById(R.id.taximeter_value_editText).setVisibility(View.GONE);
        // The watcher formats the text as currency while typing, and the cursor is put at the end
        // so new digits are appended.
        editValorTaximetro.addTextChangedListener(new CurrencyTextWatcher(editValorTaximetro));
        editValorTaximetro.setSelection(editValorTaximetro.getText().length());
        editValorTaximetro.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean acao = false;
                // Acting only on ACTION_DOWN confirms once per
                // press, and returning true consumes the key.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    acao = true;
                    confirmarValor(null);
                }
                return acao;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Locations arrive only while the screen is started and go to the controller through
        // gotLocation.
        UpdateLocationService.addLocationObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdateLocationService.removeLocationObserver(this);
    }

    /**
     * Takes a View so it can serve as a click handler, and the Enter key calls it with null.
     * Offline it only shows a message; online the presenter accepts amounts above 1 by calling
     * confirmValue and otherwise calls showInvalidRideValueMessage.
     */
    public void confirmarValor(View v){
        Util.fechaTecladoEditText(this, editValorTaximetro);
        if (Util.isPossuiInternet(this)) {
            presenter.confirmRideValue(editValorTaximetro.getText().toString());
        } else {
            Util.mostraMensagem(this, "Sem conexão com a internet", "");
        }
    }

    @Override
    public void showReceipt() {
        Location currentLocation = UpdateLocationService.getCurrentLocation();
        if (informaValorChamadaController.getEnderecoDestino() != null) {
            abrirTelaRecibo(EnderecoHelper.gerarEndereco(informaValorChamadaController.getEnderecoDestino()));
        } else if (currentLocation != null) {
            GeoCodeControler.buscaPorGeoPoint(true,
                    currentLocation.getLatitude(), currentLocation.getLongitude(),
                    new Response.Listener<Endereco>() {
                        @Override
                        public void onResponse(Endereco endereco) {
                            abrirTelaRecibo(EnderecoHelper.gerarEndereco(endereco));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Crashlytics.getInstance().core.logException(error);
                            abrirTelaRecibo(ChamadaPreferences.getInstance().getEnderecoDestino());
                        }
                    });
        } else {
            abrirTelaRecibo(ChamadaPreferences.getInstance().getEnderecoDestino());
        }
    }

    /**
     * valorRestante and valorCorrida both carry the same discounted amount formatted as currency.
     * After starting the receipt it tells BackgroundService the ride is concluded, plays an alert
     * and closes this screen.
     */
    private void abrirTelaRecibo(String enderecoDestino) {
        Intent intentRecibo = new Intent(this, ReciboCorridaActivity.class);
        intentRecibo.putExtra("chamadaAtendida", chamadaAtendida);
        intentRecibo.putExtra("valorRestante", rideValueCalculated());
        intentRecibo.putExtra("payApp", "0");
        intentRecibo.putExtra("valorCorrida", rideValueCalculated());
        intentRecibo.putExtra("endOrigem", ChamadaPreferences.getInstance().getEnderecoOrigem());
        intentRecibo.putExtra("endereco_destino", enderecoDestino);
        startActivity(intentRecibo);
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.CHAMADA_CONCLUIDA.getValue()));
        ToqueChamadaController.toqueAlertaUnico(this);
        finish();
    }

    /**
     * Reads the current text, lets the presenter parse it and subtract any discount, then formats
     * the float back to a currency string.
     */
    private String rideValueCalculated() {
        float taximeter = presenter.calculateRideFinalValue(editValorTaximetro.getText().toString());
        return MoneyConverter.INSTANCE.convertToCurrency(taximeter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume but removed only in onDestroy, so ride messages are still handled
        // while the screen is paused or stopped.
        presenter.registerForPollingEvents();
    }

    @Override
    protected void onDestroy() {
        presenter.unregisterPollingEvents();
        super.onDestroy();
    }

    @Override
    public void gotLocation(Location location) {
        informaValorChamadaController.setCurrentLocation(location);
    }

    @Override
    public void showConcludeRideDialog() {
        showProgressDialog(getString(R.string.concluindo_corrida));
    }

    @Override
    public void dismissConcludeRideDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showErrorWhileConcludingRide() {
        Toast.makeText(this, getString(R.string.erro_ao_concluir_chamada), Toast.LENGTH_LONG).show();
    }

    @Override
    public void rideCanceled() {
        dismissProgressDialog();
        // Result code CHAMADA_CANCELADA tells the caller the ride was canceled.
        setResult(Constantes.CHAMADA_CANCELADA);
        finish();
    }

    @Override
    public void rideValueInformed() {
        dismissProgressDialog();
        if (chamadaAtendida.getChamada().getFiltros().isWayTicket()) {
            presenter.validatePaymentInApp();
        } else {
            showProgressDialog(getString(R.string.concluindo_corrida));
            presenter.finishRide();
        }
    }

    @Override
    public void rideValueError() {
        dismissProgressDialog();
        if (!Util.possuiConexaoComInternet(this)) {
            Util.mostraMensagem(this, "Sem conexão com a internet", "");
        }
    }

    @Override
    public float taximeterInputValue() {
        return presenter.parseTaximeterValue(editValorTaximetro.getText().toString());
    }

    @Override
    public void requestPayment() {
        informaValorChamadaController.calculaValorTarifa(BackgroundService.limparListaPontos(),
                presenter.parseTaximeterValue(editValorTaximetro.getText().toString()));
    }

    @Override
    public void showInvalidRideValueMessage() {
        Util.mostraMensagem(this, getString(R.string.valor_invalido), "");
    }

    @Override
    public void confirmValue() {
        informaValorChamadaController.salvarGeocodeDestinoEenviarValor(ChamadaPreferences.getInstance().getChamadaAtendida());
    }

    @Override
    public void startPaymentValidation(String endOrigem) {
        Intent intentRecibo = new Intent(this, ValidarPagamentoActivity.class);
        intentRecibo.putExtra("endOrigem", endOrigem);
        startActivity(intentRecibo);
        finish();
    }
}
