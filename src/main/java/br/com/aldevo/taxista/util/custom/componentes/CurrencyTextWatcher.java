/*
 * Reformats an EditText as a Brazilian real amount on each change, treating all typed digits as
 * cents.
 */
package br.com.aldevo.taxista.util.custom.componentes;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyTextWatcher implements TextWatcher {

    private String current = "";
    private EditText editText;

    public CurrencyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (!s.toString().equals(current)) {
                // Removing R, $, commas and dots leaves the digits, so "R$ 12,345" parses as 12345
                // and, divided by 100, shows as "R$ 123,45".
                String userInput = s.toString().replaceAll("[R$,.]", "");
                // The listener is detached while the text is rewritten so setText does not
                // re-enter this method; current also turns an unchanged text into a no-op.
                editText.removeTextChangedListener(this);
                if (!userInput.equals("")) {
                    double parsed = Double.parseDouble(userInput);
                    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
                    DecimalFormatSymbols symbols = ((DecimalFormat) format).getDecimalFormatSymbols();
                    symbols.setCurrencySymbol("R$ ");
                    ((DecimalFormat) format).setDecimalFormatSymbols(symbols);
                    String formatted = format.format((parsed / 100));
                    current = formatted;
                    editText.setText(formatted);
                    editText.setSelection(formatted.length());
                } else {
                    editText.setText("");
                }
                editText.addTextChangedListener(this);
            }
        } catch (NumberFormatException e) {
            // The listener was removed before parsing could fail, so it is reattached; the
            // fallback text is then set with it attached and passes back through this method.
            Crashlytics.getInstance().core.logException(e);
            editText.addTextChangedListener(this);
            editText.setText("R$ 0.00");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
