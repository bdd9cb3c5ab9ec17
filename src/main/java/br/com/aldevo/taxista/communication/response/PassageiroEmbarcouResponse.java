package br.com.aldevo.taxista.communication.response;

/**
 * Reply of PUT /chamada/embarcar: the destination, when the passenger gave one.
 */
public class PassageiroEmbarcouResponse {

    private boolean status;
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private AtualizarEnderecoDestinoResponse.Destino destino;

        public AtualizarEnderecoDestinoResponse.Destino getDestino() {
            return destino;
        }
    }
}
