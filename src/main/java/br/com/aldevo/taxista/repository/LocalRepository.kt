/*
 * Contract for a local store of one value type: read the first stored value, update it, remove one
 * or all.
 */
package br.com.aldevo.taxista.repository

interface LocalRepository<T> {
    val first: T?
    fun update(value: T)
    fun remove(value: T)
    fun removeAll()
}
