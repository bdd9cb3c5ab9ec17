/*
 * Holds one ride call as a Serializable data object: pickup address and coordinates, destination,
 * passenger and driver ids, status and timing strings, pricing, chat, project and scheduling data.
 * Most members are plain getters and setters over private fields. A few getters pass string fields
 * through StringUtils.stringOrEmpty or substitute a default, and getAddress, streetAndNumber and
 * rideType derive values from stored fields. Several fields are exposed under two accessor names,
 * so a write through either name is seen by both. The nested Chat and Destino types are
 * Serializable too, so they can be serialized inside the enclosing object.
 */
package br.com.aldevo.taxista.ride.offer;

import android.location.Address;

import br.com.aldevo.taxista.model.status.FiltrosChamada;
import br.com.aldevo.taxista.model.status.UsuarioChamada;
import br.com.aldevo.taxista.model.status.WayTicket;
import br.com.aldevo.taxista.ride.RideType;
import br.com.aldevo.taxista.ride.data.InfoTarifa;
import br.com.aldevo.taxista.ride.data.PontosDeParada;
import br.com.aldevo.taxista.ride.offer.openmobility.OpenMobilityResponse;
import br.com.aldevo.taxista.ride.offer.project.ProjectDataResponse;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.string.StringUtils;

import java.io.Serializable;
import java.util.Locale;

public class ChamadaR implements Serializable {
    private int id;
    private int idPassageiro;
    private int idTaxista;
    private int idChamadaEnderecoDestino;
    /**
     * Boxed Double so an unset coordinate stays null; getAddress unboxes both lat and lon, so it
     * throws NullPointerException if either is missing.
     */
    private Double lat;
    private Double lon;
    private String rua;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String complemento;
    /**
     * Backing field for both getStatus/setStatus and getStatusChamada/setStatusChamada; the two
     * pairs read and write the same value.
     */
    private String status;
    private String limiteEspera;
    private String tempoRestante;
    /**
     * Read through getTempo, which replaces a value that is null or empty after normalization with
     * "0".
     */
    private String tempo;
    private String dataHoraChamada;
    private String andamento;
    private FiltrosChamada filtros;
    /**
     * Shared by getUsuario/setUsuario and getUsuarioChamada/setUsuarioChamada, so both pairs see
     * the same object.
     */
    private UsuarioChamada usuario;
    /**
     * Shared by getWayticket/setWayticket and the read-only alias getDadosWayTicket.
     */
    private WayTicket wayticket;
    /**
     * Structured destination with Double coordinates; latDestino and lonDestino are separate
     * string fields with their own setters, and no method here copies values between them and this
     * object.
     */
    private Destino destino;
    /**
     * Numeric ride type code; rideType converts it through RideType.Companion.from on every call.
     */
    private int tipo;
    private String origemCompleto;
    private String destinoCompleto;
    private String latDestino;
    private String lonDestino;
    private String complementoDestinoCompleto;
    /**
     * getValor passes this through StringUtils.stringOrEmpty, whereas getValorEstimado returns
     * valorEstimado unchanged.
     */
    private String valor;
    private Chat chat;
    private String valorEstimado;
    private String tempoEstimado;
    private ProjectDataResponse projeto;
    private String tipoPagamento;
    private InfoTarifa infoTarifa;
    //Agendamento
    private String dataAgendamento;
    private String horaAgendamento;
    /**
     * Boxed Boolean, so it is null until set; unboxing it straight into a boolean would then throw
     * NullPointerException.
     */
    private Boolean chamadaAgendada;
    private OpenMobilityResponse corridaAgendada;
    private PontosDeParada pontosDeParada;

    public PontosDeParada getPontosDeParada() {
        return pontosDeParada;
    }

    public void setPontosDeParada(PontosDeParada pontosDeParada) {
        this.pontosDeParada = pontosDeParada;
    }

    public OpenMobilityResponse getCorridaAgendada() {
        return corridaAgendada;
    }

    public void setCorridaAgendada(OpenMobilityResponse pCorrida) {
        corridaAgendada = pCorrida;
    }

