/*
 * Presents the vehicle tab: plate and model fields, nine check boxes for vehicle features, a
 * passenger-count spinner and a RangeBar for a discount. It uses the same inflate, look-up,
 * controller, load and verify sequence as the other tabs, built around DadosVeiculoController.
 * When no Dados was passed and the host is MeuPerfilActivity, it differs by loading the activity
 * controller's original data and taking the save-button flag from the activity.
 * setAtualizarNoFragment can also switch the save button at run time. It ignores photo results and
 * offers no camera or gallery views.
 */
package br.com.aldevo.taxista.fragment.cadastro;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.controle.cadastro.DadosVeiculoController;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.custom.componentes.RangeBar;

public class DadosVeiculoFragment extends TabFragmentModelDadosCompleto {
	/**
	 * Holds the last Dados given to the constructor or to setaDados.
	 */
	public Dados dados;
	private View view;
	private DadosVeiculoController controller;
	private EditText editPlaca, editModelo;
	private CheckBox checkFumante, checkCadeirante, checkAr, checkPortaMalas, checkAnimais, checkBanhista,
			checkTaxaIntermunicipal, checkPrancha, checkWifi;
	private Spinner spinnerNumeroPassageiros;
	private Button btnSalvar;
	/**
	 * Set to true by the Dados constructor. It can be overwritten from MeuPerfilActivity in
	 * onCreateView or through setAtualizarNoFragment, and it decides the save button's visibility.
	 */
	private boolean atualizarNoFragment;
	private RangeBar barDesconto;

	/**
	 * The lint warning is silenced here; a system recreation uses the no-argument constructor,
	 * leaving dados null.
	 */
	@SuppressLint("ValidFragment")
	public DadosVeiculoFragment(Dados dados) {
		this.dados = dados;
		this.atualizarNoFragment = true;
	}

	public DadosVeiculoFragment() {
	}

	/**
	 * Changes the flag and the button together. This may only be called after onCreateView, since
	 * btnSalvar is assigned there.
	 */
	public void setAtualizarNoFragment(boolean atualizarNoFragment) {
		this.atualizarNoFragment = atualizarNoFragment;
		btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be set before inicializate, which reads it through getViewDadosVeiculo.
		view = inflater.inflate(R.layout.dados_veiculo, container, false);
		inicializate();

		// Built before either setaDados call below, since setaDados forwards to it.
		controller = new DadosVeiculoController(this, savedInstanceState);

		if (dados != null) {
			setaDados(dados);
		} else if (getActivity() != null && getActivity() instanceof MeuPerfilActivity) {
			MeuPerfilActivity activity = (MeuPerfilActivity) getActivity();
			Dados dadosOriginais = activity.getController().getDadosOriginais();
			atualizarNoFragment = activity.isAtualizarNoFragment();

			if (dadosOriginais != null) {
				setaDados(dadosOriginais);
			}
		}

		// This comes after the branch above so that the flag read from the activity, when present,
		// decides visibility.
		btnSalvar.setVisibility(atualizarNoFragment ? View.VISIBLE : View.GONE);

		return view;
	}

	private void inicializate() {
		this.btnSalvar = (Button) getViewDadosVeiculo().findViewById(R.id.btn_salvar);
		this.editPlaca = (EditText) getViewDadosVeiculo().findViewById(R.id.placa);
		this.editModelo = (EditText) getViewDadosVeiculo().findViewById(R.id.modelo);

		this.checkFumante = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_fumante);
		this.checkCadeirante = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_cadeirante);
		this.checkAr = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_ar_condicionado);
		this.checkPortaMalas = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_porta_malas);
		this.checkAnimais = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_animais);
		this.checkBanhista = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_banhistas);
		this.checkTaxaIntermunicipal = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_taxa_intermunicipal);
		this.checkPrancha = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_suporte_prancha);
		this.checkWifi = (CheckBox) getViewDadosVeiculo().findViewById(R.id.check_wifi);
		this.spinnerNumeroPassageiros = (Spinner) getViewDadosVeiculo().findViewById(R.id.lista_numero_passageiros);
		this.barDesconto = (RangeBar) getViewDadosVeiculo().findViewById(R.id.range_bar_desconto);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Controller state is saved into the Bundle that the next onCreateView passes back to a
		// new controller.
		controller.onSaveInstanceState(outState);
	}

	public View getViewDadosVeiculo() {
		return view;
	}

	@Override
	public void setaDados(Dados dados) {
		this.dados = dados;

		// This is valid only after onCreateView, because the controller is created there.
		controller.setaDados(this.dados);

		// Inside MeuPerfilActivity, the activity controller's listeners receive this tab's views,
		// and both arrays here are empty.
		if (getActivity() instanceof MeuPerfilActivity) {
			((MeuPerfilActivity) getActivity()).getController().setCameraListener(getViewsCamera());
			((MeuPerfilActivity) getActivity()).getController().setGaleriaListener(getViewsGaleria());
		}
	}

	@Override
	public void onActivityResultFoto(String caminho, FotoControler.TipoFoto tipoFoto) {
	}

	@Override
	public View[] getViewsCamera() {
		return new View[0];
	}

	@Override
	public View[] getViewsGaleria() {
		return new View[0];
	}

	@Override
	public String getTitulo() {
		// The application context lets the title be read while the fragment is detached.
		return AldeVo.getAppContext().getResources().getString(R.string.dados_veiculo);
	}

	@Override
	public boolean verificaDados(Dados dados) {
		// The caller's Dados is filled only after validaCampos returns true; on false it is
		// untouched and the method returns false.
		boolean resultado = false;

		if (controller.validaCampos()) {
			resultado = true;
			controller.salvaDadosModelo(dados);
		}

		return resultado;
	}

	/**
	 * These getters let the controller reach the widgets; each returns null before onCreateView.
	 */
	public EditText getEditPlaca() {
		return editPlaca;
	}

	public EditText getEditModelo() {
		return editModelo;
	}

	public CheckBox getCheckCadeirante() {
		return checkCadeirante;
	}

	public CheckBox getCheckFumante() {
		return checkFumante;
	}

	public CheckBox getCheckAr() {
		return checkAr;
	}

	public CheckBox getCheckPortaMalas() {
		return checkPortaMalas;
	}

	public CheckBox getCheckAnimais() {
		return checkAnimais;
	}

	public CheckBox getCheckBanhista() {
		return checkBanhista;
	}

	public CheckBox getCheckTaxaIntermunicipal() {
		return checkTaxaIntermunicipal;
	}

	public CheckBox getCheckPrancha() {
		return checkPrancha;
	}

	public CheckBox getCheckWifi() {
		return checkWifi;
	}

	public Spinner getSpinnerNumeroPassageiros() {
		return spinnerNumeroPassageiros;
	}

	public Button getBtnSalvar() {
		return btnSalvar;
	}

	public RangeBar getBarDesconto() {
		return barDesconto;
	}
}
