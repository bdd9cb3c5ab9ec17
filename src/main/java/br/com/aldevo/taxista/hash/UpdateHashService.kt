/*
 * Contract for fetching a hash asynchronously; the callback receives the hash or null.
 */
package br.com.aldevo.taxista.hash

interface UpdateHashService {
    fun updateHash(callbackHandler: (hash: String?) -> Unit)
}
