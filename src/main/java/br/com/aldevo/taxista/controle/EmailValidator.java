package br.com.aldevo.taxista.controle;

import br.com.aldevo.taxista.util.string.VDTStringValidator;

/**
 * The e-mail check of the older sign-up screen: the app's string validator's e-mail rule.
 */
public class EmailValidator {

    public boolean validate(String email) {
        return new VDTStringValidator().validEmail(email);
    }
}
