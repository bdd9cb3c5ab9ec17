/*
 * Checks CPF and CNPJ numbers by recomputing their two check digits from the other digits and
 * comparing them with the last two given. Both methods first strip the formatting characters.
 * calculaCNPJ keeps its result in the static field validado, which all callers share.
 */
package br.com.aldevo.taxista.controle;

import com.crashlytics.android.Crashlytics;

public class ValidacaoCPFeCNPJ {

    /**
     * Holds the result of the most recent calculaCNPJ call. Being static, it is shared by every
     * caller.
     */
    static boolean validado = false;

    // Valida CPF
    public static boolean isCPFValido(String CPF) {
        char digito2 = '0';
        boolean retorno = false;
        // For example, "123.456.789-09" becomes "12345678909". A string shorter than 11 characters
        // makes charAt throw, which is caught, and the call returns false.
        CPF = CPF.replace(" ", "").replace(".", "").replace("-", "");

        // A string of one repeated digit skips the check and returns false.
        if (CPF.equals("00000000000") || CPF.equals("11111111111") || CPF.equals("22222222222")
                || CPF.equals("33333333333") || CPF.equals("44444444444") || CPF.equals("55555555555")
                || CPF.equals("66666666666") || CPF.equals("77777777777") || CPF.equals("88888888888")
                || CPF.equals("99999999999")) {
        } else {
            try {
                // 1o. digito
                int peso = 10;
                int soma = 0;
                for (int i = 0; i < 9; i++) {
                    // The first nine digits are weighted 10 down to 2.
                    soma += (CPF.charAt(i) - '0') * peso;
                    peso--;
                }
                // A remainder of 1 or 0 gives 10 or 11, which maps to '0'. For example, a sum of
                // 210 gives 210 % 11 = 1, so resto is 10 and the digit is '0'.
                int resto = 11 - soma % 11;
                char digito1;
                if (resto != 10 && resto != 11) {
                    digito1 = (char) (resto + '0');
                } else {
                    digito1 = '0';
                }

                // 2o. digito
                peso = 11;
                soma = 0;
                for (int i = 0; i < 10; i++) {
                    // The first ten digits are weighted 11 down to 2. The tenth digit is the given
                    // first check digit, not digito1.
                    soma += (CPF.charAt(i) - '0') * peso;
                    peso--;
                }
                resto = 11 - soma % 11;
                if (resto != 10 && resto != 11) {
                    // Otherwise digito2 keeps its initial value of '0'.
                    digito2 = (char) (resto + '0');
                }

                if (digito1 == CPF.charAt(9) && digito2 == CPF.charAt(10)) {
                    return true;
                }
                retorno = false;
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
            }
        }
        return retorno;
    }

    //valida CNPJ
    public static boolean calculaCNPJ(String cnpj) {
        validado = false;
        // Slashes and backslashes are stripped as well.
        cnpj = cnpj.replace(" ", "").replace(".", "").replace("-", "").replace("/", "").replace("\\", "");
        // A non-digit left among the 14 characters makes Integer.parseInt throw, and the call then
        // returns false.
        if (cnpj.length() != 14)
            return validado;
        validado = true;
        // soma is the weight here. Over the 12 base digits it runs 6, 7, 8, 9, 2, 3, 4, 5, 6, 7,
        // 8, 9.
        int soma = 6;
        int resto;
        int result = 0;
        int digito_um;
        int digito_dois;
        int[] n;
        n = new int[cnpj.length()];
        for (int i = 0; i < cnpj.length(); i++) {
            try {
                n[i] = Integer.parseInt(cnpj.substring(i, i + 1));
            } catch (NumberFormatException e) {
                validado = false;
                return validado;
            }
        }

        // pesos ciclicos (de 2 a 9) da esquerda para a direita; o digito verificador
        // e comparado com o resto da divisao da soma por 11
        for (int i = 0; i < 12; i++) {
            result = result + (n[i] * soma);
            soma++;
            if (soma > 9)
                soma = 2;
        }
        // Taking % 10 after % 11 turns a remainder of 10 into 0.
        resto = result % 11 % 10;
        digito_um = n[12];
        if (resto != digito_um) {
            validado = false;
        } else {
            // The second pass weights all 13 digits, including the given first check digit, as 5,
            // 6, 7, 8, 9, 2, 3 and so on.
            int peso = 5;
            int result2 = 0;
            for (int i = 0; i < 13; i++) {
                result2 = result2 + (n[i] * peso);
                peso++;
                if (peso > 9) {
                    peso = 2;
                }
            }
            resto = result2 % 11 % 10;
            digito_dois = n[13];
            if (resto != digito_dois)
                validado = false;
        }
        return validado;
    }
}
