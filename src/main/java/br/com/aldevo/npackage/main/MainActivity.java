/*
 * Runs the driver's main screen: a map fragment, an availability switch and a container that holds
 * either the waiting-for-rides fragment or the in-ride fragment. onCreate performs a fixed
 * sequence of setup steps, and later methods depend on fields it assigns, such as mapaFragment,
 * waitingRideFragment, controller and the presenters. Ride events arrive as intent extras, through
 * onNewIntent or a replay on resume, and become fragment swaps and map marker changes. Blocking
 * prompts ask the driver to change device settings. Each show or dismiss restarts polling, and a
 * stored "1" per prompt stops it being checked again.
 */
package br.com.aldevo.npackage.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.eldetia.monad.payment.PaymentActivity;
import br.com.eldetia.monad.register.RegisterActivity;
import br.com.eldetia.monad.termos.TermosItem;
import br.com.eldetia.monad.tts.Speaker;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerActivity;
import br.com.aldevo.npackage.permissionsflow.flow.PermissionsFlowUtilKt;
import br.com.aldevo.npackage.permissionsflow.flow.view.PermissionsFlowActivity;
import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.AguardandoConfirmacaoActivity;
import br.com.aldevo.taxista.activity.DadosObrigatoriosActivity;
import br.com.aldevo.taxista.activity.TelaInicialNavigationDrawerActivity;
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity;
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity;
import br.com.aldevo.taxista.application.LifecycleHandler;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.activity.PixInfoActivity;
import br.com.aldevo.taxista.campaign.CampaignActivity;
import br.com.aldevo.taxista.campaign.model.Campaign;
import br.com.aldevo.taxista.controle.ChamadaPreferences;
import br.com.aldevo.taxista.controle.TelaInicialController;
import br.com.aldevo.taxista.controle.ToqueChamadaController;
import br.com.aldevo.taxista.dialog.DialogViewModel;
import br.com.aldevo.taxista.dialog.TermsRepository;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.location.LocationConnectivityContract;
import br.com.aldevo.taxista.location.LocationConnectivityManagerPresenter;
import br.com.aldevo.taxista.logout.Logout;
import br.com.aldevo.taxista.map.VDTMap;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;
import br.com.aldevo.taxista.model.status.UsuarioChamada;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.payment.PaymentType;
import br.com.aldevo.taxista.preference.Preferences;
import br.com.aldevo.taxista.receipt.Receipt;
import br.com.aldevo.taxista.receipt.ReceiptActivity;
import br.com.aldevo.taxista.ride.FareType;
import br.com.aldevo.taxista.ride.RideManager;
import br.com.aldevo.taxista.ride.RideType;
import br.com.aldevo.taxista.ride.data.StopPoint;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.ride.offer.common.CommonRideOfferFragment;
import br.com.aldevo.taxista.ride.offer.fixed.FixedFareRideOfferFragment;
import br.com.aldevo.taxista.ride.ongoing.InRideFragment;
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage;
import br.com.aldevo.taxista.ride.waiting.WaitingRide;
import br.com.aldevo.taxista.service.IChangeConnection;
import br.com.aldevo.taxista.payment.PixHelper;
import br.com.aldevo.taxista.stream.StreamService;
import br.com.aldevo.taxista.stream.polling.PollingResponse;
import br.com.aldevo.taxista.termos.TermoDeUsoPresenter;
import br.com.aldevo.taxista.termos.TermosDeUsoContrato;
import br.com.aldevo.taxista.tracking.LocationTrackJob;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.ExtensionsKt;
import br.com.aldevo.taxista.util.Foreground;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;
import br.com.aldevo.taxista.util.PreferencesUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.mapbox.geojson.Point;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Implements the View side of the location/connectivity and terms-of-use presenters and the
 * listeners of both ride fragments, so those collaborators call back into the methods below, and
 * context() hands them this activity. HasSupportFragmentInjector lets Dagger inject fragments
 * hosted here through fragmentDispatchingAndroidInjector.
 */
