/*
 * Form field holding a typed value, an error message and a change callback.
 */
package br.com.eldetia.monad.common

interface IFormField<T> {
    var error : String

    fun setChangeCallback(callback : (T) -> Unit)

    var value : T
}
