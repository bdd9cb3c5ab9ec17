/*
 * Receipt screen shown for an answered call. It reads the call object and several preformatted
 * strings from the launching Intent's extras, writes them into the views, and asks ChamadaService
 * to send the receipt for the call id. The call's timestamp is parsed from its stored text and
 * reformatted for display, and empty or "0" payment amounts appear as a dash. The conclude button
 * only finishes the activity.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.service.ChamadaService;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReciboCorridaActivity extends Activity {

	private TextView txtCodigo;
	private TextView txtNomePassageiro;
	private Button btnConcluir;
	private TextView txtDestino;
	private TextView txtOrigem;
	private TextView txtDataCorrida;
	private SimpleDateFormat format;
	private ChamadaAtendida chamadaAtendida;
	private String valorCorrida;
	private TextView txtValorCorrida;
	private String enderecoOrigem;
	private String enderecoDestino;
    private String valorPayApp;
    private TextView txtPayApp;
	private TextView txtOutrosPagamentos;
    private String valorOutrosPagamentos;

    /**
     * Display pattern: two-digit day, month and year, then 24-hour time. Locale.US keeps the
     * digits independent of the device locale.
     */
    public ReciboCorridaActivity(){
		this.format = new SimpleDateFormat("dd/MM/yy - HH:mm",Locale.US);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recibo_corrida);
        Util.atualizaStatusBar(this, R.color.verde);
		// The launching Intent must carry extras with the chamadaAtendida key, because both are
		// used here without checks. The string extras may be absent and then arrive as null.
		chamadaAtendida = (ChamadaAtendida) getIntent().getExtras().getSerializable("chamadaAtendida");
		valorCorrida = getIntent().getExtras().getString("valorCorrida");
        valorOutrosPagamentos = getIntent().getExtras().getString("valorRestante");
        valorPayApp = getIntent().getExtras().getString("payApp");
		enderecoOrigem = getIntent().getExtras().getString("endOrigem");
		enderecoDestino = getIntent().getExtras().getString("endereco_destino");
        inicializate();
        inserirDados();
        // Runs after the views are filled, using the id from the same call object shown in
        // txtCodigo.
        ChamadaService.enviarRecibo(chamadaAtendida.getChamada().getId());
    }

	private void inserirDados() {
        txtPayApp.setText(verificaSeValorZero(valorPayApp));
        txtOutrosPagamentos.setText(verificaSeValorZero(valorOutrosPagamentos));
        // The ride value is shown exactly as received, unlike the two payment fields, which go
        // through verificaSeValorZero.
        txtValorCorrida.setText(valorCorrida);
		txtNomePassageiro.setText(chamadaAtendida.getUsuarioChamada().getNome());
		txtDataCorrida.setText(format.format(getDateChamada()));
		txtOrigem.setText(enderecoOrigem);
		txtCodigo.setText(String.valueOf(chamadaAtendida.getChamada().getId()));
		txtDestino.setText(enderecoDestino);
		btnConcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
	}
	
	/**
	 * Parses the call's date-time string with the pattern yyyy-MM-dd HH:mm:ss. On ParseException
	 * it logs to Crashlytics and returns null.
	 */
	private Date getDateChamada(){
		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		Date dateChamada = null;
		try {
			dateChamada =  form.parse(chamadaAtendida.getChamada().getDataHoraChamada());
		} catch (ParseException e) {
			Crashlytics.getInstance().core.logException(e);
		}
		return dateChamada;
	}
	
	private void inicializate(){
		txtValorCorrida = (TextView) findViewById(R.id.valor_corrida);
		txtNomePassageiro = (TextView) findViewById(R.id.nome_passageiro_recibo);
		txtDataCorrida = (TextView) findViewById(R.id.data_recibo_chamada);
		txtOrigem = (TextView) findViewById(R.id.endereco_origem_recibo);
		txtDestino = (TextView) findViewById(R.id.endereco_destino_recibo);
		txtCodigo = (TextView) findViewById(R.id.codigo_recibo_chamada);
		btnConcluir = (Button) findViewById(R.id.btn_concluir);
        txtPayApp = (TextView) findViewById(R.id.txt_payapp);
        txtOutrosPagamentos = (TextView) findViewById(R.id.txt_outras_formas_de_pagamento);
	}

    /**
     * Returns "-" when Util.isNullOrEmpty accepts the value or it equals "0" exactly. Other text,
     * such as "0.00", is returned unchanged.
     */
    private String verificaSeValorZero(String aux){
        return Util.isNullOrEmpty(aux)  || aux.equals("0") ? "-":aux;
    }

	
}
