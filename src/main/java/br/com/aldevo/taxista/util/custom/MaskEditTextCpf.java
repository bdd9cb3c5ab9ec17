package br.com.aldevo.taxista.util.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskEditTextCpf {
    /**
     * Método utilizado para remover a formatação no campo e deixar somente números
     *
     * @param s - Cpf
     * @return Cpf sem mascara
     */
    public static String unmask(String s) {
        // Strips only '.', '-', '/', '(' and ')'. Any other character stays in the result.
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[)]", "");
    }

    /**
     * Método utiliza para inserir a máscara no campo CPF
     *
     * @param editText - EditText do CPF
     */
    public static TextWatcher insert(final EditText editText) {
        return new TextWatcher() {

            String old = "";
            boolean isUpdating;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = MaskEditTextCpf.unmask(s.toString());

                // Ignora a chamada gerada pelo proprio setText:
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }

                // Definindo tipo de mascara:
                String mascara = "###.###.###-##";

                // Colocando mascara com os numeros no lugar dos #
                String result = "";
                int i = 0;
                for (char m : mascara.toCharArray()) {
                    // Separators are added only while the digit count grows. When a digit is
                    // deleted, every position takes a digit, so the separators drop out.
                    if (m != '#' && str.length() > old.length()) {
                        result += m;
                    } else {
                        try {
                            // Throws once the digits run out, and the catch ends the loop. Typing
                            // "123" gives "123.", and typing "1234" gives "123.4".
                            result += str.charAt(i);
                            i++;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }

                // The setText below fires onTextChanged again. This flag makes that call only
                // record old instead of masking again.
                isUpdating = true;
                editText.setText(result);
                editText.setSelection(result.length());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
