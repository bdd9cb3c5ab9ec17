/*
 * Broadcast receiver that runs Logout.logout and then opens the login screen in a cleared new
 * task; it does nothing when the context is null.
 */
package br.com.aldevo.taxista.logout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import br.com.aldevo.taxista.login.LoginActivity

class LogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            Logout.logout(context)
            context.startActivity(Intent(context, LoginActivity::class.java).putExtra("logout_extra", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
