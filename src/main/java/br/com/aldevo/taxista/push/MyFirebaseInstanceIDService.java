/*
 * Receives a refreshed Firebase instance ID token, passes it to the c_2 and b_2 calls, and stores
 * it in the private "GCM" preferences under "registration_id".
 */
package br.com.aldevo.taxista.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.helpshift.c_2;
import com.helpshift.c_2$4;
import com.helpshift.o.a.b_2;

/*
Sets a device token for send push notification
 */

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";


    @Override
    public void onTokenRefresh() {

        // The token is forwarded and stored before it is logged; if it is null, null is forwarded
        // and stored as well.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendRegistrationToServer(refreshedToken);
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {

        c_2.a();
        b_2.a_2.a().a(new c_2$4(this, refreshedToken));
        // Saves the new token
        storeRegistrationId(this, refreshedToken);

    }

    /**
     * Overwrites any earlier value. apply() writes to disk asynchronously, so the method returns
     * before the write has finished.
     */
    public void storeRegistrationId(Context context, String regId) {
        SharedPreferences prefs = context.getSharedPreferences(
                "GCM",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.apply();
    }

}
