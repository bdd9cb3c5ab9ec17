/*
 * Carries one polling reply as a serializable bean: two flags, three single-call slots (atendida,
 * finalizada, agendada), a list of waiting calls and an atualizacao string, each written and read
 * through plain accessors. The two readers of the waiting list differ on null:
 * getListaChamadasAguardando never returns null, while getAguardando returns the field exactly as
 * stored.
 */
package br.com.aldevo.taxista.stream.polling;

import br.com.aldevo.taxista.model.status.Agendada;
import br.com.aldevo.taxista.model.status.ChamadaAguardandoResponse;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;

import java.io.Serializable;
import java.util.ArrayList;

public class PollingResponse implements Serializable {

    /**
     * Java serialization rejects a stream whose stored UID differs from this value, so changing it
     * stops earlier serialized objects from being read back.
     */
    private static final long serialVersionUID = 1L;

    private boolean status;
    private boolean deslogar;

    private ChamadaAtendida atendida;            //Chamada Atendida
    private ArrayList<ChamadaAguardandoResponse> aguardando;//Chamadas que estão Aguardando
    private ChamadaAtendida finalizada;          //Chamada Finalizada
    private Agendada agendada;                  //Chamada Agendada


    private String atualizacao;

    public Agendada getAgendada() {
        return agendada;
    }

    public void setAgendada(Agendada agendada) {
        this.agendada = agendada;
    }

    public ArrayList<ChamadaAguardandoResponse> getListaChamadasAguardando(){
        // On null it builds a fresh empty list on each call, so items added to that list are not
        // kept; once set, it returns the stored list itself and edits reach the field.
        return aguardando == null ? new ArrayList<>() : aguardando;
    }

    public ChamadaAtendida getFinalizada() {
        return finalizada;
    }

    public void setFinalizada(ChamadaAtendida finalizada) {
        this.finalizada = finalizada;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Reads the same deslogar field as isDeslogar, so the two getters always agree.
     */
    public boolean isDeslogarAplicativo() {
        return deslogar;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isDeslogar() {
        return deslogar;
    }

    public void setDeslogar(boolean deslogar) {
        this.deslogar = deslogar;
    }

    public ChamadaAtendida getAtendida() {
        return atendida;
    }

    public void setAtendida(ChamadaAtendida atendida) {
        this.atendida = atendida;
    }

    public ArrayList<ChamadaAguardandoResponse> getAguardando() {
        return aguardando;
    }

    public void setAguardando(ArrayList<ChamadaAguardandoResponse> aguardando) {
        this.aguardando = aguardando;
    }

    public String getAtualizacao() {
        return atualizacao;
    }

    public void setAtualizacao(String atualizacao) {
        this.atualizacao = atualizacao;
    }
}
