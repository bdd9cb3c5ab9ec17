package br.com.aldevo.taxista.util;

/**
 * Text as the server sends it, made safe to show.
 */
public class StringUtil {

    /** A missing value, or the text "null" the server writes for one, gives an empty text. */
    public static String getStringCorrigida(String valor) {
        if (valor == null || valor.trim().equalsIgnoreCase("null")) {
            return "";
        }
        return valor;
    }
}
