/*
 * Hosts the pager for the mandatory-data steps and hands back presses and activity results fully
 * to DadosObrigatoriosController, which reaches the title, complement text, pager and next button
 * through the getters. The views are bound before the controller is created.
 */
package br.com.aldevo.taxista.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.DadosObrigatoriosController;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CustomViewPager;

public class DadosObrigatoriosActivity extends FragmentActivity {

	private TextView txtTitulo, txtComplemento;
	private CustomViewPager viewPager;
	private Button btnProximo;

	private DadosObrigatoriosController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dados_obrigatorios);
		Util.ajustaToolbar((Toolbar) findViewById(R.id.toolbar_cadastro), this, false, false);
		setaElementosTela();
		controller = new DadosObrigatoriosController(this);
	}

	private void setaElementosTela() {
		txtTitulo = (TextView) findViewById(R.id.txt_titulo);
		txtComplemento = (TextView) findViewById(R.id.txt_complemento);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		btnProximo = (Button) findViewById(R.id.btn_concluir);
	}

	/**
	 * super is not called, so whether the screen closes is left entirely to the controller.
	 */
	public void onBackPressed() {
		controller.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		controller.onActivityResult(requestCode, resultCode, data);
	}


	public TextView getTxtTitulo() {
		return txtTitulo;
	}

	public TextView getTxtComplemento() {
		return txtComplemento;
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	public Button getBtnProximo() {
		return btnProximo;
	}
}
