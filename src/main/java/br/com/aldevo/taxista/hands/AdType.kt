/*
 * Declares three constants, ARROBA, TOP and INTERSTITIAL, as a closed set of ad types.
 */
package br.com.aldevo.taxista.hands

enum class AdType {
    ARROBA,
    TOP,
    INTERSTITIAL
}
