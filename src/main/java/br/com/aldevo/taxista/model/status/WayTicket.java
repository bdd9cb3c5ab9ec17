package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.util.StringUtil;

import java.io.Serializable;

public class WayTicket implements Serializable {

    private String statusPg;

    /**
     * Reads through StringUtil.getStringCorrigida, while the setter stores the raw value.
     */
    public String getStatusPg() {
        return StringUtil.getStringCorrigida(statusPg);
    }

    public void setStatusPg(String status) {
        statusPg = status;
    }

}
