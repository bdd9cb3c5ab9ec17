/*
 * Wraps an outcome as either Success, holding data, or Error, holding a message.
 */
package br.com.aldevo.taxista.activity.deletion.data.state

sealed class ResponseState<out T> {
    data class Success<out T>(val data: T) : ResponseState<T>()
    data class Error<out T>(val message: String) : ResponseState<T>()
}
