/*
 * A dialog click listener that unticks the given CheckBoxPreference. It does this whichever button
 * it is attached to, since the which argument is not checked.
 */
package br.com.aldevo.taxista.activity.semcontroler;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

class UncheckPreferenceOnClickListener implements DialogInterface.OnClickListener {

    final UserPreferencesActivity activity;
    final CheckBoxPreference preference;

    UncheckPreferenceOnClickListener(UserPreferencesActivity activity, CheckBoxPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.setChecked(false);

    }
}
