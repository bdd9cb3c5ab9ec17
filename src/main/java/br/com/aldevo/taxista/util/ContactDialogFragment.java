/*
 * Shows the fragment_dialog_contacts layout as a dialog whose close icon dismisses it.
 */
package br.com.aldevo.taxista.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import br.com.aldevo.taxista.R;

public class ContactDialogFragment extends DialogFragment {
    ImageView ivClose = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_contacts, container, false);
        ivClose = view.findViewById(R.id.fragment_dialog_rate_taxi_driver_iv_close);
        // getDialog() runs at click time, not at inflation, so each view from onCreateView
        // dismisses whichever dialog the fragment holds when tapped.
        ivClose.setOnClickListener((v) -> {
            getDialog().dismiss();
        });
        return view;
    }
}
