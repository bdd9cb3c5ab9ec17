/*
 * Contract for getting a route as a String and clearing it.
 */
package br.com.aldevo.taxista.route

interface RouteCreator {
    fun getRoute(): String
    fun clearRoute()
}
