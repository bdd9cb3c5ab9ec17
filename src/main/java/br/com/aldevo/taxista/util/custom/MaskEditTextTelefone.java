/*
 * Formats phone input live in an EditText. unmask strips punctuation and spaces down to digits,
 * and each watcher from insert or insertWhitoutDDD picks a pattern by digit count and rebuilds the
 * text through setMascara. Each watcher keeps its own update flag and its own previous digit
 * string. Its own setText call fires onTextChanged again, and that nested call only records the
 * digits and clears the flag.
 */
package br.com.aldevo.taxista.util.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MaskEditTextTelefone {
    /**
     * Método utilizado para remover a formatação no campo e deixar somente números
     *
     * @param s - String telefone
     * @return unmask - Telefone sem mascara
     */
    public static String unmask(String s) {

        // For example, "(11) 9876-5432" becomes "1198765432"; characters other than these
        // separators, such as letters, are kept.
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[)]", "").replaceAll(" ", "");

    }

    /**
     * Método utilizado para inserir a máscara no campo Telefone
     *
     * @param editText - EditText do telefone
     */
    public static TextWatcher insert(final EditText editText) {
        return new TextWatcher() {

            // Must be set before setText, because setText calls onTextChanged again at once;
            // without it the watcher would keep re-masking its own output.
            private boolean isUpdating;
            private String numero;
            // Digits as of the last programmatic update; it starts empty, so the first typed digit
            // counts as a change in length.
            private String valorAntigoNumero = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numero = unmask(s.toString());

                if (isUpdating) {
                    valorAntigoNumero = numero;
                    isUpdating = false;
                    return;
                }

                String mascara = "";
                // More than 10 digits selects the five-then-four pattern, so "11987654321" becomes
                // "(11) 98765-4321"; empty text leaves mascara as "" and clears the field.
                if (numero.length() > 10 && !s.toString().equals("")) {
                    mascara = setMascara("(##) #####-####", numero, valorAntigoNumero);
                } else if (!s.toString().equals("")) {
                    mascara = setMascara("(##) ####-####", numero, valorAntigoNumero);
                }

                isUpdating = true;
                editText.setText(mascara);
                // The cursor is always moved to the end, even when the user edited in the middle.
                editText.setSelection(mascara.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Same flow as insert for numbers without an area code; for example, "987654321" has more than
     * 8 digits and becomes "98765-4321".
     */
    public static TextWatcher insertWhitoutDDD(final EditText editText) {
        return new TextWatcher() {

            private boolean isUpdating;
            private String numero;
            private String valorAntigoNumero = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numero = unmask(s.toString());

                if (isUpdating) {
                    valorAntigoNumero = numero;
                    isUpdating = false;
                    return;
                }

                String mascara = "";
                if (numero.length() > 8 && !s.toString().equals("")) {
                    mascara = setMascara("#####-####", numero, valorAntigoNumero);
                } else if (!s.toString().equals("")) {
                    mascara = setMascara("####-####", numero, valorAntigoNumero);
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
        };
    }

    /**
     * Walks the mask and puts the next digit at each '#'. With mask "(##) ####-####", numero "119"
     * and old "11", the result is "(11) 9", and the loop stops when charAt(3) runs past the
     * digits.
     */
    private static String setMascara(String mascara, String numero, String valorNumeroAntigo) {
        int i = 0;
        String result = "";
        for (char m : mascara.toCharArray()) {
            // If the digit count is unchanged, for example when only a hyphen was deleted,
            // literals are skipped and digits fill every slot, so the text collapses to plain
            // digits.
            if ((m != '#' && numero.length() != valorNumeroAntigo.length())) {
                result += m;
            } else {
                try {
                    result += numero.charAt(i);
                    i++;
                } catch (Exception e) {
                    // Running out of digits is how every partial number ends, so each such stop is
                    // reported to Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    break;
                }
            }
        }

        // Digits beyond the mask's '#' slots are dropped, so a twelfth digit never appears.
        return result;
    }
}
