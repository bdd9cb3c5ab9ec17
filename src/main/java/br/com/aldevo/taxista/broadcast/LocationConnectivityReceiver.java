/*
 * Forwards location-provider changes to a presenter. The receiver builds its own filter for
 * PROVIDERS_CHANGED_ACTION, which the registering code is expected to obtain through getFilter.
 */
package br.com.aldevo.taxista.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import br.com.aldevo.taxista.location.LocationConnectivityContract;

public class LocationConnectivityReceiver extends BroadcastReceiver {

    private LocationConnectivityContract.Presenter presenter;
    private IntentFilter filter;

    public LocationConnectivityReceiver(LocationConnectivityContract.Presenter presenter) {
        this.presenter = presenter;
        filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking the action ignores other intents if the receiver is registered with a wider
        // filter than its own.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            presenter.onLocationConnectivityChanged(context);
        }
    }

    public IntentFilter getFilter() {
        return this.filter;
    }
}
