/*
 * Static helpers that save and read the last CPF used to log in. The value lives in the private
 * preference file "preferencia_login".
 */
package br.com.aldevo.taxista.model;

import br.com.aldevo.taxista.application.AldeVo;
import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences {



    public static String getUltimoCpfLogin() {
        // Returns "" when no CPF has been saved yet.
        return getPreferenciasLogin().getString("ultimo_cpf_login", "");
    }

    public static void setUltimoCpfLogin(String cpf) {
        // apply() saves in the background, but an immediate getUltimoCpfLogin already sees the new
        // value.
        getPreferenciasLogin().edit().putString("ultimo_cpf_login", cpf).apply();
    }

    /* ================================== LOGIN PREFERENCES ==================================*/
    public static SharedPreferences getPreferenciasLogin() {
        return AldeVo.getAppContext().getSharedPreferences("preferencia_login", Context.MODE_PRIVATE);
    }
}
