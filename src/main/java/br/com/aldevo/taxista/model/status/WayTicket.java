package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.util.StringUtil;

import java.io.Serializable;

public class WayTicket implements Serializable {

    private String statusPg;
    private String tipoPagamento;

    /**
     * Reads through StringUtil.getStringCorrigida, while the setter stores the raw value.
     */
    public String getStatusPg() {
        return StringUtil.getStringCorrigida(statusPg);
    }

    public void setStatusPg(String status) {
        statusPg = status;
    }

    /**
     * How the passenger pays: the ride screens tell DINHEIRO, MAQUININHA and PIX apart.
     */
    public String getTipoPagamento() {
        return tipoPagamento;
    }

}
