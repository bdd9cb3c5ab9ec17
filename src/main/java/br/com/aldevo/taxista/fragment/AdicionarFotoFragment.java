/*
 * Shows the photo step of a tabbed data form and hands its work to an AdicionarFotoController.
 * onCreateView inflates the layout, caches the photo view, then builds the controller with this
 * fragment so it can reach the views through the getters. Incoming data, photo results and
 * validation are forwarded to the controller, and the camera and gallery getters let the host wire
 * its capture buttons.
 */
package br.com.aldevo.taxista.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.AdicionarFotoController;
import br.com.aldevo.taxista.controle.FotoControler;
import br.com.aldevo.taxista.model.TabFragmentModelDadosCompleto;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.util.custom.componentes.CircularImageView;

import com.crashlytics.android.Crashlytics;

@SuppressWarnings({ "deprecation" })
public class AdicionarFotoFragment extends TabFragmentModelDadosCompleto {

	private AdicionarFotoController controller;
	private CircularImageView fotoTaxista;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.adicionar_foto, container, false);
		// Runs before the controller is built, so the photo view is already cached when the
		// controller receives this fragment.
		inicializate();
		controller = new AdicionarFotoController(this);
		return view;
	}

	private void inicializate() {
		fotoTaxista = (CircularImageView) getViewAdicionarFoto().findViewById(R.id.foto_taxista);

	}

	public View getViewAdicionarFoto() {
		return view;
	}

	@Override
	public void setaDados(Dados dados) {
		// Data that arrives before onCreateView has no controller to take it and is dropped;
		// controller failures are logged rather than thrown.
		try {
			if (controller != null && dados != null) {
				controller.setaDados(dados);
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}

	@Override
	public void onActivityResultFoto(String uriSelected, FotoControler.TipoFoto fotoEnum) {
		// Precondition: onCreateView has run, since the controller is not null-checked here.
		controller.onActivityResultFoto(uriSelected, fotoEnum);
	}

	@Override
	public View[] getViewsCamera() {
		try {
			// Single-element array; if the layout was never inflated the lookup throws and an
			// empty array is returned instead.
			return new View[] { view.findViewById(R.id.Camera) };
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			return new View[] {};
		}
	}

	@Override
	public View[] getViewsGaleria() {
		try {
			return new View[] { view.findViewById(R.id.Galeria) };
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			return new View[] {};
		}
	}

	@Override
	public String getTitulo() {
		// Uses the application context, so the title resolves even when the fragment is not
		// attached.
		return AldeVo.getAppContext().getResources().getString(R.string.adicionar_foto);
	}

	public CircularImageView getFotoTaxista() {
		return fotoTaxista;
	}

	@Override
	public boolean verificaDados(Dados dados) {
		// Writes into dados only after the controller's validation passes; returns false when no
		// controller exists yet.
		if (controller != null && controller.validaCampos()) {
			controller.salvaDadosModelo(dados);
			return true;
		} else {
			return false;
		}
	}
}
