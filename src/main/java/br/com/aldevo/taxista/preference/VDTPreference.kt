/*
 * Contract for types that supply a string identifier.
 */
package br.com.aldevo.taxista.preference

interface VDTPreference {
    fun identifier(): String
}