    public String getDataAgendamento() {
        return dataAgendamento;
    }
    public void setDataAgendamento(String dataAgendamento){
        this.dataAgendamento = dataAgendamento;
    }

    public String getHoraAgendamento() {
        return horaAgendamento;
    }
    public void setHoraAgendamento(String horaAgendamento){
        this.horaAgendamento= horaAgendamento;
    }

    public Boolean getChamadaAgendada() {
        return chamadaAgendada;
    }
    public void setChamadaAgendada(Boolean chamadaAgendada) {
        this.chamadaAgendada = chamadaAgendada;
    }

    public String getValorEstimado() {
        return valorEstimado;
    }

    public void setValorEstimado(String valor) {
        this.valorEstimado = valor;
    }

    public String getTempoEstimado() {
        return tempoEstimado;
    }

    public void setTempoEstimado(String tempoEstimado) {
        this.tempoEstimado = tempoEstimado;
    }

    public ProjectDataResponse getProjeto() {
        return projeto;
    }

    public void setProjeto(ProjectDataResponse projeto) {
        this.projeto = projeto;
    }

    public String getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    /**
     * Chat details carried with the call; a plain holder with no derived logic, Serializable so it
     * can be written out inside a ChamadaR.
     */
    public static class Chat implements Serializable {
        private String topico;
        private int aberto;
        private int disponivel;

        public String getTopico() {
            return topico;
        }

        public void setTopico(String topico) {
            this.topico = topico;
        }

        public int getAberto() {
            return aberto;
        }

        public void setAberto(int aberto) {
            this.aberto = aberto;
        }

        public int getDisponivel() {
            return disponivel;
        }

        public void setDisponivel(int disponivel) {
            this.disponivel = disponivel;
        }
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public UsuarioChamada getUsuarioChamada() {
        return usuario;
    }

    public void setUsuarioChamada(UsuarioChamada usuario) {
        this.usuario = usuario;
    }

    public int getId() {
        return id;
    }

    public FiltrosChamada getFiltros() {
        return filtros;
    }

    public int getIdPassageiro() {
        return idPassageiro;
    }

