/*
 * Maps an Api value to the base URL string for that API.
 */
package br.com.aldevo.taxista.network

interface UrlProvider {
    fun baseUrl(api: Api): String
}
