/*
 * Enumerates the two additional conductor slots, SECCOND and THIRD.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.state

enum class ConductorType() {
    SECCOND,
    THIRD
}
