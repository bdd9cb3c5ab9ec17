/*
 * Pairs a Chamada with a Usuario; Java serialization needs both classes to be Serializable too.
 */
package br.com.aldevo.taxista.model.status

import java.io.Serializable

data class Agendada(
        val chamada: Chamada,
        val usuario: Usuario
) : Serializable
