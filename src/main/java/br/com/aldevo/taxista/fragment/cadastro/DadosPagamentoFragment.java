/*
 * Presents payment settings as one tab: three check boxes, bank and account-type spinners, agency,
 * account and check-digit fields, an account-holder name and a CPF confirmation field with a mask.
 * onCreateView inflates the layout, looks up every widget into fields, then builds a
 * DadosPagamentoController around this fragment, which can reach the widgets through the public
 * getters. Data comes in through setaDados, which hands it to the controller, and goes out through
 * verificaDados, which asks the controller to validate and then write into a caller-supplied
 * Dados. The order matters: the view must exist before the lookups, and the controller must exist
 * before setaDados, onSaveInstanceState or verificaDados run.
 */
package br.com.aldevo.taxista.fragment.cadastro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.cadastro.DadosPagamentoController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.custom.MaskEditTextCpf;

public class DadosPagamentoFragment extends TabFragmentModelDadosCompleto {
	/**
	 * Holds the last Dados given to the constructor or to setaDados; onCreateView replays it into
	 * the widgets only when it is non-null.
	 */
	public Dados dados;
	private View view;
	private CheckBox checkVoucher, checkDebito, checkCredito;
	private Spinner spinnerListaBanco, spinnerTipoConta;
	private CardView cardDadosBancarios;
	private EditText editAgencia, editAgenciaDv, editConta, editContaDv, nomeTitular, cpfConfirmar;
	private Button btnSalvar;
	/**
	 * True only when the Dados constructor was used, and it decides whether the save button is
	 * shown; the no-argument constructor leaves it false, so the button is hidden.
	 */
	private boolean atualizarNoFragment;
	private LinearLayout linearTaxaMercado;
	
	private DadosPagamentoController controller;

	/**
	 * The lint check on non-default fragment constructors is silenced. When the system recreates
	 * the fragment it uses the no-argument constructor, so after such a recreation dados is null
	 * and the save button is hidden.
	 */
	@SuppressLint("ValidFragment")
	public DadosPagamentoFragment(Dados dados) {
		this.dados = dados;
		this.atualizarNoFragment = true;
	}

	public DadosPagamentoFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before inicializate, because every lookup there goes through
		// getViewDadosPagamento.
		view = inflater.inflate(R.layout.dados_pagamento, container, false);
		inicializate();

		// Created after the lookups and before setaDados, which forwards to the controller and
		// needs it to be non-null.
		controller = new DadosPagamentoController(this, savedInstanceState);

		if (dados != null) {
			setaDados(dados);
		}

		btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);

		return view;
	}

	private void inicializate() {

		this.btnSalvar = (Button) getViewDadosPagamento().findViewById(R.id.btn_salvar);

		this.cardDadosBancarios = (CardView) getViewDadosPagamento().findViewById(R.id.card_view_dados_bancarios);

		this.editAgencia = (EditText) getViewDadosPagamento().findViewById(R.id.edit_agencia);
		this.editAgenciaDv = (EditText) getViewDadosPagamento().findViewById(R.id.edit_agencia_dv);
		this.editConta = (EditText) getViewDadosPagamento().findViewById(R.id.edit_conta);
		this.editContaDv = (EditText) getViewDadosPagamento().findViewById(R.id.edit_conta_dv);
		this.nomeTitular = (EditText) getViewDadosPagamento().findViewById(R.id.edit_nome_titular);
		this.cpfConfirmar = (EditText) getViewDadosPagamento().findViewById(R.id.edit_cpf_confirmar);

		// The mask watcher is attached before any data is loaded, so text that is put into this
		// field later, including during setaDados, passes through it.
		cpfConfirmar.addTextChangedListener(MaskEditTextCpf.insert(cpfConfirmar));

		this.spinnerListaBanco = (Spinner) getViewDadosPagamento().findViewById(R.id.lista_banco);
		this.spinnerTipoConta = (Spinner) getViewDadosPagamento().findViewById(R.id.lista_tipo_conta);

		this.checkVoucher = (CheckBox) getViewDadosPagamento().findViewById(R.id.check_voucher);
		this.checkDebito = (CheckBox) getViewDadosPagamento().findViewById(R.id.check_cartao_debito);
		this.checkCredito = (CheckBox) getViewDadosPagamento().findViewById(R.id.check_cartao_credito);

		this.linearTaxaMercado = (LinearLayout) getViewDadosPagamento().findViewById(R.id.linear_taxa_mercado);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The controller writes into the same Bundle it receives as savedInstanceState on the next
		// onCreateView.
		controller.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResultFoto(String caminho, FotoControler.TipoFoto tipoFoto) {
	}

	public View getViewDadosPagamento() {
		return view;
	}

	@Override
	public void setaDados(Dados dados) {
		this.dados = dados;

		// Stores the data and then lets the controller apply it. This is valid only after
		// onCreateView, where the controller is created.
		controller.setaDados(this.dados);

		// Only inside MeuPerfilActivity are the activity controller's camera and gallery listeners
		// re-pointed at this tab, and this tab passes two empty arrays.
		if (getActivity() instanceof MeuPerfilActivity) {
			((MeuPerfilActivity) getActivity()).getController().setCameraListener(getViewsCamera());
			((MeuPerfilActivity) getActivity()).getController().setGaleriaListener(getViewsGaleria());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View[] getViewsCamera() {
		return new View[0];
	}

	@Override
	public View[] getViewsGaleria() {
		return new View[0];
	}

	/**
	 * Reads through the application context, so the title is available even while the fragment is
	 * not attached.
	 */
	@Override
	public String getTitulo() {
		return AldeVo.getAppContext().getResources().getString(R.string.dados_pagamento);
	}

	/**
	 * Validation gates the write: the caller's Dados, not the dados field, is filled only when
	 * validaCampos returns true. On false it is left untouched and false is returned.
	 */
	@Override
	public boolean verificaDados(Dados dados) {
		boolean resultado = false;

		if (controller.validaCampos()) {
			resultado = true;
			controller.salvaDadosModelo(dados);
		}

		return resultado;
	}

	/**
	 * These getters let the controller reach the widgets; each returns null until onCreateView has
	 * run.
	 */
	public CheckBox getCheckVoucher() {
		return checkVoucher;
	}

	public CheckBox getCheckDebito() {
		return checkDebito;
	}

	public CheckBox getCheckCredito() {
		return checkCredito;
	}

	public Spinner getSpinnerListaBanco() {
		return spinnerListaBanco;
	}

	public Spinner getSpinnerTipoConta() {
		return spinnerTipoConta;
	}

	public CardView getCardDadosBancarios() {
		return cardDadosBancarios;
	}

	public EditText getEditAgencia() {
		return editAgencia;
	}

	public EditText getEditAgenciaDv() {
		return editAgenciaDv;
	}

	public EditText getEditConta() {
		return editConta;
	}

	public EditText getEditContaDv() {
		return editContaDv;
	}

	public EditText getNomeTitular() {
		return nomeTitular;
	}

	public EditText getCpfConfirmar() {
		return cpfConfirmar;
	}

	public Button getBtnSalvar() {
		return btnSalvar;
	}

	public LinearLayout getLinearTaxaMercado() {
		return linearTaxaMercado;
	}
}