    public int getIdTaxista() {
        return idTaxista;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    /**
     * The getters for rua, numero, bairro and complemento pass their fields through
     * StringUtils.stringOrEmpty, unlike getCidade and getEstado, which return the raw field.
     */
    public String getRua() {
        return StringUtils.INSTANCE.stringOrEmpty(rua);
    }

    public String getNumero() {
        return StringUtils.INSTANCE.stringOrEmpty(numero);
    }

    public String getBairro() {
        return StringUtils.INSTANCE.stringOrEmpty(bairro);
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    public String getComplemento() {
        return StringUtils.INSTANCE.stringOrEmpty(complemento);
    }

    public String getStatusChamada() {
        return status;
    }

    /**
     * Unlike setStatus, this returns the value just assigned; it writes the same field that
     * getStatus and getStatusChamada read.
     */
    public String setStatusChamada(String status) {
       return this.status = status;
    }

    public String getAndamento() {
        return StringUtils.INSTANCE.stringOrEmpty(andamento);
    }

    public void setAndamento(String andamento){
        this.andamento=andamento;
    }

    public String getLimiteEspera() {
        return StringUtils.INSTANCE.stringOrEmpty(limiteEspera);
    }

    public String getTempoRestante() {
        return StringUtils.INSTANCE.stringOrEmpty(tempoRestante);
    }

    public String getTempo() {
        // Normalizes first, then falls back: if Util.isNullOrEmpty flags the normalized value, "0"
        // is returned, so callers get "0" rather than a blank value.
        String tempo = StringUtils.INSTANCE.stringOrEmpty(this.tempo);
        return Util.isNullOrEmpty(tempo) ? "0" : tempo;
    }

    public void setFiltros(FiltrosChamada filtros) {
        this.filtros = filtros;
    }

    public String getDataHoraChamada() {
        return StringUtils.INSTANCE.stringOrEmpty(dataHoraChamada);
    }

    public WayTicket getDadosWayTicket() {
        return wayticket;
    }

    public String getValor() {
        return StringUtils.INSTANCE.stringOrEmpty(valor);
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Builds a new android.location.Address in the default locale from the raw fields rather than
     * the normalizing getters, so a null rua or bairro stays null here; complemento is stored in
     * the Address URL field, so readers of this Address must look there for it.
     */
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        // lon and lat are unboxed here; a null coordinate throws NullPointerException before any
        // Address is returned.
        address.setLongitude(lon);
        address.setLatitude(lat);
        address.setThoroughfare(rua);
        address.setSubThoroughfare(numero);
        address.setSubLocality(bairro);
        address.setLocality(cidade);
        address.setAdminArea(estado);
        address.setUrl(complemento);
        return address;
    }

    public int getIdChamadaEnderecoDestino() {
        return idChamadaEnderecoDestino;
    }

    public void setIdChamadaEnderecoDestino(int idChamadaEnderecoDestino) {
        this.idChamadaEnderecoDestino = idChamadaEnderecoDestino;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getTipo() {
        return tipo;
    }

    /**
     * Recomputed from tipo on each call, so it reflects the latest setTipo; the mapping itself
     * lives in RideType.Companion.from.
     */
    public RideType rideType() {
        return RideType.Companion.from(tipo);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdPassageiro(int idPassageiro) {
        this.idPassageiro = idPassageiro;
    }

    public void setIdTaxista(int idTaxista) {
        this.idTaxista = idTaxista;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getStatus() {
        return status;
    }

    public void setLimiteEspera(String limiteEspera) {
        this.limiteEspera = limiteEspera;
    }

    public void setTempoRestante(String tempoRestante) {
        this.tempoRestante = tempoRestante;
    }

    public void setTempo(String tempo) {
        this.tempo = tempo;
    }

    public void setDataHoraChamada(String dataHoraChamada) {
        this.dataHoraChamada = dataHoraChamada;
    }

    public UsuarioChamada getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioChamada usuario) {
        this.usuario = usuario;
    }

    public WayTicket getWayticket() {
        return wayticket;
    }

    public void setWayticket(WayTicket wayticket) {
        this.wayticket = wayticket;
    }

    public Destino getDestino() {
        return destino;
    }

    public void setDestino(Destino destino) {
        this.destino = destino;
    }

    /**
     * Starts from the normalized street and appends ", " plus the number only when the raw numero
     * is non-null and non-empty; e.g. rua "Rua A" with numero "10" gives "Rua A, 10", and with
     * numero null gives "Rua A".
     */
    public String streetAndNumber() {
        StringBuilder builder = new StringBuilder(getRua());
        if (numero != null && !numero.isEmpty()) {
            builder.append(", ");
            builder.append(numero);
        }
        return builder.toString();
    }

    public String getOrigemCompleto() {
        return origemCompleto;
    }

    public void setOrigemCompleto(String origemCompleto) {
        this.origemCompleto = origemCompleto;
    }

    public String getDestinoCompleto() {
        return destinoCompleto;
    }

    public void setDestinoCompleto(String destinoCompleto) {
        this.destinoCompleto = destinoCompleto;
    }

    public String getLatDestino() {
        return latDestino;
    }

    public void setLatDestino(String latDestino) {
        this.latDestino = latDestino;
    }

    public String getLonDestino() {
        return lonDestino;
    }

    public void setLonDestino(String lonDestino) {
        this.lonDestino = lonDestino;
    }

    public InfoTarifa getInfoTarifa() {
        return infoTarifa;
    }

    public void setInfoTarifa(InfoTarifa infoTarifa) {
        this.infoTarifa = infoTarifa;
    }

    /**
     * Destination snapshot with boxed coordinates plus bairro and cidade; unlike the outer class,
     * its getters return the raw fields with no normalization.
     */
    public static class Destino implements Serializable {
        private Double lat;
        private Double lon;
        private String bairro;
        private String cidade;

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLon() {
            return lon;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public String getBairro() {
            return bairro;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public String getCidade() {
            return cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }
    }
}
