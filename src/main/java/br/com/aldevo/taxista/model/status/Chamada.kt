/*
 * Holds one ride call's data as an immutable value that can travel whole through Java
 * serialization. Coordinates, amounts and timestamps are all kept as strings, and the nullable
 * fields may be absent.
 */
package br.com.aldevo.taxista.model.status

import br.com.aldevo.taxista.ride.data.PontosDeParada
import java.io.Serializable

/**
 * Being a data class, equality, hashCode and copy cover all of these properties. Serialization
 * only succeeds if the nested Filtros, PontosDeParada and WayticketAgendada objects are
 * serializable too; otherwise writing an instance throws NotSerializableException.
 */
data class Chamada(
    val id: String,
    val tipo: String,
    val distanciaPercorrida: String?,
    val dataHoraConclusao: String?,
    val dataHoraEmbarque: String?,
    val tipoPagamento: String?,
    val idPassageiro: String,
    val idTaxista: String,
    val idChamadaEnderecoDestino: String,
    val lat: String,
    val lon: String,
    val rua: String,
    val numero: String,
    val bairro: String,
    val idCidade: String,
    val idEstado: String,
    val cidade: String?,
    val estado: String?,
    val complemento: String?,
    val status: String,
    val andamento: String,
    val limiteEspera: String,
    val tempoRestante: Int?,
    val tempo: String,
    val dataHoraChamada: String,
    val valor: String,
    val dataHoraAgendamento: String,
    val tipoTarifa: String,
    val filtros: Filtros,
    val pontosDeParada: PontosDeParada,
    val wayticket: WayticketAgendada,
    val dataAgendamento: String,
    val horaAgendamento: String,
    val waitingRideStarted : Boolean,
    val tempoRestanteValue : Int?,
    val origemCompleto: String,
    val destinoCompleto: String,
    val complementoDestino: String
) : Serializable
