/*
 * Declares Hands, an empty singleton object with no members or state.
 */
package br.com.aldevo.taxista.hands

object Hands
