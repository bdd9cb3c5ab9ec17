/*
 * Pairs the screen and presenter sides of location checks. The presenter starts services and
 * checks permissions and device modes. The View shows or dismisses a dialog for each condition
 * found.
 */
package br.com.aldevo.taxista.location;

import android.content.Context;

public interface LocationConnectivityContract {

    /**
     * Each show method has a matching dismiss, so a dialog can be cleared once its condition ends.
     */
    interface View {
        void askForLocationPermission();
        void showLocationDisableDialog();
        void dismissLocationDisableDialog();
        void showModeDeveloperDisableDialog();
        void dismissModeDeveloperDisableDialog();
        void showModeEconomyBattery();
        void dimissModeEconomiaBateria();
        void showBatteryBackground();
        void dimissBatteryBackground();
    }

    interface Presenter {
        void startLocationService(Context context);
        void stopLocationService(Context context);
        boolean hasLocationPermission(Context context);
        void requestLocationPermission();
        void registerForLocationConnectivityChange(Context context);
        void onLocationConnectivityChanged(Context context);
        void unRegisterForLocationConnectivityChange(Context context);
        void verifyMockLocation(Context context);
        void onModeDeveloper(Context context);
        void onModeEconomiaBateria(Context context);
        boolean isDevMod(Context context);
        void onModeBatteryBackground(Context context);
    }
}
