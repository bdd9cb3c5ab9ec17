package br.com.aldevo.taxista.model.gson;

import android.text.Html;
import android.text.Spanned;

/**
 * Item do histórico de notificações (POST /mensagens/historico/, chave "historico").
 */
public class Notificacao {

    /**
     * Suffix of the title of the notice that a colleague has just served a ride.
     */
    private static final String SUFIXO_ATENDIMENTO = " acaba de atender mais uma chamada";

    private String titulo;
    private String texto;
    private String imagem;
    private String idRemetente;

    public String getTitulo() {
        return titulo;
    }

    public String getImagem() {
        return imagem;
    }

    public String getIdRemetente() {
        return idRemetente;
    }

    /**
     * The text with its HTML markup applied.
     */
    public Spanned getTextFormatado() {
        return Html.fromHtml(texto == null ? "" : texto);
    }

    /**
     * A colleague's ride notice, which can be reported as a divergence.
     */
    public boolean isNotificacaoAtendimento() {
        return titulo != null && titulo.endsWith(SUFIXO_ATENDIMENTO);
    }
}
