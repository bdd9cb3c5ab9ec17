/*
 * Reformats an EditText's digits into the ###.###.###-## pattern on every change, writes the
 * result back and moves the cursor to the end.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

public class CPFTextWatcher implements TextWatcher {

    private static final String maskCPF = "###.###.###-##";
    boolean isUpdating;
    String old = "";
    private EditText editText;

    public CPFTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static String unmask(String s) {
        return s.replaceAll("[^0-9]*", "");
    }

    /**
     * ###.###.###-##
     ***/
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = CPFTextWatcher.unmask(s.toString());
        String mascara = "";
        // setText below fires onTextChanged again; isUpdating lets that nested call only record
        // the digits in old and return.
        if (isUpdating) {
            old = str;
            isUpdating = false;
            return;
        }
        int index = 0;
        for (char m : maskCPF.toCharArray()) {
            // Separators are added only while the digit count grows, or shrinks before the digits
            // run out: old "123" plus a 4 yields "123.4", but deleting the 4 gives "123" with no
            // trailing dot.
            if (m != '#' && str.length() > old.length() || m != '#' && str.length() < old.length() && str.length() != index) {
                mascara += m;
                continue;
            }
            try {
                if (index >= str.length()) {
                    break;
                }
                mascara += str.charAt(index);
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                break;
            }
            index++;
        }
        isUpdating = true;
        editText.setText(mascara);
        editText.setSelection(mascara.length());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
