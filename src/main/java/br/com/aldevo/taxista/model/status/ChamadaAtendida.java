/*
 * Pairs an answered call with the user who made it. The constructor resets andamento to "0" on the
 * very object passed in, so the caller sees the change.
 */
package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.ride.offer.ChamadaR;

import java.io.Serializable;

/**
 * Classe responsável por atualizar os dados da chamada atendida.
 */
public class ChamadaAtendida implements Serializable {

    private ChamadaR chamada;
    private UsuarioChamada usuario;

    public ChamadaAtendida(ChamadaR chamada, UsuarioChamada usuarioRetorno) {
        this.chamada = chamada;
        this.chamada.setAndamento("0");
        this.usuario = usuarioRetorno;
    }

    public ChamadaR getChamada() {
        return chamada;
    }

    public UsuarioChamada getUsuarioChamada() {
        return usuario;
    }
}
