/*
 * Splits a switch preference row into two inputs. onBindView finds the first Switch in the bound
 * row and listens to it. That listener stores the new state and forwards the change. A tap on the
 * row goes to the listener's onClick instead of the default toggle. The last bound view is kept so
 * that onClick can pass it on.
 */
package br.com.aldevo.taxista.view;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * SwitchPreference whose switch and row report apart: toggling the switch stores the new state
 * and calls onCheckedChanged, tapping the rest of the row calls onClick without toggling.
 */
public class VDTSwitchPreference extends SwitchPreference {

    public interface SwitchPlusClickListener {
        void onCheckedChanged(Switch buttonView, boolean isChecked);

        void onClick(View v);
    }

    private SwitchPlusClickListener switchClickListener;
    private View view;

    public VDTSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null brings back the default row behaviour, so a row tap toggles the switch again.
     */
    public void setSwitchClickListener(SwitchPlusClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    /**
     * Sets the state without calling onCheckedChanged.
     */
    public void setCheckedWithoutListener(boolean checked) {
        setChecked(checked);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Kept for onClick; it is whichever view was bound last.
        this.view = view;
        Switch switchView = procuraSwitch(view);
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Binding sets the stored state again; only a change by the user goes on.
                    if (isChecked == isChecked()) {
                        return;
                    }
                    // Storing first means the listener already sees isChecked() matching the new
                    // state.
                    setChecked(isChecked);
                    if (switchClickListener != null) {
                        switchClickListener.onCheckedChanged((Switch) buttonView, isChecked);
                    }
                }
            });
        }
    }

    @Override
    protected void onClick() {
        if (switchClickListener != null) {
            switchClickListener.onClick(view);
        } else {
            // Without a listener the row keeps the default toggle.
            super.onClick();
        }
    }

    /**
     * A depth-first search returns the first Switch in child order, or null when the row has none.
     */
    private static Switch procuraSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                Switch encontrado = procuraSwitch(grupo.getChildAt(i));
                if (encontrado != null) {
                    return encontrado;
                }
            }
        }
        return null;
    }
}
