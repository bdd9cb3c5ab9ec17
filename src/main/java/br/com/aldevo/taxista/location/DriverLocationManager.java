/*
 * Presenter base for location checks. Service start and stop go through explicit intents. Provider
 * changes show or hide the view's location-disabled dialog. registerForLocationConnectivityChange
 * creates and registers a receiver that calls back onLocationConnectivityChanged.
 * unRegisterForLocationConnectivityChange releases that same receiver, so the two calls must be
 * paired.
 */
package br.com.aldevo.taxista.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import br.com.aldevo.taxista.broadcast.LocationConnectivityReceiver;
import br.com.aldevo.taxista.util.LegacyPermissionsUtil;

/**
 * Starts and stops UpdateLocationService and watches whether location providers are switched on.
 * The battery, developer-mode and mock-location members are left to a subclass.
 */
public abstract class DriverLocationManager implements LocationConnectivityContract.Presenter{
    /**
     * Set by registerForLocationConnectivityChange and released by
     * unRegisterForLocationConnectivityChange.
     */
    private LocationConnectivityReceiver receiver;
    private LocationConnectivityContract.View view;

    public DriverLocationManager(LocationConnectivityContract.View view) {
        this.view = view;
    }

    @Override
    public void startLocationService(Context context) {
        // UpdateLocationService returns START_STICKY, so the system recreates it after it is
        // killed, until stopLocationService stops it.
        context.startService(new Intent(context, UpdateLocationService.class));
    }

    @Override
    public void stopLocationService(Context context) {
        context.stopService(new Intent(context, UpdateLocationService.class));
    }

    @Override
    public boolean hasLocationPermission(Context context) {
        return LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(context);
    }

    @Override
    public void requestLocationPermission() {
        view.askForLocationPermission();
    }

    @Override
    public void registerForLocationConnectivityChange(Context context) {
        receiver = new LocationConnectivityReceiver(this);
        context.registerReceiver(receiver, receiver.getFilter());
    }

    @Override
    public void onLocationConnectivityChanged(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The dialog appears only when both the GPS and network providers are off; either one
        // being on dismisses it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            view.showLocationDisableDialog();
        } else {
            view.dismissLocationDisableDialog();
        }
    }

    @Override
    public void unRegisterForLocationConnectivityChange(Context context) {
        context.unregisterReceiver(receiver);
    }
}
