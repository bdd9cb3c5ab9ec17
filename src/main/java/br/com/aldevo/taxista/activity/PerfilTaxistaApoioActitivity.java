/*
 * Android screen where a driver sets an availability box and an observation text field, and in
 * creation mode also sees an acceptance box before saving. The views are bound in onCreate and
 * reached by a PerfilTaxistaApoioControler through the getters; the controller is built with this
 * activity and started once the views are ready. A static flag records whether the availability
 * box was clicked. Back navigation checks that flag and, when it is set, asks to save or discard
 * instead of leaving. A separate non-cancelable dialog, when shown, writes false to the Taxista
 * singleton's alert flag and closes the screen.
 */
package br.com.aldevo.taxista.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.PerfilTaxistaApoioControler;
import br.com.aldevo.taxista.model.Taxista;

import com.crashlytics.android.Crashlytics;

public class PerfilTaxistaApoioActitivity extends AppCompatActivity {

    private CheckBox disponivelAgora;
    private PerfilTaxistaApoioControler controler;
    private CheckBox checkAceito;
    private Button btnSalvar;
    /**
     * Public and static, so it is shared across instances and readable from outside. onCreate
     * resets it to false, and only a click on the availability box sets it, so typing in the
     * observation field alone never triggers the unsaved-changes prompt.
     */
    public static boolean isAlterouAlgumDado;
    private EditText editObservação;
    private LinearLayout relativeAceitarTermos;
    private AlertDialog alertDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxista_amigo_perfil);
		disponivelAgora = (CheckBox) findViewById(R.id.disponivel_agora);
		btnSalvar =  (Button) findViewById(R.id.salvar);
		editObservação = (EditText) findViewById(R.id.edit_obs);
		relativeAceitarTermos = (LinearLayout) findViewById(R.id.relative_aceito_termos);
		checkAceito = (CheckBox) findViewById(R.id.check_aceito);
		// Built only after every view field is assigned, because the controller reaches them
		// through the getters. iniciaControler runs later, after the flag reset and the click
		// listener are in place.
		controler = new PerfilTaxistaApoioControler(this);
        isAlterouAlgumDado = false;
        disponivelAgora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
         isAlterouAlgumDado = true;
            }
        });
		controler.iniciaControler();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
	}

	public void iniciaDialogNaoPermitido(){
		try {
			// Any exception while building or showing the dialog is logged to Crashlytics and
			// swallowed, so the screen stays open with no dialog.
			alertDialog = new AlertDialog.Builder(PerfilTaxistaApoioActitivity.this).create();
			View view = View.inflate(PerfilTaxistaApoioActitivity.this, R.layout.dialog_taxista_amigo_nao, null);
			view.findViewById(R.id.txt_entendi).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			           fechaDialogTaxistaApoio(false);
				}
			});
			 alertDialog.setView(view);
			 // Not cancelable, so the button is the only way out; it goes through
			 // fechaDialogTaxistaApoio, which finishes the activity.
			 alertDialog.setCancelable(false);
			 alertDialog.show();
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
		}
	}
	
	private void mostraDialogAlterouDados() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(getString(R.string.dados_alterados_perfil));
		// Both buttons clear the flag first. Save then delegates to the controller. Cancel
		// re-enters onBackPressed, which now takes the normal exit path instead of reopening this
		// dialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.salvar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        isAlterouAlgumDado = false;
						controler.editarTaxistaApoio();
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.cancelar) ,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        isAlterouAlgumDado = false;
						PerfilTaxistaApoioActitivity.this.onBackPressed();
					}
				});
		dialog.show();
	}
	
	/**
	 * Writes the given value to the Taxista singleton, dismisses alertDialog and finishes.
	 * alertDialog is only assigned in iniciaDialogNaoPermitido, so that must have run first.
	 */
	private void fechaDialogTaxistaApoio(boolean viuAlerta) {
		Taxista.getInstance().setViuAlertaTaxistaApoio(viuAlerta);
		alertDialog.dismiss();
		finish();
	}

    @Override
	public void onBackPressed() {
		if(isAlterouAlgumDado){
			mostraDialogAlterouDados();
		}else{
			controler.fechaDialog();
			super.onBackPressed();
		}
	}

	public void telaEditar(){
		relativeAceitarTermos.setVisibility(View.GONE);
		btnSalvar.setVisibility(View.VISIBLE);
	}

	/**
	 * Creation mode shows the acceptance row and clears both boxes, while telaEditar hides the
	 * row; the save button is visible in both modes.
	 */
	public void telaCriar(){
		relativeAceitarTermos.setVisibility(View.VISIBLE);
		btnSalvar.setVisibility(View.VISIBLE);
		checkAceito.setChecked(false);
		disponivelAgora.setChecked(false);
	}

    public CheckBox getCheckAceito() {
        return checkAceito;
    }

    public LinearLayout getRelativeAceitarTermos() {
        return relativeAceitarTermos;
    }

    public EditText getEditObservação() {
        return editObservação;
    }

    public Button getBtnSalvar() {
        return btnSalvar;
    }

    public CheckBox getDisponivelAgora() {
        return disponivelAgora;
    }

}
