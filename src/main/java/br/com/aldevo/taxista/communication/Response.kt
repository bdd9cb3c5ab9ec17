/*
 * Sealed parent that Success and Error extend, so a when over a Response can be checked for
 * exhaustiveness.
 */
package br.com.aldevo.taxista.communication

sealed class Response
