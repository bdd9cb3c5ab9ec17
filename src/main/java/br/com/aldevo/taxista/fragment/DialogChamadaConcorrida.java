/*
 * Progress dialog shown while a ride request is contested, closed in one of three ways. On
 * acceptance a Handler ticks every 600 ms: the first three ticks swap a spinner for a check on
 * steps 0, 1 and 2, and the fourth shows the accepted-ride dialog, runs the chamadaAceita callback
 * and closes. On a lost request or an error a message is shown instead and the dialog closes at
 * once. tagFechaDialogChamadaConcorrida is both the step index and the gate, since dismiss only
 * closes once it reaches 3.
 */
package br.com.aldevo.taxista.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.TelaInicialActivity;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.TelaInicialChamadaController;
import br.com.aldevo.taxista.enums.Identifier;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

public class DialogChamadaConcorrida extends DialogFragment {
	/**
	 * Ranges from 0 to 3: values below 3 are the next step to check, and 3 means finished.
	 */
	private int tagFechaDialogChamadaConcorrida = 0;
	private Handler handlerFechaDialogConcorrida;
	private Activity activity;
	private Runnable chamadaAceita;
	/** Set by the ride offer screen when the offer is an in-taxi ride. */
	public boolean inTaxi;
	private View rootView;
	private static final int TEMPO_MOSTRAR_CHECKS = 600;
	private AlertDialog dialogChamadaPerdida,dialogChamadaAceita;
	private Runnable runnableFechaDialogConcorrida = new Runnable() {

		@Override
		public void run() {
			// Trace: posted at 0 ms, it runs at 600, 1200 and 1800 ms with tag 0, 1 and 2,
			// checking that step and posting again; at 2400 ms tag is 3 and the dialog finishes.
			// The check reads the tag before it is incremented.
			if (tagFechaDialogChamadaConcorrida == 3) {
				finalizaDialog();				
			} else {
				setCheckChamadaConcorrida();
				setDelay();
				tagFechaDialogChamadaConcorrida++;
			}

		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_chamada_concorrida, container, false);
		getDialog().getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		return rootView;
	}
	
	private void setCheckChamadaConcorrida() {
		try {
			// Ids are resolved from an Identifier kind plus the step index, so the layout needs
			// progress, check and text views for steps 0 to 2; a missing one is logged and the
			// rest of that step is left unchanged.
			rootView.findViewById(Util.getIdentifier(getActivity(), Identifier.PROGRESS, String.valueOf(tagFechaDialogChamadaConcorrida))).setVisibility(View.GONE);
			rootView.findViewById(Util.getIdentifier(getActivity(), Identifier.CHECK, String.valueOf(tagFechaDialogChamadaConcorrida))).setVisibility(View.VISIBLE);
			TextView txt = (TextView) rootView.findViewById(Util.getIdentifier(getActivity(), Identifier.TEXT, String.valueOf(tagFechaDialogChamadaConcorrida)));
			txt.setTextColor(ContextCompat.getColor(getActivity(), R.color.cinza_chumbo));
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}
	
	private void finalizaDialog() {		
		try {
			// Uses the stored activity rather than getActivity, and runs before dismissing.
			mostraDialogChamadaAceita();
			finalizarHandle();
			dismiss();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			// If any step above throws, the dialog still closes, even after the activity has saved
			// its state.
			dismissAllowingStateLoss();
		}
	}
	
	private void finalizarHandle(){
		try{
			if(handlerFechaDialogConcorrida != null){
			handlerFechaDialogConcorrida.removeCallbacks(runnableFechaDialogConcorrida);
			handlerFechaDialogConcorrida = null;
			}
		}catch(Exception e){
			Crashlytics.getInstance().core.logException(e);
		}
	}

	public void fechaDialogChamadaConcorridaChamadaPerdida(Activity activity) {
		this.activity = activity;
		// Set to 3 first so the overridden dismiss actually closes.
		tagFechaDialogChamadaConcorrida = 3;
		mostrarDialogChamadaPerdida(activity);
		dismiss();
	}

	public void fechaDialogChamadaConcorridaChamadaAceita(final TelaInicialActivity activity) {
		fechaDialogChamadaConcorridaChamadaAceita(activity, new Runnable() {
			@Override
			public void run() {
				activity.alteraLayoutParaChamadaAtendida(ChamadaPreferences.getInstance().getChamadaAtendida());
			}
		});
	}

	/**
	 * chamadaAceita runs once the accepted-call dialog is up, to show the accepted ride on the
	 * calling screen.
	 */
	public void fechaDialogChamadaConcorridaChamadaAceita(Activity activity, Runnable chamadaAceita) {
		this.activity = activity;
		this.chamadaAceita = chamadaAceita;
		// setDelay relies on this handler, so the tick sequence can start only through this
		// method.
		if (handlerFechaDialogConcorrida == null) {
			handlerFechaDialogConcorrida = new Handler();
		}
		setDelay();
	}
	
	public void fechaDialogChamadaConcorridaErroTipo(String message, Activity activity) {
		this.activity = activity;
		tagFechaDialogChamadaConcorrida = 3;
		Util.mostraMensagem(activity, message, "");
		dismiss();
	}

	private void setDelay() {
		handlerFechaDialogConcorrida.postDelayed(runnableFechaDialogConcorrida, TEMPO_MOSTRAR_CHECKS);
	}

	@Override
	public void dismiss() {
		try {
			// Calls made before the tick sequence ends are ignored, which keeps the dialog on
			// screen; dismissAllowingStateLoss avoids a failure when the activity has already
			// saved its state.
			if (tagFechaDialogChamadaConcorrida == 3) {
				dismissAllowingStateLoss();
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			dismissAllowingStateLoss();
		}
	}
	
	private void mostrarDialogChamadaPerdida(Activity activity){
		// A new dialog is built only when none is currently showing, so repeated calls do not
		// stack dialogs.
		if(dialogChamadaPerdida == null || !dialogChamadaPerdida.isShowing()){
			dialogChamadaPerdida = new AlertDialog.Builder(getActivity()).create();
			View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_chamada_perdida, null);
			dialogChamadaPerdida.setView(view);
			view.findViewById(R.id.txt_entendi).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogChamadaPerdida.dismiss();
				}
			});
			if (activity != null && !activity.isFinishing()) {
				dialogChamadaPerdida.show();
			}
		}
	}
	
	private void mostraDialogChamadaAceita(){
		if(dialogChamadaAceita == null || !dialogChamadaAceita.isShowing()){
			dialogChamadaAceita = new AlertDialog.Builder(activity).create();
			View view = activity.getLayoutInflater().inflate(R.layout.dialog_chamada_atendida, null);
			dialogChamadaAceita.setView(view);
			view.findViewById(R.id.txt_entendi).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogChamadaAceita.dismiss();
					// After the user confirms, the controller checks external navigation with the
					// stored activity.
					new TelaInicialChamadaController().verificaNavegacaoExterna(activity);
				}
			});
			if (activity != null && !activity.isFinishing()) {
				dialogChamadaAceita.show();
			}
		}
		// Runs even when the accepted dialog was already showing and no new one was built;
		// chamadaAceita must be set, which fechaDialogChamadaConcorridaChamadaAceita does.
		chamadaAceita.run();
	}
	
	
}