public class MainActivity extends TelaInicialNavigationDrawerActivity implements LocationConnectivityContract.View,
        TermosDeUsoContrato.View, WaitingRideFragment.WaitingFragmentListener, InRideFragment.RideOngoingFragmentListener,
        HasSupportFragmentInjector, IChangeConnection {

    /**
     * This key is read from the "br.com.aldevo.taxista" preferences into getPermission.
     */
    public static final String SHARED_GET_PERMISSION = "getPermission";
    /**
     * Request code for the location-settings resolution. A RESULT_CANCELED answer only produces a
     * long toast in onActivityResult; any other result is ignored.
     */
    public static final int REQUEST_CHECK_SETTINGS = 200;
    public static final String STATUS_AGUARDANDO_CONFIRMACAO_PAGAMENTO = "3";
    private static final int OVERLAY_PERMISSION_REQUEST_CODE = 100;
    /**
     * Request code that onActivityResult answers by re-running the mock location check after the
     * driver returns from developer settings.
     */
    public static final int REQUEST_DEVELOPMENT_SETTINGS = 876;
    private static final String TAG_TITULO = "titulo";
    private static final String TAG_TERMOS_DE_SERVIÇO = "termos de serviço";
    /**
     * Milliseconds between ticking the accept box in the new-terms dialog and sending the
     * acceptance and closing the dialog.
     */
    private static final int WAITING_TIME_DISMISS_DIALOG = 2000;
    /**
     * Delay in milliseconds before executeAfterOnCreate runs its deferred checks on the main
     * thread.
     */
    private static final int TIME_TO_SHOW_ALL_PERMISSIONS = 3000;

    /**
     * Last dialog returned by showSimpleDialog. cancelDialog closes it before a scheduling prompt
     * or a new ride offer takes over the screen.
     */
    private MaterialDialog currentDialog = null;
    /**
     * Created once in setupFragmentWaitingRide and reused. showWaitingRideFragment re-adds this
     * same instance each time the app returns to waiting mode, so its presenter and state carry
     * over between rides.
     */
    private WaitingRideFragment waitingRideFragment;
    /**
     * Handles of the settings prompts, kept so the matching dismiss methods, savePreferences and
     * resumeSetup can close them later. Each stays null until its prompt is first shown, which is
     * why every dismiss path checks for null.
     */
    private MaterialDialog locationDisableDialog, locationDisableDialogSobrePor, locationDisableDialogDevelop, locationDisableDialogUseDados,
            locationDisableDialogBattery;
    private BottomSheetDialog locationDisableDialogEconomy;
    private TextView availabilityTextView;
    private SwitchCompat availabilitySwitch;
    /**
     * Assigned in setupLocationPresenter during onCreate. verifyMockLocation, resumeSetup and
     * onDestroy use it without a null check, so they rely on that setup step having run.
     */
    private LocationConnectivityContract.Presenter locationConnectivityPresenter;
    /**
     * Gates the fallback branch of onNewIntent that shows a ride passed under new_ride without the
     * notification flag.
     */
    private boolean hasGPS = true;
    private VDTMap mapaFragment;
    private boolean mapLoaded;
    /**
     * Set once a terms dialog has been shown, so showDialogTermoUso opens at most one such dialog
     * per activity instance.
     */
    private boolean isUpdate = false;
    private MaterialDialog mockLocationDialog;
    /**
     * Loaded from the private "br.com.aldevo.taxista" preferences in setupSharedPreferences,
     * defaulting to false.
     */
    private boolean getPermission = false;

    private DialogViewModel viewModelDialog;
    private AlertDialog dialogNewTermsUse;
    private TermosDeUsoContrato.Presenter termoContratoPresenter;
    private boolean mBound = false;
    private TelaInicialController controller;
    /**
     * Guards resumeSetup. The availability refresh, the pending-ride check and the stream check
     * run on every resume; the rest runs only on the first resume of this instance.
     */
    private boolean resumeBiengCalled = false;
    /**
     * Ensures doPermissionsFlow launches the permissions screen at most once per activity
     * instance.
     */
    private boolean shouldShowPermissionFlow = true;

    /**
     * Registered as a field initializer because the Activity Result API requires launchers to be
     * registered before the activity reaches STARTED. doPermissionsFlow launches it.
     */
    ActivityResultLauncher<Intent> permissionsFlowRegister = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dagger injection must come before super.onCreate so fragments restored by the superclass
        // can already be injected through fragmentDispatchingAndroidInjector.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tela_inicial);
        // Runs after setContentView because its steps look up views and the map fragment from this
        // layout.
        initialAppSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes availability and pending rides on every resume; see resumeSetup for the part
        // that runs once.
        resumeSetup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports to the application object that this screen is no longer in front.
        AldeVo.activityPaused();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            mBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs first. It stops all services and, while the firstTimeLogout flag is still true,
        // kills the process, in which case none of the unregister steps below run.
        setNotificationOffTrue();
        LifecycleHandler.onDestroy();
        // The remaining steps undo registrations made in initialAppSetup: the connectivity
        // listener, the local location receiver, the deferred runnable and both system receivers.
        locationConnectivityPresenter.unRegisterForLocationConnectivityChange(this);
        // Drops every ride offer still queued in RideManager.
        RideManager.INSTANCE.clearAllRidesInQueue();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
        // Removing the callback keeps the deferred 3-second checks from running after the activity
        // is destroyed.
        if (handlerOnCreate != null)
            handlerOnCreate.removeCallbacks(executeAfterOnCreate);

        // Both receivers were registered on this activity in setupLocationBackgroundSystem and
        // setupBatteryMode. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(dataSaverChangedBroadcastReceiver);
        unregisterReceiver(economySaverChangedBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back sends the whole task to the background instead of finishing. The activity and
            // its services keep running, and the logout path in onDestroy is not reached this way.
            moveTaskToBack(true);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see these extras rather than the
        // launch intent.
        setIntent(intent);

        // A finished ride clears the legacy ride state, keeps only the driver marker on the map
        // and returns to the waiting screen.
        if (intent.hasExtra("ride_finished_extra")) {
            performLegacyRideFinishedMethods();
            mapaFragment.removeAllMarkersExceptDriver();
            showWaitingRideFragment();
        }
        // Passenger cancellation shows a dialog, plays a single alert, brings the app forward and
        // turns the screen on, then performs the same reset as a finished ride.
        if (intent.hasExtra("ride_canceled_by_passenger")) {
            currentDialog = showSimpleDialog(getString(R.string.attention), getString(R.string.passageiro_cancelou_a_chamada));
            performLegacyRideFinishedMethods();
            ToqueChamadaController.toqueAlertaUnico(this);
            Foreground.moveAppForeground(this);
            Foreground.ligaTelaCelular(this);
            mapaFragment.removeAllMarkersExceptDriver();
            showWaitingRideFragment();
            Log.e("RIDE_CANCEL", "1");
        }
        // Early cancellation carries a PollingResponse under stream_extra. alreadyShowRide
        // remembers the last ride id handled, so a repeated event for the same ride returns here
        // without a second reset or receipt. A successful pass also returns, so the later extras
        // are not examined. An exception, such as a missing extra, is only logged and processing
        // continues.
        if (intent.hasExtra("ride_canceled_early")) {
            try {
                PollingResponse response = (PollingResponse) intent.getSerializableExtra("stream_extra");
                if (alreadyShowRide(response.getAtendida().getChamada().getId()))
                    return;

                performLegacyRideFinishedMethods();
                mapaFragment.removeAllMarkersExceptDriver();
                showWaitingRideFragment();
                // The receipt screen opens five seconds later, after the waiting screen has been
                // put in place.
                showReceipt(response);
                return;
            } catch (Exception e) {
                Log.e("Failure", e.toString());
            }
        }
        // Scheduling extras may be absent, and each null is replaced by an empty string before it
        // reaches the fragment. Nothing happens when the waiting fragment has not been created,
        // and any exception is only logged.
        if (intent.hasExtra("ride_scheduling_init")) {
            try {
                final String idScheduling = intent.getStringExtra("scheduling_id");
                final String horaAgendamento = intent.getStringExtra("scheduling_horaAgendamento");
                final String origem = intent.getStringExtra("scheduling_origem");
                final String complemento = intent.getStringExtra("scheduling_complemento");
                final String destino = intent.getStringExtra("scheduling_destino");
                final String complementoDestino = intent.getStringExtra("scheduling_complementoDestino");
                final String stopPointSize = intent.getStringExtra("scheduling_stop_point_size");

                if (waitingRideFragment != null) {
                    cancelDialog();
                    waitingRideFragment.initRideScheduling(
                            idScheduling != null ? idScheduling : "",
                            horaAgendamento != null ? horaAgendamento : "",
                            origem != null ? origem : "",
                            complemento != null ? complemento : "",
                            destino != null ? destino : "",
                            complementoDestino != null ? complementoDestino : "",
                            stopPointSize != null ? stopPointSize : "");
                }
            } catch (Exception e) {
                Log.e("ErrorBottomSheet", e.getMessage());
            }

        }
        // Same pattern for the reminder about a scheduled ride, which also passes the pickup
        // coordinates as strings.
        if (intent.hasExtra("ride_scheduling_alert")) {
            try {
                final String idScheduling = intent.getStringExtra("scheduling_id");
                final String horaAgendamento = intent.getStringExtra("scheduling_horaAgendamento");
                final String origem = intent.getStringExtra("scheduling_origem");
                final String latOrigem = intent.getStringExtra("scheduling_origem_lat");
                final String lngOrigem = intent.getStringExtra("scheduling_origem_lng");

                if (waitingRideFragment != null) {
                    cancelDialog();
                    waitingRideFragment.alertRideScheduling(
                            idScheduling != null ? idScheduling : "",
                            horaAgendamento != null ? horaAgendamento : "",
                            origem != null ? origem : "",
                            latOrigem != null ? latOrigem : "",
                            lngOrigem != null ? lngOrigem : "");
                }
            } catch (Exception e) {
                Log.e("ErrorBottomSheet", e.getMessage());
            }

        }

        // With the notification flag, the ride is taken from new_ride, or from WAITING_RIDE_OBJECT
        // when that is null; WAITING_RIDE_OBJECT is the key checkIfHasAvailableRide uses. Without
        // the flag, only new_ride is read, and only while hasGPS is true.
        if (intent.hasExtra("NEW_RIDE_NOTIFICATION")) {

            WaitingRide waitingRide = intent.getParcelableExtra("new_ride");

            if (waitingRide == null) {
                waitingRide = intent.getParcelableExtra("WAITING_RIDE_OBJECT");
                if (waitingRideFragment != null)
                    showRideInWaitingRide(waitingRide);

            } else {
                if (waitingRideFragment != null)
                    showRideInWaitingRide(waitingRide);
            }

        } else if (hasGPS) {

            WaitingRide waitingRide = intent.getParcelableExtra("new_ride");

            if (waitingRide != null && waitingRideFragment != null)
                showRideInWaitingRide(waitingRide);
        }
    }

    /**
     * Closes any open simple dialog and puts the waiting fragment back if it was removed. Only
     * then does it hand the offer to newRideWaiting.
     */
    private void showRideInWaitingRide(WaitingRide waitingRide) {
        cancelDialog();
        if (!waitingRideFragment.isAdded()) {
            showWaitingRideFragment();
        }
        waitingRideFragment.newRideWaiting(waitingRide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled request codes: 200 location settings, 876 developer settings, 29 Pix info screen
        // and 21 overlay permission settings. Any other request code passes through without
        // action.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS :
                if(resultCode == Activity.RESULT_CANCELED){
                    Toast.makeText(this, getString(R.string.localizacao_info), Toast.LENGTH_LONG).show();
                }
                break;
            case REQUEST_DEVELOPMENT_SETTINGS: {
                MainActivity.this.verifyMockLocation();
            }
            break;

            // A successful return from the Pix info screen continues into the payment-info page of
            // the registration flow.
            case 29:
                if (resultCode == Activity.RESULT_OK)
                    startActivity(RegisterActivity.Companion.intent(context(), RegisterActivity.RegisterPage.PaymentInfo));
                break;

            // The overlay prompt is closed only when the permission was actually granted.
            // Otherwise it stays up, since it cannot be cancelled.
            case 21:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                    if (locationDisableDialogSobrePor != null && locationDisableDialogSobrePor.isShowing()) {
                        locationDisableDialogSobrePor.dismiss();
                    }
                }
                break;
        }

    }

    @Override
    public void onAttachedToWindow() {
        // Lets the activity appear over the lock screen, dismiss a non-secure keyguard and turn
        // the screen on when it comes to the front.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onAttachedToWindow();
    }

    @Override
    public void askForLocationPermission() {
        LegacyPermissionsUtil.solicitaPermissoesLocalizacao(this);
    }

    @Override
    public void showLocationDisableDialog() {
        // Not cancelable and with autoDismiss off, so the dialog stays until
        // dismissLocationDisableDialog or resumeSetup closes it. Its button only opens location
        // settings.
        locationDisableDialog = new MaterialDialog.Builder(this)
                .title(R.string.mensagem_gps_desligado)
                .content(R.string.mensagem_ativacao_localizacao)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .positiveText(R.string.ir_configuracao)
                .onPositive((dialog, which) -> irConfiguracaoLocation())
                .show();

        // Every prompt's show and dismiss calls startPolling so the waiting fragment's stream and
        // availability listeners are started again.
        startPolling();
    }

    @Override
    public void dismissLocationDisableDialog() {
        hasGPS = true;
        if (locationDisableDialog != null && locationDisableDialog.isShowing()) {
            locationDisableDialog.dismiss();

        }
        startPolling();
    }

    public void dismissMockLocationDialog() {
        if (mockLocationDialog != null && mockLocationDialog.isShowing()) {
            mockLocationDialog.dismiss();
        }
    }

    @Override
    public void centerPin() {
        mapaFragment.updateCameraPositionToCurrentLocation();
    }

    @Override
    public void changeAvailabilityText(String text) {
        availabilityTextView.setText(text);
    }

    @Override
    public void changeAvailabilitySwitch(boolean isChecked) {
        // The listener is detached while the state is set, so a programmatic change does not reach
        // updateAvailability, and then re-attached. The switch is inverted: checked means busy, so
        // isChecked true (available) leaves it unchecked.
        availabilitySwitch.setOnCheckedChangeListener(null);
        availabilitySwitch.setChecked(isChecked == false);
        availabilitySwitch.setOnCheckedChangeListener(availabilityCheckChangeListener);
    }

    @Override
    public void blockAvailabilitySwitch(boolean block) {
        // Only clickability changes: block true makes taps do nothing. The enabled state set by
        // disableAvailabilitySwitch and showWaitingRideFragment is left as it is.
        availabilitySwitch.setClickable(block == false);
    }

    @Override
    public void hideToolbar() {
        showToolbar(false);
    }

    @Override
    public void showToolbar() {
        showToolbar(true);
    }

    /**
     * Filled by AndroidInjection.inject in onCreate and returned from supportFragmentInjector.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }

    @Override
    public void showRideOpen(ChamadaR chamada, UsuarioChamada usuarioChamada) {
        // Pops every back-stack entry, the waiting fragment's included, before the in-ride screen
        // is pushed, so the container holds only the ride screen.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        removeWaitingRideFragment();
        showRide(chamada, usuarioChamada);
    }

    @Override
    public void updateDestinationMarker(double latitude, double longitude) {
        // A zero latitude or longitude is treated as no position; for example (0, -46.6) adds
        // nothing. Otherwise the old destination marker is replaced and the camera is fitted to
        // all markers and the route.
        if (latitude != 0 && longitude != 0) {
            mapaFragment.removeDestinationMarker();
            GeoPosicao destination = new GeoPosicao(latitude, longitude);
            mapaFragment.addDestinationMarker(destination);
            mapaFragment.boundAllMarkersAndPolyline();
        }
    }

    @Override
    public void addDestinationMarker(double latitude, double longitude) {
        // Same zero check, but an existing destination marker is not removed first.
        if (latitude != 0 && longitude != 0) {
            GeoPosicao destination = new GeoPosicao(latitude, longitude);
            mapaFragment.addDestinationMarker(destination);
            mapaFragment.boundAllMarkersAndPolyline();
        }
    }

    @Override
    public void removePassengerMarker() {
        mapaFragment.removePassengerMarker();
    }

    @Override
    public void showNoConnection() {
        validateNoConnectionAndShowDialog();
    }

    @Override
    public void showModeDeveloperDisableDialog() {
        // Built like the location prompt; its button leads to intentDevloper.
        locationDisableDialogDevelop = new MaterialDialog.Builder(this)
                .title(R.string.mensagem_modo_desenvolvedor)
                .content(R.string.mensagem_desativar_modo_desenvolvedor)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .positiveText(R.string.ir_configuracao)
                .onPositive((dialog, which) -> intentDevloper())
                .show();
        startPolling();
    }

    @Override
    public void dismissModeDeveloperDisableDialog() {
        if (locationDisableDialogDevelop != null && locationDisableDialogDevelop.isShowing()) {
            locationDisableDialogDevelop.dismiss();
        }
        startPolling();
    }

    @Override
    public void showModeEconomyBattery() {
        // Skipped while the activity is finishing, since this method is also reached from the
        // power-save receiver. Polling restarts either way.
        if (!isFinishing()) {
            locationDisableDialogEconomy = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
            // The close icon and the settings link of the sheet are wired up in initClickListener.
            View dialogAccept = getLayoutInflater().inflate(R.layout.bottom_sheet_battery_economy, null, false);
            locationDisableDialogEconomy.setContentView(dialogAccept);
            locationDisableDialogEconomy.setCancelable(false);
            locationDisableDialogEconomy.setCanceledOnTouchOutside(false);
            initClickListener(dialogAccept);
            locationDisableDialogEconomy.show();
        }
        startPolling();
    }

    @Override
    public void dimissModeEconomiaBateria() {
        if (locationDisableDialogEconomy != null && locationDisableDialogEconomy.isShowing()) {
            locationDisableDialogEconomy.dismiss();
        }
        startPolling();
    }

    @Override
    public void showBatteryBackground() {
        // The negative button stores DADOS_BATTERY as "1", which stops resumeSetup from asking the
        // presenter about background battery use again. The positive button opens the explanatory
        // video.
        locationDisableDialogBattery = new MaterialDialog.Builder(this)
                .title(getString(R.string.mensagem_aviso_dialog))
                .content(getString(R.string.mensagem_desativar_modo_battery_dados))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .negativeText(getString(R.string.mensagem_cancelar_dialog))
                .positiveText("Ver vídeo explicativo")
                .onPositive((dialog, which) -> intentBatteryBackground())
                .onNegative((dialog, which) -> savePreferences(Preferences.INSTANCE.getDADOS_BATTERY()))
                .show();
        startPolling();
    }

    @Override
    public void dimissBatteryBackground() {
        if (locationDisableDialogBattery != null && locationDisableDialogBattery.isShowing()) {
            locationDisableDialogBattery.dismiss();
        }
        startPolling();
    }

    public boolean isAudioNotificacao(Context context) {
        // Audio announcements count as on when the setting was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notificacao_de_audio", true);
    }

    @Override
    public void showDialogTermoUso(TermosItem termosItem) {

        // Nothing is shown when the terms are already accepted (aceite "1"). The limit date is cut
        // at its first space, its hyphens become slashes, and it is parsed by the Date(String)
        // constructor and reformatted as dd/MM/yyyy for comparison with today. On the limit day or
        // before it, the dialog allows postponing. After the limit, or when no limit is set, only
        // acceptance is offered.
        if (!termosItem.getAceite().equals("1")) {
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = new GregorianCalendar();
            if (!(termosItem.getDataLimiteAceite() == null)) {
                try {
                    String dateStringLimiteAceite = termosItem.getDataLimiteAceite();
                    dateStringLimiteAceite = dateStringLimiteAceite.split(" ")[0].replace("-", "/");
                    String dateNow = formatter.format(calendar.getTime());
                    String dataLimiteTermo = formatter.format(new Date(dateStringLimiteAceite));
                    if (dateNow.equals(dataLimiteTermo) && isUpdate == false) {
                        acceptLater(termosItem);
                        isUpdate = true;
                    } else if (formatter.parse(dateNow).after(formatter.parse(dataLimiteTermo)) && isUpdate == false) {
                        accetptNow(termosItem);
                        isUpdate = true;
                    } else if (isUpdate == false) {
                        acceptLater(termosItem);
                        isUpdate = true;
                    }
                } catch (Exception e) {
                    Log.e("ParseException ", e.getMessage());
                    e.printStackTrace();
                }

            } else if (isUpdate == false) {
                accetptNow(termosItem);
                isUpdate = true;
            }

        }

    }

    @Override
    public void getInfoTermo() {
        termoContratoPresenter.getInfoTermo(MainActivity.this);
    }

    @Override
    public void mostrarToast(String message) {
        Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called from onResume. checkIfHasAvailableRide may replay a queued offer through onNewIntent,
     * and the VERIFY_IF_STREAM_IS_WORKING broadcast goes out on every resume, before the once-only
     * guard.
     */
    public void resumeSetup() {
        checkIfDriverAvailable();
        checkIfHasAvailableRide();
        sendBroadcast(new Intent("br.com.aldevo.taxista.common.VERIFY_IF_STREAM_IS_WORKING"));

        if (resumeBiengCalled == true)
            return;

        resumeBiengCalled = true;
        try {
            showSobrePorApps();
            AldeVo.activityResumed();
            if (locationDisableDialogSobrePor != null && locationDisableDialogSobrePor.isShowing()) {
                locationDisableDialogSobrePor.dismiss();
            }
            // restartServices also runs at the end of initialAppSetup, so on the first resume it
            // runs a second time.
            restartServices();

            // Closes every settings prompt left over from earlier checks before the presenter
            // checks below run again.
            if (locationDisableDialogDevelop != null && locationDisableDialogDevelop.isShowing()) {
                locationDisableDialogDevelop.dismiss();
            }
            if (locationDisableDialogEconomy != null && locationDisableDialogEconomy.isShowing()) {
                locationDisableDialogEconomy.dismiss();
            }
            if (locationDisableDialogUseDados != null && locationDisableDialogUseDados.isShowing()) {
                locationDisableDialogUseDados.dismiss();
            }
            if (locationDisableDialogUseDados != null && locationDisableDialogUseDados.isShowing()) {
                locationDisableDialogUseDados.dismiss();
            }
            if (locationDisableDialogBattery != null && locationDisableDialogBattery.isShowing()) {
                locationDisableDialogBattery.dismiss();
            }
            if (locationDisableDialog != null && locationDisableDialog.isShowing()) {
                locationDisableDialog.dismiss();
            }
            locationConnectivityPresenter.onLocationConnectivityChanged(this);
            // A prompt whose preference key holds "1", stored by savePreferences when the driver
            // declined it, is not checked again. An unset key reads as "" and triggers the check.
            if (!PreferencesUtil.getPref(this, Preferences.INSTANCE.getECONOMY_BATTERY(), "").equals("1")) {
                locationConnectivityPresenter.onModeEconomiaBateria(this);
            }
            if (!PreferencesUtil.getPref(this, Preferences.INSTANCE.getDEVELLOPER(), "").equals("1")) {
                locationConnectivityPresenter.onModeDeveloper(this);
            }
            if (!PreferencesUtil.getPref(this, Preferences.INSTANCE.getDADOS_BATTERY(), "").equals("1")) {
                locationConnectivityPresenter.onModeBatteryBackground(this);
            }
            if (!PreferencesUtil.getPref(this, Preferences.INSTANCE.getDADOS_USO(), "").equals("1")) {
                testeUseDataBackground();
            }
        } catch (Exception e) {
            Log.d("MAINACTIVITY","Failed to restart services" + e);
        }
    }

    /**
     * Order matters. The map, the waiting fragment, the controller and the availability views must
     * exist before the presenters, polling and restartServices use them. setupLocationPresenter
     * also creates termoContratoPresenter, which getInfoTermo needs.
     */
    private void initialAppSetup() {
        doPermissionsFlow();
        setupNotifications();
        setupMap();
        setupFragmentWaitingRide();
        informActualActivity();
        setUserLogout();
        setupSharedPreferences();
        setupInitialControllerAndUpdateDriverData();
        setupNavigationDrawer();
        setupAvailabilityComponents();
        resetRestartSystemCount();
        setupFirebase();
        registerReceiverForNewLocation();
        startTrackingJob();
        showCampaign();
        showPixInfo();
        disableAvailabilitySwitch();
        notShowToolbar();
        AldeVo.setupRemoteConfig();
        startForegroundService();
        setupLocationPresenter();
        showNoConnection();
        showWaitingRideFragment();
        getInfoTermo();
        setupBatteryMode();
        setupLocationBackgroundSystem();
        setupAudioAndVolume();
        startPolling();
        restartServices();
        setupDialogTermsOfUse();
        setupHandlerAfterOnCreate();
        campaignPorto();
    }

    private void campaignPorto() {
        // Opens the insurance manager when the launch intent carries FLAG_INSURANCE set to true.
        // It is read only during onCreate.
        if (getIntent().getBooleanExtra("FLAG_INSURANCE", false)) {
            startActivity(new Intent(this, InsuranceManagerActivity.class));
        }
    }

    private void doPermissionsFlow() {
        // The flow is launched only when a mandatory permission is missing, and at most once per
        // instance.
        boolean missingMandatoryPermission = PermissionsFlowUtilKt.missingMandatoryPermission(this);
        if (missingMandatoryPermission && shouldShowPermissionFlow) {
            shouldShowPermissionFlow = false;
            Intent intent = new Intent(this, PermissionsFlowActivity.class);
            permissionsFlowRegister.launch(intent);
        }
    }

    private void checkIfHasAvailableRide() {
        // When RideManager still holds a valid waiting ride, it is replayed through onNewIntent as
        // if a notification had arrived, under the WAITING_RIDE_OBJECT key. That call also
        // replaces the activity's stored intent. Any exception only means no ride is shown.
        try {
            if (null != RideManager.INSTANCE.firstValidWaitingRide()) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("WAITING_RIDE_OBJECT", RideManager.INSTANCE.firstValidWaitingRide());
                intent.putExtra("NEW_RIDE_NOTIFICATION", true);
                onNewIntent(intent);
            }
        } catch (Exception e) {
            Log.i("MainActivity", "Ride not found in main activityResume");
        }
    }

    private void setupMap() {
        // The map is a fragment declared in the layout, so it exists right after setContentView.
        // Most map methods below use it without checks.
        mapaFragment = (VDTMap) getSupportFragmentManager().findFragmentById(R.id.custom_relative_mapa);
    }

    public void resetMarkers() {
        mapaFragment.resetMarkerPassengerAndDest();
    }

    private void setupFragmentWaitingRide() {
        waitingRideFragment = WaitingRideFragment.Companion.newInstance();
    }

    private void informActualActivity() {
        ((AldeVo) getApplicationContext()).actualActivity = this;
    }

    private void resetRestartSystemCount() {
        // Resets the service-restart attempt counter on the shared driver object.
        Taxista.getInstance().setTentativasRestartService(0);
    }

    private void setupNotifications() {
        UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "recebe_notificacoes", true);
    }

    private void setupFirebase() {
        // Starts the installation id request; the returned task is turned into a string and
        // discarded.
        FirebaseInstallations.getInstance().getId().toString();
    }

    private void notShowToolbar() {
        showToolbar(false);
    }

    private void registerReceiverForNewLocation() {
        // Local broadcasts on NEW_LOCATION_ACTION feed gotLocation; the receiver is unregistered
        // in onDestroy.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(locationReceiver, new IntentFilter("br.com.aldevo.taxista.action.NEW_LOCATION_ACTION"));
    }

    private void disableAvailabilitySwitch() {
        // The switch stays disabled until showWaitingRideFragment first adds the waiting screen.
        availabilitySwitch.setEnabled(false);
    }

    private void setupInitialControllerAndUpdateDriverData() {
        // The controller fetches driver data now. restartServices and the deferred runnable use it
        // later.
        controller = new TelaInicialController(this);
        controller.buscarDadosTaxista();
    }

    private void setupHandlerAfterOnCreate() {
        handlerOnCreate.postDelayed(executeAfterOnCreate, TIME_TO_SHOW_ALL_PERMISSIONS);
    }

    private void setupLocationPresenter() {
        // Also creates the terms presenter. Registering and then checking once reflects the
        // current location state without waiting for the first change.
        locationConnectivityPresenter = new LocationConnectivityManagerPresenter(this);
        termoContratoPresenter = new TermoDeUsoPresenter(this);
        locationConnectivityPresenter.registerForLocationConnectivityChange(this);
        locationConnectivityPresenter.onLocationConnectivityChanged(this);
    }

    private void startForegroundService() {
        // From Android O, a service started this way must call startForeground within a few
        // seconds, or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context().startForegroundService(new Intent(this, StreamService.class));
        else
            context().startService(new Intent(this, StreamService.class));
    }

    private void setupDialogTermsOfUse() {
        // The ViewModel is scoped to this activity. getTerms starts the fetch, and the observer,
        // bound to this lifecycle, receives an id of terms that need acceptance.
        viewModelDialog = new ViewModelProvider(this, new DialogViewModel.DialogViewModelFactory(new TermsRepository())).get(DialogViewModel.class);
        viewModelDialog.getTerms();
        viewModelDialog.getAcceptNewTerms().observe(this, this::alertDialogNewTermsUse);
    }

    private void setupLocationBackgroundSystem() {
        // The overload that takes a flag exists from API 33. ACTION_RESTRICT_BACKGROUND_CHANGED is
        // delivered only to receivers registered at runtime, so this registration is the sole
        // source of that event.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dataSaverChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED), RECEIVER_EXPORTED);
        } else {
            registerReceiver(dataSaverChangedBroadcastReceiver, new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
        }
    }

    private void setupAudioAndVolume() {
        try {
            // Raises the media stream to its maximum with flags 0, so no volume UI is shown. Any
            // failure is ignored.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int amStreamMusicMaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
        } catch (Exception e) {

        }
    }

    private void irConfiguracaoLocation() {
        try {
            // Opens system location settings. If no activity handles the intent, the location
            // prompt is dismissed so the driver is not blocked behind it.
            Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(myIntent, 66);
        } catch (ActivityNotFoundException e) {
            if (locationDisableDialog != null && locationDisableDialog.isShowing()) {
                locationDisableDialog.dismiss();
            }
        }
    }

    private void alertDialogNewTermsUse(String idTermos) {
        // An empty id means there are no new terms to accept.
        if (!Objects.equals(idTermos, "")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_new_terms_use, null);
            builder.setView(view);
            Intent i = new Intent(this, WebViewActivity.class);

            TextView txtCancelar = view.findViewById(R.id.txt_cancel);
            TextView txtTermosDeUso = view.findViewById(R.id.txt_link_terms_use);
            CheckBox checkBoxAccept = view.findViewById(R.id.checkbox_accept);

            txtCancelar.setOnClickListener(v -> {
                FirebaseAnalyticsMetrix.registerEvent("REFUSE_NEW_TERMS", context());
                dismissDialogNewTermsUse();
            });

            // Ticking the box logs the event, then waits WAITING_TIME_DISMISS_DIALOG (2000 ms)
            // before sending the acceptance for idTermos and closing the dialog.
            checkBoxAccept.setOnClickListener(v -> {
                FirebaseAnalyticsMetrix.registerEvent("ACCEPT_NEW_TERMS", context());
                new Handler().postDelayed(() -> {
                    termoContratoPresenter.updateTermo(getApplicationContext(), idTermos);
                    dismissDialogNewTermsUse();
                }, WAITING_TIME_DISMISS_DIALOG);
            });

            // Opens the conditions page in the in-app WebView with a fixed title.
            txtTermosDeUso.setOnClickListener(v -> {
                i.putExtra("url", Urls.INSTANCE.getUrl_conditions());
                i.putExtra("condicoesTermos", false);
                i.putExtra(TAG_TITULO, TAG_TERMOS_DE_SERVIÇO);
                startActivity(i);
            });

            dialogNewTermsUse = builder.create();
            dialogNewTermsUse.show();
        }
    }

    private void dismissDialogNewTermsUse() {
        // Reached only from listeners of the dialog built in alertDialogNewTermsUse, so the field
        // has been set by then.
        dialogNewTermsUse.dismiss();
    }

    private void setupSharedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("br.com.aldevo.taxista", MODE_PRIVATE);
        getPermission = sharedPreferences.getBoolean(SHARED_GET_PERMISSION, false);
    }

    private void requestPermission(int requestCode) {
        // Opens the overlay permission screen for this package under the given request code.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    private void cancelDialog() {
        // Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
        if (currentDialog != null) currentDialog.cancel();
    }

    private void performLegacyRideFinishedMethods() {
        // Resets everything tied to the ended ride: the stream delay update is broadcast, the
        // persisted accepted ride is cleared, the driver is marked as not serving, the ride timer
        // is stopped and RideManager is told the ride ended.
        LocalBroadcastManager.getInstance(MainActivity.this)
                .sendBroadcast(new Intent("br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION"));
        ChamadaPreferences.getInstance().setChamadaAtendida(null);
        ChamadaPreferences.getInstance().limparDados();
        Taxista.getInstance().setAtendendoChamada(false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constantes.MSG_STOP_TIMER));
        RideManager.INSTANCE.rideFinalized();
    }

    private void showCampaign() {
        try {
            // A campaign parceled into the launch intent is forwarded to CampaignActivity; errors
            // are only logged.
            Campaign campaign = getIntent().getParcelableExtra("newCampaign");
            if (campaign != null) {
                Intent intent = new Intent(MainActivity.this, CampaignActivity.class);
                intent.putExtra("newCampaign", campaign);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("Campaign", "Error");
        }
    }

    // The Pix campaign prompt for a driver with no Pix key; its answer comes back as request 29.
    // The check may ask the server, so it runs off the UI thread.
    private void showPixInfo() {
        new Thread(() -> {
            if (new PixHelper().doNotHasPix(this)) {
                runOnUiThread(() -> startActivityForResult(new Intent(this, PixInfoActivity.class), 29));
            }
        }).start();
    }

    private void startTrackingJob() {
        // Job id 1 runs LocationTrackJob. Scheduling again with the same id replaces the pending
        // job. The job needs an unmetered network and persists across reboots. The period is in
        // milliseconds, and the platform applies its own minimum period.
        ComponentName serviceName = new ComponentName(this, LocationTrackJob.class);
        JobInfo jobInfo = new JobInfo.Builder(1, serviceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setRequiresDeviceIdle(false)
                .setPersisted(true)
                .setPeriodic(150L)
                .build();
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfo);
    }

    private void setNotificationOffTrue() {

        SharedPreferences sharedPreferences = getSharedPreferences("br.com.aldevo.taxista", MODE_PRIVATE);
        // firstTimeLogout reads true when never written. In that case the driver is logged out:
        // notifications and auto-login go off, the logout flag is set, a stop message without
        // restart is dispatched and the process is killed. Once the flag is stored as false, later
        // destroys only stop services.
        boolean firstTime = sharedPreferences.getBoolean("firstTimeLogout", true);
        Logout.stopAndCleanAllServices(this);
        if (firstTime) {
            SharedPreferences.Editor edit1 = sharedPreferences.edit();
            edit1.putBoolean("firstTimeLogout", false);
            edit1.apply();
            Taxista.getInstance().setFecharAPP(true);
            Toast.makeText(context(), "O aplicativo foi encerrado.", Toast.LENGTH_LONG).show();
            UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "recebe_notificacoes", false);
            UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "logar_automaticamente", false);
            UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "logout", true);
            Message msg = Message.obtain(null, MessageTypes.MSG_SERVICO_PARAR.getValue());
            Bundle bundle = new Bundle();
            bundle.putBoolean("restart_service", false);
            msg.setData(bundle);
            DispatcherMessage.getInstance().dispatchMessage(msg);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


    public void showSobrePorApps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only on API 23 and above, where the overlay permission exists. The prompt's button
            // opens the per-app overlay settings through checkDrawOverlayPermission.
            if (!Settings.canDrawOverlays(this)) {
                locationDisableDialogSobrePor = new MaterialDialog.Builder(this)
                        .title(getString(R.string.mensagem_aviso_dialog))
                        .content(getString(R.string.mensagem_desativar_modo_sobrepor))
                        .cancelable(false)
                        .canceledOnTouchOutside(false)
                        .autoDismiss(false)
                        .positiveText(R.string.ir_configuracao)
                        .onPositive((dialog, which) -> checkDrawOverlayPermission())
                        .show();
                startPolling();
            }
        }
    }

    private void setUserLogout() {
        // Writes the stored login flags as logged out while the main screen starts.
        // setNotificationOffTrue writes the same three values on shutdown.
        UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "recebe_notificacoes", false);
        UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "logar_automaticamente", false);
        UserPreferencesActivity.writeBoolean(AldeVo.getAppContext(), "logout", true);
    }

    private void setupAvailabilityComponents() {
        // The listener is attached only after the views are found. changeAvailabilitySwitch later
        // detaches and re-attaches this same listener.
        availabilityTextView = findViewById(R.id.availability_textView);
        availabilitySwitch = findViewById(R.id.availability_switch);
        availabilitySwitch.setOnCheckedChangeListener(availabilityCheckChangeListener);
    }

    public VDTMap getMapaFragment() {
        return mapaFragment;
    }

    private void restartServices() {
        // Re-checks for mock location, asks the controller to start its service and refreshes the
        // availability switch.
        verifyMockLocation();
        if (controller != null) controller.iniciarService();
        checkIfDriverAvailable();
    }

    private void checkIfDriverAvailable() {
        // Maps RideManager's availability onto the inverted switch. Available leaves it unchecked
        // with the available label; otherwise it is checked with the busy label.
        if (RideManager.INSTANCE.driverAvailable()) {
            changeAvailabilitySwitch(true);
            changeAvailabilityText(getString(R.string.available));
        } else {
            changeAvailabilitySwitch(false);
            changeAvailabilityText(getString(R.string.busy));
        }
    }

    public void checkDrawOverlayPermission() {
        try {
            // The result comes back as request 21, where the prompt is closed if permission was
            // granted. Without a handling activity, the prompt is simply dismissed.
            Intent drawOverLaysIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            drawOverLaysIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            drawOverLaysIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(drawOverLaysIntent, 21);
        } catch (ActivityNotFoundException exception) {
            if (locationDisableDialogSobrePor != null) {
                locationDisableDialogSobrePor.dismiss();
            }
        }
    }

    private void verifyMockLocation() {
        locationConnectivityPresenter.verifyMockLocation(this);
    }

    private void setupLockScreen() {
        // The screen is kept on unless the bloquear_tela setting is true, in which case the flag
        // is cleared.
        if (!UserPreferencesActivity.readBoolean(this, "bloquear_tela", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void verifyObrigatoryData() {
        // Sends the driver to the mandatory data screen when a photo update is required, or when
        // optional data must be updated and has not been yet.
        if (Taxista.getInstance().isAtualizarFoto() ||
                (Taxista.getInstance().isAtualizarOpcionais() && !Taxista.getInstance().isAtualizouOpcionais())) {
            startActivity(new Intent(this, DadosObrigatoriosActivity.class));
        }
    }

    public void removeOfferFragments() {

        // Both offer fragments are removed in a single transaction. commitAllowingStateLoss avoids
        // the IllegalStateException a normal commit throws after state is saved, but the change
        // may be lost if the state is restored.
        if (activityPresent()) {
            Fragment commonRideOfferFragment = getSupportFragmentManager().findFragmentByTag(CommonRideOfferFragment.Companion.getTAG());
            Fragment fixedRideFragment = getSupportFragmentManager().findFragmentByTag(FixedFareRideOfferFragment.Companion.getTAG());

            FragmentTransaction commonTransaction = getSupportFragmentManager().beginTransaction();

            if (commonRideOfferFragment != null) commonTransaction.remove(commonRideOfferFragment);
            if (fixedRideFragment != null) commonTransaction.remove(fixedRideFragment);


            commonTransaction.commitAllowingStateLoss();
        }
    }

    private void removeWaitingRideFragment() {
        // Looks the fragment up by tag rather than using the field, so it removes whichever
        // fragment currently holds the WaitingRideFragment tag.
        Fragment waitingRideFragment = getSupportFragmentManager().findFragmentByTag("WaitingRideFragment");

        if (waitingRideFragment != null && waitingRideFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .remove(waitingRideFragment).commitAllowingStateLoss();
        }
    }

    private void startPolling() {
        try {
            // Restarts the waiting fragment's stream and availability listeners. Any exception
            // from either call is caught and only logged.
            if (waitingRideFragment != null && waitingRideFragment.waitingRidePresenter != null) {
                waitingRideFragment.waitingRidePresenter.startToListenStreamForWaitingRides();
            }
            waitingRideFragment.waitingRidePresenter.startToListenAvailabilityChange(this);
        } catch (Exception e) {
            Log.d("Dissmiss", "Error");
        }
    }

    public void gotLocation(Location location) {
        // Every location fix re-runs the mock location check before the driver marker moves.
        verifyMockLocation();
        GeoPosicao driverPosition = new GeoPosicao(location.getLatitude(), location.getLongitude());
        mapaFragment.updateDriverMarker(driverPosition);

        // Without a ride, the camera follows the driver; during a ride, it is fitted to every
        // marker and the route.
        if (!RideManager.INSTANCE.alreadyShowingRide()) {
            mapaFragment.updateCameraPositionToCurrentLocation();
        } else {
            mapaFragment.boundAllMarkersAndPolyline();
        }
    }

    public void addMarkersToCommonRideOffer(GeoPosicao position) {
        // Removing the marker first keeps a single passenger marker when offers change.
        mapaFragment.removePassengerMarker();
        mapaFragment.addPassengerMarker(position);
        mapaFragment.boundDriverPositionWithPassengerPosition(position);
    }

    public void addRoute(List<GeoPosicao> geoPosicoes) {
        mapaFragment.addRoute(geoPosicoes);
        mapaFragment.boundAllMarkersAndPolyline();
    }

    public void addRouteStopPoint(List<Point> geoPosicoes) {
        // Stop-point routes take Mapbox Point coordinates instead of GeoPosicao, and the camera is
        // refitted afterwards.
        mapaFragment.addRouteStopPoints(geoPosicoes);
        mapaFragment.boundAllMarkersAndPolyline();
    }

    public void removeMarkerStopPoint(StopPoint stopPointEvent) {
        mapaFragment.removeMarkerStopPoint(stopPointEvent);
    }

    public void addMarkerStopPoint(List<StopPoint> stopPoints) {
        mapaFragment.addMarkerStopPoint(stopPoints);
    }

    public void showRide(ChamadaR chamada, UsuarioChamada usuarioChamada) {

        showToolbar(false);

        // Marks the ride as started in RideManager before the map and the screen change.
        RideManager.INSTANCE.rideInitiated();
        RideManager.INSTANCE.setShowingWaitingRide(true);

        // stage comes from the original andamento, before the defaults below change it. A null
        // stage, meaning an unknown value, is handled like heading to the passenger in the map
        // logic.
        RideOngoingStage stage = RideOngoingStage.Companion.fromValue(chamada.getAndamento());

        // The accepted ride is persisted here; selecionarActivityTwo reads it back.
        ChamadaPreferences.getInstance().setChamadaAtendida(new ChamadaAtendida(chamada, usuarioChamada));
        ChamadaPreferences.getInstance().setIdEnderecoDestino(chamada.getIdChamadaEnderecoDestino());
        if (stage == null) {
            chamada.setAndamento(RideOngoingStage.HEADING_TO_THE_PASSENGER.getValue());
        }

        // Speaks the pickup street and number only while heading to the passenger, only for rides
        // not started inside the taxi, and only when audio notification is on.
        if (chamada.getAndamento().equals(RideOngoingStage.HEADING_TO_THE_PASSENGER.getValue())) {
            if (chamada.rideType() != RideType.IN_TAXI && isAudioNotificacao(this))

                Speaker.INSTANCE.sayNow(getString(R.string.ride_accepted_phrase, chamada.getRua() + ", " + chamada.getNumero()));
        }

        // A ride started inside the taxi jumps to RIDING in andamento, but the local stage keeps
        // its earlier value for the map branch below.
        if (chamada.rideType() == RideType.IN_TAXI) {
            chamada.setAndamento(RideOngoingStage.RIDING.getValue());
        }

        // Heading, arrived or unknown stage places the passenger marker. When heading or unknown,
        // the marker is re-added and the camera fitted to the passenger and the driver; when
        // arrived, to all markers. While riding, the stored destination is marked only when its
        // coordinates are non-zero.
        if (RideOngoingStage.HEADING_TO_THE_PASSENGER == stage || RideOngoingStage.ARRIVED == stage || stage == null) {
            if (chamada != null) {
                mapaFragment.removePassengerMarker();
                mapaFragment.addPassengerMarker(new
                        GeoPosicao(chamada.getLat(), chamada.getLon()));
            }
            if (RideOngoingStage.HEADING_TO_THE_PASSENGER == stage || stage == null) {
                mapaFragment.boundAllMarkersAndPolyline();
                if (chamada != null) {
                    mapaFragment.removePassengerMarker();
                }
                mapaFragment.addPassengerMarker(new
                        GeoPosicao(chamada.getLat(), chamada.getLon()));
                mapaFragment.boundPassangerAndDriverMarkersAndPolyline();
            } else {
                mapaFragment.boundAllMarkersAndPolyline();
            }
        } else if (RideOngoingStage.RIDING == stage) {
            if (!TextUtils.isEmpty(ChamadaPreferences.getInstance().getEnderecoDestino())) {
                GeoPosicao destinationPosicao = ChamadaPreferences.getInstance().getGeoposicaoEnderecoDestino();
                if (destinationPosicao != null && destinationPosicao.getLatitude() != 0 && destinationPosicao.getLongitude() != 0) {
                    mapaFragment.addDestinationMarker(destinationPosicao);
                    mapaFragment.boundAllMarkersAndPolyline();
                }
            }
        }

        // Offer fragments are dropped before the ride screen is chosen.
        removeOfferFragments();
        // With way-ticket data and ride status "2", payment status "3" opens the payment screen
        // through selecionarActivity, and "2" opens the awaiting-confirmation screen through
        // selecionarActivityTwo. Every other case pushes a new InRideFragment onto the back stack
        // under RideOngoingFragmentTag, the tag isShowingRide looks for.
        if(chamada.getDadosWayTicket() != null){
            if(chamada.getStatusChamada().equals("2")){
                if (chamada.getDadosWayTicket().getStatusPg().equals("3") && chamada.getStatusChamada().equals("2")) {
                    selecionarActivity();
                }
                //TRATAR TELA DE AGUARDANDO
                else if (chamada.getDadosWayTicket().getStatusPg().equals("2") && chamada.getStatusChamada().equals("2")) {
                    selecionarActivityTwo();
                }
                else {
                    // DEFAULT
                    InRideFragment rideOngoingFragment = InRideFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                            .addToBackStack(null).commitAllowingStateLoss();
                }
            } else {
                InRideFragment rideOngoingFragment = InRideFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        } else {
            InRideFragment rideOngoingFragment = InRideFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }

    private void selecionarActivityTwo() {
        // Re-reads the accepted ride just stored by showRide and repeats the status check. If a
        // stored ride fails that check, no screen is shown.
        ChamadaAtendida chamada = ChamadaPreferences.getInstance().getChamadaAtendida();
        if(chamada != null){
            if (chamada.getChamada().getDadosWayTicket().getStatusPg().equals("2") && chamada.getChamada().getStatusChamada().equals("2")) {
                // The ride value, the fare type JSON and the payment type JSON come from
                // preferences. Gson returns null for an empty string, so a missing fare or payment
                // type falls back to the in-ride fragment.
                String value = PreferencesUtil.getPref(this, "ride_value", "");
                Gson gson = new Gson();
                String json = PreferencesUtil.getPref(MainActivity.this, "fareType", "");
                String tipoPgString = PreferencesUtil.getPref(MainActivity.this, "currentRidePaymentType", "");
                FareType fareType = gson.fromJson(json, FareType.class);
                PaymentType paymentType = gson.fromJson(tipoPgString, PaymentType.class);
                if (value != null && fareType != null && paymentType != null) {
                    startActivity(AguardandoConfirmacaoActivity.getIntent(this, value, fareType, paymentType, 1));
                } else {
                    InRideFragment rideOngoingFragment = InRideFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                            .addToBackStack(null).commitAllowingStateLoss();
                }
            }
        } else {
            InRideFragment rideOngoingFragment = InRideFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }


    private void selecionarActivity() {
        // Same preference reads and fallback as selecionarActivityTwo, but it opens the payment
        // screen.
        String value = PreferencesUtil.getPref(this, "ride_value", "");
        Gson gson = new Gson();
        String json = PreferencesUtil.getPref(MainActivity.this, "fareType", "");
        String tipoPgString = PreferencesUtil.getPref(MainActivity.this, "currentRidePaymentType", "");
        FareType fareType = gson.fromJson(json, FareType.class);
        PaymentType paymentType = gson.fromJson(tipoPgString, PaymentType.class);
        if (value != null && fareType != null && paymentType != null) {
            startActivity(PaymentActivity.getIntent(this, value, fareType, paymentType, 1));
        } else {
            InRideFragment rideOngoingFragment = InRideFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, rideOngoingFragment, "RideOngoingFragmentTag")
                    .addToBackStack(null).commitAllowingStateLoss();
        }
    }


    public void addMarkersToFixedRideOffer(GeoPosicao driverPosition, GeoPosicao passengerPosition) {
        // Adds both offer markers without removing earlier ones, then fits the camera to all
        // markers.
        mapaFragment.addPassengerMarker(driverPosition);
        mapaFragment.addDestinationMarker(passengerPosition);
        mapaFragment.boundAllMarkersAndPolyline();
    }

    public void showWaitingRideFragment() {

        // Skipped when the shared instance is already added or visible, or when the activity is
        // gone. Otherwise the toolbar is shown, the fragment replaces the container under the
        // WaitingRideFragment tag, and the availability switch becomes usable.
        if (!waitingRideFragment.isAdded() && !waitingRideFragment.isVisible() && activityPresent()) {

            showToolbar(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, waitingRideFragment, "WaitingRideFragment")
                    .addToBackStack(null).commitAllowingStateLoss();
            availabilitySwitch.setEnabled(true);
        }
    }

    public boolean isShowingRide() {
        // True only when a fragment under RideOngoingFragmentTag exists and is visible.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RideOngoingFragmentTag");
        return fragment != null && fragment.isVisible();
    }

    protected void validateNoConnectionAndShowDialog() {
        // Shows or hides the no-connection banner that is part of the layout; no dialog is
        // created.
        ConstraintLayout layoutInternet = findViewById(R.id.relativeNoConnection);

        if (internetAvailable()) {
            layoutInternet.setVisibility(View.GONE);
        } else {
            layoutInternet.setVisibility(View.VISIBLE);
        }
    }

    private void initClickListener(View dialogAccept) {
        ImageView imgClose = dialogAccept.findViewById(R.id.img_close);
        // Closing the sheet stores ECONOMY_BATTERY as "1", so resumeSetup no longer asks about
        // battery saver. The settings link goes through intentEconomia.
        imgClose.setOnClickListener(view -> {
            locationDisableDialogEconomy.dismiss();
            savePreferences(Preferences.INSTANCE.getECONOMY_BATTERY());
        });

        TextView configuration = dialogAccept.findViewById(R.id.text_view_configuration);
        configuration.setOnClickListener(v -> {
            intentEconomia();
        });
    }

    private void testeUseDataBackground() {
        // Prompts only on a metered active network, from API 24, and only when the system
        // restricts this app's background data.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isMetered;
        isMetered = connMgr.isActiveNetworkMetered();
        if (isMetered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int status = connMgr.getRestrictBackgroundStatus();
                if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                    enableBackgroundUseData();
                }
            }
        }
    }

    public void enableBackgroundUseData() {
        // Needs API 23 and an activity that is not finishing, since this also runs from
        // DataSaverChangedBroadcastReceiver. Declining stores DADOS_USO as "1", which stops
        // resumeSetup from checking again.
        if (!isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locationDisableDialogUseDados = new MaterialDialog.Builder(this)
                    .title(getString(R.string.mensagem_aviso_dialog))
                    .content(getString(R.string.mensagem_desativar_modo_use_dados))
                    .cancelable(false)
                    .negativeText(getString(R.string.mensagem_cancelar_dialog))
                    .canceledOnTouchOutside(false)
                    .autoDismiss(false)
                    .positiveText(R.string.ir_configuracao)
                    .onPositive((dialog, which) -> intentBackground())
                    .onNegative((dialog, which) -> savePreferences(Preferences.INSTANCE.getDADOS_USO()))
                    .show();
            startPolling();
        }
    }

    private void intentBatteryBackground() {
        String url = "";

        openYoutubeLink(url);
    }

    private void openYoutubeLink(String id) {
        // The app URI is tried first; if no activity handles it, the web URL is tried, and if
        // neither resolves, the failure is only logged.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "WrGQRC1MkBU&feature"));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + "WrGQRC1MkBU&feature" + "=youtu.be"));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                startActivity(webIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("Failure", e.toString());
            }
        }
    }

    private void intentBackground() {
        // The prompt is closed and polling restarted before the app leaves for settings.
        if (locationDisableDialogUseDados != null && locationDisableDialogUseDados.isShowing()) {
            locationDisableDialogUseDados.dismiss();
        }
        startPolling();
        try {
            // Opens this app's background data restriction settings.
            startActivity(new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                    Uri.parse("package:" + MainActivity.this.getPackageName())));
        } catch (ActivityNotFoundException e) {
            if (locationDisableDialogUseDados != null && locationDisableDialogUseDados.isShowing()) {
                locationDisableDialogUseDados.dismiss();
            }
        }
    }

    private void intentDevloper() {
        if (locationDisableDialogDevelop != null && locationDisableDialogDevelop.isShowing()) {
            locationDisableDialogDevelop.dismiss();
        }
        startPolling();
        try {
            // Opens developer options under request 24. If the device has no such screen, the
            // prompt is closed and a toast asks the driver to turn developer mode off.
            Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(myIntent, 24);
        } catch (ActivityNotFoundException e) {
            dismissModeDeveloperDisableDialog();
            Toast.makeText(this, "Desative o modo desenvolvedor para continuar usando o aplicativo.", Toast.LENGTH_LONG).show();
        }
    }


    private void intentEconomia() {
        try {
            Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
            startPolling();
            // For one manufacturer, matched exactly on Build.MANUFACTURER, on API 25 and above a
            // vendor battery screen is resolved first; if it is absent, the standard battery saver
            // settings open instead. On API 22 to 24, the vendor screen is started without
            // resolving, so a missing one lands in the catch below. Other devices go straight to
            // battery saver settings. All of these use request 23.
            if ("samsung".equals(Build.MANUFACTURER)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                    intent.setPackage(MainActivity.this.getPackageName());
                    PackageManager packageManager = MainActivity.this.getPackageManager();
                    ResolveInfo resolvedIntentInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (resolvedIntentInfo != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivityForResult(intent, 23);
                    } else {
                        Intent intent1 = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivityForResult(intent1, 23);
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivityForResult(intent, 23);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.this.startActivityForResult(intent, 23);
            }
        } catch (
                ActivityNotFoundException e) {
            // When no settings screen exists, the sheet is closed and a toast asks the driver to
            // turn the saver off.
            dimissModeEconomiaBateria();
            Toast.makeText(this, "Desative a economia de bateria para continuar usando o aplicativo.", Toast.LENGTH_LONG).show();
        }
    }

    private void savePreferences(String key) {
        // Stores "1" under the key, the value resumeSetup treats as already declined, and closes
        // the prompt tied to that key if it is showing. For example, the DADOS_USO key dismisses
        // only locationDisableDialogUseDados.
        PreferencesUtil.savePref(this, key, "1");

        if (Preferences.INSTANCE.getSOBREPOR().equals(key) && locationDisableDialogSobrePor != null && locationDisableDialogSobrePor.isShowing()) {
            locationDisableDialogSobrePor.dismiss();
        }
        if (Preferences.INSTANCE.getDEVELLOPER().equals(key) && locationDisableDialogDevelop != null && locationDisableDialogDevelop.isShowing()) {
            locationDisableDialogDevelop.dismiss();
        }
        if (Preferences.INSTANCE.getECONOMY_BATTERY().equals(key) && locationDisableDialogEconomy != null && locationDisableDialogEconomy.isShowing()) {
            locationDisableDialogEconomy.dismiss();
        }
        if (Preferences.INSTANCE.getDADOS_USO().equals(key) && locationDisableDialogUseDados != null && locationDisableDialogUseDados.isShowing()) {
            locationDisableDialogUseDados.dismiss();
        }
        if (Preferences.INSTANCE.getDADOS_BATTERY().equals(key) && locationDisableDialogBattery != null && locationDisableDialogBattery.isShowing()) {
            locationDisableDialogBattery.dismiss();
        }

    }

    private void accetptNow(TermosItem termosItem) {

        // Terms dialog with no option to postpone. Accepting sends the terms id through the
        // presenter, and tapping the text opens the terms page in a browser.
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_terms, null, false);
        TextView txtDialogContent = customView.findViewById(R.id.txt_dialog_content);

        txtDialogContent.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://taxi-terms.example/termos-e-condicoes-de-uso/condicoes-de-pagamentos-de-taxistas-central-juridica/"));
            startActivity(i);
        });

        new MaterialDialog.Builder(this)
                .customView(customView, false)
                .positiveText(R.string.dialog_accept_terms_use)
                .positiveColor(ContextCompat.getColor(this, R.color.primary_color))
                .onPositive((dialog, which) -> {
                    termoContratoPresenter.updateTermo(this, termosItem.getId());
                    dialog.dismiss();
                }).build().show();
    }


    private void acceptLater(TermosItem termosItem) {
        // Same dialog plus a second button that only closes it, leaving the terms unaccepted.
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_terms, null, false);

        TextView txtDialogContent = customView.findViewById(R.id.txt_dialog_content);
        txtDialogContent.setOnClickListener(v -> {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://taxi-terms.example/termos-e-condicoes-de-uso/condicoes-de-pagamentos-de-taxistas-central-juridica/"));
            startActivity(i);
        });

        new MaterialDialog.Builder(this)
                .customView(customView, false)
                .positiveText(R.string.dialog_accept_terms_use)
                .positiveColor(ContextCompat.getColor(this, R.color.primary_color))
                .onPositive((dialog, which) -> {
                    termoContratoPresenter.updateTermo(this, termosItem.getId());
                    dialog.dismiss();
                }).negativeText(R.string.dialog_accept_later_terms_use)
                .negativeColor(ContextCompat.getColor(this, R.color.primary_color))
                .onNegative((dialog, which) -> dialog.dismiss())
                .build().show();
    }


    private void setupBatteryMode() {
        // Listens for power save mode changes through PowerConnectionReceiver; the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(economySaverChangedBroadcastReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(economySaverChangedBroadcastReceiver, intentFilter);
        }

    }

    //coding technique for onCreate, 3 seconds to show everything
    private final Runnable executeAfterOnCreate = new Runnable() {
        // Runs TIME_TO_SHOW_ALL_PERMISSIONS (3000 ms) after setup: fetches the ranking, checks
        // mandatory driver data, checks for updates and applies the keep-screen-on setting. It
        // assumes controller is set, which initialAppSetup does before posting this runnable.
        @Override
        public void run() {
            controller.buscaRanking();
            verifyObrigatoryData();
            controller.verificaAtualizacoes();
            setupLockScreen();
        }
    };
    /**
     * Created on the main thread during construction, so the no-argument constructor binds it to
     * the main looper.
     */
    private final Handler handlerOnCreate = new Handler();

    /**
     * Reacts to user toggles only, since programmatic changes detach it. The fragment receives
     * !isChecked, so checked means busy. On switching to busy, a toast shows the busy timer from
     * timer_delay, defaulting to the first entry of timer_entries_values; a stored "10" gives a
     * 10-minute message. Nothing happens when the waiting fragment is not attached.
     */
    private final CompoundButton.OnCheckedChangeListener availabilityCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (ExtensionsKt.isAttachedToActivity(waitingRideFragment)) {
                waitingRideFragment.updateAvailability(!isChecked);
                if (isChecked) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    String timerDelay = sharedPreferences.getString("timer_delay", getApplication().getResources().getStringArray(R.array.timer_entries_values)[0]);
                    Toast.makeText(getApplicationContext(), "O tempo em ocupado será de: " + timerDelay + " minutos.", Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    /**
     * Restores the normal status bar: stable fullscreen layout flags, the app's color from API 23,
     * and clearing the FLAG_LAYOUT_NO_LIMITS that setAsFullScreen sets.
     */
    public void resetStatusBarColor() {
        final Window window = MainActivity.this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.status_bar_main));
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Draws content behind a transparent status bar with dark icons. Translucent status is cleared
     * first, and the layout limits are then removed.
     */
    public void setAsFullScreen() {
        setWindowFlag(MainActivity.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        Window window = MainActivity.this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Sets or clears the given bits in the window's layout flags and reapplies them. With on
     * false, flags &= ~bits clears only those bits; for example, flags 0b0110 with bits 0b0100
     * become 0b0010.
     */
    private void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    void showReceipt(PollingResponse response) {
        try {
            // Waits 5000 ms, then opens ReceiptActivity with a receipt built from the answered
            // ride under request 44. The try block covers only posting the delayed task.
            new Handler().postDelayed(() -> {
                Intent i = new Intent(getApplicationContext(), ReceiptActivity.class);
                i.putExtra("receipt_data", Receipt.Companion.getReceipt(response.getAtendida().getChamada()));
                startActivityForResult(i, 44);
            }, 5000);
        } catch (Exception e) {
            Log.e("Failure", e.toString());
        }
    }

    /**
     * Returns true when id equals the last early-finished ride id stored under EARLY_FINISH;
     * otherwise it stores id and returns false. For example, with 0 stored, id 57 gives false and
     * stores 57, and a second call with 57 gives true. A preferences failure returns true, so the
     * event counts as already handled.
     */
    boolean alreadyShowRide(int id) {
        try {
            SharedPreferences pref = getSharedPreferences("br.com.aldevo.taxista", MODE_PRIVATE);
            boolean show = pref.getInt("EARLY_FINISH", 0) == id;

            if (!show) {
                SharedPreferences.Editor edit1 = pref.edit();
                edit1.putInt("EARLY_FINISH", id);
                edit1.apply();
            }
            return show;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * An inner class rather than a static one, so it can call the activity's sheet methods. From
     * API 23 it shows the battery saver sheet when power save is on and dismisses it otherwise.
     */
    public class PowerConnectionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isPowerSaveMode = powerManager.isPowerSaveMode();
                if (isPowerSaveMode) {
                    showModeEconomyBattery();
                } else {
                    dimissModeEconomiaBateria();
                }
            }
        }
    }

    private final DataSaverChangedBroadcastReceiver dataSaverChangedBroadcastReceiver = new DataSaverChangedBroadcastReceiver();

    /**
     * Runs the same checks as testeUseDataBackground each time the data saver state changes.
     */
    private class DataSaverChangedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.isActiveNetworkMetered() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int status = connectivityManager.getRestrictBackgroundStatus();
                if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                    enableBackgroundUseData();
                }
            }
        }
    }

    private final PowerConnectionReceiver economySaverChangedBroadcastReceiver = new PowerConnectionReceiver();

    /**
     * Receives the parceled Location under new_location_extra from local NEW_LOCATION_ACTION
     * broadcasts, delivered on the main thread, and passes it to gotLocation.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            gotLocation(intent.getParcelableExtra("new_location_extra"));
        }
    };

    /**
     * Gives presenters and helpers this activity as their Context.
     */
    @Override
    public Context context () {
        return this;
    }

}
