package br.com.aldevo.taxista.model.status;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe responsável pelo Status do Taxista. A classe auxilia no controle do chamada e no status
 * do taxista.
 */
public class StatusTaxista implements Serializable {

    private String atualizacao;
    private boolean status;
    private boolean deslogar;
    private JsonElement mensagem;
    private ArrayList<ChamadaAguardando> aguardando;
    private ChamadaAtendida atendida;

    public ArrayList<ChamadaAguardando> getListaChamadasAguardando() {
        // When nothing was received, a new empty list is returned on each call. Items added to it
        // are not kept here.
        return aguardando == null ? new ArrayList<>() : aguardando;
    }

    /**
     * May return null when there is no answered call.
     */
    public ChamadaAtendida getChamadaAtendida() {
        return this.atendida;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isDeslogarAplicativo() { return deslogar; }
}
