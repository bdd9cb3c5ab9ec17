/*
 * Activity that only shows the read-contacts permission layout when created, with no logic of its
 * own.
 */
package br.com.aldevo.taxista.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.aldevo.taxista.R;

public class ReadContactsPermissionScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_contacts_permission_screen);

    }
}
