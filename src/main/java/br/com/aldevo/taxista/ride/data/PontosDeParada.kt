/*
 * Groups a list of StopPoint entries, which is never null, with nullable step, coordinates, next
 * and total fields; it is Serializable, as the Coordenadas and StopPoint types it holds are.
 */
package br.com.aldevo.taxista.ride.data

import java.io.Serializable

data class PontosDeParada(
    val step: Int?,                      // Número da etapa atual
    val coordenadas: Coordenadas?,
    val next: Int?,
    val total: Int?,
    val points: List<StopPoint>
) : Serializable
