/*
 * Acts as the tap target for push notifications. It opens LoginActivity only when LifecycleHandler
 * reports the app closed, and it always finishes itself immediately.
 */
package br.com.aldevo.taxista.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.aldevo.taxista.activity.semcontroler.LoginActivity;
import br.com.aldevo.taxista.application.LifecycleHandler;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(LifecycleHandler.appIsClosed()) {
            Intent intent = new Intent(NotificationActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

}
