/*
 * Handles the payment-confirmation step of an attended call. onCreate reads the call and the
 * stored value response from ChamadaPreferences and fills the fare and voucher views. It then
 * either switches to the card path when the ticket's payment type is 1, or wires a four-character
 * password field whose entry goes to ValidarPagamentoController. The voucher status code decides
 * between an error alert that closes the screen and showing how much the voucher covers.
 * mostrarRecibo ends the step by resolving a destination address and opening
 * ReciboCorridaActivity. Location is observed between onStart and onStop, and the controller's
 * message listener stays registered from onResume until onDestroy.
 */
package br.com.aldevo.taxista.activity;

import com.crashlytics.android.Crashlytics;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.aldevo.framework.geocode.GeoCodeControler;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.response.InformarValorChamadaResponse;
import br.com.aldevo.taxista.communication.response.Ticket;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.TelaInicialChamadaController;
import br.com.aldevo.taxista.controle.ToqueChamadaController;
import br.com.aldevo.taxista.controle.ValidarPagamentoController;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.location.UpdateLocationService;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.EnderecoHelper;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ValidarPagamentoActivity extends AppCompatActivity implements LocationObserver {
    private EditText edtPasscode;
    private boolean status2 = false;
    private Ticket ticket;
    private ValidarPagamentoController controller;
    /**
     * Read from ChamadaPreferences in onCreate and passed on to the receipt screen.
     */
    public ChamadaAtendida chamadaAtendida;
    private InformarValorChamadaResponse informarValorChamadaResponse;
    private CardView cardValorRestante;
    /**
     * Set by mostrarDadosVoucher; true when the voucher covers only part of the fare of a voucher
     * call.
     */
    public boolean possiuValorRestante = false;
    /**
     * Amount paid through the app; mostrarDadosVoucher lowers it to the fare when the voucher
     * exceeds it.
     */
    public float valorVoucher = 0f;
    /**
     * Fare minus voucher, set to 0 when the voucher covers the whole fare.
     */
    private float valorRest = 0f;
    /**
     * This and valorTaximetro stay 0 when no value response is stored.
     */
    private float valorChamada;
    private float valorTaximetro;
    private TextView nomeProduto;
    private TextView txtValorCorridaComDesconto;
    private TextView txtValorTaximetro;
    private TextView txtValorLimiteVoucher;
    private TextView txtValorRestante;
    /**
     * Last location pushed through gotLocation; getLocation prefers it over the service's
     * location.
     */
    private Location currentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the taxi status request time to 4000 while this screen is open; onDestroy puts it
        // back to 15000.
        TelaInicialChamadaController.changeTaxiStatusRequestTime(4000);
        chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        setContentView(R.layout.validar_pagamento);
        controller = new ValidarPagamentoController(this);
        // The fare values must be loaded before inciaDadosLayout formats them, and the views must
        // exist before adicionaDados and configuraBotoesPasword write to them, hence this order.
        informarValorChamadaResponse = ChamadaPreferences.getInstance().getAdicionarValorResponse();
        if (informarValorChamadaResponse != null && informarValorChamadaResponse.getData() != null) {
            ticket = informarValorChamadaResponse.getData().getTicket();
            valorChamada = informarValorChamadaResponse.getData().getChamada().getValor();
            valorTaximetro = informarValorChamadaResponse.getData().getChamada().getValorTaximetro();
        }
        inciaDadosLayout();
        status2 = true;
        adicionaDados();
        configuraBotoesPasword();
        controller.validarStatusPagamento(chamadaAtendida, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location updates arrive only while the screen is visible; onStop unregisters the
        // observer.
        UpdateLocationService.addLocationObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdateLocationService.removeLocationObserver(this);
    }

    private void configuraBotoesPasword() {
        // A ticket payment type of 1 selects the card path: the password row is hidden and the
        // controller shows its card dialog. Every other case, including a missing ticket, uses the
        // password field.
        if(informarValorChamadaResponse != null
                && informarValorChamadaResponse.getData() != null
                && ticket != null && ticket.getTipoPagamento() == 1){
            findViewById(R.id.linear_senha).setVisibility(View.GONE);
            controller.mostrarDialogPagamentoCartao();
            nomeProduto.setText("CARTÃO");
        }else {
            edtPasscode = (EditText) findViewById(R.id.passaword);
            edtPasscode.setOnKeyListener(enterListner);
        }
    }
    private View.OnKeyListener enterListner = new View.OnKeyListener(){
        @Override
        public boolean onKey(View v,int keyCode,KeyEvent e){
            if (e.getAction() == KeyEvent.ACTION_DOWN){
                switch (keyCode){
                    case KeyEvent.KEYCODE_ENTER:
                        confirmarValor();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    private void confirmarValor(){
        // Exactly four characters are required: empty or "123" shows the toast, while "1234" is
        // sent to the controller.
        if(Util.isNullOrEmpty(edtPasscode.getText().toString()) || edtPasscode.length() != 4){
            Toast.makeText(this,"Preencha toda a senha",Toast.LENGTH_SHORT).show();
        }else
            controller.informaSenhaVoucher(edtPasscode.getText().toString());
    }
    private void inciaDadosLayout() {
        txtValorCorridaComDesconto = (TextView) findViewById(R.id.txt_valor_com_desconto);
        txtValorTaximetro = (TextView) findViewById(R.id.valor_taximetro);
        txtValorTaximetro.setPaintFlags(txtValorTaximetro.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        View btnCofirmar = findViewById(R.id.btn_confirmar_pagamento);
        txtValorLimiteVoucher = (TextView) findViewById(R.id.valor_limite_voucher);
        txtValorRestante = (TextView) findViewById(R.id.valor_restante_chamada);
        cardValorRestante = (CardView) findViewById(R.id.card_valor_restante);
        nomeProduto = (TextView) findViewById(R.id.produto_nome);
        ChamadaAtendida chamadaAtendida = ChamadaPreferences.getInstance().getChamadaAtendida();
        // A discount above zero shows both the struck-through meter value and the discounted fare,
        // e.g. meter 50 and fare 45; with no discount, or no stored call (treated as 0), the meter
        // value is hidden.
        if((chamadaAtendida != null ? chamadaAtendida.getChamada().getFiltros().getDesconto() : 0) > 0) {
            txtValorTaximetro.setPaintFlags(txtValorTaximetro.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtValorTaximetro.setText(Util.formatFloat(valorTaximetro));
            txtValorCorridaComDesconto.setText(Util.formatFloat(valorChamada));
        }else{
            txtValorTaximetro.setVisibility(View.GONE);
        }
        // When the password is the CPF, the subtitle is dropped and the title asks for the first
        // four CPF digits; a failure here is only printed, so the confirm button below is still
        // wired.
        try{
            if (informarValorChamadaResponse != null
                    && informarValorChamadaResponse.getData() != null
                    && informarValorChamadaResponse.getData().isSenhaCpf()) {
                findViewById(R.id.subtitulo_recibo).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.titulo_recibo)).setText("4 primeiros dígitos do\ncpf do passageiro");
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        btnCofirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               confirmarValor();
            }
        });
    }

    private void adicionaDados() {
        // Nothing happens without a ticket and status. Status 3 or 4 shows the payment alert and 9
        // the blocked alert, both closing the screen on OK; any other value shows the voucher
        // data.
        if (ticket != null && ticket.getStatusPg() != null) {
            int statusPg = Integer.parseInt(ticket.getStatusPg());
            if (statusPg == 3 || statusPg == 4) {
                mostrarAlertErro(getString(R.string.alerta_voucher_pagamento));
            } else if (statusPg == 9) {
                mostrarAlertErro(getString(R.string.alerta_voucher_bloqueado));
            } else {
                mostrarDadosVoucher();
            }
        }
    }

    private void mostrarDadosVoucher() {
        // The comma is swapped for a dot so that a value such as "20,50" parses as 20.5.
        valorVoucher = Float.parseFloat(ticket.getValor().replace(",", "."));
        nomeProduto.setText("EMPRESA");
        valorRest = valorChamada - valorVoucher;
        boolean chamadaVoucher = isChamadaVoucher();
        // With a fare of 30, a voucher of 20 leaves 10, so a voucher call shows limit 20 and
        // remaining 10 and sets possiuValorRestante. A voucher of 40 gives -10, so the remainder
        // becomes 0, the voucher amount drops to 30 and the remaining card is hidden. A positive
        // remainder on a non-voucher call changes none of these values.
        if (valorRest > 0 && chamadaVoucher) {
            txtValorLimiteVoucher.setText(Util.formatFloat(valorVoucher));
            cardValorRestante.setVisibility(View.VISIBLE);
            txtValorRestante.setText(Util.formatFloat(valorRest));
            possiuValorRestante = true;
        } else if (valorRest <= 0) {
            txtValorLimiteVoucher.setText(Util.formatFloat(valorChamada));
            valorRest = 0;
            valorVoucher = valorChamada;
            cardValorRestante.setVisibility(View.GONE);
            possiuValorRestante = false;
        }
        txtValorCorridaComDesconto.setText(Util.formatFloat(valorChamada));
    }

    private void mostrarAlertErro(String frase) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(frase);
        // OK closes the screen, so either error alert ends the payment step.
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ValidarPagamentoActivity.this.finish();
            }
        });
        alertDialog.show();
    }


    /**
     * The destination is chosen in this order: the controller's destination from the value step, a
     * reverse geocode of the current location, the stored destination if geocoding fails, and an
     * empty string when no location is known.
     */
    public void mostrarRecibo(final boolean outrasFormas) {

        if (controller.informaValorChamadaController != null
                && controller.informaValorChamadaController.getEnderecoDestino() != null) {
            abrirTelaRecibo(EnderecoHelper.gerarEndereco(controller.informaValorChamadaController.getEnderecoDestino()), outrasFormas);
        } else {
            Location location = getLocation();
            if (location != null) {
                GeoCodeControler.buscaPorGeoPoint(true, location.getLatitude(), location.getLongitude(), new Response.Listener<Endereco>() {
                    @Override
                    public void onResponse(Endereco response) {
                        abrirTelaRecibo((EnderecoHelper.gerarEndereco(response)), outrasFormas);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Crashlytics.getInstance().core.logException(error);
                        abrirTelaRecibo(ChamadaPreferences.getInstance().getEnderecoDestino(), outrasFormas);
                    }
                });
            } else {
                abrirTelaRecibo("", outrasFormas);
            }
        }
    }

    /**
     * Returns the last pushed location first, then the service's current one, otherwise null.
     */
    public Location getLocation() {
        if (currentLocation != null) {
            return currentLocation;
        } else if (UpdateLocationService.getCurrentLocation() != null) {
            return UpdateLocationService.getCurrentLocation();
        }
        return null;
    }

    private void abrirTelaRecibo(String endereco_destino, boolean outrasFormas) {
        Intent intentRecibo = new Intent(this, ReciboCorridaActivity.class);
        intentRecibo.putExtra("chamadaAtendida", chamadaAtendida);
        // With outrasFormas the whole fare is sent as remaining and the app payment as "-";
        // otherwise the remainder and the voucher are sent, so fare 30 and voucher 20 give 10
        // remaining and 20 paid in app.
        if (outrasFormas) {
            intentRecibo.putExtra("valorRestante", Util.formatFloat(valorChamada));
            intentRecibo.putExtra("payApp", "-");
        } else {
            intentRecibo.putExtra("valorRestante", Util.formatFloat(valorRest));
            intentRecibo.putExtra("payApp", Util.formatFloat(valorVoucher));
        }
        intentRecibo.putExtra("valorCorrida", Util.formatFloat(valorChamada));
        intentRecibo.putExtra("endOrigem", ChamadaPreferences.getInstance().getEnderecoOrigem());
        intentRecibo.putExtra("endereco_destino", endereco_destino);
        // The call-completed message goes to the background service before the receipt opens; the
        // alert tone then plays and this screen finishes.
        BackgroundService.sendMessage(Message.obtain(null, MessageTypes.CHAMADA_CONCLUIDA.getValue()));
        startActivity(intentRecibo);
        ToqueChamadaController.toqueAlertaUnico(this);
        finish();
    }

    /**
     * Takes a View so it can act as a click handler; it closes any open payment dialogs before
     * offering a retry.
     */
    public void valorIncorreto(View view) {
        controller.fechaDialogsPagamento();
        controller.mostraDialogTentarNovamente();
    }

    @Override
    protected void onResume() {
        // Added here but removed only in onDestroy, not in onPause, so controller messages still
        // arrive while the screen is paused.
        DispatcherMessage.getInstance().addListener(controller.listenerMessage);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DispatcherMessage.getInstance().removeListener(controller.listenerMessage);
        // Restores the request time changed in onCreate.
        TelaInicialChamadaController.changeTaxiStatusRequestTime(15000);
        super.onDestroy();
    }

    public TextView getTxtValorCorridaComDesconto() {
        return txtValorCorridaComDesconto;
    }

    public TextView getTxtValorLimiteVoucher() {
        return txtValorLimiteVoucher;
    }

    public TextView getTxtValorRestante() {
        return txtValorRestante;
    }

    @Override
    public void gotLocation(Location location) {
        // Cached for getLocation and forwarded to the controller.
        currentLocation = location;
        controller.setCurrentLocation(currentLocation);
    }

    public boolean isChamadaVoucher() {
        // True when there is no stored response or data, or when the ticket's payment type is 0;
        // the card type 1 makes it false.
        return informarValorChamadaResponse == null
                || informarValorChamadaResponse.getData() == null
                || informarValorChamadaResponse.getData().getTicket().getTipoPagamento() == 0;
    }
}
