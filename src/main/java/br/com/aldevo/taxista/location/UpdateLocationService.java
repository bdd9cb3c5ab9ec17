/*
 * Background service that streams fused location fixes while it runs. onCreate connects a
 * GoogleApiClient, and onConnected checks location permission and requests high-accuracy updates.
 * Each fix must pass a mock-location filter. An accepted fix is stored in the static
 * currentLocation, sent as VERIFICAR_MOCK through DispatcherMessage, passed to the static
 * LocationObserver registrations, and sent to BackgroundService as MSG_LOCATION_UPDATE. The
 * service is started rather than bound, and it stops itself when neither location permission is
 * granted.
 */
package br.com.aldevo.taxista.location;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.interfaces.LocationObserver;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.util.Util;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.ConcurrentLinkedQueue;

public class UpdateLocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Static so getCurrentLocation works without a service reference. It is null until the first
     * accepted fix and is not reset by onDestroy.
     */
    private static Location currentLocation = null;
    /**
     * Static so screens can register without binding. Observers stay registered until
     * removeLocationObserver, independent of the service's lifetime.
     */
    private static ConcurrentLinkedQueue<LocationObserver> observers = new ConcurrentLinkedQueue<>();
    private GoogleApiClient googleApiClient;
    Location lastKnownLocation;

    public static void addLocationObserver(LocationObserver observer) {
        observers.add(observer);
    }
    public static void removeLocationObserver(LocationObserver observer) {
        observers.remove(observer);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind and must use the static accessors.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);

        googleApiClient = builder.build();
        // Connecting is asynchronous; updates start only in onConnected.
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        googleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough. With neither, the service stops itself
        // instead of requesting updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
        } else {
            lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, createLocationRequest(), this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // After reconnecting, onConnected runs again and requests updates anew.
        googleApiClient.reconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Both intervals are 5000 ms, so fixes arrive about every five seconds and no faster.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return locationRequest;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Example: a mock fix from a normal driver is dropped and currentLocation keeps its
        // previous value. A test driver's mock fix is accepted like a real one.
        if (!Util.isMockSettingsON(location) || Taxista.getInstance().isTaxistaTeste()) { //Localizações simuladas só são aceitas para o taxista de teste
            currentLocation = location;
            broadcastLocation(location);
            locationUpdate(location);
        }
    }

    private void broadcastLocation(Location location) {
        // Capitalised "Location" key, read by TelaInicialListener's VERIFICAR_MOCK case.
        final Message msg = Message.obtain(null, MessageTypes.VERIFICAR_MOCK.getValue());
        Bundle bundleLocation = new Bundle();
        bundleLocation.putParcelable("Location", location);
        msg.setData(bundleLocation);
        // Dispatch runs synchronously, before the observers get the fix.
        DispatcherMessage.getInstance().dispatchMessage(msg); //Atualizo os listeners para saber da localização

        if (observers != null && observers.size() > 0) {
            for (LocationObserver observer : observers) {
                observer.gotLocation(location);
            }
        }
    }

    private void locationUpdate(Location location) {
        // Lower-case "location" key, matching the key TelaInicialListener reads for
        // MSG_LOCATION_UPDATE.
        final Message msg = Message.obtain(null, MessageTypes.MSG_LOCATION_UPDATE.getValue());
        Bundle bundleLocation = new Bundle();
        bundleLocation.putParcelable("location", location);
        msg.setData(bundleLocation);
        BackgroundService.sendMessage(msg); //Envio a localização ao BackgroundService
    }

    /**
     * Returns the last accepted fix, or null before any fix arrives. Mock fixes from non-test
     * drivers never reach it.
     */
    public static Location getCurrentLocation() {
        return currentLocation;
    }
}
