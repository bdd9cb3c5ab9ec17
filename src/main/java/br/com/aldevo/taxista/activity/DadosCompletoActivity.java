/*
 * Hosts the multi-step registration pager and hands all logic to DadosCompletoController: saved
 * state, permission results, activity results and the signal that the fragments have loaded. The
 * controller reaches the toolbar text, pager and next button through the getters. Back moves the
 * pager one page left and records that step in the Taxista singleton. On the first page back does
 * nothing, because super is never called.
 */
package br.com.aldevo.taxista.activity;

import com.crashlytics.android.Crashlytics;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.DadosCompletoController;
import br.com.aldevo.taxista.fragment.cadastro.DadosPessoaisFragment;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.componentes.CustomViewPager;

public class DadosCompletoActivity extends FragmentActivity implements
		DadosPessoaisFragment.FragmentObserver {

	private TextView txtTitulo, txtPassos;
	private CustomViewPager viewPager;
	private Button btnProximo;

	private DadosCompletoController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dados_completos);
		// Views are bound before the controller is created, so the getters already return them
		// from its constructor on.
		inicializate();
		Util.ajustaToolbar((Toolbar) findViewById(R.id.toolbar_cadastro), this, false, false);
		// The saved Bundle goes to the controller, which also writes its state in
		// onSaveInstanceState.
		controller = new DadosCompletoController(this, savedInstanceState);
	}

	private void inicializate() {
		txtTitulo = (TextView) findViewById(R.id.txt_titulo);
		txtPassos = (TextView) findViewById(R.id.txt_passos);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		btnProximo = (Button) findViewById(R.id.btn_concluir);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		controller.onSaveInstanceState(outState);
	}

	/**
	 * <p>
	 * Callback for the result from requesting permissions when android marshmallow.
	 * </p>
	 *
	 * @param requestCodeInt
	 *            The request code passed in requestPermissions(android.app.Activity, String[], int)
	 * @param permissions
	 *            The requested permissions. Never null.
	 * @param grantResults
	 *            The grant results for the corresponding permissions which is either
	 *            PackageManager#PERMISSION_GRANTED or PackageManager#PERMISSION_DENIED. Never null.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCodeInt, final String[] permissions,
			final int[] grantResults) {
		// Only the request code is forwarded; the controller checks the permission state itself.
		controller.onRequestPermissionsResult(requestCodeInt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A failure inside the controller is logged instead of crashing the screen.
			controller.onActivityResult(requestCode, resultCode, data);
		}catch (Exception e){
			Crashlytics.getInstance().core.logException(e);
		}
	}

	public void onBackPressed() {
		Util.fechaTeclado(this);
		if (viewPager.getCurrentItem() != 0) {
			// The step is set to the new page index; for example, leaving page 2 stores step 1 and
			// shows page 1.
			Taxista.getInstance().setEtapaCadastro(viewPager.getCurrentItem() - 1);
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	public TextView getTxtTitulo() {
		return txtTitulo;
	}

	public TextView getTxtPassos() {
		return txtPassos;
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	public Button getBtnProximo() {
		return btnProximo;
	}

	@Override
	public void onComplete() {
		// Called by DadosPessoaisFragment through its observer interface once it has loaded.
		controller.carregouFragments();
	}
}
