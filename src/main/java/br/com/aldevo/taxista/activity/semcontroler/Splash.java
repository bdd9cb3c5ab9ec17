/*
 * Shows a launch screen for two seconds and then routes to the first real screen. onCreate loads
 * the logo, calls Util.addContact, builds the token broadcast receiver, checks Play services and
 * posts this Runnable on the handler. run then picks the start intent, which may be a
 * registration-completion screen or a prospect dialog. The dialog's OK button and its cancellation
 * both call startNextActivity, as do the other branches, and that method can still swap the target
 * for the discount or login screen before finishing the splash. onResume and onPause register and
 * unregister the receiver, so verificaGCM must have assigned it in onCreate first.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import a.a.a.a.c_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ImageView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.DadosCompletoActivity;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.mapa.BitmapUtil;

import com.b.a.a_2;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Splash extends Activity implements Runnable {

	/**
	 * Request code handed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private BroadcastReceiver gcmRegistrationBroadcastReceiver;
	private final Handler handler = new Handler();
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Bitmap loadBitmap = null;
		ImageView logoGrande;

		// Any failure in this block, including the logo decode, is swallowed; loadBitmap then
		// stays null and the check below keeps the layout's own image.
		try {

			c_2.a(this, new a_2());

			loadBitmap = BitmapUtil.loadBitmap(R.drawable.logo_splash_vdt_white,
					getResources());

		} catch (Exception ex) {

		}

		if (loadBitmap != null) {
			logoGrande = (ImageView) findViewById(R.id.logo_grande);
			logoGrande.setImageBitmap(loadBitmap);
		}

		// contato
		Util.addContact(this);

		verificaGCM();

		Util.atualizaStatusBar(this, R.color.primary_color);

		// Runs this activity's run() after 2000 ms; onDestroy removes the callback, so a splash
		// closed early does not launch the next screen.
		handler.postDelayed(this, 2000);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver hears "GCM_REGISTRATION_COMPLETE" local broadcasts only while the activity
		// is resumed, matching the unregister in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(gcmRegistrationBroadcastReceiver,
				new IntentFilter("GCM_REGISTRATION_COMPLETE"));
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(gcmRegistrationBroadcastReceiver);
		super.onPause();
	}

	private void verificaGCM() {

		gcmRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				// A missing preference reads as false, so the "NOT sent" line is logged; the
				// receiver only logs and changes nothing.
				boolean sentToken = sharedPreferences.getBoolean(
						"SENT_GCM_TOKEN_TO_SERVER", false);

				if (sentToken) {
					Log.d("GCM_TOKEN","onReceive: token sent");
				} else {
					Log.d("GCM_TOKEN","onReceive: token NOT sent");
				}
			}
		};

		// When Play services are missing and the user cannot resolve the error, checkPlayServices
		// finishes this activity.
		checkPlayServices();

	}

	@Override
	public void run() {
		Intent telaIncio = Util.escolherAcitivyInicial(this);
		boolean prospect = false;

		try {
			// verificar se e um taxista prospect
			prospect = Taxista.getInstance().getTipo().equals("x");
		} catch (Exception ex) {
			Crashlytics.getInstance().core.logException(ex);
		}

		try {
			if (prospect) {
				// Example: a prospect with cadastroCompleto "false" is sent to
				// DadosCompletoActivity with prospectSD=true; any other prospect keeps the intent
				// from Util.escolherAcitivyInicial and still sees the dialog.
				if (Taxista.getInstance().getCadastroCompleto().equals("false")) {
					telaIncio = new Intent(Splash.this,
							DadosCompletoActivity.class);
					telaIncio.putExtra("prospectSD", true);
				}
				showProspectDialog(telaIncio);
			} else {
				startNextActivity(telaIncio);
			}
		} catch (Exception ex) {
			// Any failure in the prospect branch falls back to starting the original choice
			// directly.
			startNextActivity(telaIncio);
		}

	}

	private void showProspectDialog(final Intent telaIncio) {
		AlertDialog dialog = new AlertDialog.Builder(Splash.this).create();
		dialog.setMessage(getString(R.string.mensagem_prospect));
		
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				startNextActivity(telaIncio);
			}
		});
		
		dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startNextActivity(telaIncio);
					}
				});
		// The dialog is not shown on a finishing activity, and in that case nothing here starts
		// the next screen.
		if (!isFinishing())
            dialog.show();
	}

	private void startNextActivity(Intent telaIncio) {

		// Example: a logged-in driver with cadastroCompleto "true" for whom
		// verificaCadastroDesconto returns false goes to CadastroDescontoActivity, whatever
		// telaIncio held; otherwise a null telaIncio falls back to LoginActivity.
		boolean cadastroDesativado = Taxista.getInstance().getCadastroCompleto().equals("false");

		if (!Util.verificaCadastroDesconto(Splash.this)
				&& Taxista.getInstance().isLogado()
				&& !cadastroDesativado) {
			telaIncio = new Intent(Splash.this,
					CadastroDescontoActivity.class);
		} else {
			if (telaIncio == null) {
				telaIncio = new Intent(Splash.this, LoginActivity.class);
			}
		}

		startActivity(telaIncio);
		finish();
		// Called after startActivity and finish, this replaces the default transition with the
		// alpha fade.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		// Returns true only when Play services report SUCCESS; either failure branch returns
		// false.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode,
						PLAY_SERVICES_RESOLUTION_REQUEST, null).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}
}
