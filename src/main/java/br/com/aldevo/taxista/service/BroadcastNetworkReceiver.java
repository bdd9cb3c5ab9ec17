/*
 * Reacts to each broadcast it receives by telling the current screen to show its no-connection
 * state. It reads the application's current activity and fragment, keeps whichever implements
 * IChangeConnection, and prefers the fragment. The intent's contents are never read.
 */
package br.com.aldevo.taxista.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.aldevo.taxista.application.AldeVo;

public class BroadcastNetworkReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        IChangeConnection iChangeConnection = null;
        // The cast throws ClassCastException if the application object is not an AldeVo.
        AldeVo application = (AldeVo)context.getApplicationContext();


        if (application.actualActivity != null && application.actualActivity instanceof IChangeConnection)
        {
            iChangeConnection = (IChangeConnection)application.actualActivity;
        }

        // The current fragment takes precedence over the activity
        if (application.actualFragment != null && application.actualFragment instanceof IChangeConnection)
        {
            iChangeConnection = (IChangeConnection)application.actualFragment;
        }

        // If neither the activity nor the fragment implements the interface, the broadcast has no
        // effect.
        if (iChangeConnection != null)
        {
            iChangeConnection.showNoConnection();
        }
    }
}
