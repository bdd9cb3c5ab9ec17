/*
 * Stores and reads the CPF last used to log in, kept under a single key in a private
 * shared-preferences file.
 */
package br.com.aldevo.taxista.login;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences
{
	public static String getUltimoCpfLogin(Context context)
	{
		// Returns an empty string when no CPF has been saved yet.
		return getPreferenciasLogin(context).getString("ultimo_cpf_login", "");
	}
	
	public static void setUltimoCpfLogin(String novoCpf, Context context)
	{
		// apply() writes asynchronously, so this returns before the value reaches disk.
		getPreferenciasLogin(context).edit().putString("ultimo_cpf_login", novoCpf).apply();
	}

	private static SharedPreferences getPreferenciasLogin(Context context) {
		return context.getSharedPreferences("preferencia_login", Context.MODE_PRIVATE);
	}


}
