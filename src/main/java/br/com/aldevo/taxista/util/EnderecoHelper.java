package br.com.aldevo.taxista.util;

import android.location.Address;

import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.taxista.communication.response.AtualizarEnderecoDestinoResponse;

/**
 * One line of address text for the screens and the receipt: "Rua A, 12 - Centro".
 */
public class EnderecoHelper {

    public static String gerarEndereco(Endereco endereco) {
        if (endereco == null) return "";
        return juntar(endereco.getRua(), endereco.getNumero(), endereco.getBairro(), null);
    }

    public static String gerarEndereco(AtualizarEnderecoDestinoResponse.Destino destino) {
        if (destino == null) return "";
        return juntar(destino.getRua(), destino.getNumero(), destino.getBairro(), null);
    }

    /**
     * The street, number, complement (kept in the Address's URL) and district; with comCidade, also
     * "Cidade/UF".
     */
    public static String gerarEnderecoFormatadoCompleto(Address address, boolean comCidade) {
        String numero = StringUtil.getStringCorrigida(address.getSubThoroughfare());
        if (!vazio(address.getUrl())) numero = (numero + " " + address.getUrl()).trim();
        String cidade = null;
        if (comCidade) {
            cidade = vazio(address.getAdminArea()) ? address.getLocality()
                    : vazio(address.getLocality()) ? address.getAdminArea()
                    : address.getLocality() + "/" + address.getAdminArea();
        }
        return juntar(address.getThoroughfare(), numero, address.getSubLocality(), cidade);
    }

    private static boolean vazio(String texto) {
        return StringUtil.getStringCorrigida(texto).trim().isEmpty();
    }

    private static String juntar(String rua, String numero, String bairro, String cidade) {
        StringBuilder texto = new StringBuilder(StringUtil.getStringCorrigida(rua));
        if (!vazio(numero)) texto.append(", ").append(numero);
        if (!vazio(bairro)) texto.append(" - ").append(bairro);
        if (!vazio(cidade)) texto.append(" - ").append(cidade);
        return texto.toString();
    }
}
