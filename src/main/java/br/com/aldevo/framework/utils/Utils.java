package br.com.aldevo.framework.utils;

import br.com.aldevo.framework.models.Endereco;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Utils {

    /**
     * The text encoded for a URL query (UTF-8), or unchanged if it can't be.
     */
    public static String getStringEnconded(String texto) {
        try {
            return URLEncoder.encode(texto, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return texto;
        }
    }

    /**
     * The first address that names its street, or null when none does.
     */
    public static Endereco pegaPrimeiroEnderecoComRua(List<Endereco> enderecos) {
        for (Endereco endereco : enderecos) {
            if (endereco.getRua() != null && !endereco.getRua().trim().isEmpty()) return endereco;
        }
        return null;
    }
}
